/*
 * Serializable holder of three string ids (its own id, idFixture and idFecha); the no-argument
 * constructor leaves all three null, and the full constructor takes them in field order.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

public class FechaProde implements Serializable {

    String id, idFixture, idFecha;

    public FechaProde() {
    }

    public FechaProde(String id, String idFixture, String idFecha) {
        this.id = id;
        this.idFixture = idFixture;
        this.idFecha = idFecha;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdFixture() {
        return idFixture;
    }

    public void setIdFixture(String idFixture) {
        this.idFixture = idFixture;
    }

    public String getIdFecha() {
        return idFecha;
    }

    public void setIdFecha(String idFecha) {
        this.idFecha = idFecha;
    }
}
