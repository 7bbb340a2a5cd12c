/*
 * Serializable record of one video with four strings, filled either by the four-argument
 * constructor in id, titulo, descripcion, imagen order or by the no-argument constructor and
 * setters.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A video of the YouTube channel; id is the video id and imagen the thumbnail url.
 */
public class VideoYoutube implements Serializable {

    /**
     * All four fields are plain strings with no checks here, so an empty or null id or thumbnail
     * is passed on as is.
     */
    String id, titulo, descripcion, imagen;

    public VideoYoutube() {
    }

    public VideoYoutube(String id, String titulo, String descripcion, String imagen) {
        this.id = id;
        this.titulo = titulo;
        this.descripcion = descripcion;
        this.imagen = imagen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
