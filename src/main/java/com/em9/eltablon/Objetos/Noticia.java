/*
 * One news item with title, body, author name and date, plus two flags for whether it is published
 * and whether its first image is shown.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A news item; fuente is the author's name and club the section it belongs to.
 */
public class Noticia implements Serializable {

    /**
     * titulo is the headline and noticia the body text; club names the section the item belongs
     * to.
     */
    String id, club, titulo, noticia, fuente;
    /**
     * Date of the news item; a bean-style filled object leaves it null until set.
     */
    Date fecha;
    /**
     * With the empty constructor both flags start false, so an item built that way is unpublished
     * and does not show its first image until set.
     */
    boolean publicada, mostrarPrimerImagen;

    public Noticia() {
    }

    /**
     * The two booleans come last, publicada before mostrarPrimerImagen; swapping them compiles
     * without error.
     */
    public Noticia(String id, String club, String titulo, String noticia, String fuente, Date fecha, boolean publicada, boolean mostrarPrimerImagen) {
        this.id = id;
        this.club = club;
        this.titulo = titulo;
        this.noticia = noticia;
        this.fuente = fuente;
        this.fecha = fecha;
        this.publicada = publicada;
        this.mostrarPrimerImagen = mostrarPrimerImagen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getNoticia() {
        return noticia;
    }

    public void setNoticia(String noticia) {
        this.noticia = noticia;
    }

    public String getFuente() {
        return fuente;
    }

    public void setFuente(String fuente) {
        this.fuente = fuente;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean isPublicada() {
        return publicada;
    }

    public void setPublicada(boolean publicada) {
        this.publicada = publicada;
    }

    public boolean isMostrarPrimerImagen() {
        return mostrarPrimerImagen;
    }

    public void setMostrarPrimerImagen(boolean mostrarPrimerImagen) {
        this.mostrarPrimerImagen = mostrarPrimerImagen;
    }
}
