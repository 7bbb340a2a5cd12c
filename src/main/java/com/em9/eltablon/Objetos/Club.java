/*
 * Serializable record of a club: id, names and abbreviation, localidad, apodo, stadium name and
 * nickname, direccion, mapa, historia, crest URL and the facebook, instagram and twitter strings,
 * plus one flag, mostrarEnClubes. It has no behavior beyond paired getters and setters. Nothing is
 * validated, so null or empty values are stored exactly as given. The no-argument constructor
 * leaves every String null and the flag false.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

public class Club implements Serializable {

    /**
     * campeonatosGanados is held as a String, not a number, so it is stored as text exactly as
     * supplied; mostrarEnClubes is the only non-String field.
     */
    String id, nombre, abreviacionNombre, localidad, apodo, campeonatosGanados, direccion, mapa, facebook, historia, instagram;
    String twitter, nombreCancha, apodoCancha, urlEscudo;
    boolean mostrarEnClubes;

    public Club() {
    }

    /**
     * Takes all 16 fields, but not in declaration order: urlEscudo comes right after twitter and
     * before nombreCancha and apodoCancha. Fifteen parameters are Strings, so arguments passed in
     * field order still compile and silently put the crest URL into a stadium field. Callers must
     * follow this parameter list, not the field list.
     */
    public Club(String id, String nombre, String abreviacionNombre, String localidad, String apodo, String campeonatosGanados, String direccion, String mapa, String facebook, String historia, String instagram, String twitter, String urlEscudo, String nombreCancha, String apodoCancha, boolean mostrarEnClubes) {
        this.id = id;
        this.nombre = nombre;
        this.abreviacionNombre = abreviacionNombre;
        this.localidad = localidad;
        this.apodo = apodo;
        this.campeonatosGanados = campeonatosGanados;
        this.direccion = direccion;
        this.mapa = mapa;
        this.facebook = facebook;
        this.historia = historia;
        this.instagram = instagram;
        this.twitter = twitter;
        this.urlEscudo = urlEscudo;
        this.nombreCancha = nombreCancha;
        this.apodoCancha = apodoCancha;
        this.mostrarEnClubes = mostrarEnClubes;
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

    public String getAbreviacionNombre() {
        return abreviacionNombre;
    }

    public void setAbreviacionNombre(String abreviacionNombre) {
        this.abreviacionNombre = abreviacionNombre;
    }

    public String getApodo() {
        return apodo;
    }

    public void setApodo(String apodo) {
        this.apodo = apodo;
    }

    public String getCampeonatosGanados() {
        return campeonatosGanados;
    }

    public void setCampeonatosGanados(String campeonatosGanados) {
        this.campeonatosGanados = campeonatosGanados;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getMapa() {
        return mapa;
    }

    public void setMapa(String mapa) {
        this.mapa = mapa;
    }

    public String getLocalidad() {
        return localidad;
    }

    public void setLocalidad(String localidad) {
        this.localidad = localidad;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getHistoria() {
        return historia;
    }

    public void setHistoria(String historia) {
        this.historia = historia;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getUrlEscudo() {
        return urlEscudo;
    }

    public void setUrlEscudo(String urlEscudo) {
        this.urlEscudo = urlEscudo;
    }

    public String getNombreCancha() {
        return nombreCancha;
    }

    public void setNombreCancha(String nombreCancha) {
        this.nombreCancha = nombreCancha;
    }

    public String getApodoCancha() {
        return apodoCancha;
    }

    public void setApodoCancha(String apodoCancha) {
        this.apodoCancha = apodoCancha;
    }

    public boolean isMostrarEnClubes() {
        return mostrarEnClubes;
    }

    public void setMostrarEnClubes(boolean mostrarEnClubes) {
        this.mostrarEnClubes = mostrarEnClubes;
    }
}
