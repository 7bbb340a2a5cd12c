/*
 * Drives the fixtures screen of a championship through Robolectric, checking both the rendered
 * rows and the Firestore documents they produce. Each test seeds settings, a session and a
 * championship through the inherited helpers, then opens VerFixturesCampeonato with that
 * championship as the "campeonato" extra. It then acts through menu items, dialogs and date
 * pickers. The `apertura` field set during setup is the root of every later path under
 * campeonatos/{id}/fixtures, so it must be assigned before any such read.
 */
package com.em9.eltablon.campeonatos;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: the fixtures of a championship, their fechas and matches, the current fecha, "results updated". */
public class CampeonatosFixturesTest extends PruebaCampeonatos {

    /**
     * Shared setup for the journalist tests. The role matters: the last test shows the add button
     * hidden for the usuario role. The championship must exist before the screen is opened with
     * it.
     */
    private VerFixturesCampeonato fixturesComoPeriodista() {
        sembrarParametros(true);
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        apertura = campeonato("Apertura", 1, true);
        return abrir(VerFixturesCampeonato.class, "campeonato", apertura);
    }

    @Test
    public void j30_elPeriodistaAgregaUnFixtureConSusFechasYMarcaLaFechaActual() {
        VerFixturesCampeonato vista = fixturesComoPeriodista();
        // A new championship has no fixtures, so the pager starts with no pages.
        assertEquals(0, paginas(vista));
        shadowOf(vista).clickMenuItem(R.id.menu_fixtures);
        confirmar("Primera rueda", "1");
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());

        // The screen is reopened before pages are counted, and the fixture added through the menu
        // then shows as the only page.
        vista = abrir(VerFixturesCampeonato.class, "campeonato", apertura);
        assertEquals(1, paginas(vista));
        View fixture = pagina(vista, 0);
        fixture.findViewById(R.id.fabAgregar).performClick();
        // Fecha 2 is added first and dated 12 April, Fecha 1 second and dated 5 April. The list
        // still puts Fecha 1 on top, so rows follow the chosen day, not the order they were added.
        confirmar("Fecha 2");
        elegirDia(2026, Calendar.APRIL, 12);
        fixture.findViewById(R.id.fabAgregar).performClick();
        confirmar("Fecha 1");
        elegirDia(2026, Calendar.APRIL, 5);

        RecyclerView fechas = fixture.findViewById(R.id.recycler);
        assertEquals(2, filas(fechas));
        assertEquals("Fecha 1", texto(fila(fechas, 0), R.id.tvNombre));
        // Days render as day/month/year without zero padding, so 5 April 2026 becomes 5/4/2026.
        assertEquals("5/4/2026", texto(fila(fechas, 0), R.id.tvDia));
        assertEquals("Fecha 2", texto(fila(fechas, 1), R.id.tvNombre));
        // The llBajar bar stays hidden while no fecha of the fixture is marked current.
        assertEquals(View.GONE, fixture.findViewById(R.id.llBajar).getVisibility());

        // Tapping a row opens its action menu. Marking the second row current appends " - Fecha
        // actual" to its name and makes llBajar visible.
        fila(fechas, 1).performClick();
        elegir(R.id.menu_fecha_actual);
        assertEquals("Fecha 2 - Fecha actual", texto(fila(fechas, 1), R.id.tvNombre));
        assertEquals(View.VISIBLE, fixture.findViewById(R.id.llBajar).getVisibility());

