package com.em9.eltablon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.request.GenericRequest;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Steps a user takes on the screens (menus, rows, dialogs, forms) and reads of what they stored. */
public abstract class PruebaPantallas extends PruebaBase {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /** The storage stand-in's bucket, a folder of this test. */
    @Before
    public void prepararStorage() throws IOException {
        System.setProperty("eltablon.storage.dir", carpeta.newFolder("bucket").getPath());
    }

    @After
    public void limpiarStorage() {
        System.clearProperty("eltablon.storage.dir");
    }

    protected File subido(String ruta) {
        return new File(System.getProperty("eltablon.storage.dir"), ruta);
    }

    /** A file on the device, as the camera, gallery or file picker leaves it. */
    protected File archivo(String nombre) throws IOException {
        File archivo = new File(carpeta.getRoot(), nombre);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            salida.write(new byte[]{1, 2, 3});
        }
        return archivo;
    }

    /** The device hands the screen the result of the picker it opened last. */
    protected static void devolver(Activity actividad, Intent resultado) {
        shadowOf(actividad).receiveResult(shadowOf(actividad).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, resultado);
        esperar();
    }

    /** Picks a photo from the gallery through the screen's add button. */
    protected File elegirFoto(Activity actividad, String nombre) throws IOException {
        actividad.findViewById(R.id.fabAgregarMultimedia).performClick();
        elegir(R.id.menu_seleccionar_foto);
        File foto = archivo(nombre);
        devolver(actividad, new Intent().setData(Uri.fromFile(foto)));
        return foto;
    }

    protected DocumentSnapshot leer(String coleccion, String id) {
        final DocumentSnapshot[] resultado = new DocumentSnapshot[1];
        db.collection(coleccion).document(id).get().addOnSuccessListener(d -> resultado[0] = d);
        esperar();
        return resultado[0];
    }

    protected QuerySnapshot leerTodos(String coleccion) {
        final QuerySnapshot[] resultado = new QuerySnapshot[1];
        db.collection(coleccion).get().addOnSuccessListener(q -> resultado[0] = q);
        esperar();
        return resultado[0];
    }

    /** MainActivity as a signed-in user reaches it, with the screens it opened on its own set aside. */
    protected MainActivity inicio(String email, String tipoUsuario) {
        iniciarSesion(email, tipoUsuario, "Atlético");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        return main;
    }

    /** The given screen among those the activity started, the ads it opened over it set aside. */
    protected static <T extends Activity> T abierta(Activity desde, Class<T> clase) {
        Intent intent;
        while ((intent = shadowOf(desde).getNextStartedActivity()) != null
                && !intent.getComponent().getClassName().equals(clase.getName())) ;
        org.junit.Assert.assertNotNull(clase.getSimpleName() + " not started", intent);
        T actividad = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return actividad;
    }

    protected static void elegirEnElMenu(MainActivity main, int id) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(id));
        esperar();
    }

    /** The fragment MainActivity shows. */
    protected static View pantalla(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_contenedor).getView();
    }

    /** The row at the position, as the list lays it out. */
    protected static View fila(RecyclerView recycler, int posicion) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.getLayoutManager().findViewByPosition(posicion);
    }

    /** Picks the item of the popup menu shown last. */
    protected static void elegir(int id) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(id));
        esperar();
    }

    /** Presses the positive button of the dialog shown last, writing first into its fields. */
    protected static void confirmar(String... campos) {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        List<EditText> editables = new ArrayList<>();
        buscarCampos(dialogo.getWindow().getDecorView(), editables);
        for (int i = 0; i < campos.length; i++) {
            editables.get(i).setText(campos[i]);
        }
        if (dialogo instanceof AlertDialog) {
            ((AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialogo).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        esperar();
    }

    private static void buscarCampos(View vista, List<EditText> editables) {
        if (vista instanceof EditText) {
            editables.add((EditText) vista);
        } else if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                buscarCampos(((ViewGroup) vista).getChildAt(i), editables);
            }
        }
    }

    /** The address the screen asked Glide to show in the view. */
    protected static Object imagenPedida(ImageView vista) throws ReflectiveOperationException {
        Field modelo = GenericRequest.class.getDeclaredField("model");
        modelo.setAccessible(true);
        return modelo.get(vista.getTag());
    }

    protected static void escribir(Activity actividad, int id, String texto) {
        ((EditText) actividad.findViewById(id)).setText(texto);
    }

    protected static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity actividad, int id) {
        return ((TextView) actividad.findViewById(id)).getText().toString();
    }
}
