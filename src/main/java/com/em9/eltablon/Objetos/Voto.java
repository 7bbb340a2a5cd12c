/*
 * Records one vote as a Serializable value: its id, the voter's email, the chosen option's id and
 * a date, built either empty and filled by setters or whole.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

public class Voto implements Serializable {

    String id;
    String email;
    Date fecha;
    String idOpcion;

    public Voto() {}

    /**
     * The argument order puts idOpcion before fecha, which differs from the field order, so
     * callers must pass them in this order.
     */
    public Voto(String id, String email, String idOpcion, Date fecha) {
        this.id = id;
        this.email = email;
        this.fecha = fecha;
        this.idOpcion = idOpcion;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIdOpcion() {
        return idOpcion;
    }

    public void setIdOpcion(String idOpcion) {
        this.idOpcion = idOpcion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
