/*
 * Serializable description of one media item: id, URL, name, description, a date and an integer
 * index, exposed through plain getters and setters with no validation.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

public class Multimedia implements Serializable {

    String id, urlMultimedia, nombreMultimedia, descripcionMultimedia;
    /**
     * getFechaMultimedia returns and setFechaMultimedia stores this same Date object, and Date is
     * mutable, so a caller who changes the returned Date also changes this item's date.
     */
    Date fechaMultimedia;
    int index;

    /**
     * Leaves the strings and the date null and index at 0.
     */
    public Multimedia() {
    }

    /**
     * Parameters follow field order, with the Date second to last and index last.
     */
    public Multimedia(String id, String urlMultimedia, String nombreMultimedia, String descripcionMultimedia, Date fechaMultimedia, int index) {
        this.id = id;
        this.urlMultimedia = urlMultimedia;
        this.nombreMultimedia = nombreMultimedia;
        this.descripcionMultimedia = descripcionMultimedia;
        this.fechaMultimedia = fechaMultimedia;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrlMultimedia() {
        return urlMultimedia;
    }

    public void setUrlMultimedia(String urlMultimedia) {
        this.urlMultimedia = urlMultimedia;
    }

    public String getNombreMultimedia() {
        return nombreMultimedia;
    }

    public void setNombreMultimedia(String nombreMultimedia) {
        this.nombreMultimedia = nombreMultimedia;
    }

    public String getDescripcionMultimedia() {
        return descripcionMultimedia;
    }

    public void setDescripcionMultimedia(String descripcionMultimedia) {
        this.descripcionMultimedia = descripcionMultimedia;
    }

    public Date getFechaMultimedia() {
        return fechaMultimedia;
    }

    public void setFechaMultimedia(Date fechaMultimedia) {
        this.fechaMultimedia = fechaMultimedia;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
