/*
 * Exercises four content features under Robolectric. A journalist adds radio stations, plays them
 * in a web view, edits them and deletes them. Other-league links are handled the same way inside
 * MainActivity's fragment. A channel's video list is served by a local YouTubeServer from a
 * temporary JSON file, and there is also the tickets screen. Form tests save through a
 * confirmation dialog, check the stored documents, and then edit and delete through a long-press
 * menu on the first row. Role and parameter tests check that ordinary users lack the add button
 * and the long-press options, and that the radios drawer item follows the stored parameters.
 */
package com.em9.eltablon.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.em9.eltablon.Actividades.AgregarOtraLiga;
import com.em9.eltablon.Actividades.AgregarRadio;
import com.em9.eltablon.Actividades.Radios;
import com.em9.eltablon.Actividades.Tickets;
import com.em9.eltablon.Actividades.VerWeb;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.OtraLiga;
import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.PruebaPantallas;
import com.em9.eltablon.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import standin.YouTubeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J22 radios, J23 other leagues, J24 the channel's YouTube videos, J25 tickets. */
public class RadiosLigasVideosTest extends PruebaPantallas {

    /**
     * Returns the list of whatever fragment MainActivity is showing, looked up afresh on each
     * call.
     */
    private static RecyclerView listaDelFragmento(MainActivity main) {
        return pantalla(main).findViewById(R.id.recycler);
    }

    // J22
    @Test
    public void periodistaAgregaRadio_seEscuchaEnVerWeb_seModificaYSeElimina() throws Exception {
        sembrarParametros(true);
        iniciarSesion("periodista@mail.com", "periodista", "");
        assertTrue(drawer(abrirMain(), R.id.nav_radios));
        // The radios screen is built through a controller from the intent the drawer started, so
        // the test can destroy it at the end.
        ActivityController<Radios> pantallaRadios = Robolectric.buildActivity(Radios.class, iniciada(Radios.class)).setup();
        dibujar();
        Radios radios = pantallaRadios.get();
        radios.findViewById(R.id.fabAgregar).performClick();
        AgregarRadio agregar = abrir(AgregarRadio.class);
        escribir(agregar, R.id.etNombre, "Radio Sur");
        escribir(agregar, R.id.etDescripcion, "FM 98.1");
        escribir(agregar, R.id.etUrlAudio, "http://radiosur.com/vivo");
        escribir(agregar, R.id.etUrlImagen, "http://radiosur.com/logo.png");
        // 99999999999 is above the int maximum of 2147483647, so it cannot be an index; the form
        // answers with the same warning as an empty index, and only one radio is stored after the
        // valid retry.
        escribir(agregar, R.id.etIndex, "99999999999");
        agregar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(agregar));
        escribir(agregar, R.id.etIndex, "1");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        List<Radio> guardadas = documentos("radios", Radio.class);
        assertEquals(1, guardadas.size());
        assertEquals("Radio Sur", guardadas.get(0).getNombre());
        assertEquals(1, guardadas.get(0).getIndex());

        RecyclerView lista = radios.findViewById(R.id.recycler);
        fila(lista, 0).performClick();
        VerWeb verWeb = abrir(VerWeb.class);
        assertEquals("Radio Sur", verWeb.getTitle());
        // The WebView is the content view's first child, and its last loaded URL must be the
        // address typed as the audio URL, not the image URL.
        WebView web = (WebView) ((ViewGroup) verWeb.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://radiosur.com/vivo", shadowOf(web).getLastLoadedUrl());

        mantenerYElegir(fila(lista, 0), R.id.menu_editar);
        AgregarRadio modificar = abrir(AgregarRadio.class);
        assertEquals("FM 98.1", texto(modificar, R.id.etDescripcion));
        // Editing repeats the index check: the out-of-range value is refused again before the
        // valid name change is saved.
        escribir(modificar, R.id.etIndex, "99999999999");
        modificar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(modificar));
        escribir(modificar, R.id.etIndex, "1");
        escribir(modificar, R.id.etNombre, "Radio Sur 2");
        modificar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Radio Sur 2", documentos("radios", Radio.class).get(0).getNombre());

