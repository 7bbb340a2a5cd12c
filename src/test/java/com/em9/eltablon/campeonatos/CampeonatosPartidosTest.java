/*
 * Exercises the match screens of a seeded tournament as a journalist. It creates a match from a
 * fecha row and edits its clubs, day, result and extra information. It then uses the VerPartido
 * pages for incidents, line-ups and referees. Every test starts from torneo, which fills
 * `apertura`, `rueda` and `fecha1`, and later paths are built from those fields. Each step acts
 * through dialogs, spinners and menu items, then checks both the view text and the stored
 * document. The line-up test also runs a local storage server and fetches the uploaded images over
 * HTTP.
 */
package com.em9.eltablon.campeonatos;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.AgregarArbitroAlPartido;
import com.em9.eltablon.Actividades.AgregarImagenFormacion;
import com.em9.eltablon.Actividades.AgregarIncidencia;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import standin.StorageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31 matches, J32 incidents, J33 line-ups, J34 referees of a match. */
public class CampeonatosPartidosTest extends PruebaCampeonatos {

    @Test
    public void j31_elPeriodistaAgregaEditaYEliminaUnPartidoYCargaSuResultado() {
        // torneo seeds a single fecha in the fixture, which is row 0 tapped below.
        torneo("periodista");
        View fixture = pagina(abrir(VerFixturesCampeonato.class, "campeonato", apertura), 0);
        RecyclerView fechas = fixture.findViewById(R.id.recycler);
        fila(fechas, 0).performClick();
        elegir(R.id.menu_agregar_partido);
        // The add dialog holds two club spinners: home first, away second.
        List<Spinner> clubes = delDialogo(Spinner.class);
        elegirEnSpinner(clubes.get(0), "Atlético");
        elegirEnSpinner(clubes.get(1), "Libre");
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        // The date picker comes after the dialog has been confirmed.
        elegirDia(2026, Calendar.APRIL, 5);
        DocumentSnapshot guardado = leer(partidos(apertura, rueda, fecha1)).get(0);
        assertEquals("Libre", guardado.getString("visitante"));
        // A new match stores 99 home goals while its row shows an empty score, which is how an
        // unloaded result appears.
        assertEquals(99, guardado.toObject(Partido.class).getGolesLocal());
        RecyclerView partidos = fila(fechas, 0).findViewById(R.id.recyclerView);
        assertEquals(1, filas(partidos));
        assertEquals("", texto(fila(partidos, 0), R.id.tvGolesLocal));
        // While the away side is "Libre" the row hides its tvVerMas link. After the edit to a real
        // club it becomes visible.
        assertEquals(View.GONE, fila(partidos, 0).findViewById(R.id.tvVerMas).getVisibility());

        mantenerYElegir(fila(partidos, 0), R.id.menu_editar);
        clubes = delDialogo(Spinner.class);
        // The edit dialog opens preset with the stored home club, so only the away side needs
        // changing.
        assertEquals("Atlético", clubes.get(0).getSelectedItem().toString());
        elegirEnSpinner(clubes.get(1), "Unión");
        confirmar();
        elegirDia(2026, Calendar.APRIL, 6);
        assertEquals("Unión", leer(partidos(apertura, rueda, fecha1)).get(0).getString("visitante"));
        assertEquals(View.VISIBLE, fila(partidos, 0).findViewById(R.id.tvVerMas).getVisibility());

        fila(partidos, 0).findViewById(R.id.tvVerMas).performClick();
        VerPartido partido = abrir(VerPartido.class);
        assertEquals("Atlético - Unión", partido.getTitle().toString());
        assertEquals("6/4/2026", texto(partido, R.id.tvFecha));
        // The result dialog has two checkboxes and two goal fields. With both boxes ticked and 2
        // and 1 typed, the stored match becomes finished with notifications on. The open screen
        // shows the new score and the "Finalizado" state without reopening.
        shadowOf(partido).clickMenuItem(R.id.menu_editar);
        List<CheckBox> marcas = delDialogo(CheckBox.class);
        marcas.get(0).setChecked(true);
        marcas.get(1).setChecked(true);
        confirmar("2", "1");
        Partido resultado = leer(partidos(apertura, rueda, fecha1)).get(0).toObject(Partido.class);
        assertEquals(2, resultado.getGolesLocal());
        assertEquals(1, resultado.getGolesVisitante());
        assertTrue(resultado.isFinalizado());
        assertTrue(resultado.isEnviarNotificaciones());
        assertEquals("2", texto(partido, R.id.tvGolesLocal));
        assertEquals("Finalizado", texto(partido, R.id.tvEstado));

        // Tapping the extra-information text opens a one-field dialog whose value is stored as
        // informacionAdicional.
        partido.findViewById(R.id.tvInformacionAdicional).performClick();
        confirmar("Se jugó con lluvia");
        assertEquals("Se jugó con lluvia", leer(partidos(apertura, rueda, fecha1)).get(0).getString("informacionAdicional"));

        // The long press is on the match row of the fecha list, not on VerPartido. Removal clears
        // both the document and the row.
        mantenerYElegir(fila(partidos, 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(leer(partidos(apertura, rueda, fecha1)).isEmpty());
        assertEquals(0, filas(partidos));
    }

    @Test
    public void j32_elPeriodistaCargaUnaIncidenciaConPushLaEditaYLaElimina() throws Exception {
        iniciarFcm();
        torneo("periodista");
        Jugador perez = jugador("Juan Pérez", "Atlético", apertura);
        jugador("Luis Gómez", "Unión", apertura);
        Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, false);
        // Notifications are switched on directly in the document. The incidents page then reports
        // them active, and the incident added below sends a push.
        partidos(apertura, rueda, fecha1).document(partido.getId()).update("enviarNotificaciones", true);
        esperar();
        View incidencias = pagina(verPartido(apertura, rueda, fecha1, partido), 0);
        assertEquals("Notificaciones activas", texto(incidencias, R.id.tvNotificacionesActivas));

        incidencias.findViewById(R.id.fabAgregar).performClick();
        AgregarIncidencia agregar = abrir(AgregarIncidencia.class);
        ((Spinner) agregar.findViewById(R.id.spClub)).setSelection(1);
        // The layout pass lets the club spinner's new selection, position 1, take effect before
        // the player spinner is used. That same position comes back as the incident's ubicacion.
        dibujar();
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spJugadorUnoLocal), "Juan Pérez");
        escribir(agregar, R.id.etMinutos, "23");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        // The push goes to the match-notifications topic condition. It is titled with both clubs,
        // and its body holds the minute and the incident type, here 23 and Gol, the type the
        // spinner was left at.
        esperarPush();
        assertEquals(1, fcm.getMensajes().size());
        JSONObject push = fcm.getMensajes().get(0);
        assertEquals("'notificacionesPartidos' in topics", push.getString("condition"));
        assertEquals("Atlético - Unión", push.getJSONObject("notification").getString("title"));
        assertEquals("23' Gol", push.getJSONObject("notification").getString("body"));
        assertEquals("VerPartido", push.getJSONObject("data").getString("actividad"));

