/*
 * Serializable match record that the service maps to and from documents in a fecha's partidos
 * collection, holding the two sides, the goals, the day, two state flags and the formation image
 * urls.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A match of a round. local and visitante hold club document ids, and one containing "Libre"
 * marks a bye. The goals are 99 until the result is set.
 */
public class Partido implements Serializable {

    /**
     * id is copied from the document id after toObject; obtenerTabla looks local and visitante up
     * among the table's club document ids, so a side missing there keeps the match out of the
     * standings.
     */
    String id, local, visitante;
    /**
     * The service writes 99 to both goals on creation, shows 99 as an empty box and counts a match
     * as played only when finalizado is true and neither goal is 99.
     */
    int golesLocal, golesVisitante;
    Date fecha;
    /**
     * agregarIncidencia rereads enviarNotificaciones from the stored document rather than this
     * object, so the stored value decides each notification.
     */
    boolean finalizado, enviarNotificaciones;
    String informacionAdicional, urlFormacionLocal, urlFormacionVisitante;

    public Partido() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getVisitante() {
        return visitante;
    }

    public void setVisitante(String visitante) {
        this.visitante = visitante;
    }

    public int getGolesLocal() {
        return golesLocal;
    }

    public void setGolesLocal(int golesLocal) {
        this.golesLocal = golesLocal;
    }

    public int getGolesVisitante() {
        return golesVisitante;
    }

    public void setGolesVisitante(int golesVisitante) {
        this.golesVisitante = golesVisitante;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    public void setFinalizado(boolean finalizado) {
        this.finalizado = finalizado;
    }

    public boolean isEnviarNotificaciones() {
        return enviarNotificaciones;
    }

    public void setEnviarNotificaciones(boolean enviarNotificaciones) {
        this.enviarNotificaciones = enviarNotificaciones;
    }

    public String getInformacionAdicional() {
        return informacionAdicional;
    }

    public void setInformacionAdicional(String informacionAdicional) {
        this.informacionAdicional = informacionAdicional;
    }

    public String getUrlFormacionLocal() {
        return urlFormacionLocal;
    }

    public void setUrlFormacionLocal(String urlFormacionLocal) {
        this.urlFormacionLocal = urlFormacionLocal;
    }

    public String getUrlFormacionVisitante() {
        return urlFormacionVisitante;
    }

    public void setUrlFormacionVisitante(String urlFormacionVisitante) {
        this.urlFormacionVisitante = urlFormacionVisitante;
    }
}
