package com.em9.eltablon.personas;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.MainActivity;
import com.em9.eltablon.PruebaBase;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the people and prode tests share: screens as the user reaches them, rows, dialogs, menus. */
public abstract class PruebaPersonas extends PruebaBase {

    /** Idles the main looper and lets its frames (layout) run. */
    protected static void dibujar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** MainActivity after sign-in; the first start stores parametros in the preferences, the second reads them. */
    protected MainActivity abrirMain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        iniciadas();
        return main;
    }

    protected static void drawer(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(id, 0));
        dibujar();
    }

    /** Every activity started since the last call, oldest first. */
    protected static List<Intent> iniciadas() {
        List<Intent> intents = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) intents.add(0, i);
        return intents;
    }

    /** The last started activity of the given class, created and shown as Android would. */
    protected static <T extends Activity> T abrir(Class<T> clase) {
        Intent intent = null;
        for (Intent i : iniciadas()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(clase.getName())) intent = i;
        }
        assertNotNull(clase.getSimpleName() + " not started", intent);
        return abrir(clase, intent);
    }

    protected static <T extends Activity> T abrir(Class<T> clase, Intent intent) {
        T actividad = Robolectric.buildActivity(clase, intent).setup().get();
        dibujar();
        return actividad;
    }

    /** The rows a recycler shows once laid out. */
    protected static int filas(RecyclerView recycler) {
        dibujar();
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        return recycler.getChildCount();
    }

    /** A row of a recycler once laid out. */
    protected static View fila(RecyclerView recycler, int posicion) {
        filas(recycler);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(posicion);
        assertNotNull("no row " + posicion, holder);
        return holder.itemView;
    }

    protected static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    /** Presses the given button of the dialog shown last (framework or support AlertDialog). */
    protected static void confirmar(int boton) {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialogo);
        if (dialogo instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialogo).getButton(boton).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialogo).getButton(boton).performClick();
        }
        esperar();
    }

    /** Picks an item of the popup menu shown last. */
    protected static void elegir(int idItem) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertNotNull("no popup menu", menu);
        assertTrue("hidden item", menu.getMenu().findItem(idItem).isVisible());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(idItem));
        esperar();
    }

    protected DocumentSnapshot leer(String coleccion, String id) {
        final DocumentSnapshot[] resultado = new DocumentSnapshot[1];
        db.collection(coleccion).document(id).get().addOnSuccessListener(d -> resultado[0] = d);
        esperar();
        return resultado[0];
    }

    protected static List<DocumentSnapshot> leer(Query consulta) {
        final List<DocumentSnapshot> resultado = new ArrayList<>();
        consulta.get().addOnSuccessListener(q -> resultado.addAll(q.getDocuments()));
        esperar();
        return resultado;
    }
}