        RecyclerView lista = incidencias.findViewById(R.id.recycler);
        assertEquals(1, filas(lista));
        // The row shows the player in tvJugadorUnoIzq and the minute followed by an apostrophe.
        assertEquals("Juan Pérez", texto(fila(lista, 0), R.id.tvJugadorUnoIzq));
        assertEquals("23'", texto(fila(lista, 0), R.id.tvMinutos));

        fila(lista, 0).performClick();
        elegir(R.id.menu_editar);
        // The edit screen is preset from the stored incident: club position 1 and the same player.
        AgregarIncidencia editar = abrir(AgregarIncidencia.class);
        dibujar();
        assertEquals(1, ((Spinner) editar.findViewById(R.id.spClub)).getSelectedItemPosition());
        assertEquals("Juan Pérez", ((Spinner) editar.findViewById(R.id.spJugadorUnoLocal)).getSelectedItem().toString());
        escribir(editar, R.id.etMinutos, "25");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // Editing rewrites the same document. One incident remains, with 25 minutes, ubicacion 1
        // and the player's id as idJugadorUno.
        DocumentSnapshot incidencia = leer(partidos(apertura, rueda, fecha1).document(partido.getId()).collection("incidencias")).get(0);
        assertEquals(25L, incidencia.toObject(com.em9.eltablon.Objetos.Incidencia.class).getMinutos());
        assertEquals(1, incidencia.toObject(com.em9.eltablon.Objetos.Incidencia.class).getUbicacion());
        assertEquals(perez.getId(), incidencia.getString("idJugadorUno"));

