/*
 * Contact card of a club with its role, email and phone; the full constructor builds it in one
 * call, the empty one and setters allow bean-style filling.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * A contact of a club, stored in the club's contactos subcollection and sorted by index.
 */
public class Contacto implements Serializable {

    /**
     * cargo is the person's role in the club; all five are plain strings with no format checks
     * here.
     */
    String id, nombre, cargo, email, telefono;
    /**
     * Sort key within the club's contactos; created with the empty constructor it starts at 0, so
     * several unset contacts share the same position.
     */
    int index;
    /**
     * Address of the contact's picture or other media.
     */
    String urlMultimedia;

    public Contacto() {
    }

    /**
     * Five Strings come before index, so swapping email and telefono still compiles; index
     * precedes urlMultimedia.
     */
    public Contacto(String id, String nombre, String cargo, String email, String telefono, int index, String urlMultimedia) {
        this.id = id;
        this.nombre = nombre;
        this.cargo = cargo;
        this.email = email;
        this.telefono = telefono;
        this.index = index;
        this.urlMultimedia = urlMultimedia;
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

    public String getCargo() {
        return cargo;
    }

    public void setCargo(String cargo) {
        this.cargo = cargo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrlMultimedia() {
        return urlMultimedia;
    }

    public void setUrlMultimedia(String urlMultimedia) {
        this.urlMultimedia = urlMultimedia;
    }
}
