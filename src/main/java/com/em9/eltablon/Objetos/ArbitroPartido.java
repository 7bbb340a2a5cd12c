/*
 * Links a referee to a match by id, not by copying the Arbitro, so the name and photo must be
 * looked up from the Arbitro with the matching id.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A referee assigned to a match: the referee document id and the position.
 */
public class ArbitroPartido implements Serializable {

    /**
     * idArbitro must equal an Arbitro's getId(); id identifies this assignment itself, and
     * posicion is free text.
     */
    String id, idArbitro, posicion;
    /**
     * Date of the assignment; a bean-style filled object leaves it null until set.
     */
    Date fecha;

    public ArbitroPartido() {
    }

    /**
     * All three strings come before the date, so mixing up id and idArbitro still compiles.
     */
    public ArbitroPartido(String id, String idArbitro, String posicion, Date fecha) {
        this.id = id;
        this.idArbitro = idArbitro;
        this.posicion = posicion;
        this.fecha = fecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdArbitro() {
        return idArbitro;
    }

    public void setIdArbitro(String idArbitro) {
        this.idArbitro = idArbitro;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
