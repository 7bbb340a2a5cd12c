/*
 * Tests a periodista building the two kinds of championship tables from their screens: standings
 * tables for J35 and scorer tables for J36. Each test seeds the tournament with torneo and adds a
 * table through nuevaTabla. It then links the fixture Primera rueda, and for standings the two
 * clubs, through the icons on the table's row. Finally it reopens the championship screen to read
 * the rows computed from the seeded matches and goals. The row view returned by nuevaTabla is
 * reused for the later clicks on its icons, and results are checked on screen and in the tablas or
 * tablasIncidencias collection under the championship document.
 */
package com.em9.eltablon.campeonatos;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.em9.eltablon.Actividades.ClubesDeLaTabla;
import com.em9.eltablon.Actividades.FixturesDeLaTabla;
import com.em9.eltablon.Actividades.FixturesDeLaTablaIncidencia;
import com.em9.eltablon.Actividades.VerTablasCampeonato;
import com.em9.eltablon.Actividades.VerTablasIncidenciasCampeonato;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35 standings tables and J36 scorer tables, built by a periodista from their screens. */
public class CampeonatosTablasTest extends PruebaCampeonatos {

    /** Adds a table through the screen's menu and opens the screen again to show it. */
    private View nuevaTabla(Class<? extends android.support.v4.app.FragmentActivity> pantalla, String nombre) {
        // The menu is opened on a fresh screen for apertura. Its dialog is answered with the table
        // name and "1", and the toast below shows that the add went through.
        shadowOf(abrir(pantalla, "campeonato", apertura)).clickMenuItem(R.id.menu_tablas);
        confirmar(nombre, "1");
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        // The screen is opened again so it is built after the table was saved. Page 0 is the only
        // table at this point.
        return pagina(abrir(pantalla, "campeonato", apertura), 0);
    }

    @Test
    public void j35_elPeriodistaArmaUnaTablaConSusFixturesYClubesYVeLasPosiciones() {
        torneo("periodista");
        // This finished match, Atlético 1 and Unión 2, is what the standings below come from.
        // Unión wins, so it gets 3 points, 1 win and a goal difference of 2 − 1 = 1. Atlético gets
        // 0 points and 1 loss.
        partido(apertura, rueda, fecha1, "Atlético", "Unión", 1, 2, true);
        View tabla = nuevaTabla(VerTablasCampeonato.class, "General");

        tabla.findViewById(R.id.imgFixturesDeLaTabla).performClick();
        FixturesDeLaTabla fixtures = abrir(FixturesDeLaTabla.class);
        // Primera rueda is the fixture torneo created, and it holds the match above, so linking it
        // brings that result into the table.
        agregarDesdeElSpinner(fixtures, "Primera rueda");
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        assertEquals(1, filas((RecyclerView) fixtures.findViewById(R.id.recycler)));

        tabla.findViewById(R.id.imgClubesDeLaTabla).performClick();
        ClubesDeLaTabla clubes = abrir(ClubesDeLaTabla.class);
        agregarDesdeElSpinner(clubes, "Atlético");
        agregarDesdeElSpinner(clubes, "Unión");
        assertEquals(2, filas((RecyclerView) clubes.findViewById(R.id.recycler)));

        // With the fixture and both clubs linked, the reopened table has two rows, and Unión comes
        // first on points.
        RecyclerView posiciones = pagina(abrir(VerTablasCampeonato.class, "campeonato", apertura), 0).findViewById(R.id.recycler);
        assertEquals(2, filas(posiciones));
        View primero = fila(posiciones, 0);
        assertEquals("Unión", texto(primero, R.id.tvNombreClub));
        assertEquals("3", texto(primero, R.id.tvPuntos));
        assertEquals("1", texto(primero, R.id.tvPartidosGanados));
        assertEquals("1", texto(primero, R.id.tvDiferenciaDeGol));
        assertEquals("Atlético", texto(fila(posiciones, 1), R.id.tvNombreClub));
        assertEquals("0", texto(fila(posiciones, 1), R.id.tvPuntos));
        assertEquals("1", texto(fila(posiciones, 1), R.id.tvPartidosPerdidos));
    }

