/*
 * One message in a chat or a comment thread; the author is identified by email, as in MeGusta.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat or comment message; urlMultimedia holds a photo, video or audio url or "".
 */
public class Comentario implements Serializable {

    /**
     * id identifies the message; texto is the written part, which can sit alongside the media url.
     */
    String id, email, texto, urlMultimedia;
    /**
     * Send time of the message; a bean-style filled object leaves it null until set.
     */
    Date fecha;

    public Comentario() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }

    public String getUrlMultimedia() {
        return urlMultimedia;
    }

    public void setUrlMultimedia(String urlMultimedia) {
        this.urlMultimedia = urlMultimedia;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
