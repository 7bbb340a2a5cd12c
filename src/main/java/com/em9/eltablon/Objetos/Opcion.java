/*
 * One answer choice of a poll, with its text and the date it was added.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * An option of a poll.
 */
public class Opcion implements Serializable {

    /**
     * texto is the option as shown to the user; id identifies it within the poll.
     */
    String id, texto;
    /**
     * Date the option was added; a bean-style filled object leaves it null until set.
     */
    Date fecha;

    public Opcion() {
    }

    public Opcion(String id, String texto, Date fecha) {
        this.id = id;
        this.texto = texto;
        this.fecha = fecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
