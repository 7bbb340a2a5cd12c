/*
 * Covers news lists per section and the VerNoticia screen, including which rows a usuario and a
 * periodista see. It follows a periodista who writes, edits, publishes, hides, flags and deletes
 * an item from the list's long-press menu. It also checks how parametros seeded false turn off
 * comment counts, polls and push messages. Results are read from the noticias collection, from the
 * list rows and, for publishing, from the messages the FCM server received.
 */
package com.em9.eltablon;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.AgregarNoticia;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Objetos.Noticia;
import com.google.firebase.firestore.DocumentSnapshot;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.*;

/** J15-J16: news by section and VerNoticia, a periodista's news, and the parametros they read. */
public class NoticiasTest extends PruebaPantallas {

    /**
     * Raised before each use, so seeded items get dates of 2000, 3000, … ms and a later call
     * always gets a later date.
     */
    private long reloj = 1000;

    private void noticia(String club, String titulo, boolean publicada) {
        db.collection("noticias").add(new Noticia(null, club, titulo, "Texto de " + titulo, "Nombre pepe@correo.com", new Date(reloj += 1000), publicada, false));
        esperar();
    }

    /** Opens a news section from the bottom bar (App) or the drawer (the others). */
    private RecyclerView seccion(MainActivity main, int id) {
        if (id == R.id.navigation_noticias) {
            elegirEnLaBarra(main, id);
        } else {
            drawer(main, id);
        }
        return pantalla(main).findViewById(R.id.recycler);
    }

    @Test
    public void lasNoticiasSeLeenPorSeccionYSeAbreUna() {
        // Of the three items, only the published Turismo one is listed for a usuario. The draft is
        // left out because publicada is false, and Estreno because it belongs to another section.
        sembrarParametros(true);
        noticia("Turismo", "Ruta del vino", true);
        noticia("Turismo", "Borrador", false);
        noticia("Productora", "Estreno", true);
        MainActivity main = inicio("eva@correo.com", "usuario");
        RecyclerView lista = seccion(main, R.id.nav_turismo);
        assertEquals(1, filas(lista));
        assertEquals(View.GONE, pantalla(main).findViewById(R.id.fabAgregar).getVisibility());
        fila(lista, 0).performClick();
        // The row click opens VerNoticia showing that item's title, text and fuente.
        VerNoticia ver = abrir(VerNoticia.class);
        assertEquals("Ruta del vino", texto(ver, R.id.tvTitulo));
        assertEquals("Texto de Ruta del vino", texto(ver, R.id.tvNoticia));
        assertEquals("Nombre pepe@correo.com", texto(ver, R.id.tvFuente));
    }