        // The fixture and the fecha are read back and their document ids are copied onto the
        // objects, because the partido helper builds the nested path from those ids.
        Fixture primeraRueda = leer(db.collection("campeonatos").document(apertura.getId()).collection("fixtures")).get(0).toObject(Fixture.class);
        primeraRueda.setId(leer(db.collection("campeonatos").document(apertura.getId()).collection("fixtures")).get(0).getId());
        DocumentSnapshot fecha2 = leer(fechas(apertura, primeraRueda).whereEqualTo("nombre", "Fecha 2")).get(0);
        Fecha conPartidos = fecha2.toObject(Fecha.class);
        conPartidos.setId(fecha2.getId());
        // The match is written straight to the database while the screen stays open. The nested
        // match list of that fecha row then shows it with its home club and goals, without
        // reopening the screen.
        partido(apertura, primeraRueda, conPartidos, "Atlético", "Unión", 2, 1, true);
        RecyclerView partidos = fila(fechas, 1).findViewById(R.id.recyclerView);
        assertEquals(1, filas(partidos));
        assertEquals("Atlético", texto(fila(partidos, 0), R.id.tvLocal));
        assertEquals("2", texto(fila(partidos, 0), R.id.tvGolesLocal));
    }

    @Test
    public void j30_elPeriodistaEditaYEliminaFechasYFixtures() {
        VerFixturesCampeonato vista = fixturesComoPeriodista();
        Fixture rueda = fixture(apertura, "Primera rueda", 1);
        fecha(apertura, rueda, "Fecha 1", 1000L);
        fecha(apertura, rueda, "Fecha 2", 2000L);
        vista = abrir(VerFixturesCampeonato.class, "campeonato", apertura);
        View fixture = pagina(vista, 0);
        RecyclerView fechas = fixture.findViewById(R.id.recycler);

        fila(fechas, 0).performClick();
        elegir(R.id.menu_editar);
        confirmar("Fecha inicial");
        elegirDia(2026, Calendar.MARCH, 1);
        assertEquals("Fecha 2", texto(fila(fechas, 0), R.id.tvNombre));
        assertEquals("Fecha inicial", texto(fila(fechas, 1), R.id.tvNombre));
        assertEquals("1/3/2026", texto(fila(fechas, 1), R.id.tvDia));

        fila(fechas, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertEquals(1, leer(fechas(apertura, rueda)).size());
        assertEquals(1, filas(fechas));

        fixture.findViewById(R.id.imgEditar).performClick();
        confirmar("Rueda única", "2");
        DocumentSnapshot guardado = leer(db.collection("campeonatos").document(apertura.getId()).collection("fixtures").document(rueda.getId()));
        assertEquals("Rueda única", guardado.getString("nombre"));

        fixture.findViewById(R.id.imgBorrar).performClick();
        confirmar();
        assertTrue(leer(db.collection("campeonatos").document(apertura.getId()).collection("fixtures")).isEmpty());
    }

    @Test
    public void j30_elPeriodistaAvisaQueSeActualizaronLosResultados() throws Exception {
        // FCM capture is started before the screen triggers the push, and esperarPush runs before
        // the captured messages are counted.
        iniciarFcm();
        VerFixturesCampeonato vista = fixturesComoPeriodista();
        shadowOf(vista).clickMenuItem(R.id.menu_enviar_notificacion);
        confirmar();
        esperarPush();
        assertEquals(1, fcm.getMensajes().size());
        JSONObject push = fcm.getMensajes().get(0);
        // The push has a fixed title, the championship name as its body and "VerCampeonato" as the
        // activity in its data.
        assertEquals("Resultados actualizados", push.getJSONObject("notification").getString("title"));
        assertEquals("Apertura", push.getJSONObject("notification").getString("body"));
        assertEquals("VerCampeonato", push.getJSONObject("data").getString("actividad"));
    }

    @Test
    public void jugarAlProdeAbreElProdeDelCampeonato() {
        // A second championship with its own prode is stored first. This shows the button opens
        // the prode whose championship id matches, not simply the first one stored.
        sembrarParametros(true);
        iniciarSesion("ana@mail.com", "usuario", "Atlético");
        apertura = campeonato("Apertura", 1, true);
        Campeonato clausura = campeonato("Clausura", 2, true);
        fixture(apertura, "Primera rueda", 1);
        db.collection("prodes").add(new Prode("id", clausura.getId(), "Prode Clausura", "", new Date(), true, false, true, 1));
        db.collection("prodes").add(new Prode("id", apertura.getId(), "Prode Apertura", "", new Date(), true, false, true, 2));
        esperar();
        VerFixturesCampeonato vista = abrir(VerFixturesCampeonato.class, "campeonato", apertura);
        View fixture = pagina(vista, 0);
        // For the usuario role the add button of the fixture page is hidden.
        assertEquals(View.GONE, fixture.findViewById(R.id.fabAgregar).getVisibility());
        iniciadas();

        // The opened prode is the one linked to this championship, and its title carries the
        // "Prode: " prefix.
        fixture.findViewById(R.id.tvJugarProde).performClick();
        esperar();
        VerProde prode = abrir(VerProde.class);
        assertEquals("Prode: Prode Apertura", prode.getTitle().toString());
    }
}
