/*
 * Serializable standings row created when an email first appears among the predictions, then
 * credited points match by match.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * One row of a prode standings table: a user and the points.
 */
public class PronosticoTabla implements Serializable {

    /**
     * Filled by a later user read, so a row can list points before its name.
     */
    String nombre, urlImagen;
    int puntos;

    public PronosticoTabla() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }
}