    @Test
    public void cadaSeccionTieneSusNoticiasYUnPeriodistaVeTambienLasOcultas() {
        sembrarParametros(true);
        String[] secciones = {"App", "Productora", "Turismo", "Merchandising", "Grafico"};
        int[] items = {R.id.navigation_noticias, R.id.nav_productora, R.id.nav_turismo, R.id.nav_el_10, R.id.navigation_tablon_grafico};
        // Each section gets a hidden item first and a published one second, so the published one
        // has the later date.
        for (String nombre : secciones) {
            noticia(nombre, nombre + " oculta", false);
            noticia(nombre, nombre + " publicada", true);
        }
        MainActivity main = inicio("pepe@correo.com", "periodista");
        for (int i = 0; i < items.length; i++) {
            RecyclerView lista = seccion(main, items[i]);
            // A periodista sees both items. Row 0 is the published one with tvSinPublicar hidden,
            // and row 1 is the hidden one, marked by tvSinPublicar.
            assertEquals(secciones[i], 2, filas(lista));
            assertEquals(secciones[i] + " publicada", texto(fila(lista, 0), R.id.tvTitulo));
            assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.tvSinPublicar).getVisibility());
            assertEquals(secciones[i] + " oculta", texto(fila(lista, 1), R.id.tvTitulo));
            assertEquals(View.VISIBLE, fila(lista, 1).findViewById(R.id.tvSinPublicar).getVisibility());
        }
    }

    @Test
    public void unPeriodistaEscribeEditaPublicaOcultaYEliminaUnaNoticia() throws Exception {
        iniciarFcm();
        sembrarParametros(true);
        MainActivity main = inicio("pepe@correo.com", "periodista");
        RecyclerView lista = seccion(main, R.id.nav_productora);
        pantalla(main).findViewById(R.id.fabAgregar).performClick();
        AgregarNoticia agregar = siguiente(main, AgregarNoticia.class);
        // Opening the form from a section preselects that section in the spinner, and the new item
        // is saved unpublished with the writer's fuente.
        assertEquals("Productora", ((Spinner) agregar.findViewById(R.id.spClub)).getSelectedItem());
        escribir(agregar, R.id.etTitulo, "Estreno");
        escribir(agregar, R.id.etNoticia, "Se estrena el documental");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // Nothing was seeded in this test, so the only document in the collection is the one just
        // created.
        DocumentSnapshot creada = leer("noticias").get(0);
        String id = creada.getId();
        assertEquals("Productora", creada.getString("club"));
        assertEquals("Nombre pepe@correo.com", creada.getString("fuente"));
        assertEquals(Boolean.FALSE, creada.getBoolean("publicada"));

        mantenerYElegir(fila(lista, 0), R.id.menu_editar);
        AgregarNoticia editar = siguiente(main, AgregarNoticia.class);
        escribir(editar, R.id.etTitulo, "Gran estreno");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Gran estreno", leer("noticias", id).getString("titulo"));

        // menu_publicar toggles publicada. This first use sets it to true and sends one push that
        // names the section and the title and points at VerNoticia.
        mantenerYElegir(fila(lista, 0), R.id.menu_publicar);
        confirmar();
        assertEquals(Boolean.TRUE, leer("noticias", id).getBoolean("publicada"));
        esperarPush();
        JSONObject push = fcm.getMensajes().get(0);
        assertEquals("Nueva noticia - Productora", push.getJSONObject("notification").getString("title"));
        assertEquals("Gran estreno", push.getJSONObject("notification").getString("body"));
        assertEquals("VerNoticia", push.getJSONObject("data").getString("actividad"));

        // The second use of the same entry sets publicada back to false.
        mantenerYElegir(fila(lista, 0), R.id.menu_publicar);
        confirmar();
        assertEquals(Boolean.FALSE, leer("noticias", id).getBoolean("publicada"));

        mantenerYElegir(fila(lista, 0), R.id.menu_mostrar_primer_imagen);
        confirmar();
        assertEquals(Boolean.TRUE, leer("noticias", id).getBoolean("mostrarPrimerImagen"));

        mantenerYElegir(fila(lista, 0), R.id.menu_eliminar);
        confirmar();
        assertFalse(leer("noticias", id).exists());
        assertEquals(0, filas(lista));
        // Only the publish sent a push; hiding, flagging and deleting sent none.
        assertEquals(1, fcm.getMensajes().size());
    }

    @Test
    public void sinParametrosActivosNoHayVotacionesComentariosNiPush() throws Exception {
        // With parametros false, the comment count is hidden both in the list and in VerNoticia.
        // The poll fragment is not added while the multimedia one is. Publishing still saves
        // publicada as true but sends no push.
        iniciarFcm();
        sembrarParametros(false);
        noticia("Turismo", "Ruta del vino", false);
        MainActivity main = inicio("pepe@correo.com", "periodista");
        RecyclerView lista = seccion(main, R.id.nav_turismo);
        assertEquals(View.GONE, fila(lista, 0).findViewById(R.id.tvCantComentarios).getVisibility());
        mantenerYElegir(fila(lista, 0), R.id.menu_publicar);
        confirmar();
        assertEquals(Boolean.TRUE, leer("noticias").get(0).getBoolean("publicada"));

        fila(lista, 0).performClick();
        VerNoticia ver = siguiente(main, VerNoticia.class);
        assertNull(ver.getSupportFragmentManager().findFragmentById(R.id.frame_votaciones));
        assertNotNull(ver.getSupportFragmentManager().findFragmentById(R.id.frame_multimedia));
        assertEquals(View.GONE, ver.findViewById(R.id.tvCantComentarios).getVisibility());
        sinPush();
    }
}
