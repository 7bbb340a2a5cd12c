/*
 * One transfer-market entry of a club with its coach and a text describing the moves.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A transfer market entry of a club; dt is the coach.
 */
public class MercadoDePases implements Serializable {

    /**
     * club and dt are plain names; descripcion is the text of the entry.
     */
    String id, club, dt, descripcion;
    /**
     * Date of the entry; a bean-style filled object leaves it null until set.
     */
    Date fecha;

    public MercadoDePases() {
    }

    /**
     * Four Strings come before the date, so swapping club and dt still compiles.
     */
    public MercadoDePases(String id, String club, String dt, String descripcion, Date fecha) {
        this.id = id;
        this.club = club;
        this.dt = dt;
        this.descripcion = descripcion;
        this.fecha = fecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
