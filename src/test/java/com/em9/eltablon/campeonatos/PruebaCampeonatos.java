/*
 * Base for the championship tests. It writes straight into Firestore, as the app's model objects,
 * the data that other screens would create. torneo builds the shared tree and keeps it in
 * apertura, rueda and fecha1. Each later helper takes the parent objects and builds the nested
 * path campeonatos, fixtures, fechas, partidos and incidencias from their ids, so parents must be
 * added first. Every add goes through agregar, and the generated document id is then set back on
 * the object so later paths can use it.
 */
package com.em9.eltablon.campeonatos;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.PruebaBase;
import com.em9.eltablon.R;
import com.google.firebase.firestore.CollectionReference;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The data of the championship tests that other screens create (players, the championship tree),
 * written through the Firestore API as the app's objects.
 */
public abstract class PruebaCampeonatos extends PruebaBase {

    /**
     * Set only by torneo, so tests that use these fields call torneo first.
     */
    protected Campeonato apertura;
    protected Fixture rueda;
    protected Fecha fecha1;

    /** VerPartido as a row of the fecha opens it. */
    protected static VerPartido verPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        // The four objects go into the intent as extras keyed campeonato, fixture, fecha and
        // partido.
        Intent intent = intent(VerPartido.class);
        intent.putExtra("campeonato", campeonato);
        intent.putExtra("fixture", fixture);
        intent.putExtra("fecha", fecha);
        intent.putExtra("partido", partido);
        return abrir(VerPartido.class, intent);
    }

    /** Clubs Atlético and Unión, the championship Apertura with its fixture Primera rueda and Fecha 1, for a user of the role. */
    protected void torneo(String tipoUsuario) {
        sembrarParametros(true);
        iniciarSesion("prensa@mail.com", tipoUsuario, "Atlético");
        club("Atlético");
        club("Unión");
        // Order matters here: the fixture needs the championship's generated id and the fecha
        // needs both. The fecha day is 1000 ms after the epoch.
        apertura = campeonato("Apertura", 1, true);
        rueda = fixture(apertura, "Primera rueda", 1);
        fecha1 = fecha(apertura, rueda, "Fecha 1", 1000L);
    }

    /** Picks the entry in the screen's spinner and adds it with the screen's button. */
    protected static void agregarDesdeElSpinner(Activity pantalla, String opcion) {
        // The spinner is looked up as R.id.spCategorias and the button as R.id.fabAgregar, so any
        // screen passed here must have both ids.
        elegirEnSpinner((Spinner) pantalla.findViewById(R.id.spCategorias), opcion);
        pantalla.findViewById(R.id.fabAgregar).performClick();
        esperar();
    }

    // Data created by other screens

    protected static String agregar(CollectionReference coleccion, Object objeto) {
        // The add task yields a DocumentReference, and its id is the one Firestore generated for
        // the new document.
        return resultado(coleccion.add(objeto)).getId();
    }

    protected Campeonato campeonato(String nombre, int index, boolean visible) {
        // The year is fixed at 2026, which the list test expects in "Apertura - 2026". The id set
        // afterwards is the generated one.
        Campeonato campeonato = new Campeonato("id", nombre, 2026, index, false, visible);
        campeonato.setId(agregar(db.collection("campeonatos"), campeonato));
        return campeonato;
    }

    protected Fixture fixture(Campeonato campeonato, String nombre, int index) {
        Fixture fixture = nuevoFixture(nombre, index);
        fixture.setId(agregar(db.collection("campeonatos").document(campeonato.getId()).collection("fixtures"), fixture));
        return fixture;
    }

    protected CollectionReference fechas(Campeonato campeonato, Fixture fixture) {
        // The path to a fixture's fechas is shared by fecha and partidos, so both build on the
        // same parent ids.
        return db.collection("campeonatos").document(campeonato.getId()).collection("fixtures").document(fixture.getId()).collection("fechas");
    }

    protected Fecha fecha(Campeonato campeonato, Fixture fixture, String nombre, long dia) {
        Fecha fecha = nuevaFecha(nombre, fixture.getId(), dia);
        fecha.setId(agregar(fechas(campeonato, fixture), fecha));
        return fecha;
    }

    protected CollectionReference partidos(Campeonato campeonato, Fixture fixture, Fecha fecha) {
        return fechas(campeonato, fixture).document(fecha.getId()).collection("partidos");
    }

    protected Partido partido(Campeonato campeonato, Fixture fixture, Fecha fecha, String local, String visitante, int golesLocal, int golesVisitante, boolean finalizado) {
        // The match date is a new Date holding the fecha's time, so the match falls on its fecha's
        // day.
        Partido partido = nuevoPartido(local, visitante, golesLocal, golesVisitante, finalizado, new Date(fecha.getFecha().getTime()));
        partido.setId(agregar(partidos(campeonato, fixture, fecha), partido));
        return partido;
    }

    protected static Fixture nuevoFixture(String nombre, int index) {
        Fixture fixture = new Fixture();
        fixture.setNombre(nombre);
        fixture.setIndex(index);
        return fixture;
    }

    protected static Fecha nuevaFecha(String nombre, String idDelFixture, long dia) {
        Fecha fecha = new Fecha();
        fecha.setNombre(nombre);
        fecha.setIdDelFixture(idDelFixture);
        fecha.setFecha(new Date(dia));
        return fecha;
    }

    /** A match; goals 99 until the result is set. */
    protected static Partido nuevoPartido(String local, String visitante, int golesLocal, int golesVisitante, boolean finalizado, Date dia) {
        Partido partido = new Partido();
        partido.setLocal(local);
        partido.setVisitante(visitante);
        partido.setGolesLocal(golesLocal);
        partido.setGolesVisitante(golesVisitante);
        partido.setFinalizado(finalizado);
        partido.setFecha(dia);
        return partido;
    }

    /** A goal incident of the match, as AgregarIncidencia stores it (ubicacion 1 local, 3 visitante). */
    protected void gol(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, String idJugador, int ubicacion) {
        // Stored under the match's incidencias with type "gol" and the player's id. The scorer
        // table in CampeonatosTablasTest counts these.
        agregar(partidos(campeonato, fixture, fecha).document(partido.getId()).collection("incidencias"),
                new Incidencia("id", "gol", idJugador, "", "", 10, ubicacion, new Date()));
    }

    /** A player of the registry who plays the championship for the club, as CampeonatosDelJugador links them. */
    protected Jugador jugador(String nombre, String club, Campeonato campeonato) {
        // The player is saved in jugadores first to get an id. The player is then linked both
        // ways: under the championship's jugadores with the club, and with the championship copied
        // under the player's campeonatos.
        Jugador jugador = new Jugador("id", club, nombre, "Delantero", "");
        jugador.setId(agregar(db.collection("jugadores"), jugador));
        Map<String, Object> enlace = new HashMap<>();
        enlace.put("club", club);
        // These set calls are not waited on one by one; esperar follows them before the player is
        // returned.
        db.collection("campeonatos").document(campeonato.getId()).collection("jugadores").document(jugador.getId()).set(enlace);
        // setClub changes the Campeonato passed in, such as apertura. After jugador is called
        // twice, that object holds the club of the last call.
        campeonato.setClub(club);
        db.collection("jugadores").document(jugador.getId()).collection("campeonatos").document(campeonato.getId()).set(campeonato);
        esperar();
        return jugador;
    }
}
