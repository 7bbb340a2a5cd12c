/*
 * Serializable poll record with an id, a title, a detail and two dates, filled by the
 * five-argument constructor or by setters after the no-argument one.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;
import java.util.Date;

/**
 * A poll on a news item; no vote is taken after fechaFinal.
 */
public class Votacion implements Serializable {

    String id, titulo, detalle;
    /**
     * fecha and fechaFinal are independent Date fields; nothing here compares them or the current
     * time, so enforcing the closing date and keeping fechaFinal after fecha fall to the callers.
     */
    Date fecha, fechaFinal;

    public Votacion() {
    }

    public Votacion(String id, String titulo, String detalle, Date fecha, Date fechaFinal) {
        this.id = id;
        this.titulo = titulo;
        this.detalle = detalle;
        this.fecha = fecha;
        this.fechaFinal = fechaFinal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDetalle() {
        return detalle;
    }

    public void setDetalle(String detalle) {
        this.detalle = detalle;
    }

    public Date getFecha() {
        return fecha;
    }

    public void setFecha(Date fecha) {
        this.fecha = fecha;
    }

    public Date getFechaFinal() {
        return fechaFinal;
    }

    public void setFechaFinal(Date fechaFinal) {
        this.fechaFinal = fechaFinal;
    }
}
