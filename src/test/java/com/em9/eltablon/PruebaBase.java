package com.em9.eltablon;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Parametros;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.FcmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: a clean stand-in Firestore and sign-in, what the Firebase console
 * would hold (parametros, roles), and the main looper; the steps a user takes on the screens
 * (menus, rows, dialogs, forms) and reads of what the app stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected FirebaseFirestore db;
    /** The stand-in FCM endpoint, once the test started it with iniciarFcm. */
    protected FcmServer fcm;

    @Before
    public void prepararBase() {
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("eltablon.cuenta.email");
        db = FirebaseFirestore.getInstance();
    }

    @After
    public void pararFcm() {
        if (fcm != null) fcm.stop();
    }

    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper and lets its frames (layout) run. */
    protected static void dibujar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits up to 5 s, idling the main looper, for a reply from a local stand-in server. */
    protected static void esperarHasta(BooleanSupplier condicion) throws InterruptedException {
        long fin = System.currentTimeMillis() + 5000;
        while (!condicion.getAsBoolean() && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
            esperar();
        }
    }

    /** The parametros document, as the console holds it; every feature on unless turned off. */
    protected void sembrarParametros(boolean activos) {
        db.collection("parametros").document("parametros").set(new Parametros("parametros", activos, activos, activos,
                activos, activos, activos, "Términos de uso", "", "Información de los chats", activos));
        esperar();
    }

    /**
     * Signs in a user with the role the console gave it, through the app's own
     * MiServicioUsuario.guardarDatosUsuario, with the club already chosen.
     */
    protected void iniciarSesion(String email, String tipoUsuario, String club) {
        db.collection(MiServicioUsuario.colleccionUsuarios).document(email).set(new Usuario("Nombre " + email, email, "",
                "", "", "", "", club, true, true, false, true, tipoUsuario, false));
        esperar();
        Context contexto = RuntimeEnvironment.getApplication();
        contexto.getSharedPreferences("usuario", Context.MODE_PRIVATE).edit().putString("club", club).apply();
        FirebaseUser usuario = new FirebaseUser(email, "Nombre " + email, "");
        FirebaseAuth.getInstance().signIn(usuario);
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        new Utils(actividad).guardarParametrosDeFirestore();
        new MiServicioUsuario(actividad).guardarDatosUsuario(usuario);
        esperar();
    }

    /** A club as AgregarClub stores it, shown in Clubes. */
    protected void club(String nombre) {
        db.collection("clubes").document(nombre).set(new Club(nombre, nombre, "", "", "", "", "", "", "", "", "", "", "", "", "", true));
        esperar();
    }

    // Screens

    /**
     * MainActivity as the user reaches it after signing in: a first start stores parametros in the
     * preferences (as the app does on every start), the second one reads them.
     */
    protected static MainActivity abrirMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return main;
    }

    /** MainActivity as a user of the given role, fan of Atlético, reaches it. */
    protected MainActivity inicio(String email, String tipoUsuario) {
        iniciarSesion(email, tipoUsuario, "Atlético");
        return abrirMain();
    }

    /** Taps a drawer item; false when the item is not in the drawer. */
    protected static boolean drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        boolean hecho = nav.getMenu().performIdentifierAction(id, 0);
        dibujar();
        return hecho;
    }

    /** Taps an item of the bottom bar. */
    protected static void elegirEnLaBarra(MainActivity main, int id) {
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(id);
        dibujar();
    }

    /** The fragment MainActivity shows. */
    protected static View pantalla(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_contenedor).getView();
    }

    protected static Intent intent(Class<?> clase) {
        return new Intent(RuntimeEnvironment.getApplication(), clase);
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
        return abrir(clase, iniciada(clase));
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T actividad = Robolectric.buildActivity(clase, intent).setup().get();
        dibujar();
        return actividad;
    }

    protected static <T extends Activity> T abrir(Class<T> clase, String clave, Serializable valor) {
        return abrir(clase, intent(clase).putExtra(clave, valor));
    }

    /** The activity that the given one started last, created and shown as Android would. */
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        return abrir(clase, intent);
    }

    /** The device hands the screen the result of the picker it opened last. */
    protected static void devolver(Activity actividad, Intent resultado) {
        shadowOf(actividad).receiveResult(shadowOf(actividad).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, resultado);
        dibujar();
    }

    /** The view of the pager's page, once the pager has laid it out. */
    protected static View pagina(FragmentActivity actividad, int posicion) {
        dibujar();
        ViewPager pager = actividad.findViewById(R.id.pager);
        pager.setCurrentItem(posicion);
        dibujar();
        Fragment fragmento = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(posicion);
        assertNotNull("page " + posicion + " not shown", fragmento.getView());
        return fragmento.getView();
    }

    protected static int paginas(FragmentActivity actividad) {
        dibujar();
        return ((ViewPager) actividad.findViewById(R.id.pager)).getAdapter().getCount();
    }

    protected static int filas(RecyclerView recycler) {
        dibujar();
        return recycler.getAdapter().getItemCount();
    }

    /** A row of a recycler once laid out. */
    protected static View fila(RecyclerView recycler, int posicion) {
        dibujar();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(posicion);
        assertNotNull("no row " + posicion, holder);
        return holder.itemView;
    }

    protected static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity actividad, int id) {
        return texto(actividad.getWindow().getDecorView(), id);
    }

    /** The text of the snackbar the screen shows. */
    protected static String aviso(Activity actividad) {
        esperar();
        return texto(actividad, android.support.design.R.id.snackbar_text);
    }

    protected static void escribir(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    protected static <T extends View> List<T> vistas(View raiz, Class<T> clase) {
        List<T> encontradas = new ArrayList<>();
        if (clase.isInstance(raiz)) encontradas.add(clase.cast(raiz));
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) encontradas.addAll(vistas(((ViewGroup) raiz).getChildAt(i), clase));
        }
        return encontradas;
    }

    /** The address the screen asked Glide to show in the view. */
    protected static Object imagenPedida(ImageView vista) throws ReflectiveOperationException {
        Field modelo = GenericRequest.class.getDeclaredField("model");
        modelo.setAccessible(true);
        return modelo.get(vista.getTag());
    }

    // Dialogs and menus

    protected static Dialog dialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialogo);
        return dialogo;
    }

    /** The views of the given class in the dialog shown last, in order. */
    protected static <T extends View> List<T> delDialogo(Class<T> clase) {
        return vistas(dialogo().getWindow().getDecorView(), clase);
    }

    /** Presses the given button of the dialog shown last (framework or support AlertDialog). */
    protected static void confirmar(int boton) {
        Dialog dialogo = dialogo();
        if (dialogo instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialogo).getButton(boton).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialogo).getButton(boton).performClick();
        }
        esperar();
    }

    /** Presses the positive button of the dialog shown last, writing first into its text fields, in order. */
    protected static void confirmar(String... valores) {
        List<EditText> campos = delDialogo(EditText.class);
        for (int i = 0; i < valores.length; i++) campos.get(i).setText(valores[i]);
        confirmar(DialogInterface.BUTTON_POSITIVE);
    }

    /** Picks the day in the date picker shown last. */
    protected static void elegirDia(int anio, int mes, int dia) {
        DatePickerDialog selector = (DatePickerDialog) dialogo();
        selector.updateDate(anio, mes, dia);
        selector.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    /** Picks the spinner entry with the given text. */
    protected static void elegirEnSpinner(Spinner spinner, String texto) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().equals(texto)) {
                spinner.setSelection(i);
                dibujar();
                return;
            }
        }
        throw new AssertionError("no " + texto + " in spinner");
    }

    /** Picks an item of the popup menu shown last. */
    protected static void elegir(int idItem) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no popup menu", menu);
        assertTrue("hidden item", menu.getMenu().findItem(idItem).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(idItem));
        esperar();
    }

    /** Long-presses the row and picks the item of the menu it opens. */
    protected static void mantenerYElegir(View fila, int idItem) {
        fila.performLongClick();
        elegir(idItem);
    }

    // The device's files

    /** A JPEG of the given size, as the camera or the gallery leaves it. */
    protected static File foto(File archivo, int ancho, int alto) throws IOException {
        archivo.getParentFile().mkdirs();
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            Bitmap.createBitmap(ancho, alto, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, salida);
        }
        return archivo;
    }

    /**
     * The device's media scanner, which Android asks to index the file an app targeting below 30
     * hands to the camera under EXTRA_OUTPUT; it keeps the file's path, where the camera then
     * writes, and answers its Uri.
     */
    public static class EscanerDeMedios extends ContentProvider {
        static String archivo;
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String metodo, String arg, Bundle extras) {
            archivo = arg;
            Bundle respuesta = new Bundle();
            respuesta.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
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

    // What the app stored and sent

    protected static <T> T resultado(Task<T> tarea) {
        esperar();
        return tarea.getResult();
    }

    protected static DocumentSnapshot leer(DocumentReference documento) {
        return resultado(documento.get());
    }

    protected DocumentSnapshot leer(String coleccion, String id) {
        return leer(db.collection(coleccion).document(id));
    }

    protected static List<DocumentSnapshot> leer(Query consulta) {
        return resultado(consulta.get()).getDocuments();
    }

    protected List<DocumentSnapshot> leer(String coleccion) {
        return leer(db.collection(coleccion));
    }

    protected static <T> List<T> documentos(Query consulta, Class<T> clase) {
        List<T> lista = new ArrayList<>();
        for (DocumentSnapshot d : leer(consulta)) lista.add(d.toObject(clase));
        return lista;
    }

    protected <T> List<T> documentos(String coleccion, Class<T> clase) {
        return documentos(db.collection(coleccion), clase);
    }

    /** Starts the stand-in FCM endpoint for this test; pararFcm stops it. */
    protected void iniciarFcm() throws IOException {
        fcm = FcmServer.start();
    }

    /** Waits (at most 5 s) for the stand-in FCM endpoint to receive a message. */
    protected void esperarPush() throws InterruptedException {
        esperarHasta(() -> !fcm.getMensajes().isEmpty());
    }

    /** Gives the app half a second to send a push, and checks that none arrived. */
    protected void sinPush() throws InterruptedException {
        Thread.sleep(500);
        esperar();
        assertTrue(fcm.getMensajes().isEmpty());
    }
}
