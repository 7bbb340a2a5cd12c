/*
 * One row of an incident ranking, such as scorers: a player's name, club and picture with a count.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * One row of an incident table: a player and the number of incidents.
 */
public class JugadorTablaIncidencia implements Serializable {

    /**
     * These are display copies: club is a name, urlImagen the picture address, not ids.
     */
    String nombre, club, urlImagen;
    /**
     * Number of incidents for the player; it starts at 0 with the empty constructor.
     */
    int cantidad;

    public JugadorTablaIncidencia() {
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public int getCantidad() {
        return cantidad;
    }

    public void setCantidad(int cantidad) {
        this.cantidad = cantidad;
    }
}
