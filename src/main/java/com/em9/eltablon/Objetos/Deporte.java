/*
 * Plain record of a sport: id, name and a description text.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A sport shown by VerDeporte.
 */
public class Deporte implements Serializable {

    /**
     * descripcion is the body text; nombre is the sport's name.
     */
    String id, nombre, descripcion;

    public Deporte() {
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

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }
}
