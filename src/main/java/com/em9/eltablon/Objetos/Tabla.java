package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A standings table of a championship; the tables are sorted by index.
 */
public class Tabla implements Serializable {

    String id, nombre;
    int index;

    public Tabla() {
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

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
