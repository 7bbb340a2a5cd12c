/*
 * Checks the rules that cut across the championship screens, against stored data. These cover
 * which categories a club page lists for each role, that a fixture keeps one current fecha, and
 * how the standings and scorers tables are computed from matches and incidents. They also cover
 * how 99 goals read as an unloaded score, and that an incident in a match with notifications off
 * sends no push. Two private helpers support the tests: textos binds every adapter row to read one
 * text per row, and tabla writes a table document with its fixtures and clubs. Each test seeds
 * data, opens a screen and compares whole lists of row texts.
 */
package com.em9.eltablon.campeonatos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.AgregarIncidencia;
import com.em9.eltablon.Actividades.VerClub;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Actividades.VerTablasCampeonato;
import com.em9.eltablon.Actividades.VerTablasIncidenciasCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The rules J28-J36 rest on: visibility by role, one current fecha, standings, scorers, the 99 goals, pushes. */
public class CampeonatosReglasTest extends PruebaCampeonatos {

    /**
     * Rows are bound into fresh view holders straight from the adapter. The list is therefore
     * complete whether or not the RecyclerView has laid each row out.
     */
    private static List<String> textos(RecyclerView lista, int id) {
        List<String> textos = new ArrayList<>();
        RecyclerView.Adapter adaptador = lista.getAdapter();
        for (int i = 0; i < filas(lista); i++) {
            RecyclerView.ViewHolder holder = adaptador.createViewHolder(lista, adaptador.getItemViewType(i));
            adaptador.bindViewHolder(holder, i);
            textos.add(texto(holder.itemView, id));
        }
        return textos;
    }

    /** A table of the championship with the given fixtures and clubs, as its screens store them. */
    private DocumentReference tabla(String coleccion, List<Fixture> fixtures, String... clubes) {
        Map<String, Object> tabla = new HashMap<>();
        tabla.put("nombre", "General");
        tabla.put("index", 1);
        // The table is stored under campeonatos/{id}/{coleccion} with the fixed id "general": the
        // standings test passes "tablas" and the scorers test "tablasIncidencias". Only the
        // fixtures copied under it are counted by those screens.
        DocumentReference documento = db.collection("campeonatos").document(apertura.getId()).collection(coleccion).document("general");
        documento.set(tabla);
        for (Fixture fixture : fixtures) documento.collection("fixtures").document(fixture.getId()).set(fixture);
        // Clubs are keyed by name, the same string the matches store as home or away.
        for (String club : clubes) documento.collection("clubes").document(club).set(new Club(club, club, "", "", "", "", "", "", "", "", "", "", "", "", "", true));
        // The set calls are not awaited one by one; esperar runs after all of them, before the
        // document is returned.
        esperar();
        return documento;
    }

    @Test
    public void losNoPublicadosSoloLosVeElPeriodista() {
        // The usuario role sees only published championships. The club has players in the
        // published Apertura and the unpublished Reserva. Clausura is published but holds only a
        // player of another club, so it never appears on this club's page.
        torneo("usuario");
        Campeonato reserva = campeonato("Reserva", 2, false);
        Campeonato clausura = campeonato("Clausura", 3, true);
        jugador("Juan Pérez", "Atlético", apertura);
        jugador("Luis Gómez", "Atlético", reserva);
        jugador("Raúl Díaz", "Unión", clausura);
        Club atletico = new Club("Atlético", "Atlético", "", "", "", "", "", "", "", "", "", "", "", "", "", true);
        RecyclerView categorias = abrir(VerClub.class, "club", atletico).findViewById(R.id.recyclerCategorias);
        assertEquals(Arrays.asList("Apertura"), textos(categorias, R.id.tvNombre));

        // After switching to the journalist role, the unpublished Reserva is listed too, after
        // Apertura.
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        categorias = abrir(VerClub.class, "club", atletico).findViewById(R.id.recyclerCategorias);
        assertEquals(Arrays.asList("Apertura", "Reserva"), textos(categorias, R.id.tvNombre));
    }

