package com.em9.eltablon.chat;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.em9.eltablon.MainActivity;
import com.em9.eltablon.PruebaPantallas;
import com.em9.eltablon.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the chat, ads, radios and notification tests share: opening screens as a user reaches them. */
public abstract class PruebaChat extends PruebaPantallas {

    /**
     * The device's media scanner, which Android asks to index the file an app targeting below 30
     * hands to the camera under EXTRA_OUTPUT; it answers a content Uri for it and keeps its path,
     * where the camera then writes.
     */
    public static class EscanerDeMedios extends ContentProvider {
        static String archivo;
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String metodo, String arg, Bundle extras) {
            archivo = arg;
            Bundle respuesta = new Bundle();
            respuesta.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/file/1"));
            return respuesta;
        }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    protected static void escanerDeMedios() {
        Robolectric.setupContentProvider(EscanerDeMedios.class, "media");
    }

    /** The file the camera was asked to write. */
    protected static File archivoDeCamara() {
        return new File(EscanerDeMedios.archivo);
    }

    /** Idles the main looper and lets its frames (layout) run. */
    protected static void dibujar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * MainActivity as the user reaches it after signing in: a first start stores parametros in the
     * preferences (as the app does on every start), the second one reads them.
     */
    protected MainActivity abrirMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        iniciadas();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return main;
    }

    /** Taps a drawer item; false when the item is not in the drawer. */
    protected static boolean drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        boolean hecho = nav.getMenu().performIdentifierAction(id, 0);
        dibujar();
        return hecho;
    }

    /** Every activity started since the last call, oldest first. */
    protected static List<Intent> iniciadas() {
        List<Intent> intents = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) intents.add(0, i);
        return intents;
    }

    /** The intent of the last started activity of the given class. */
    protected static Intent iniciada(Class<? extends Activity> clase) {
        Intent intent = null;
        for (Intent i : iniciadas()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(clase.getName())) intent = i;
        }
        assertNotNull(clase.getSimpleName() + " not started", intent);
        return intent;
    }

    /** The last started activity of the given class, created and shown as Android would. */
    protected static <T extends Activity> T abrir(Class<T> clase) {
        T actividad = Robolectric.buildActivity(clase, iniciada(clase)).setup().get();
        dibujar();
        return actividad;
    }

    protected static <T> T resultado(Task<T> tarea) {
        esperar();
        return tarea.getResult();
    }

    protected static <T> List<T> documentos(Query consulta, Class<T> clase) {
        List<T> lista = new ArrayList<>();
        for (DocumentSnapshot d : resultado(consulta.get()).getDocuments()) lista.add(d.toObject(clase));
        return lista;
    }

    protected <T> List<T> documentos(String coleccion, Class<T> clase) {
        return documentos(db.collection(coleccion), clase);
    }

    /** Waits up to 5 s, idling the main looper, for a reply from a local stand-in server. */
    protected static void esperarHasta(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 5000;
        while (!condicion.call() && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
            esperar();
        }
    }
}
