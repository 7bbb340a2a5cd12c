/*
 * Referee record that can travel as a Serializable extra; the empty constructor and setters allow
 * bean-style filling, the three-argument one builds it directly.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A referee of the registry; ArbitroPartido points to it by idArbitro.
 */
public class Arbitro implements Serializable {

    /**
     * id is the value ArbitroPartido keeps in idArbitro; urlFoto is the address of the referee's
     * photo.
     */
    String id, nombre, urlFoto;

    public Arbitro() {
    }

    public Arbitro(String id, String nombre, String urlFoto) {
        this.id = id;
        this.nombre = nombre;
        this.urlFoto = urlFoto;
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

    public String getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(String urlFoto) {
        this.urlFoto = urlFoto;
    }
}