    @Test
    public void cadaFixtureTieneUnaSolaFechaActual() {
        torneo("periodista");
        fecha(apertura, rueda, "Fecha 2", 2000L);
        fecha(apertura, rueda, "Fecha 3", 3000L);
        RecyclerView fechas = pagina(abrir(VerFixturesCampeonato.class, "campeonato", apertura), 0).findViewById(R.id.recycler);
        // Row 0 is marked current first, then row 1, and the second mark must clear the first.
        fila(fechas, 0).performClick();
        elegir(R.id.menu_fecha_actual);
        fila(fechas, 1).performClick();
        elegir(R.id.menu_fecha_actual);

        List<String> actuales = new ArrayList<>();
        for (DocumentSnapshot fecha : leer(fechas(apertura, rueda))) {
            if (fecha.getBoolean("fechaActual")) actuales.add(fecha.getString("nombre"));
        }
        assertEquals(Arrays.asList("Fecha 2"), actuales);
        // Only the current fecha carries the " - Fecha actual" suffix in the list.
        assertEquals(Arrays.asList("Fecha 1", "Fecha 2 - Fecha actual", "Fecha 3"), textos(fechas, R.id.tvNombre));
    }

    @Test
    public void lasPosicionesCuentanSoloPartidosTerminadosEntreClubesDeLaTablaYOrdenanPorPuntosDiferenciaYGoles() {
        torneo("usuario");
        // Only four of these matches count. The 5-0 is not finished, the 99-99 is an unloaded
        // score, the 7-0 involves a club outside the table, and the 9-0 belongs to a fixture the
        // table does not include. That leaves three clubs on 3 points and two on 1.
        partido(apertura, rueda, fecha1, "Atlético", "Patronato", 1, 0, true);
        partido(apertura, rueda, fecha1, "Sarmiento", "Unión", 2, 3, true);
        partido(apertura, rueda, fecha1, "Colón", "Patronato", 2, 0, true);
        partido(apertura, rueda, fecha1, "Patronato", "Sarmiento", 1, 1, true);
        partido(apertura, rueda, fecha1, "Patronato", "Atlético", 5, 0, false);
        partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, true);
        partido(apertura, rueda, fecha1, "Atlético", "Libertad", 7, 0, true);
        Fixture otra = fixture(apertura, "Segunda rueda", 2);
        partido(apertura, otra, fecha(apertura, otra, "Fecha 1", 1000L), "Patronato", "Colón", 9, 0, true);
        tabla("tablas", Arrays.asList(rueda), "Atlético", "Unión", "Colón", "Patronato", "Sarmiento");

