/*
 * Records one like on a comment: who gave it, by email, and when.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A like on a comment by the account identified by email.
 */
public class MeGusta implements Serializable {

    /**
     * email identifies the account in the same way as Comentario.email.
     */
    String id, email;
    Date fecha;

    public MeGusta() {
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

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }
}
