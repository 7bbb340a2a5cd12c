/*
 * Tests the prode screens on data written with PruebaProde's helpers. It covers the public list
 * with its rules dialog and status labels, and a periodista's full cycle of create, publish,
 * finish, edit, attach fechas and delete. It also covers a user's prediction made by clicks and
 * scored once the match ends, and the per-prode and general standings tables. Screens are opened
 * by abrir or by clicks on other screens. Assertions compare the shown texts with the documents
 * read back from Firestore.
 */
package com.em9.eltablon.personas;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.AgregarProde;
import com.em9.eltablon.Actividades.FechasDelProde;
import com.em9.eltablon.Actividades.Prodes;
import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Actividades.VerResultadosFechaProde;
import com.em9.eltablon.Actividades.VerResultadosGeneralProde;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** J41-J44: the prode list, the periodista's prodes and fechas, predictions and standings. */
public class ProdeTest extends PruebaProde {

    /**
     * j41 calls this a second time to check that the rules dialog is not shown again on a later
     * opening.
     */
    private static Prodes abrirProdes() {
        return abrir(Prodes.class, intent(Prodes.class));
    }

    @Test
    public void j41_elUsuarioVeLosProdesPublicadosPorIndexConSuEstadoYLasReglas() {
        sembrarParametros(true);
        // Arguments are id, index, visible, finalizado and votacionActiva, with no fechas
        // attached. "oculto" has the lowest index but is not visible.
        crearProde("activo", 2, true, false, true);
        crearProde("cerrado", 1, true, true, false);
        crearProde("pausado", 3, true, false, false);
        crearProde("oculto", 0, false, false, true);
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        Prodes prodes = abrirProdes();

        // The first opening shows the rules dialog, whose message mentions "5 pts.".
        // BUTTON_NEUTRAL closes it before the list is used.
        Dialog reglas = dialogo();
        assertTrue(texto(reglas.getWindow().getDecorView(), android.R.id.message).contains("5 pts."));
        confirmar(BUTTON_NEUTRAL);
        RecyclerView recycler = prodes.findViewById(R.id.recycler);
        // Only the three visible prodes are listed, ordered by index: cerrado 1, activo 2, pausado
        // 3. Status labels: finalizado gives FINALIZADO, votacionActiva gives ACTIVO, and neither
        // gives EN PAUSA.
        assertEquals(3, filas(recycler));
        assertEquals("Prode cerrado", texto(fila(recycler, 0), R.id.tvNombre));
        assertEquals("FINALIZADO", texto(fila(recycler, 0), R.id.tvEstado));
        assertEquals(View.VISIBLE, fila(recycler, 0).findViewById(R.id.btnVerTablasProde).getVisibility());
        assertEquals("ACTIVO", texto(fila(recycler, 1), R.id.tvEstado));
        assertEquals("EN PAUSA", texto(fila(recycler, 2), R.id.tvEstado));

        abrirProdes();
        // The latest dialog is still the one from the first opening, so opening Prodes again
        // showed no new rules dialog.
        assertSame(reglas, ShadowDialog.getLatestDialog());
    }

