/*
 * Exercises the multimedia strip shown in a news item and in a club screen. It covers adding,
 * editing, opening and deleting items through AgregarMultimedia, how each kind of item is uploaded
 * and opened, how uploaded photos are resized, and the news item's first photo. Results are
 * checked both in Firestore, in the multimedia subcollection of the news item or club, and in the
 * uploaded files. Each file sits in the folder of its kind, and its stored URL carries that path
 * with the slash encoded as %2F.
 */
package com.em9.eltablon;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.em9.eltablon.Actividades.AgregarMultimedia;
import com.em9.eltablon.Actividades.VerClub;
import com.em9.eltablon.Actividades.VerFoto;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Actividades.VerVideo;
import com.em9.eltablon.Adaptadores.Adapter_comentarios;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Utils.Utils;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J18: multimedia of a news item or a club; the photo upload and the news item's first photo. */
public class NoticiasMultimediaTest extends PruebaPantallas {

    /**
     * Root view of the fragment placed in frame_multimedia; it holds the add button and the item
     * list.
     */
    private static View tira(AppCompatActivity actividad) {
        return actividad.getSupportFragmentManager().findFragmentById(R.id.frame_multimedia).getView();
    }

    /**
     * The image view of the strip row at the given position; clicks and long presses on an item
     * are made on this view.
     */
    private static View item(AppCompatActivity actividad, int posicion) {
        return fila((RecyclerView) tira(actividad).findViewById(R.id.recyclerMultimedia), posicion).findViewById(R.id.imgMultimedia);
    }

    /**
     * Fills the three text fields. In cadaTipo… item i is given index i, and row i is later read
     * back as that item.
     */
    private static void completar(AgregarMultimedia agregar, String nombre, int index) {
        escribir(agregar, R.id.etNombre, nombre);
        escribir(agregar, R.id.etDescripcion, "Descripción de " + nombre);
        escribir(agregar, R.id.etIndex, String.valueOf(index));
    }

    @Test
    public void unPeriodistaAgregaEditaYEliminaUnaFotoQueLosUsuariosAbren() throws IOException {
        sembrarParametros(true);
        noticia(false);
        VerNoticia ver = abrirNoticia("pepe@correo.com", "periodista");
        tira(ver).findViewById(R.id.btnAgregar).performClick();
        AgregarMultimedia agregar = siguiente(ver, AgregarMultimedia.class);
        completar(agregar, "Plantel", 1);
        elegirFoto(agregar, "plantel.jpg");
        // An eleven-digit index is beyond the int range. The save is refused with the same message
        // as a missing index, and a valid value is then typed back in.
        escribir(agregar, R.id.etIndex, "99999999999");
        agregar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(agregar));
        escribir(agregar, R.id.etIndex, "1");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // The photo is stored under fotos/ with its own file name. The stored URL ends with that
        // path, slash encoded as %2F, followed by ?alt=media.
        assertTrue(subido("fotos/plantel.jpg").isFile());
        DocumentSnapshot guardada = leer("noticias/n1/multimedia").get(0);
        assertTrue(guardada.getString("urlMultimedia").endsWith("fotos%2Fplantel.jpg?alt=media"));

        // Editing only the name must leave the stored URL unchanged.
        mantenerYElegir(item(ver, 0), R.id.menu_editar);
        AgregarMultimedia editar = siguiente(ver, AgregarMultimedia.class);
        escribir(editar, R.id.etNombre, "Plantel 2026");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Plantel 2026", leer("noticias/n1/multimedia", guardada.getId()).getString("nombreMultimedia"));
        assertEquals(guardada.getString("urlMultimedia"), leer("noticias/n1/multimedia", guardada.getId()).getString("urlMultimedia"));

        // A usuario sees no add button, and clicking a photo item opens VerFoto with the stored
        // URL as its url extra.
        VerNoticia lectora = abrirNoticia("eva@correo.com", "usuario");
        assertEquals(View.GONE, tira(lectora).findViewById(R.id.btnAgregar).getVisibility());
        item(lectora, 0).performClick();
        VerFoto verFoto = siguiente(lectora, VerFoto.class);
        assertEquals(guardada.getString("urlMultimedia"), verFoto.getIntent().getStringExtra("url"));

