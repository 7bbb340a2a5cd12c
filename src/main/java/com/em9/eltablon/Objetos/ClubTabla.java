/*
 * Holds the raw tallies of one club in a standings table; derived figures are not stored and must
 * be computed by the caller, for example 3 won, 1 drawn and 2 lost give 6 played, and 10 goals for
 * with 4 against give a difference of 6.
 */
package com.em9.eltablon.Objetos;

import java.io.Serializable;

/**
 * One row of a standings table, computed from the matches; club is the club name.
 */
public class ClubTabla implements Serializable {

    /**
     * club is the club's name, not an id; urlEscudo is the crest image address.
     */
    String club, urlEscudo;
    /**
     * With the empty constructor every count starts at 0, so a club with no matches shows a row of
     * zeros.
     */
    int partidosGanados, partidosEmpatados, partidosPerdidos, golesAFavor, golesEnContra;

    public ClubTabla() {
    }

    public String getClub() {
        return club;
    }

    public void setClub(String club) {
        this.club = club;
    }

    public String getUrlEscudo() {
        return urlEscudo;
    }

    public void setUrlEscudo(String urlEscudo) {
        this.urlEscudo = urlEscudo;
    }

    public int getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(int partidosGanados) {
        this.partidosGanados = partidosGanados;
    }

    public int getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(int partidosEmpatados) {
        this.partidosEmpatados = partidosEmpatados;
    }

    public int getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(int partidosPerdidos) {
        this.partidosPerdidos = partidosPerdidos;
    }

    public int getGolesAFavor() {
        return golesAFavor;
    }

    public void setGolesAFavor(int golesAFavor) {
        this.golesAFavor = golesAFavor;
    }

    public int getGolesEnContra() {
        return golesEnContra;
    }

    public void setGolesEnContra(int golesEnContra) {
        this.golesEnContra = golesEnContra;
    }
}
