package com.em9.eltablon.campeonatos;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.PruebaBase;
import com.em9.eltablon.R;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.FcmServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the championship tests share: screens as the user reaches them, pages, rows, dialogs and
 * menus, and the data that other screens create (clubs, players, referees, the championship tree),
 * written through the Firestore API as the app's objects.
 */
public abstract class PruebaCampeonatos extends PruebaBase {

    /** Idles the main looper and lets its frames (layout) run. */
    protected static void dibujar() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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

    /** VerPartido as a row of the fecha opens it. */
    protected static VerPartido verPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerPartido.class);
        intent.putExtra("campeonato", campeonato);
        intent.putExtra("fixture", fixture);
        intent.putExtra("fecha", fecha);
        intent.putExtra("partido", partido);
        return abrir(VerPartido.class, intent);
    }

    protected static <T extends Activity> T abrir(Class<T> clase, String clave, java.io.Serializable valor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase);
        intent.putExtra(clave, valor);
        return abrir(clase, intent);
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

    protected static Dialog dialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialogo);
        return dialogo;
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

    /** Fills the text fields of the dialog shown last, in order, and accepts it. */
    protected static void completarYAceptar(String... valores) {
        List<EditText> campos = delDialogo(EditText.class);
        for (int i = 0; i < valores.length; i++) campos.get(i).setText(valores[i]);
        confirmar(DialogInterface.BUTTON_POSITIVE);
    }

    /** The views of the given class in the dialog shown last, in order. */
    protected static <T extends View> List<T> delDialogo(Class<T> clase) {
        return vistas(dialogo().getWindow().getDecorView(), clase);
    }

    protected static <T extends View> List<T> vistas(View raiz, Class<T> clase) {
        List<T> encontradas = new ArrayList<>();
        if (clase.isInstance(raiz)) encontradas.add(clase.cast(raiz));
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) encontradas.addAll(vistas(((ViewGroup) raiz).getChildAt(i), clase));
        }
        return encontradas;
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

    protected static DocumentSnapshot leer(DocumentReference documento) {
        final DocumentSnapshot[] resultado = new DocumentSnapshot[1];
        documento.get().addOnSuccessListener(d -> resultado[0] = d);
        esperar();
        return resultado[0];
    }

    protected static List<DocumentSnapshot> leer(Query consulta) {
        final List<DocumentSnapshot> resultado = new ArrayList<>();
        consulta.get().addOnSuccessListener(q -> resultado.addAll(q.getDocuments()));
        esperar();
        return resultado;
    }

    /** Waits (at most 5 s) for the stand-in FCM endpoint to receive a message. */
    protected static void esperarPush(FcmServer fcm) throws InterruptedException {
        long fin = System.currentTimeMillis() + 5000;
        while (fcm.getMensajes().isEmpty() && System.currentTimeMillis() < fin) {
            Thread.sleep(20);
            esperar();
        }
    }

    // Data created by other screens

    private String agregar(CollectionReference coleccion, Object objeto) {
        Task<DocumentReference> tarea = coleccion.add(objeto);
        esperar();
        return tarea.getResult().getId();
    }

    protected void club(String nombre) {
        db.collection("clubes").document(nombre).set(new Club(nombre, nombre, "", "", "", "", "", "", "", "", "", "", "", "", "", true));
        esperar();
    }

    protected Campeonato campeonato(String nombre, int index, boolean visible) {
        Campeonato campeonato = new Campeonato("id", nombre, 2026, index, false, visible);
        campeonato.setId(agregar(db.collection("campeonatos"), campeonato));
        return campeonato;
    }

    protected Fixture fixture(Campeonato campeonato, String nombre, int index) {
        Fixture fixture = new Fixture();
        fixture.setNombre(nombre);
        fixture.setIndex(index);
        fixture.setId(agregar(db.collection("campeonatos").document(campeonato.getId()).collection("fixtures"), fixture));
        return fixture;
    }

    protected CollectionReference fechas(Campeonato campeonato, Fixture fixture) {
        return db.collection("campeonatos").document(campeonato.getId()).collection("fixtures").document(fixture.getId()).collection("fechas");
    }

    protected Fecha fecha(Campeonato campeonato, Fixture fixture, String nombre, long dia) {
        Fecha fecha = new Fecha();
        fecha.setNombre(nombre);
        fecha.setIdDelFixture(fixture.getId());
        fecha.setFecha(new Date(dia));
        fecha.setId(agregar(fechas(campeonato, fixture), fecha));
        return fecha;
    }

    protected CollectionReference partidos(Campeonato campeonato, Fixture fixture, Fecha fecha) {
        return fechas(campeonato, fixture).document(fecha.getId()).collection("partidos");
    }

    protected Partido partido(Campeonato campeonato, Fixture fixture, Fecha fecha, String local, String visitante, int golesLocal, int golesVisitante, boolean finalizado) {
        Partido partido = new Partido();
        partido.setLocal(local);
        partido.setVisitante(visitante);
        partido.setGolesLocal(golesLocal);
        partido.setGolesVisitante(golesVisitante);
        partido.setFinalizado(finalizado);
        partido.setFecha(new Date(fecha.getFecha().getTime()));
        partido.setId(agregar(partidos(campeonato, fixture, fecha), partido));
        return partido;
    }

    /** A goal incident of the match, as AgregarIncidencia stores it (ubicacion 1 local, 3 visitante). */
    protected void gol(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, String idJugador, int ubicacion) {
        agregar(partidos(campeonato, fixture, fecha).document(partido.getId()).collection("incidencias"),
                new Incidencia("id", "gol", idJugador, "", "", 10, ubicacion, new Date()));
    }

    /** A player of the registry who plays the championship for the club, as CampeonatosDelJugador links them. */
    protected Jugador jugador(String nombre, String club, Campeonato campeonato) {
        Jugador jugador = new Jugador("id", club, nombre, "Delantero", "");
        jugador.setId(agregar(db.collection("jugadores"), jugador));
        Map<String, Object> enlace = new HashMap<>();
        enlace.put("club", club);
        db.collection("campeonatos").document(campeonato.getId()).collection("jugadores").document(jugador.getId()).set(enlace);
        campeonato.setClub(club);
        db.collection("jugadores").document(jugador.getId()).collection("campeonatos").document(campeonato.getId()).set(campeonato);
        esperar();
        return jugador;
    }
}
