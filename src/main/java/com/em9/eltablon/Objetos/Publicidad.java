/*
 * Serializable advert record with seven text fields, a date, a description, an int type and a
 * second image url; it has no logic, so every rule on its values is left to the code that fills
 * it.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * An advert. tipoPublicidad is 1 to 3; emailCreador is the author's account.
 */
public class Publicidad implements Serializable {

    /**
     * These seven strings are set in the same order as the first seven constructor parameters.
     */
    String id, nombre, emailCreador, emailPublicidad, urlImagen, urlBanner, link;
    Date fecha;
    String descripcion;
    /**
     * A plain int with no check here, so keeping it within the range the class comment gives falls
     * to the callers; the no-argument constructor leaves it 0.
     */
    int tipoPublicidad;
    /**
     * urlImagen2 comes after the int in both the field list and the constructor, so a positional
     * call must pass it last.
     */
    String urlImagen2;

    /**
     * Leaves every string and fecha null and tipoPublicidad 0 until the setters fill them.
     */
    public Publicidad() {
    }

    /**
     * Sets all eleven fields in declaration order, from id through urlImagen2.
     */
    public Publicidad(String id, String nombre, String emailCreador, String emailPublicidad, String urlImagen, String urlBanner, String link, Date fecha, String descripcion, int tipoPublicidad, String urlImagen2) {
        this.id = id;
        this.nombre = nombre;
        this.emailCreador = emailCreador;
        this.emailPublicidad = emailPublicidad;
        this.urlImagen = urlImagen;
        this.urlBanner = urlBanner;
        this.link = link;
        this.fecha = fecha;
        this.descripcion = descripcion;
        this.tipoPublicidad = tipoPublicidad;
        this.urlImagen2 = urlImagen2;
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

    public String getEmailCreador() {
        return emailCreador;
    }

    public void setEmailCreador(String emailCreador) {
        this.emailCreador = emailCreador;
    }

    public String getEmailPublicidad() {
        return emailPublicidad;
    }

    public void setEmailPublicidad(String emailPublicidad) {
        this.emailPublicidad = emailPublicidad;
    }

    public String getUrlImagen() {
        return urlImagen;
    }

    public void setUrlImagen(String urlImagen) {
        this.urlImagen = urlImagen;
    }

    public String getUrlBanner() {
        return urlBanner;
    }

    public void setUrlBanner(String urlBanner) {
        this.urlBanner = urlBanner;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public int getTipoPublicidad() {
        return tipoPublicidad;
    }

    public void setTipoPublicidad(int tipoPublicidad) {
        this.tipoPublicidad = tipoPublicidad;
    }

    public String getUrlImagen2() {
        return urlImagen2;
    }

    public void setUrlImagen2(String urlImagen2) {
        this.urlImagen2 = urlImagen2;
    }
}