        // The reader's screen was opened in between, so the periodista account is signed in again
        // before deleting from the periodista's screen.
        iniciarSesion("pepe@correo.com", "periodista", "Atlético");
        mantenerYElegir(item(ver, 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(leer("noticias/n1/multimedia").isEmpty());
    }

    @Test
    public void cadaTipoSeAgregaALaTiraDelClubYSeAbreSegunSuUrl() throws Exception {
        sembrarParametros(true);
        iniciarSesion("pepe@correo.com", "periodista", "Atlético");
        Club club = new Club("Atlético", "Atlético", "ATL", "", "", "", "", "", "", "", "", "", "", "", "", true);
        escanerDeMedios();
        List<ShadowMediaPlayer> reproductores = new ArrayList<>();
        // The create listener records the shadow of every MediaPlayer built from here on, so the
        // audio check at the end can find the one that was prepared.
        ShadowMediaPlayer.setCreateListener((reproductor, sombra) -> reproductores.add(sombra));
        VerClub ver = abrir(VerClub.class, "club", club);

        int[] menus = {R.id.menu_tomar_foto, R.id.menu_grabar_video, R.id.menu_seleccionar_link, R.id.menu_seleccionar_youtube,
                R.id.menu_seleccionar_pdf, R.id.menu_seleccionar_excel, R.id.menu_seleccionar_word, R.id.menu_seleccionar_audio};
        // Entries are null for the kinds that take no picked file: camera photo, camera video,
        // link and YouTube.
        String[] archivos = {null, null, null, null, "reglamento.pdf", "balance.xls", "acta.docx", "himno.mp3"};
        for (int i = 0; i < menus.length; i++) {
            tira(ver).findViewById(R.id.btnAgregar).performClick();
            AgregarMultimedia agregar = siguiente(ver, AgregarMultimedia.class);
            completar(agregar, "Item " + i, i);
            agregar.findViewById(R.id.fabAgregarMultimedia).performClick();
            elegir(menus[i]);
            // Photo and video both read the image written to the camera file, and no data intent
            // is returned.
            if (menus[i] == R.id.menu_tomar_foto || menus[i] == R.id.menu_grabar_video) {
                foto(archivoDeCamara(), 300, 200);
                devolver(agregar, null);
            } else if (menus[i] == R.id.menu_seleccionar_link) {
                confirmar("www.liga.com.ar/tabla?torneo=2026&fecha=3");
            } else if (menus[i] == R.id.menu_seleccionar_youtube) {
                // The YouTube item is typed as a bare id, and opening it starts an intent whose
                // data is vnd.youtube: followed by that id.
                confirmar("dQw4w9WgXcQ");
            } else {
                devolver(agregar, new Intent().setData(Uri.fromFile(archivo(archivos[i]))));
            }
            agregar.findViewById(R.id.btnAgregar).performClick();
            confirmar();
        }
        List<DocumentSnapshot> guardados = leer("clubesList/Atlético/multimedia");
        assertEquals(8, guardados.size());
        assertEquals(8, filas((RecyclerView) tira(ver).findViewById(R.id.recyclerMultimedia)));
        // Each picked file keeps its name inside the folder of its kind. Each of the two camera
        // captures yields one file, one under fotos and one under videos.
        for (String carpeta : new String[]{"pdfs/reglamento.pdf", "excels/balance.xls", "words/acta.docx", "audios/himno.mp3"}) {
            assertTrue(carpeta, subido(carpeta).isFile());
        }
        assertEquals(1, subido("fotos").list().length);
        assertEquals(1, subido("videos").list().length);

        item(ver, 0).performClick();
        assertTrue(siguiente(ver, VerFoto.class).getIntent().getStringExtra("url").contains("fotos%2F"));
        item(ver, 1).performClick();
        assertTrue(siguiente(ver, VerVideo.class).getIntent().getStringExtra("url").contains("videos%2F"));
        item(ver, 2).performClick();
        assertEquals("https://www.liga.com.ar/tabla?torneo=2026&fecha=3", shadowOf(ver).getNextStartedActivity().getDataString());
        item(ver, 3).performClick();
        assertEquals("vnd.youtube:dQw4w9WgXcQ", shadowOf(ver).getNextStartedActivity().getDataString());

        ShadowDownloadManager descargas = shadowOf((DownloadManager) ver.getSystemService(Context.DOWNLOAD_SERVICE));
        // Positions 4 to 6 hold the pdf, xls and docx items, and each one asks before downloading.
        // Each confirm adds one request, so the count goes 1, 2, 3 as i goes 4, 5, 6.
        for (int i = 4; i <= 6; i++) {
            item(ver, i).performClick();
            assertEquals("Descargar el archivo?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            confirmar();
            assertEquals(i - 3, descargas.getRequestCount());
        }

        // The audio item is found by its index 7, not by its place in guardados.
        String audio = null;
        for (DocumentSnapshot guardado : guardados) {
            if (guardado.toObject(Multimedia.class).getIndex() == 7) audio = guardado.getString("urlMultimedia");
        }
        assertTrue(audio.contains("audios%2Fhimno.mp3"));
        // Registering media info of 1000 ms for that URL lets the shadow player accept the data
        // source and reach PREPARED after the click.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1000, 0));
        item(ver, 7).performClick();
        boolean sonando = false;
        // The check passes if any recorded player holds the audio's data source and is PREPARED.
        for (ShadowMediaPlayer reproductor : reproductores) {
            sonando |= DataSource.toDataSource(audio).equals(reproductor.getDataSource())
                    && reproductor.getState() == ShadowMediaPlayer.State.PREPARED;
        }
        assertTrue(sonando);
    }

    @Test
    public void todaFotoSeSubeYLasAnchasSeReducenA600SinDeformarse() throws IOException {
        // Runs each of the three photo upload paths on images 300 px and 1000 px wide, both 800 px
        // high. The 300 px image is uploaded unchanged. The 1000 px image is scaled to 600 px
        // wide, with its height scaled by the same 0.6 factor, so 1000×800 becomes 600×480.
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Utils utils = new Utils(actividad);
        Adapter_comentarios comentarios = new Adapter_comentarios(actividad, new ArrayList<>(), "noticias", "n1", actividad);
        MiServicioComentarios chat = new MiServicioComentarios(actividad, "noticias", "n1");
        for (String subida : new String[]{"utils", "chat", "comentarios"}) {
            for (int ancho : new int[]{300, 1000}) {
                String nombre = subida + ancho + ".jpg";
                // The file name differs for every path and width, so each upload lands in its own
                // file under fotos/.
                String ruta = foto(new File(carpeta.getRoot(), nombre), ancho, 800).getPath();
                if (subida.equals("utils")) utils.subirFotoComprimida(ruta);
                if (subida.equals("chat")) utils.subirFotoComprimidaChat(ruta, comentarios);
                if (subida.equals("comentarios")) chat.subirFotoComprimida(ruta);
                esperar();
                Bitmap subida600 = BitmapFactory.decodeFile(subido("fotos/" + nombre).getPath());
                assertNotNull(nombre, subida600);
                assertEquals(nombre, ancho == 300 ? 300 : 600, subida600.getWidth());
                assertEquals(nombre, ancho == 300 ? 800 : 480, subida600.getHeight());
            }
        }
    }

    @Test
    public void laNoticiaMuestraSuPrimeraFotoSoloSiLaPide() throws Exception {
        // Three items are added out of index order: a video at index 0, then photos at indexes 2
        // and 1. The header shows the photo with index 1, the lowest-indexed photo, and the video
        // is passed over even though its index is lower.
        sembrarParametros(true);
        noticia(true);
        String url = new Utils().urlMultimediaFirebase;
        db.collection("noticias/n1/multimedia").add(new Multimedia(null, url + "videos%2Fgol.mp4" + "?alt=media", "Gol", "", new Date(), 0));
        db.collection("noticias/n1/multimedia").add(new Multimedia(null, url + "fotos%2Fsegunda.jpg?alt=media", "Segunda", "", new Date(), 2));
        db.collection("noticias/n1/multimedia").add(new Multimedia(null, url + "fotos%2Fprimera.jpg?alt=media", "Primera", "", new Date(), 1));
        VerNoticia ver = abrirNoticia("eva@correo.com", "usuario");
        assertEquals(View.VISIBLE, ver.findViewById(R.id.imgNoticia).getVisibility());
        assertEquals(url + "fotos%2Fprimera.jpg?alt=media", imagenPedida((ImageView) ver.findViewById(R.id.imgNoticia)));

        // With the flag given to noticia set to false, the header image is hidden altogether.
        noticia(false);
        VerNoticia sinImagen = abrirNoticia("eva@correo.com", "usuario");
        assertEquals(View.GONE, sinImagen.findViewById(R.id.imgNoticia).getVisibility());
    }
}
