/*
 * Serializable set of app-wide settings: seven on/off flags (chatActivos, mercadoDePasesActivos,
 * noticiasActivas, notificacionesActivas, radiosActivas, votacionesActivas, prodesActivos) plus
 * the terminos, imagenFondo and informacionChats strings. Each value is read and written only
 * through its own getter and setter, with no checks. The video fragment reads imagenFondo from an
 * instance returned by Utils to load its background.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

public class Parametros implements Serializable {

    String id;
    /**
     * All seven flags default to false, so an instance made with the no-argument constructor
     * reports every flag as false until its setter is called.
     */
    boolean chatActivos, mercadoDePasesActivos, noticiasActivas, notificacionesActivas, radiosActivas, votacionesActivas,
            prodesActivos;
    /**
     * The video fragment hands imagenFondo to Utils.cargarImagenUrl as the background image
     * source, so it must hold something that method can load.
     */
    String terminos, imagenFondo, informacionChats;

    public Parametros() {
    }

    /**
     * prodesActivos is the last parameter, after the three Strings, although it is declared with
     * the other flags. The six flags before the Strings follow declaration order, so a boolean
     * passed in the wrong position still compiles.
     */
    public Parametros(String id, boolean chatActivos, boolean mercadoDePasesActivos, boolean noticiasActivas, boolean notificacionesActivas, boolean radiosActivas, boolean votacionesActivas, String terminos, String imagenFondo, String informacionChats, boolean prodesActivos) {
        this.id = id;
        this.chatActivos = chatActivos;
        this.mercadoDePasesActivos = mercadoDePasesActivos;
        this.noticiasActivas = noticiasActivas;
        this.notificacionesActivas = notificacionesActivas;
        this.radiosActivas = radiosActivas;
        this.votacionesActivas = votacionesActivas;
        this.terminos = terminos;
        this.imagenFondo = imagenFondo;
        this.informacionChats = informacionChats;
        this.prodesActivos = prodesActivos;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChatActivos() {
        return chatActivos;
    }

    public void setChatActivos(boolean chatActivos) {
        this.chatActivos = chatActivos;
    }

    public boolean isMercadoDePasesActivos() {
        return mercadoDePasesActivos;
    }

    public void setMercadoDePasesActivos(boolean mercadoDePasesActivos) {
        this.mercadoDePasesActivos = mercadoDePasesActivos;
    }

    public boolean isNoticiasActivas() {
        return noticiasActivas;
    }

    public void setNoticiasActivas(boolean noticiasActivas) {
        this.noticiasActivas = noticiasActivas;
    }

    public boolean isNotificacionesActivas() {
        return notificacionesActivas;
    }

    public void setNotificacionesActivas(boolean notificacionesActivas) {
        this.notificacionesActivas = notificacionesActivas;
    }

    public boolean isRadiosActivas() {
        return radiosActivas;
    }

    public void setRadiosActivas(boolean radiosActivas) {
        this.radiosActivas = radiosActivas;
    }

    public boolean isVotacionesActivas() {
        return votacionesActivas;
    }

    public void setVotacionesActivas(boolean votacionesActivas) {
        this.votacionesActivas = votacionesActivas;
    }

    public String getTerminos() {
        return terminos;
    }

    public void setTerminos(String terminos) {
        this.terminos = terminos;
    }

    public String getImagenFondo() {
        return imagenFondo;
    }

    public void setImagenFondo(String imagenFondo) {
        this.imagenFondo = imagenFondo;
    }

    public String getInformacionChats() {
        return informacionChats;
    }

    public void setInformacionChats(String informacionChats) {
        this.informacionChats = informacionChats;
    }

    public boolean isProdesActivos() {
        return prodesActivos;
    }

    public void setProdesActivos(boolean prodesActivos) {
        this.prodesActivos = prodesActivos;
    }
}