    @Test
    public void j35_elPeriodistaEditaLaTablaQuitaFixturesYClubesYLaElimina() {
        torneo("periodista");
        View tabla = nuevaTabla(VerTablasCampeonato.class, "General");
        tabla.findViewById(R.id.imgEditar).performClick();
        // Editing reuses the same dialog. "Zona A" replaces "General", and the stored document's
        // nombre is read back as the first and only entry of tablas.
        confirmar("Zona A", "2");
        assertEquals("Zona A", leer(db.collection("campeonatos").document(apertura.getId()).collection("tablas")).get(0).getString("nombre"));

        tabla.findViewById(R.id.imgFixturesDeLaTabla).performClick();
        FixturesDeLaTabla fixtures = abrir(FixturesDeLaTabla.class);
        agregarDesdeElSpinner(fixtures, "Primera rueda");
        RecyclerView listaFixtures = fixtures.findViewById(R.id.recycler);
        // Long-press the linked fixture, choose delete from its context menu, then accept the
        // confirmation. The list must end up empty.
        mantenerYElegir(fila(listaFixtures, 0), R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(listaFixtures));

        tabla.findViewById(R.id.imgClubesDeLaTabla).performClick();
        ClubesDeLaTabla clubes = abrir(ClubesDeLaTabla.class);
        agregarDesdeElSpinner(clubes, "Unión");
        RecyclerView listaClubes = clubes.findViewById(R.id.recycler);
        assertEquals("Unión", texto(fila(listaClubes, 0), R.id.tvNombre));
        // Clubs are removed the same way as fixtures: long-press, delete, confirm.
        mantenerYElegir(fila(listaClubes, 0), R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(listaClubes));

        // Deleting the table removes its document, so the tablas collection is left empty.
        tabla.findViewById(R.id.imgBorrar).performClick();
        confirmar();
        assertEquals("Eliminado", ShadowToast.getTextOfLatestToast());
        assertTrue(leer(db.collection("campeonatos").document(apertura.getId()).collection("tablas")).isEmpty());
    }

    @Test
    public void j36_elPeriodistaArmaUnaTablaDeGoleadoresLaEditaYLaElimina() {
        torneo("periodista");
        // Both players are linked to apertura with their clubs, so the scorer table can show their
        // names and clubs.
        Jugador perez = jugador("Juan Pérez", "Atlético", apertura);
        Jugador gomez = jugador("Luis Gómez", "Unión", apertura);
        Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 2, 1, true);
        // Pérez scores two goals with ubicacion 1 (local) and Gómez one with ubicacion 3
        // (visitante), matching the 2–1 score. So Pérez ranks first with "2" and Gómez second with
        // "1".
        gol(apertura, rueda, fecha1, partido, perez.getId(), 1);
        gol(apertura, rueda, fecha1, partido, perez.getId(), 1);
        gol(apertura, rueda, fecha1, partido, gomez.getId(), 3);
        View tabla = nuevaTabla(VerTablasIncidenciasCampeonato.class, "Goleadores");

        tabla.findViewById(R.id.imgFixturesDeLaTabla).performClick();
        FixturesDeLaTablaIncidencia fixtures = abrir(FixturesDeLaTablaIncidencia.class);
        agregarDesdeElSpinner(fixtures, "Primera rueda");
        assertEquals(1, filas((RecyclerView) fixtures.findViewById(R.id.recycler)));

        // tabla is reassigned to the row of the reopened screen. The edit and delete clicks
        // further down use this row, not the one from nuevaTabla.
        tabla = pagina(abrir(VerTablasIncidenciasCampeonato.class, "campeonato", apertura), 0);
        RecyclerView goleadores = tabla.findViewById(R.id.recycler);
        assertEquals(2, filas(goleadores));
        assertEquals("Juan Pérez", texto(fila(goleadores, 0), R.id.tvNombre));
        assertEquals("Atlético", texto(fila(goleadores, 0), R.id.tvClub));
        assertEquals("2", texto(fila(goleadores, 0), R.id.tvCantidad));
        assertEquals("Luis Gómez", texto(fila(goleadores, 1), R.id.tvNombre));
        assertEquals("1", texto(fila(goleadores, 1), R.id.tvCantidad));

        // The fixture is unlinked on the fixtures screen opened earlier, which is still held in
        // fixtures.
        RecyclerView listaFixtures = fixtures.findViewById(R.id.recycler);
        mantenerYElegir(fila(listaFixtures, 0), R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(listaFixtures));

        tabla.findViewById(R.id.imgEditar).performClick();
        // Scorer tables are stored in tablasIncidencias, not tablas, so the rename and the delete
        // are checked there.
        confirmar("Artilleros", "1");
        assertEquals("Artilleros", leer(db.collection("campeonatos").document(apertura.getId()).collection("tablasIncidencias")).get(0).getString("nombre"));
        tabla.findViewById(R.id.imgBorrar).performClick();
        confirmar();
        assertTrue(leer(db.collection("campeonatos").document(apertura.getId()).collection("tablasIncidencias")).isEmpty());
    }
}
