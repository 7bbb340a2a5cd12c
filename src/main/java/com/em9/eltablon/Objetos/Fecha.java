/*
 * One round of a fixture, linked to its parent by idDelFixture rather than by holding a Fixture.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A round of a fixture. idDelFixture is the id of the fixture it belongs to.
 */
public class Fecha implements Serializable {

    /**
     * idDelFixture must equal the parent Fixture's getId(); nombre is the label of the round.
     */
    String id, nombre, idDelFixture;
    /**
     * Date of the round; it is a field separate from the class itself.
     */
    Date fecha;
    /**
     * Marks the current round; nothing here stops two rounds of one fixture from both being
     * marked.
     */
    boolean fechaActual;

    public Fecha() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getIdDelFixture() {
        return idDelFixture;
    }

    public void setIdDelFixture(String idDelFixture) {
        this.idDelFixture = idDelFixture;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean isFechaActual() {
        return fechaActual;
    }

    public void setFechaActual(boolean fechaActual) {
        this.fechaActual = fechaActual;
    }
}