        mantenerYElegir(fila(lista, 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(documentos("radios", Radio.class).isEmpty());

        // a closed radios screen no longer follows the collection
        pantallaRadios.pause().stop().destroy();
        // The recycler has been empty since the delete, and it must stay at zero items after this
        // insert.
        db.collection("radios").add(new Radio(null, "Radio Norte", "", "http://norte.com", "", new Date(), 2));
        esperar();
        assertEquals(0, lista.getAdapter().getItemCount());
    }

    // J23
    @Test
    public void periodistaAgregaLiga_seAbreSuEnlace_seModificaYSeElimina() throws Exception {
        sembrarParametros(true);
        iniciarSesion("periodista@mail.com", "periodista", "");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.navigation_otras_ligas));
        // Choosing the leagues item switches MainActivity's own title to the leagues string
        // instead of opening a new activity, and the add button lives in the fragment.
        assertEquals(main.getString(R.string.otras_ligas), main.getTitle());
        pantalla(main).findViewById(R.id.fabAgregar).performClick();
        AgregarOtraLiga agregar = abrir(AgregarOtraLiga.class);
        escribir(agregar, R.id.etNombre, "Liga Norte");
        escribir(agregar, R.id.etUrl, "https://liganorte.com");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        List<OtraLiga> ligas = documentos("otrasLigas", OtraLiga.class);
        assertEquals(1, ligas.size());
        assertEquals("Liga Norte", ligas.get(0).getNombre());
        assertTrue(agregar.isFinishing());

        View fila = fila(listaDelFragmento(main), 0);
        assertEquals("Liga Norte", texto(fila, R.id.tvNombre));
        // The result is discarded so that, after the tap, index 0 is the view intent for the
        // league's address.
        iniciadas();
        fila.performClick();
        Intent enlace = iniciadas().get(0);
        assertEquals(Intent.ACTION_VIEW, enlace.getAction());
        assertEquals("https://liganorte.com", enlace.getDataString());

        mantenerYElegir(fila, R.id.menu_editar);
        AgregarOtraLiga modificar = abrir(AgregarOtraLiga.class);
        assertEquals("https://liganorte.com", texto(modificar, R.id.etUrl));
        escribir(modificar, R.id.etNombre, "Liga del Norte");
        modificar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Liga del Norte", documentos("otrasLigas", OtraLiga.class).get(0).getNombre());
        // The fragment's list, read afresh, shows the new name without the screen being reopened.
        assertEquals("Liga del Norte", texto(fila(listaDelFragmento(main), 0), R.id.tvNombre));