    @Test
    public void j42_elPeriodistaCreaPublicaCierraFinalizaEditaLeAgregaFechasYEliminaUnProde() {
        sembrarParametros(true);
        crearCampeonato();
        crearFecha("f1", "Fecha 1", 1000);
        crearFecha("f2", "Fecha 2", 2000);
        iniciarSesion("prensa@mail.com", "periodista", "Unión");
        Prodes prodes = abrirProdes();
        // Dismisses the rules dialog that the first opening shows.
        confirmar(BUTTON_NEUTRAL);

        prodes.findViewById(R.id.fabAgregar).performClick();
        AgregarProde agregar = abrir(AgregarProde.class);
        escribir(agregar, R.id.etNombre, "Prode Liga");
        ((Spinner) agregar.findViewById(R.id.spCampeonato)).setSelection(1);
        agregar.findViewById(R.id.btnAgregar).performClick();
        // Without an index the save is refused with the warning "Falta el índice", and no
        // confirmation dialog is opened.
        assertEquals("Falta el índice", aviso(agregar));
        escribir(agregar, R.id.etIndex, "1");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        DocumentSnapshot guardado = leer("prodes").get(0);
        // A new prode starts unpublished (visible false) with voting active. Its row shows the
        // name followed by "Pos: " and the index, plus the unpublished mark.
        assertEquals("liga", guardado.getString("idCampeonato"));
        assertEquals(Boolean.FALSE, guardado.getBoolean("visible"));
        assertEquals(Boolean.TRUE, guardado.getBoolean("votacionActiva"));
        RecyclerView recycler = prodes.findViewById(R.id.recycler);
        assertEquals("Prode Liga Pos: 1", texto(fila(recycler, 0), R.id.tvNombre));
        assertEquals(View.VISIBLE, fila(recycler, 0).findViewById(R.id.tvSinPublicar).getVisibility());

        // Publish, the voting action and finish each need confirmation. The end state checked
        // below is visible true, votacionActiva false and finalizado true.
        mantenerYElegir(fila(recycler, 0), R.id.menu_publicar);
        confirmar();
        mantenerYElegir(fila(recycler, 0), R.id.menu_activar_votacion);
        confirmar();
        mantenerYElegir(fila(recycler, 0), R.id.menu_finalizar);
        confirmar();
        guardado = leer("prodes", guardado.getId());
        assertEquals(Boolean.TRUE, guardado.getBoolean("visible"));
        assertEquals(Boolean.FALSE, guardado.getBoolean("votacionActiva"));
        assertEquals(Boolean.TRUE, guardado.getBoolean("finalizado"));
        assertEquals("FINALIZADO", texto(fila(recycler, 0), R.id.tvEstado));

        mantenerYElegir(fila(recycler, 0), R.id.menu_editar);
        AgregarProde editar = abrir(AgregarProde.class);
        // Clearing the index while editing is refused with the same warning as on creation.
        escribir(editar, R.id.etIndex, "");
        editar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(editar));
        escribir(editar, R.id.etIndex, "1");
        escribir(editar, R.id.etNombre, "Prode Apertura");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Prode Apertura", leer("prodes", guardado.getId()).getString("nombre"));

        editar.findViewById(R.id.tvFechasDelProde).performClick();
        FechasDelProde fechas = abrir(FechasDelProde.class);
        ((Spinner) fechas.findViewById(R.id.spFixtures)).setSelection(1);
        dibujar();
        ((Spinner) fechas.findViewById(R.id.spFechas)).setSelection(2);
        fechas.findViewById(R.id.fabAgregar).performClick();
        esperar();
        RecyclerView adjuntas = fechas.findViewById(R.id.recycler);
        assertEquals("Apertura - Fecha 2", texto(fila(adjuntas, 0), R.id.tvNombre));
        mantenerYElegir(fila(adjuntas, 0), R.id.menu_eliminar);
        confirmar();
        // Removing the attached fecha deletes its document from the prode's "fechas"
        // subcollection.
        assertTrue(leer(db.collection("prodes").document(guardado.getId()).collection("fechas")).isEmpty());

