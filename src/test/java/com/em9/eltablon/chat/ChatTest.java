/*
 * Tests the Comentarios screen both as the group chat and as the comment thread of one document.
 * The checks cover the stored Comentario documents, the FCM push that only the group chat sends,
 * likes, deletion by role, and photo, video and audio attachments. Each test gets the FCM fake
 * from prepararFcm, seeds parameters and a session, and opens the screen through MainActivity's
 * drawer or directly with an intent. comentarios reads the stored comments back sorted by fecha,
 * so list positions follow the order of sending.
 */
package com.em9.eltablon.chat;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.em9.eltablon.Actividades.Comentarios;
import com.em9.eltablon.Actividades.VerMeGustas;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Comentario;
import com.em9.eltablon.PruebaPantallas;
import com.em9.eltablon.R;
import com.google.firebase.firestore.Query;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19: comments and the group chat. */
public class ChatTest extends PruebaPantallas {

    /**
     * Runs before every test, so fcm is ready to collect the messages the app sends.
     */
    @Before
    public void prepararFcm() throws IOException {
        iniciarFcm();
    }

    private List<Comentario> comentarios(Query consulta) {
        List<Comentario> lista = documentos(consulta, Comentario.class);
        Collections.sort(lista, new Comparator<Comentario>() {
            @Override
            public int compare(Comentario a, Comentario b) {
                // Sorting by getFecha puts comments in the order they were sent. Collections.sort
                // is stable, so equal dates keep the order they were read in.
                return a.getFecha().compareTo(b.getFecha());
            }
        });
        return lista;
    }

    private static void escribirYEnviar(Activity chat, String texto) {
        escribir(chat, R.id.etComentario, texto);
        enviar(chat);
    }

    /** Taps send; the clock moves on, so each comment has its own time. */
    private static void enviar(Activity chat) {
        chat.findViewById(R.id.fabEnviar).performClick();
        dibujar();
    }

    @Test
    public void chatGrupal_enviaConPush_meGustaYBorra() throws Exception {
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        MainActivity main = abrirMain();

        // drawer returns whether the item exists: true here, and false at the end of the last test
        // once chatActivos is off.
        assertTrue(drawer(main, R.id.navigation_chat_grupal));
        Comentarios chat = abrir(Comentarios.class);
        assertEquals("Chat", chat.getTitle());
        confirmar(); // información de los chats, la primera vez

        escribirYEnviar(chat, "Vamos");
        List<Comentario> lista = comentarios(db.collection("comentarios"));
        assertEquals(1, lista.size());
        assertEquals("Vamos", lista.get(0).getTexto());
        assertEquals("hincha@mail.com", lista.get(0).getEmail());
        // A text-only comment stores urlMultimedia as an empty string, not null.
        assertEquals("", lista.get(0).getUrlMultimedia());

        esperarPush();
        assertEquals(1, fcm.getMensajes().size());
        JSONObject push = fcm.getMensajes().get(0);
        // Group chat pushes target the topic condition for notificacionesChatGrupal and carry
        // actividad "Comentarios". NotificacionesTest routes that actividad back to this screen.
        assertEquals("'notificacionesChatGrupal' in topics", push.getString("condition"));
        assertEquals("Vamos", push.getJSONObject("notification").getString("body"));
        assertEquals("Comentarios", push.getJSONObject("data").getString("actividad"));
        assertEquals("hincha@mail.com", push.getJSONObject("data").getJSONObject("usuario").getString("email"));

        RecyclerView recycler = chat.findViewById(R.id.recyclerComentarios);
        View fila = fila(recycler, 0);
        assertEquals("Vamos", texto(fila, R.id.tvTexto));
        // tvPonerMeGusta toggles the like: this first click makes the count 1, and the second
        // click further down removes it and empties the VerMeGustas list that is still open.
        fila.findViewById(R.id.tvPonerMeGusta).performClick();
        esperar();
        assertEquals("1", texto(fila, R.id.tvMeGustas));

        fila.findViewById(R.id.animationView).performClick();
        VerMeGustas meGustas = abrir(VerMeGustas.class);
        View filaMeGusta = fila((RecyclerView) meGustas.findViewById(R.id.recycler), 0);
        assertEquals("Nombre hincha@mail.com", texto(filaMeGusta, R.id.tvUsuario));
        fila.findViewById(R.id.tvPonerMeGusta).performClick();
        esperar();
        assertEquals(0, filas((RecyclerView) meGustas.findViewById(R.id.recycler)));

        // The author long-presses their own comment, and after confirming, both the document and
        // the row are gone.
        fila.performLongClick();
        confirmar();
        assertTrue(comentarios(db.collection("comentarios")).isEmpty());
        assertEquals(0, filas(recycler));
    }

    /** A comment shows its author's name though the author has no club, and stays once the author is deleted. */
    @Test
    public void chatGrupal_autorSinClubYAutorEliminado() throws Exception {
        sembrarParametros(true);
        // The administrator is signed in with an empty club to cover an author who has none.
        iniciarSesion("admin@mail.com", "administrador", "");
        drawer(abrirMain(), R.id.navigation_chat_grupal);
        Comentarios chat = abrir(Comentarios.class);
        confirmar();
        escribirYEnviar(chat, "Bienvenidos");
        assertEquals("Nombre admin@mail.com", texto(fila((RecyclerView) chat.findViewById(R.id.recyclerComentarios), 0), R.id.tvUsuario));

        // With the author's user document deleted, a second user still gets the comment's text in
        // row 0.
        db.collection("usuarios").document("admin@mail.com").delete(); // as the administrator's delete (J40) does
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        drawer(abrirMain(), R.id.navigation_chat_grupal);
        Comentarios otro = abrir(Comentarios.class);
        assertEquals("Bienvenidos", texto(fila((RecyclerView) otro.findViewById(R.id.recyclerComentarios), 0), R.id.tvTexto));
    }