        fila(lista, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(lista));
        assertTrue(leer(partidos(apertura, rueda, fecha1).document(partido.getId()).collection("incidencias")).isEmpty());
    }

    @Test
    public void j33_elPeriodistaUbicaJugadoresEnLaCanchaYSubeLaFormacion() throws Exception {
        // The storage server is stopped in the finally block, so a failed assertion does not leave
        // it running for later tests.
        StorageServer storage = StorageServer.start();
        try {
            torneo("periodista");
            jugador("Juan Pérez", "Atlético", apertura);
            jugador("Luis Gómez", "Unión", apertura);
            Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, false);
            VerPartido ver = verPartido(apertura, rueda, fecha1, partido);
            // both sides within the same minute
            for (int lado = 1; lado <= 2; lado++) {
                // Page 1 holds the home line-up and page 2 the away one. Each side's grid lists
                // the single player seeded for that club in the championship.
                pagina(ver, lado).findViewById(R.id.fabAgregar).performClick();
                AgregarImagenFormacion agregar = abrir(AgregarImagenFormacion.class);
                assertEquals(lado == 1 ? "Formación local" : "Formación visitante", agregar.getTitle().toString());

                GridView jugadores = agregar.findViewById(R.id.customgrid);
                assertEquals(1, jugadores.getAdapter().getCount());
                dibujar();
                // The grid is laid out first so its child view exists. Tapping the child selects
                // that player for placement.
                jugadores.getChildAt(0).performClick();
                assertEquals("Jugador seleccionado", ShadowToast.getTextOfLatestToast());
                // There are two rounds. The first places the player, clears the pitch and checks
                // that saving an empty pitch opens no dialog. The second places the player again,
                // and that pitch is what gets saved after this loop.
                for (int vez = 0; vez < 2; vez++) {
                    shadowOf(agregar).clickMenuItem(R.id.menu_ver_formacion);
                    dibujar();
                    RelativeLayout cancha = agregar.findViewById(R.id.rlFormacion);
                    // The drawing surface is the last child added to the pitch layout.
                    View dibujo = cancha.getChildAt(cancha.getChildCount() - 1);
                    // A press and release at the same point, x 200 and y 300, place the selected
                    // player there. The draw call renders the result onto a bitmap the size of the
                    // view.
                    dibujo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
                    dibujo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 300, 0));
                    dibujo.draw(new Canvas(Bitmap.createBitmap(dibujo.getWidth(), dibujo.getHeight(), Bitmap.Config.ARGB_8888)));
                    // a redraw for another reason places the player no second time
                    dibujo.draw(new Canvas(Bitmap.createBitmap(dibujo.getWidth(), dibujo.getHeight(), Bitmap.Config.ARGB_8888)));
                    if (vez == 0) {
                        shadowOf(agregar).clickMenuItem(R.id.menu_borrar);
                        int dialogos = ShadowDialog.getShownDialogs().size();
                        shadowOf(agregar).clickMenuItem(R.id.menu_guardar_formacion);
                        assertEquals("nobody left to save", dialogos, ShadowDialog.getShownDialogs().size());
                    }
                }
                shadowOf(agregar).clickMenuItem(R.id.menu_guardar_formacion);
                confirmar();
            }
            DocumentSnapshot guardado = leer(partidos(apertura, rueda, fecha1).document(partido.getId()));
            String local = guardado.getString("urlFormacionLocal");
            String visitante = guardado.getString("urlFormacionVisitante");
            // The two sides are saved in one run and must not overwrite each other, so the stored
            // URLs differ.
            assertNotEquals(local, visitante);
            for (String url : new String[]{local, visitante}) {
                // Each URL starts with the local server's address followed by the URL-encoded
                // fotos/formacion_ prefix. Fetching it returns 200 and at least one byte.
                assertTrue(url, url.startsWith(storage.getUrl() + "fotos%2Fformacion_"));
                HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
                assertEquals(200, conexion.getResponseCode());
                try (InputStream imagen = conexion.getInputStream()) {
                    assertTrue(imagen.read() != -1);
                }
            }
        } finally {
            storage.stop();
        }
    }

    @Test
    public void j34_elPeriodistaAsignaEditaYQuitaLosArbitrosDelPartido() {
        torneo("periodista");
        // Two referees are seeded so the edit can switch from one to the other.
        db.collection("arbitros").add(new Arbitro("id", "Pablo Díaz", ""));
        db.collection("arbitros").add(new Arbitro("id", "Ana Ruiz", ""));
        Partido partido = partido(apertura, rueda, fecha1, "Atlético", "Unión", 99, 99, false);
        // Page 3 of VerPartido holds the referees.
        View arbitros = pagina(verPartido(apertura, rueda, fecha1, partido), 3);

        arbitros.findViewById(R.id.fabAgregar).performClick();
        AgregarArbitroAlPartido agregar = abrir(AgregarArbitroAlPartido.class);
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spArbitro), "Pablo Díaz");
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spPosicion), "ÁRBITRO");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        RecyclerView lista = arbitros.findViewById(R.id.recycler);
        assertEquals(1, filas(lista));
        assertEquals("Pablo Díaz", texto(fila(lista, 0), R.id.tvNombre));
        assertEquals("ÁRBITRO", texto(fila(lista, 0), R.id.tvPosicion));

        fila(lista, 0).performClick();
        elegir(R.id.menu_editar);
        AgregarArbitroAlPartido editar = abrir(AgregarArbitroAlPartido.class);
        // The edit screen is preset with the stored referee. Changing referee and position updates
        // the same row and the same document.
        assertEquals("Pablo Díaz", ((Spinner) editar.findViewById(R.id.spArbitro)).getSelectedItem().toString());
        elegirEnSpinner((Spinner) editar.findViewById(R.id.spArbitro), "Ana Ruiz");
        elegirEnSpinner((Spinner) editar.findViewById(R.id.spPosicion), "1°ASISTENTE");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Ana Ruiz", texto(fila(lista, 0), R.id.tvNombre));
        assertEquals("1°ASISTENTE", leer(partidos(apertura, rueda, fecha1).document(partido.getId()).collection("arbitros")).get(0).getString("posicion"));

        fila(lista, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(lista));
        // Removal clears both the row and the match's arbitros subcollection.
        assertTrue(leer(partidos(apertura, rueda, fecha1).document(partido.getId()).collection("arbitros")).isEmpty());
    }
}
