/*
 * Serializable holder of a championship's id, nombre, club, anio, ordering index and the home and
 * visible flags, passed between screens in Bundle arguments and Intent extras.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

public class Campeonato implements Serializable {

    String id, nombre, club;
    int index, anio;
    boolean home, visible;


    /**
     * Leaves strings null, anio and index at 0, and both flags false.
     */
    public Campeonato(){

    }

    /**
     * Sets every field except club, which stays null until setClub; anio comes before index, so
     * swapping the two ints compiles silently.
     */
    public Campeonato(String id, String nombre, int anio, int index, boolean home, boolean visible){
        this.id = id;
        this.nombre = nombre;
        this.index = index;
        this.anio = anio;
        this.home = home;
        this.visible = visible;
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

    public int getAnio() {
        return anio;
    }

    public void setAnio(int anio) {
        this.anio = anio;
    }

    public boolean isHome() {
        return home;
    }

    public void setHome(boolean home) {
        this.home = home;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
