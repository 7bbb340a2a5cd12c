/*
 * One event of a match, such as a goal or a card, with its minute, the side that caused it and up
 * to two players referenced by id rather than as Jugador objects.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * An incident of a match. ubicacion is 1 local, 2 neutral, 3 visitante; the players are ids.
 */
public class Incidencia implements Serializable {

    /**
     * incidencia is the event type as text; idJugadorUno and idJugadorDos hold Jugador ids, and
     * descripcion is free text.
     */
    String id, incidencia, idJugadorUno, idJugadorDos, descripcion;
    /**
     * minutos is the minute of the event; ubicacion takes the 1 to 3 codes, but any int is stored
     * as given, so a value such as 4 matches none of them.
     */
    int minutos, ubicacion;
    /**
     * Record time of the incident, separate from the match minute in minutos.
     */
    Date fecha;

    public Incidencia() {
    }

    /**
     * minutos and ubicacion are both ints in that order, so a goal at minute 35 by the local side
     * is (…, 35, 1, …) and swapping them still compiles.
     */
    public Incidencia(String id, String incidencia, String idJugadorUno, String idJugadorDos, String descripcion, int minutos, int ubicacion, Date fecha) {
        this.id = id;
        this.incidencia = incidencia;
        this.idJugadorUno = idJugadorUno;
        this.idJugadorDos = idJugadorDos;
        this.descripcion = descripcion;
        this.minutos = minutos;
        this.ubicacion = ubicacion;
        this.fecha = fecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIncidencia() {
        return incidencia;
    }

    public void setIncidencia(String incidencia) {
        this.incidencia = incidencia;
    }

    public String getIdJugadorUno() {
        return idJugadorUno;
    }

    public void setIdJugadorUno(String idJugadorUno) {
        this.idJugadorUno = idJugadorUno;
    }

    public String getIdJugadorDos() {
        return idJugadorDos;
    }

    public void setIdJugadorDos(String idJugadorDos) {
        this.idJugadorDos = idJugadorDos;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getMinutos() {
        return minutos;
    }

    public void setMinutos(int minutos) {
        this.minutos = minutos;
    }

    public int getUbicacion() {
        return ubicacion;
    }

    public void setUbicacion(int ubicacion) {
        this.ubicacion = ubicacion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