        mantenerYElegir(fila(listaDelFragmento(main), 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(documentos("otrasLigas", OtraLiga.class).isEmpty());
    }

    // J24
    @Test
    public void videosDelCanal_masNuevosPrimero_yAbreUno() throws Exception {
        File datos = File.createTempFile("videos", ".json");
        // There are three videos: two on one channel id, with v2 published a week after v1, and
        // one on another channel, OTRO, which the list must leave out.
        Files.write(datos.toPath(), ("[{\"channelId\":\"YOUR_CHANNEL_ID\",\"videoId\":\"v1\",\"title\":\"Fecha 1\",\"description\":\"Resumen\",\"publishedAt\":\"2019-05-01T12:00:00Z\",\"thumbnail\":\"http://img/v1.jpg\"},"
                + "{\"channelId\":\"YOUR_CHANNEL_ID\",\"videoId\":\"v2\",\"title\":\"Fecha 2\",\"description\":\"Resumen\",\"publishedAt\":\"2019-05-08T12:00:00Z\",\"thumbnail\":\"http://img/v2.jpg\"},"
                + "{\"channelId\":\"OTRO\",\"videoId\":\"x\",\"title\":\"Otro canal\",\"description\":\"\",\"publishedAt\":\"2019-06-01T12:00:00Z\",\"thumbnail\":\"\"}]").getBytes(StandardCharsets.UTF_8));
        // The property points the server at the file; the finally block stops the server and
        // clears the property, so no later test inherits either.
        System.setProperty(YouTubeServer.PROPIEDAD_DATOS, datos.getPath());
        YouTubeServer youtube = YouTubeServer.start();
        try {
            sembrarParametros(true);
            iniciarSesion("hincha@mail.com", "usuario", "Club A");
            MainActivity main = abrirMain();
            assertTrue(drawer(main, R.id.navigation_tablon_videos));
            final RecyclerView lista = listaDelFragmento(main);
            // The test waits for the first row to arrive before it counts the rows.
            esperarHasta(() -> lista.getAdapter().getItemCount() > 0);
            assertEquals(2, filas(lista));
            View fila = fila(lista, 0);
            // Newest comes first: v2 is later than v1, so Fecha 2 heads the list, and tapping it
            // opens the YouTube watch page for v2.
            assertEquals("Fecha 2", texto(fila, R.id.tvTitulo));
            iniciadas();
            fila.performClick();
            Intent video = iniciadas().get(0);
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("https://www.youtube.com/watch?v=v2", video.getDataString());
        } finally {
            youtube.stop();
            System.clearProperty(YouTubeServer.PROPIEDAD_DATOS);
        }
    }

    /** With the channel's server gone (offline), the spinner stops and the list stays empty. */
    @Test
    public void videosSinConexion_terminaLaEspera() throws Exception {
        // Starting the server and stopping it at once leaves nothing answering, which the screen
        // meets as no connection.
        YouTubeServer.start().stop();
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        MainActivity main = abrirMain();
        drawer(main, R.id.navigation_tablon_videos);
        final View progreso = pantalla(main).findViewById(R.id.progressBar);
        // The wait ends once the spinner is gone; the screen must hide it on failure too and leave
        // zero rows.
        esperarHasta(() -> progreso.getVisibility() == View.GONE);
        assertEquals(View.GONE, progreso.getVisibility());
        assertEquals(0, filas(listaDelFragmento(main)));
    }

    // J25
    @Test
    public void ticketsDesdeElMenu() {
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        assertTrue(drawer(abrirMain(), R.id.nav_ticket));
        Tickets tickets = abrir(Tickets.class);
        // Tickets opens under the feedback title string.
        assertEquals(tickets.getString(R.string.dejanos_tu_opinion), tickets.getTitle());
    }

    /**
     * Ordinary users see radios and leagues without the add button and without the long-press
     * options; the radios item follows radiosActivas.
     */
    @Test
    public void radiosYLigasSegunRolYParametros() throws Exception {
        sembrarParametros(true);
        db.collection("radios").add(new Radio("id", "Radio Sur", "FM", "http://radiosur.com/vivo", "", new Date(), 1));
        // The league's URL is stored without a scheme, yet the tap below must open it with https
        // in front.
        db.collection("otrasLigas").add(new OtraLiga("id", "Liga Norte", "liganorte.com", new Date()));
        esperar();
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        MainActivity main = abrirMain();

        drawer(main, R.id.nav_radios);
        Radios radios = abrir(Radios.class);
        assertEquals(View.GONE, radios.findViewById(R.id.fabAgregar).getVisibility());
        // performLongClick returns false when no long-press listener consumes the click, and no
        // popup menu may have been created.
        assertFalse(fila((RecyclerView) radios.findViewById(R.id.recycler), 0).performLongClick());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());

        drawer(main, R.id.navigation_otras_ligas);
        assertEquals(View.GONE, pantalla(main).findViewById(R.id.fabAgregar).getVisibility());
        View liga = fila(listaDelFragmento(main), 0);
        assertFalse(liga.performLongClick());
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        iniciadas();
        liga.performClick();
        assertEquals("https://liganorte.com", iniciadas().get(0).getDataString());

        sembrarParametros(false);
        // MainActivity stores the new parametros as it starts; the next start uses them
        abrirMain();
        // On this second start the radios item must be absent.
        assertFalse(drawer(abrirMain(), R.id.nav_radios));
    }
}
