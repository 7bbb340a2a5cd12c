/*
 * Tests push notifications in both directions: a periodista sending a broadcast from the drawer
 * (J26), and incoming messages handled by MiFirebaseMessagingService (J27). mensaje builds JSON in
 * the shape the app sends, and comoLlega turns it into the RemoteMessage a device would get. llega
 * feeds that to a newly created service, and tocar fires the saved content intent of a posted
 * notification. That intent always targets MainActivity, which routes by the data field actividad.
 * Notification ids depend on actividad, so tests address notifications by those ids.
 */
package com.em9.eltablon.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.em9.eltablon.Actividades.Comentarios;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Fragmentos.Frag_mercado_de_pases;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.PruebaPantallas;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 (a periodista's push to everyone) and J27 (a push arrives and its tap is routed). */
public class NotificacionesTest extends PruebaPantallas {

    @Before
    public void prepararFcm() throws IOException {
        iniciarFcm();
    }

    /** The message as FCM hands it to the device: data values as strings, the notification keys beside them. */
    private static RemoteMessage comoLlega(JSONObject enviado) throws Exception {
        // Each data value becomes a string through toString, so a nested object such as usuario
        // arrives as JSON text.
        Bundle bundle = new Bundle();
        JSONObject data = enviado.getJSONObject("data");
        for (Iterator<String> claves = data.keys(); claves.hasNext(); ) {
            String clave = claves.next();
            bundle.putString(clave, data.get(clave).toString());
        }
        // The gcm.notification keys are where the FCM client library looks for a message's
        // notification part inside the bundle. The title and body are copied from the sent JSON.
        bundle.putString("gcm.notification.e", "1");
        bundle.putString("gcm.notification.title", enviado.getJSONObject("notification").getString("title"));
        bundle.putString("gcm.notification.body", enviado.getJSONObject("notification").getString("body"));
        return new RemoteMessage(bundle);
    }

    /** A message of the given actividad from another user, in the shape Utils.enviarNotificacion sends. */
    private static JSONObject mensaje(String actividad, String email, Object... datos) throws Exception {
        JSONObject data = new JSONObject().put("usuario", new JSONObject().put("email", email)).put("actividad", actividad);
        // datos is read as key and value pairs. For example, "coleccion", "noticias",
        // "idDocumento", "n1" gives two entries. An odd length would fail when it reads datos[i +
        // 1].
        for (int i = 0; i < datos.length; i += 2) data.put((String) datos[i], datos[i + 1]);
        return new JSONObject().put("data", data).put("notification", new JSONObject().put("title", "Título").put("body", "Cuerpo"));
    }

    private static void llega(JSONObject enviado) throws Exception {
        // A new service instance handles each message.
        Robolectric.buildService(MiFirebaseMessagingService.class).create().get().onMessageReceived(comoLlega(enviado));
        esperar();
    }

    private static ShadowNotificationManager notificaciones() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Taps the notification: MainActivity starts with its content intent. */
    private static MainActivity tocar(int id) {
        Notification notificacion = notificaciones().getNotification(id);
        assertNotNull("no notification " + id, notificacion);
        // getSavedIntent returns the intent wrapped in the PendingIntent. The check makes sure a
        // tap always lands on MainActivity, which then does the routing.
        Intent intent = shadowOf(notificacion.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return abrir(MainActivity.class, intent);
    }

    // J26
    @Test
    public void periodistaEnviaUnaNotificacionATodos_yFaltandoUnCampoSoloAvisa() throws Exception {
        sembrarParametros(true);
        iniciarSesion("periodista@mail.com", "periodista", "");
        MainActivity main = abrirMain();

        assertTrue(drawer(main, R.id.nav_enviar_notificacion));
        // Only the title is given, so nothing is sent and the toast "Falta el titulo o la
        // descripción" appears.
        confirmar("Torneo");
        assertEquals("Falta el titulo o la descripción", ShadowToast.getTextOfLatestToast());

        drawer(main, R.id.nav_enviar_notificacion);
        for (EditText campo : delDialogo(EditText.class)) {
            // Masking with TYPE_MASK_CLASS keeps just the class bits, so added flags do not affect
            // the check that both fields are plain text.
            assertEquals(InputType.TYPE_CLASS_TEXT, campo.getInputType() & InputType.TYPE_MASK_CLASS);
        }
        confirmar("Torneo", "Arranca el domingo");

        esperarPush();
        assertEquals(1, fcm.getMensajes().size());
        JSONObject push = fcm.getMensajes().get(0);
        // The broadcast goes to the notificacionesNoticias topic with actividad "MainActivity".
        assertEquals("'notificacionesNoticias' in topics", push.getString("condition"));
        assertEquals("Torneo", push.getJSONObject("notification").getString("title"));
        assertEquals("Arranca el domingo", push.getJSONObject("notification").getString("body"));
        assertEquals("MainActivity", push.getJSONObject("data").getString("actividad"));
    }

    // J27: a group chat message of one user reaches another, whose tap opens the chat.
    @Test
    public void mensajeDelChatLlegaAOtroUsuario_yAlTocarloAbreElChat() throws Exception {
        sembrarParametros(true);
        iniciarSesion("autor@mail.com", "usuario", "Club A");
        drawer(abrirMain(), R.id.navigation_chat_grupal);
        Comentarios chat = abrir(Comentarios.class);
        escribir(chat, R.id.etComentario, "Qué partido");
        chat.findViewById(R.id.fabEnviar).performClick();
        esperarPush();

        // Another user is signed in before delivery, because a message from the signed-in user's
        // own email produces no notification.
        iniciarSesion("lector@mail.com", "usuario", "Club B");
        llega(fcm.getMensajes().get(0));
        // Chat messages use notification id 1.
        Notification notificacion = notificaciones().getNotification(1);
        assertNotNull(notificacion);
        assertEquals("Qué partido", shadowOf(notificacion).getContentText().toString());

        tocar(1);
        Comentarios abierto = abrir(Comentarios.class);
        View fila = fila((RecyclerView) abierto.findViewById(R.id.recyclerComentarios), 0);
        assertEquals("Qué partido", texto(fila, R.id.tvTexto));
    }

    /** MainActivity routes the tap by actividad, with the objects the message carries. */
    @Test
    public void rutasPorActividad() throws Exception {
        sembrarParametros(true);
        iniciarSesion("lector@mail.com", "usuario", "Club A");
        Gson gson = new Gson();

        Noticia noticia = new Noticia("n1", "App", "Nuevo DT", "Texto", "Fuente", new Date(), true, false);
        // The noticia travels as Gson JSON inside the data and becomes the object VerNoticia
        // shows. VerNoticia uses id 2, MercadoDePases 3 and VerPartido 4.
        llega(mensaje("VerNoticia", "periodista@mail.com", "coleccion", "noticias", "idDocumento", "n1", "noticia", gson.toJson(noticia)));
        tocar(2);
        VerNoticia verNoticia = abrir(VerNoticia.class);
        assertEquals("Nuevo DT", texto(verNoticia, R.id.tvTitulo));

        llega(mensaje("MercadoDePases", "periodista@mail.com", "coleccion", "mercadoDePases", "idDocumento", "m1"));
        MainActivity main = tocar(3);
        // MercadoDePases opens no new activity: MainActivity changes its title and puts
        // Frag_mercado_de_pases in the fragment container.
        assertEquals(main.getString(R.string.mercado_de_pases), main.getTitle());
        Fragment fragmento = main.getSupportFragmentManager().findFragmentById(R.id.fragment_contenedor);
        assertTrue(fragmento instanceof Frag_mercado_de_pases);

        Partido partido = new Partido();
        partido.setLocal("Club A");
        partido.setVisitante("Club B");
        llega(mensaje("VerPartido", "periodista@mail.com", "coleccion", "campeonatos", "partido", gson.toJson(partido)));
        iniciadas();
        tocar(4);
        // VerPartido is checked as a started intent, with the partido JSON turned back into a
        // Serializable extra.
        Intent verPartido = iniciada(VerPartido.class);
        assertEquals("Club B", ((Partido) verPartido.getSerializableExtra("partido")).getVisitante());
        // The VerPartido message used id 4, so notification 2 still opens its noticia.
        tocar(2); // an older notification keeps its own target
        assertEquals("Nuevo DT", texto(abrir(VerNoticia.class), R.id.tvTitulo));

        // Results of a championship are shown by the system tray, whose tap hands the data as extras.
        Campeonato campeonato = new Campeonato("c1", "Apertura", 2019, 1, true, true);
        // The tray tap is simulated by starting MainActivity with the data as extras. actividad
        // "VerCampeonato" leads to VerFixturesCampeonato with the campeonato read back from JSON.
        Intent bandeja = intent(MainActivity.class).putExtra("actividad", "VerCampeonato").putExtra("coleccion", "no null").putExtra("campeonato", gson.toJson(campeonato));
        abrir(MainActivity.class, bandeja);
        Intent verCampeonato = iniciada(VerFixturesCampeonato.class);
        assertEquals("Apertura", ((Campeonato) verCampeonato.getSerializableExtra("campeonato")).getNombre());
    }

    /**
     * No notification for the user's own message, nor with nobody signed in, nor for championship
     * results; one notification id per actividad, so a newer one of the same kind replaces it.
     */
    @Test
    public void filtroPropioEIdsPorActividad() throws Exception {
        sembrarParametros(true);
        iniciarSesion("lector@mail.com", "usuario", "Club A");

        llega(mensaje("Comentarios", "lector@mail.com", "coleccion", "comentarios"));
        llega(mensaje("VerCampeonato", "periodista@mail.com", "coleccion", "no null"));
        // Both the user's own chat message and the championship result leave no notification.
        assertEquals(0, notificaciones().size());

        llega(mensaje("Comentarios", "otro@mail.com", "coleccion", "comentarios"));
        llega(mensaje("Comentarios", "otro2@mail.com", "coleccion", "comentarios"));
        llega(mensaje("VerNoticia", "periodista@mail.com", "coleccion", "noticias"));
        llega(mensaje("MercadoDePases", "periodista@mail.com", "coleccion", "mercadoDePases"));
        llega(mensaje("VerPartido", "periodista@mail.com", "coleccion", "campeonatos"));
        llega(mensaje("MainActivity", "periodista@mail.com", "coleccion", "no null"));
        assertEquals(5, notificaciones().size()); // the two chat messages share id 1
        // The five ids are 0 for MainActivity, 1 for Comentarios, 2 for VerNoticia, 3 for
        // MercadoDePases and 4 for VerPartido.
        for (int id = 0; id <= 4; id++) assertNotNull("id " + id, notificaciones().getNotification(id));

        // An empty stored email counts as nobody signed in. cancelAll clears the earlier
        // notifications, so a null at id 2 shows that the new message was dropped.
        RuntimeEnvironment.getApplication().getSharedPreferences("usuario", Context.MODE_PRIVATE).edit().putString("email", "").commit();
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        llega(mensaje("VerNoticia", "periodista@mail.com", "coleccion", "noticias"));
        assertNull(notificaciones().getNotification(2));
    }

    /** Only periodistas have the drawer item, and with notificacionesActivas off nothing is sent. */
    @Test
    public void enviarNotificacionSegunRolYParametros() throws Exception {
        sembrarParametros(true);
        iniciarSesion("hincha@mail.com", "usuario", "Club A");
        // An ordinary user has no item for sending notifications.
        assertFalse(drawer(abrirMain(), R.id.nav_enviar_notificacion));

        // With the parameters false, the periodista still has the item and fills in both fields,
        // yet no push is sent.
        sembrarParametros(false);
        iniciarSesion("periodista@mail.com", "periodista", "");
        MainActivity main = abrirMain();
        drawer(main, R.id.nav_enviar_notificacion);
        confirmar("Torneo", "Arranca el domingo");
        sinPush();
    }
}
