/*
 * Checks the prode scoring rules and the prediction buttons on data written straight to Firestore
 * with PruebaProde's helpers. VerProde and VerResultadosFechaProde are then opened to read what
 * each row shows. The first test traces points per match: 5 for the exact score, 3 for the right
 * winner or a draw, 0 otherwise, and no points shown for the unfinished match or the 99-99 one. It
 * also checks each user's total. The second test clicks the plus and minus buttons and reads back
 * the stored prediction, making sure it never goes below zero and that another user's prediction
 * is untouched.
 */
package com.em9.eltablon.personas;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Actividades.VerResultadosFechaProde;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.Objetos.Pronostico;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The prode's rules: points per match and their sum, and the bounds of a prediction. */
public class ProdeReglasTest extends PruebaProde {

    /**
     * Predictions are documents keyed by the user's email under match p1 of fecha f1, the same
     * path pronosticar writes.
     */
    private DocumentSnapshot pronostico(String email) {
        return leer("campeonatos/liga/fixtures/apertura/fechas/f1/partidos/p1/pronosticos", email);
    }

    @Test
    public void cincoPorElResultadoExactoTresPorElGanadorOEmpateCeroSiNoYSoloPartidosTerminadosConGoles() {
        sembrarParametros(true);
        crearCampeonato();
        crearFecha("f1", "Fecha 1", 1000);
        crearPartido("f1", "p1", "Unión", "Colón", 2, 1, true);
        crearPartido("f1", "p2", "Unión", "Colón", 0, 0, true);
        crearPartido("f1", "p3", "Unión", "Colón", 3, 0, true);
        crearPartido("f1", "p4", "Unión", "Colón", 1, 1, false);
        crearPartido("f1", "p5", "Unión", "Colón", 99, 99, true);
        crearPartido("f1", "p6", "Unión", "Colón", 1, 0, true);
        // The prode covers only fecha f1 and is finished with voting closed, so the scores below
        // are shown.
        Prode prode = crearProde("apertura", 1, true, true, false, "f1");
        iniciarSesion("beto@mail.com", "usuario", "Colón");
        // ana signs in last, and the "Tu pronóstico" lines below show her predictions.
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        pronosticar("f1", "p1", "ana@mail.com", 2, 1);
        pronosticar("f1", "p2", "ana@mail.com", 1, 1);
        pronosticar("f1", "p3", "ana@mail.com", 0, 2);
        pronosticar("f1", "p4", "ana@mail.com", 1, 1);
        pronosticar("f1", "p5", "ana@mail.com", 99, 99);
        pronosticar("f1", "p3", "beto@mail.com", 1, 0);
        pronosticar("f1", "p6", "beto@mail.com", 2, 0);

        VerProde ver = verProde(prode);
        // Traced per match for ana: p1 predicted 2-1 against 2-1 gives 5; p2 1-1 against 0-0 gets
        // the draw right for 3; p3 0-2 against 3-0 gives 0; p4 is unfinished and shows no points;
        // p5 at 99-99 shows no points; p6 has no prediction and shows "Sin pronóstico (0 pts.)".
        assertEquals("Tu pronóstico: 2 - 1 (5 pts.)", texto(partido(ver, 0, 0), R.id.tvPronostico));
        assertEquals("Tu pronóstico: 1 - 1 (3 pts.)", texto(partido(ver, 0, 1), R.id.tvPronostico));
        assertEquals("Tu pronóstico: 0 - 2 (0 pts.)", texto(partido(ver, 0, 2), R.id.tvPronostico));
        assertEquals("Tu pronóstico: 1 - 1", texto(partido(ver, 0, 3), R.id.tvPronostico));
        assertEquals("Tu pronóstico: 99 - 99", texto(partido(ver, 0, 4), R.id.tvPronostico));
        assertEquals("Sin pronóstico (0 pts.)", texto(partido(ver, 0, 5), R.id.tvPronostico));

        RecyclerView tabla = abrir(VerResultadosFechaProde.class, "prode", prode).findViewById(R.id.recycler);
        // Totals: ana gets 5 + 3 + 0 = 8. beto gets 3 for p3 (1-0 against 3-0) plus 3 for p6 (2-0
        // against 1-0), which is 6. Rows are sorted highest first.
        assertEquals(2, filas(tabla));
        assertEquals("Nombre ana@mail.com", texto(fila(tabla, 0), R.id.tvNombre));
        assertEquals("8 puntos", texto(fila(tabla, 0), R.id.tvPuntos));
        assertEquals("Nombre beto@mail.com", texto(fila(tabla, 1), R.id.tvNombre));
        assertEquals("6 puntos", texto(fila(tabla, 1), R.id.tvPuntos));
    }

    @Test
    public void elPrimerMasCreaElPronosticoCeroACeroNuncaBajaDeCeroYCadaUsuarioTieneElSuyo() {
        sembrarParametros(true);
        crearCampeonato();
        crearFecha("f1", "Fecha 1", 1000);
        crearPartido("f1", "p1", "Unión", "Colón", 99, 99, false);
        Prode prode = crearProde("apertura", 1, true, false, true, "f1");
        iniciarSesion("beto@mail.com", "usuario", "Colón");
        // beto's 3-3 prediction exists before ana acts. The last assertion shows that ana's clicks
        // never touched it.
        pronosticar("f1", "p1", "beto@mail.com", 3, 3);
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        View partido = partido(verProde(prode), 0, 0);

        // A minus click with no prediction creates no document, and the goals stay shown as "-".
        partido.findViewById(R.id.btnMenosGolesLocal).performClick();
        esperar();
        assertFalse(pronostico("ana@mail.com").exists());
        assertEquals("-", texto(partido, R.id.tvGolesLocalPronostico));

        // The first plus click creates a 0-0 prediction rather than 0-1, even though it was the
        // visitor's plus.
        partido.findViewById(R.id.btnMasGolesVisitante).performClick();
        esperar();
        assertEquals("0", texto(partido, R.id.tvGolesLocalPronostico));
        assertEquals("0", texto(partido, R.id.tvGolesVisitantePronostico));
        // Traced: the visitor's plus gives 0-1; the local minus stays at 0; the visitor's minus
        // gives 0-0; a second visitor minus stays at 0. The final state is 0-0 on screen and in
        // the document.
        partido.findViewById(R.id.btnMasGolesVisitante).performClick();
        esperar();
        partido.findViewById(R.id.btnMenosGolesLocal).performClick();
        esperar();
        partido.findViewById(R.id.btnMenosGolesVisitante).performClick();
        esperar();
        partido.findViewById(R.id.btnMenosGolesVisitante).performClick();
        esperar();
        assertEquals("0", texto(partido, R.id.tvGolesLocalPronostico));
        assertEquals("0", texto(partido, R.id.tvGolesVisitantePronostico));

        Pronostico ana = pronostico("ana@mail.com").toObject(Pronostico.class);
        assertEquals(0, ana.getGolesLocal());
        assertEquals(0, ana.getGolesVisitante());
        assertEquals(3, pronostico("beto@mail.com").toObject(Pronostico.class).getGolesLocal());
    }
}