        // recycler still belongs to the Prodes list opened at the start, so the deletion is
        // checked there.
        mantenerYElegir(fila(recycler, 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(leer("prodes").isEmpty());
        assertEquals(0, filas(recycler));
    }

    @Test
    public void j43_elUsuarioPronosticaYVeSusPuntosCuandoTerminaElPartido() {
        sembrarParametros(true);
        crearCampeonato();
        crearFecha("f1", "Fecha 1", 1000);
        crearPartido("f1", "p1", "Unión", "Colón", 99, 99, false);
        // The match is unfinished and voting is active, so the prediction buttons can be used.
        Prode prode = crearProde("apertura", 1, true, false, true, "f1");
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        VerProde ver = verProde(prode);

        View partido = partido(ver, 0, 0);
        assertEquals("Unión", texto(partido, R.id.tvLocal));
        assertEquals("-", texto(partido, R.id.tvGolesLocalPronostico));
        // The first plus creates 0-0 and the second raises the local side to 1, giving the 1-0
        // checked below.
        partido.findViewById(R.id.btnMasGolesLocal).performClick();
        esperar();
        partido.findViewById(R.id.btnMasGolesLocal).performClick();
        esperar();
        assertEquals("1", texto(partido, R.id.tvGolesLocalPronostico));
        assertEquals("0", texto(partido, R.id.tvGolesVisitantePronostico));

        // the match ends 1-0 and the periodista closes the voting
        fixture().collection("fechas").document("f1").collection("partidos").document("p1").update("finalizado", true, "golesLocal", 1, "golesVisitante", 0);
        db.collection("prodes").document("apertura").update("votacionActiva", false);
        esperar();
        // The test's Prode object is what VerProde receives, so its flag is set here to match the
        // stored document before the screen is reopened.
        prode.setVotacionActiva(false);
        partido = partido(verProde(prode), 0, 0);
        assertEquals("1 - 0", texto(partido, R.id.tvResultado));
        // The 1-0 prediction matches the 1-0 result exactly, so it scores 5.
        assertEquals("Tu pronóstico: 1 - 0 (5 pts.)", texto(partido, R.id.tvPronostico));
    }

    @Test
    public void j44_lasTablasSumanLosPuntosPorProdeYEnGeneral() {
        sembrarParametros(true);
        crearCampeonato();
        crearFecha("f1", "Fecha 1", 1000);
        crearFecha("f2", "Fecha 2", 2000);
        crearPartido("f1", "p1", "Unión", "Colón", 2, 1, true);
        crearPartido("f2", "p2", "Colón", "Unión", 1, 0, true);
        // Worked points: in apertura (f1, p1 ends 2-1), ana's exact 2-1 scores 5 and beto's 1-0
        // gets the winner right for 3. In clausura (f2, p2 ends 1-0), beto's exact 1-0 scores 5.
        crearProde("apertura", 1, true, true, false, "f1");
        crearProde("clausura", 2, true, true, false, "f2");
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        iniciarSesion("beto@mail.com", "usuario", "Colón");
        pronosticar("f1", "p1", "ana@mail.com", 2, 1);
        pronosticar("f1", "p1", "beto@mail.com", 1, 0);
        pronosticar("f2", "p2", "beto@mail.com", 1, 0);
        Prodes prodes = abrirProdes();
        confirmar(BUTTON_NEUTRAL);

        // Row 0 is apertura, the lowest index, and its table ranks ana's 5 above beto's 3.
        fila((RecyclerView) prodes.findViewById(R.id.recycler), 0).findViewById(R.id.btnVerTablasProde).performClick();
        RecyclerView tabla = abrir(VerResultadosFechaProde.class).findViewById(R.id.recycler);
        assertEquals(2, filas(tabla));
        assertEquals("Nombre ana@mail.com", texto(fila(tabla, 0), R.id.tvNombre));
        assertEquals("5 puntos", texto(fila(tabla, 0), R.id.tvPuntos));
        assertEquals("3 puntos", texto(fila(tabla, 1), R.id.tvPuntos));

        // The general table adds both prodes: beto 3 + 5 = 8 ranks ahead of ana's 5.
        prodes.findViewById(R.id.btnVerTablaGeneral).performClick();
        RecyclerView general = abrir(VerResultadosGeneralProde.class).findViewById(R.id.recycler);
        assertEquals(2, filas(general));
        assertEquals("Nombre beto@mail.com", texto(fila(general, 0), R.id.tvNombre));
        assertEquals("8 puntos", texto(fila(general, 0), R.id.tvPuntos));
        assertEquals("5 puntos", texto(fila(general, 1), R.id.tvPuntos));
    }
}