    /** Photo, video and audio each go with their own comment; the text comment after a photo carries no media. */
    @Test
    public void multimedia_cadaUnoConSuUrl_yElTextoSiguienteSinMultimedia() throws Exception {
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        MainActivity main = abrirMain();
        drawer(main, R.id.navigation_chat_grupal);
        Comentarios chat = abrir(Comentarios.class);
        escanerDeMedios();

        chat.findViewById(R.id.imgFoto).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(chat).peekNextStartedActivityForResult().intent.getAction());
        // The test itself writes an 800×600 image into the file given to the camera, then returns
        // a null data intent. The screen must therefore take the photo from that file, not from
        // the result.
        File foto = foto(archivoDeCamara(), 800, 600);
        devolver(chat, null); // la cámara guardó la foto
        enviar(chat);

        escribirYEnviar(chat, "Golazo");

        chat.findViewById(R.id.imgVideo).performClick();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(chat).peekNextStartedActivityForResult().intent.getAction());
        // Three bytes are enough for the video, because only the videos%2F part of the resulting
        // URL is checked.
        Files.write(archivoDeCamara().toPath(), new byte[]{1, 2, 3});
        devolver(chat, null);
        enviar(chat);

        // sin texto el botón graba un audio; al detenerlo se confirma el envío
        enviar(chat);
        enviar(chat);
        confirmar();

        // Four comments result, in order of time: photo, text, video and audio.
        List<Comentario> lista = comentarios(db.collection("comentarios"));
        assertEquals(4, lista.size());
        assertEquals("", lista.get(0).getTexto());
        // In these storage download URLs the "/" of the path is encoded as %2F. The photo's URL
        // ends with its own file name, which shows it is the file that was written.
        assertTrue(lista.get(0).getUrlMultimedia().endsWith("fotos%2F" + foto.getName() + "?alt=media"));
        assertEquals("Golazo", lista.get(1).getTexto());
        assertEquals("", lista.get(1).getUrlMultimedia());
        assertTrue(lista.get(2).getUrlMultimedia().contains("videos%2F"));
        assertTrue(lista.get(3).getUrlMultimedia().contains("audios%2F"));
    }

    /** A photo taken while the chat screen was recreated (e.g. rotated) still goes with the comment. */
    @Test
    public void fotoTrasRecrearLaPantalla_vaConElComentario() throws Exception {
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        // The screen is built directly rather than through MainActivity. recreate runs between
        // starting the camera and returning its result, so the camera file has to survive the
        // rebuild for the photo to be sent.
        ActivityController<Comentarios> pantalla = Robolectric.buildActivity(Comentarios.class, intent(Comentarios.class)).setup();
        escanerDeMedios();
        pantalla.get().findViewById(R.id.imgFoto).performClick();
        File foto = foto(archivoDeCamara(), 800, 600);
        pantalla.recreate();
        devolver(pantalla.get(), null);
        enviar(pantalla.get());
        List<Comentario> lista = comentarios(db.collection("comentarios"));
        assertEquals(1, lista.size());
        assertTrue(lista.get(0).getUrlMultimedia().endsWith("fotos%2F" + foto.getName() + "?alt=media"));
    }

    /**
     * Comments of a document live under it and send no push; ordinary users delete only their own
     * comments, periodistas any; the group chat item follows chatActivos.
     */
    @Test
    public void comentariosDeUnDocumento_sinPush_borradoPorRol_yChatSegunParametros() throws Exception {
        sembrarParametros(true);
        iniciarSesion("autor@mail.com", "usuario", "Club A");
        // The coleccion and idDocumento extras make the screen a thread stored under
        // noticias/n1/comentarios instead of the group chat collection.
        Intent intent = new Intent().putExtra("coleccion", "noticias").putExtra("idDocumento", "n1");
        Comentarios comentariosNoticia = abrir(Comentarios.class, intent);
        escribirYEnviar(comentariosNoticia, "Primero");
        assertEquals(1, comentarios(db.collection("noticias").document("n1").collection("comentarios")).size());
        assertTrue(comentarios(db.collection("comentarios")).isEmpty());

        iniciarSesion("otro@mail.com", "usuario", "Club A");
        Comentarios otro = abrir(Comentarios.class, intent);
        // Resetting ShadowDialog means the null check sees only dialogs opened after this point. A
        // long-press by another ordinary user opens none.
        ShadowDialog.reset();
        fila((RecyclerView) otro.findViewById(R.id.recyclerComentarios), 0).performLongClick();
        assertNull(ShadowDialog.getLatestDialog());

        iniciarSesion("periodista@mail.com", "periodista", "");
        Comentarios periodista = abrir(Comentarios.class, intent);
        // A periodista's long-press on the same comment does open the dialog, and confirming it
        // deletes the comment.
        fila((RecyclerView) periodista.findViewById(R.id.recyclerComentarios), 0).performLongClick();
        confirmar();
        assertTrue(comentarios(db.collection("noticias").document("n1").collection("comentarios")).isEmpty());
        sinPush();

        // With the parameters seeded false, the group chat item is missing from the drawer.
        sembrarParametros(false);
        iniciarSesion("autor@mail.com", "usuario", "Club A");
        assertFalse(drawer(abrirMain(), R.id.navigation_chat_grupal));
    }
}
