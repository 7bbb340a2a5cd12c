/*
 * A player with the name of his current club, his playing position and a photo url.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A player. clubActual is the name of the player's club.
 */
public class Jugador implements Serializable {

    /**
     * clubActual holds a club name; CampeonatosDelJugador copies it onto the Campeonato when a
     * championship is added, so a later club change does not change championships already added.
     */
    String id, clubActual, nombre, posicion, urlFoto;

    public Jugador() {
    }

    /**
     * clubActual comes before nombre, and all five are Strings, so a wrong order compiles
     * silently.
     */
    public Jugador(String id, String clubActual, String nombre, String posicion, String urlFoto) {
        this.id = id;
        this.clubActual = clubActual;
        this.nombre = nombre;
        this.posicion = posicion;
        this.urlFoto = urlFoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClubActual() {
        return clubActual;
    }

    public void setClubActual(String clubActual) {
        this.clubActual = clubActual;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }
}
