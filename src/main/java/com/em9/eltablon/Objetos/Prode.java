/*
 * Serializable prediction-game record read from the prodes collection; idCampeonato tells the
 * service in which championship the fixtures and fechas listed under the prode live, and the three
 * flags are each flipped by a confirmation dialog that writes their negation.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A prediction game over the rounds of a championship.
 */
public class Prode implements Serializable {

    String id, idCampeonato, nombre, informacion;
    Date fecha;
    /**
     * visible filters the list for users who are not periodistas in obtenerProdes; finalizado and
     * votacionActiva each get their own toggle dialog in the service.
     */
    boolean visible, finalizado, votacionActiva;
    /**
     * index sets the order of obtenerProdes, which sorts ascending.
     */
    int index;

    /**
     * Needed by toObject; the service sets id from the document id afterwards, since its listeners
     * rebuild every Prode from its snapshot.
     */
    public Prode() {
    }

    public Prode(String id, String idCampeonato, String nombre, String informacion, Date fecha, boolean visible, boolean finalizado, boolean votacionActiva, int index) {
        this.id = id;
        this.idCampeonato = idCampeonato;
        this.nombre = nombre;
        this.informacion = informacion;
        this.fecha = fecha;
        this.visible = visible;
        this.finalizado = finalizado;
        this.votacionActiva = votacionActiva;
        this.index = index;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCampeonato() {
        return idCampeonato;
    }

    public void setIdCampeonato(String idCampeonato) {
        this.idCampeonato = idCampeonato;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getInformacion() {
        return informacion;
    }

    public void setInformacion(String informacion) {
        this.informacion = informacion;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isFinalizado() {
        return finalizado;
    }

    public void setFinalizado(boolean finalizado) {
        this.finalizado = finalizado;
    }

    public boolean isVotacionActiva() {
        return votacionActiva;
    }

    public void setVotacionActiva(boolean votacionActiva) {
        this.votacionActiva = votacionActiva;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
