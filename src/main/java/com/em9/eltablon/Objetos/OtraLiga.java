/*
 * Serializable holder for a league link's id, name, url and date, filled either by the
 * four-argument constructor or by Firestore through the no-argument constructor and setters.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A link to another league.
 */
public class OtraLiga implements Serializable {

    String id, nombre, url;
    Date fecha;

    /**
     * Firestore's toObject needs this no-argument constructor; cargarOtrasLigas then copies the
     * document id into id.
     */
    public OtraLiga() {
    }

    public OtraLiga(String id, String nombre, String url, Date fecha) {
        this.id = id;
        this.nombre = nombre;
        this.url = url;
        this.fecha = fecha;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
