/*
 * Serializable score prediction stored one per user under a match's pronosticos collection, keyed
 * by the same email it holds.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * The score that the account identified by email predicts for a match of a prode.
 */
public class Pronostico implements Serializable {

    String email;
    int golesLocal, golesVisitante;

    public Pronostico() {
    }

    /**
     * Used to create the 0-0 prediction on the first plus press; later presses update the two goal
     * fields in place, never below 0.
     */
    public Pronostico(String email, int golesLocal, int golesVisitante) {
        this.email = email;
        this.golesLocal = golesLocal;
        this.golesVisitante = golesVisitante;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
}