        RecyclerView posiciones = pagina(abrir(VerTablasCampeonato.class, "campeonato", apertura), 0).findViewById(R.id.recycler);
        // Ties on points break by goal difference, then by goals for. The 2-0 winner (+2) leads.
        // The 3-2 away winner and the 1-0 winner are both +1 and split 3 to 1 on goals. Of the
        // 1-point clubs, -1 ranks above -3.
        assertEquals(Arrays.asList("Colón", "Unión", "Atlético", "Sarmiento", "Patronato"), textos(posiciones, R.id.tvNombreClub));
        assertEquals(Arrays.asList("3", "3", "3", "1", "1"), textos(posiciones, R.id.tvPuntos));
        View patronato = fila(posiciones, 4);
        // The last club played three counted matches: it lost 1-0 and 2-0 and drew 1-1, giving 1
        // goal for and 4 against.
        assertEquals("3", texto(patronato, R.id.tvPartidosJugados));
        assertEquals("1", texto(patronato, R.id.tvPartidosEmpatados));
        assertEquals("2", texto(patronato, R.id.tvPartidosPerdidos));
        assertEquals("1", texto(patronato, R.id.tvGolesAFavor));
        assertEquals("4", texto(patronato, R.id.tvGolesEnContra));
    }

    @Test
    public void losGoleadoresCuentanLosGolesDeCadaJugadorEnLosFixturesDeLaTabla() {
        torneo("usuario");
        Jugador perez = jugador("Juan Pérez", "Atlético", apertura);
        Jugador gomez = jugador("Luis Gómez", "Unión", apertura);
        Jugador diaz = jugador("Raúl Díaz", "Colón", apertura);
        Partido primero = partido(apertura, rueda, fecha1, "Atlético", "Unión", 3, 2, true);
        // In the table's only fixture, the first player scores twice here and once in the second
        // match, 3 in all. The third player scores twice in the second match. The second player
        // scores once, and his three goals in the other fixture are left out. Goals with "En
        // contra" or an empty id, and the yellow card, count for no one.
        gol(apertura, rueda, fecha1, primero, perez.getId(), 1);
        gol(apertura, rueda, fecha1, primero, perez.getId(), 1);
        gol(apertura, rueda, fecha1, primero, gomez.getId(), 3);
        gol(apertura, rueda, fecha1, primero, "En contra", 3);
        gol(apertura, rueda, fecha1, primero, "", 2);
        partidos(apertura, rueda, fecha1).document(primero.getId()).collection("incidencias")
                .add(new Incidencia("id", "amarilla", gomez.getId(), "", "", 30, 3, new Date()));
        Fecha fecha2 = fecha(apertura, rueda, "Fecha 2", 2000L);
        Partido segundo = partido(apertura, rueda, fecha2, "Colón", "Atlético", 2, 1, true);
        gol(apertura, rueda, fecha2, segundo, perez.getId(), 3);
        gol(apertura, rueda, fecha2, segundo, diaz.getId(), 1);
        gol(apertura, rueda, fecha2, segundo, diaz.getId(), 1);
        Fixture otra = fixture(apertura, "Segunda rueda", 2);
        Fecha deOtra = fecha(apertura, otra, "Fecha 1", 1000L);
        Partido fuera = partido(apertura, otra, deOtra, "Unión", "Colón", 3, 0, true);
        for (int i = 0; i < 3; i++) gol(apertura, otra, deOtra, fuera, gomez.getId(), 1);
        tabla("tablasIncidencias", Arrays.asList(rueda));

        RecyclerView goleadores = pagina(abrir(VerTablasIncidenciasCampeonato.class, "campeonato", apertura), 0).findViewById(R.id.recycler);
        assertEquals(Arrays.asList("Juan Pérez", "Raúl Díaz", "Luis Gómez"), textos(goleadores, R.id.tvNombre));
        assertEquals(Arrays.asList("3", "2", "1"), textos(goleadores, R.id.tvCantidad));
        // Each scorer row shows the club the player was seeded with.
        assertEquals(Arrays.asList("Atlético", "Colón", "Unión"), textos(goleadores, R.id.tvClub));
    }

    @Test
    public void losGolesEn99SonGolesSinCargar() {
        torneo("periodista");
        Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, false);
        VerPartido vista = verPartido(apertura, rueda, fecha1, partido);
        // With 99 on both sides, the home score renders empty.
        assertEquals("", texto(vista, R.id.tvGolesLocal));

        partidos(apertura, rueda, fecha1).document(partido.getId()).update("golesLocal", 1, "golesVisitante", 0);
        esperar();
        // The screen is opened again after the direct update, and the real goals then show,
        // including the 0.
        vista = verPartido(apertura, rueda, fecha1, partido);
        assertEquals("1", texto(vista, R.id.tvGolesLocal));
        assertEquals("0", texto(vista, R.id.tvGolesVisitante));

        shadowOf(vista).clickMenuItem(R.id.menu_editar);
        // Leaving the home field blank stores 99 again and shows it as empty, while the away side
        // keeps the typed 2.
        confirmar("", "2");
        Partido guardado = leer(partidos(apertura, rueda, fecha1)).get(0).toObject(Partido.class);
        assertEquals(99, guardado.getGolesLocal());
        assertEquals(2, guardado.getGolesVisitante());
        assertEquals("", texto(vista, R.id.tvGolesLocal));
        assertEquals("2", texto(vista, R.id.tvGolesVisitante));
    }

    @Test
    public void laIncidenciaDeUnPartidoSinNotificacionesNoSeAvisa() throws Exception {
        iniciarFcm();
        torneo("periodista");
        Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, false);
        View incidencias = pagina(verPartido(apertura, rueda, fecha1, partido), 0);
        // The match was seeded with notifications off, and the incidents page says so.
        assertEquals("Notificaciones desactivadas", texto(incidencias, R.id.tvNotificacionesActivas));

        incidencias.findViewById(R.id.fabAgregar).performClick();
        AgregarIncidencia agregar = abrir(AgregarIncidencia.class);
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spIncidencia), "inicio primer tiempo");
        escribir(agregar, R.id.etMinutos, "0");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // An incident at minute 0 is listed, yet sinPush finds that nothing was sent.
        assertEquals(1, filas((RecyclerView) incidencias.findViewById(R.id.recycler)));
        sinPush();
    }
}
