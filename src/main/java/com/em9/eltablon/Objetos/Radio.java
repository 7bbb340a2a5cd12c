/*
 * Serializable radio-station record with a name, description, audio and image urls, a date and an
 * int index, filled by the seven-argument constructor or by the no-argument constructor and
 * setters.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A radio station; the radios are sorted by index.
 */
public class Radio implements Serializable {

    /**
     * urlAudio and urlImagen are kept as plain strings; nothing here checks that they hold a
     * usable address.
     */
    String id, nombre, descripcion, urlAudio, urlImagen;
    Date fecha;
    /**
     * index is the sort key the class comment names; nothing in this class sorts, so callers order
     * by it.
     */
    int index;

    /**
     * Leaves every field null or 0 for setter-by-setter filling.
     */
    public Radio() {
    }

    public Radio(String id, String nombre, String descripcion, String urlAudio, String urlImagen, Date fecha, int index) {
        this.id = id;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.urlAudio = urlAudio;
        this.urlImagen = urlImagen;
        this.fecha = fecha;
        this.index = index;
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

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
