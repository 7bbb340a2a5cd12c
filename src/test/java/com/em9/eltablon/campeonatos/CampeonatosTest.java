/*
 * Tests the championships tab of MainActivity. It checks which championships an ordinary user sees
 * and in what order (J28), and a periodista's full cycle of create, edit, publish, hide and delete
 * (J29). listaDeCampeonatos signs in, builds MainActivity, switches the bottom bar to
 * championships and returns the tab's RecyclerView. The periodista test keeps that same list and
 * checks it after each change made through AgregarCampeonato or the row's context menu.
 */
package com.em9.eltablon.campeonatos;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J28 browse championships; J29 a periodista creates, edits, publishes or hides and deletes one. */
public class CampeonatosTest extends PruebaCampeonatos {

    /** The championships tab of MainActivity, as the bottom bar opens it. */
    private RecyclerView listaDeCampeonatos(String email, String tipoUsuario) {
        // Parameters and the session are seeded before the activity is built, so it starts with
        // them.
        sembrarParametros(true);
        iniciarSesion(email, tipoUsuario, "Atlético");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        dibujar();
        elegirEnLaBarra(main, R.id.navigation_campeonatos);
        iniciadas();
        return pantalla(main).findViewById(R.id.recycler);
    }

    @Test
    public void j28_elUsuarioVeLosCampeonatosPublicadosPorIndexYAbreSusFixtures() {
        // The championships are created out of index order and one is hidden. The assertions then
        // show that the list is sorted by index (Apertura 1 before Clausura 2) and leaves out the
        // unpublished one. The names display as "nombre - year", and the year 2026 comes from the
        // campeonato helper.
        campeonato("Clausura", 2, true);
        campeonato("Apertura", 1, true);
        campeonato("Sin publicar", 0, false);
        RecyclerView lista = listaDeCampeonatos("ana@mail.com", "usuario");

        assertEquals(2, filas(lista));
        assertEquals("Apertura - 2026", texto(fila(lista, 0), R.id.tvNombre));
        assertEquals("Clausura - 2026", texto(fila(lista, 1), R.id.tvNombre));
        fila(lista, 0).findViewById(R.id.tvVerCampeonato).performClick();
        VerFixturesCampeonato fixtures = abrir(VerFixturesCampeonato.class);
        // Opening a championship from its row leads to its fixtures, titled "RESULTADOS: " plus
        // the displayed name.
        assertEquals("RESULTADOS: Apertura - 2026", fixtures.getTitle().toString());
    }

    @Test
    public void j29_elPeriodistaCreaEditaPublicaYEliminaUnCampeonato() {
        RecyclerView lista = listaDeCampeonatos("prensa@mail.com", "periodista");
        ((View) lista.getParent()).getRootView().findViewById(R.id.fabAgregar).performClick();
        // The screen opened by the add button is AgregarCampeonato, the same one used later for
        // editing.
        AgregarCampeonato agregar = abrir(AgregarCampeonato.class);
        escribir(agregar, R.id.etNombre, "Apertura");
        escribir(agregar, R.id.etAnio, "2026");
        // 99999999999 is above the int maximum of 2147483647, and the screen answers with "Falta
        // el índice". After that, "1" is entered.
        escribir(agregar, R.id.etIndex, "99999999999");
        agregar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(agregar));
        escribir(agregar, R.id.etIndex, "1");
        ((CheckBox) agregar.findViewById(R.id.cbMostrarEnHome)).setChecked(true);
        // Saving asks for a confirmation first. The stored championship has visible false while
        // home is true, because home was checked, and its row shows tvSinPublicar.
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        List<DocumentSnapshot> guardados = leer("campeonatos");
        assertEquals(1, guardados.size());
        assertEquals(Boolean.FALSE, guardados.get(0).getBoolean("visible"));
        assertEquals(Boolean.TRUE, guardados.get(0).getBoolean("home"));
        assertEquals(View.VISIBLE, fila(lista, 0).findViewById(R.id.tvSinPublicar).getVisibility());

        // Editing opens AgregarCampeonato filled from the stored championship. After saving, the
        // row shows the new name followed by the year.
        mantenerYElegir(fila(lista, 0), R.id.menu_editar);
        AgregarCampeonato editar = abrir(AgregarCampeonato.class);
        assertEquals("Apertura", texto(editar, R.id.etNombre));
        escribir(editar, R.id.etNombre, "Apertura 2026");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Apertura 2026 - 2026", texto(fila(lista, 0), R.id.tvNombre));

        // menu_publicar toggles visibility. The first use sets visible true and hides
        // tvSinPublicar, and the second sets visible back to false.
        mantenerYElegir(fila(lista, 0), R.id.menu_publicar);
        confirmar();
        assertTrue(leer("campeonatos").get(0).getBoolean("visible"));
        assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.tvSinPublicar).getVisibility());

        mantenerYElegir(fila(lista, 0), R.id.menu_publicar);
        confirmar();
        assertFalse(leer("campeonatos").get(0).getBoolean("visible"));

        // After the delete, both the collection and the on-screen list are empty.
        mantenerYElegir(fila(lista, 0), R.id.menu_eliminar);
        confirmar();
        assertEquals("Eliminado", ShadowToast.getTextOfLatestToast());
        assertTrue(leer("campeonatos").isEmpty());
        assertEquals(0, filas(lista));
    }
}
