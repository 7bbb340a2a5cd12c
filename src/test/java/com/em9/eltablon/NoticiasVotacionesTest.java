package com.em9.eltablon;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Opcion;
import com.em9.eltablon.Objetos.Votacion;
import com.em9.eltablon.Objetos.Voto;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.*;

/** J17: polls on a news item. */
public class NoticiasVotacionesTest extends PruebaPantallas {

    private static final String VOTACIONES = "noticias/n1/votacion";

    /** A published App news item, as a periodista's AgregarNoticia leaves it. */
    private void noticia() {
        db.collection("noticias").document("n1").set(new Noticia(null, "App", "Clásico", "Se juega el domingo", "Nombre pepe@correo.com", new Date(), true, false));
        esperar();
    }

    /** The news item as the user opens it from the App section. */
    private VerNoticia abrir(String email, String tipoUsuario) {
        MainActivity main = inicio(email, tipoUsuario);
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_noticias);
        esperar();
        fila((RecyclerView) pantalla(main).findViewById(R.id.recycler), 0).performClick();
        return abierta(main, VerNoticia.class);
    }

    private static View votaciones(VerNoticia ver) {
        return ver.getSupportFragmentManager().findFragmentById(R.id.frame_votaciones).getView();
    }

    private static View votacion(VerNoticia ver, int posicion) {
        return fila((RecyclerView) votaciones(ver).findViewById(R.id.recycler), posicion);
    }

    /** The row of the option with the given text, in the poll at the position. */
    private static View opcion(VerNoticia ver, int votacion, String texto) {
        RecyclerView opciones = votacion(ver, votacion).findViewById(R.id.recyclerView);
        for (int i = 0; i < opciones.getAdapter().getItemCount(); i++) {
            View fila = fila(opciones, i);
            if (texto(fila, R.id.tvOpcion).equals(texto)) return fila;
        }
        throw new AssertionError("no option " + texto);
    }

    /** Sets the end date on the date picker the poll opened. */
    private static void fechaFinal(VerNoticia ver, int anio) {
        DialogFragment selector = (DialogFragment) ver.getSupportFragmentManager().findFragmentByTag("datePicker");
        DatePickerDialog dialogo = (DatePickerDialog) selector.getDialog();
        dialogo.updateDate(anio, Calendar.MARCH, 15);
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    private static int anio(Date fecha) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        return calendario.get(Calendar.YEAR);
    }

    private static boolean enPantalla(View vista, String texto) {
        if (vista instanceof TextView && ((TextView) vista).getText().toString().equals(texto)) return true;
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                if (enPantalla(((ViewGroup) vista).getChildAt(i), texto)) return true;
            }
        }
        return false;
    }

    @Test
    public void unPeriodistaCreaUnaVotacionYUnUsuarioVotaYQuitaSuVoto() {
        sembrarParametros(true);
        noticia();
        VerNoticia ver = abrir("pepe@correo.com", "periodista");
        votaciones(ver).findViewById(R.id.btnAgregar).performClick();
        confirmar("¿Quién gana?", "Clásico del domingo");
        fechaFinal(ver, 2099);
        votacion(ver, 0).performLongClick();
        elegir(R.id.menu_nueva_opcion);
        confirmar("Atlético");
        votacion(ver, 0).performLongClick();
        elegir(R.id.menu_nueva_opcion);
        confirmar("Unión");
        DocumentSnapshot creada = leerTodos(VOTACIONES).getDocuments().get(0);
        assertEquals("¿Quién gana?", creada.getString("titulo"));
        assertEquals(2099, anio(creada.toObject(Votacion.class).getFechaFinal()));
        assertEquals(2, leerTodos(VOTACIONES + "/" + creada.getId() + "/opciones").size());

        VerNoticia lectora = abrir("eva@correo.com", "usuario");
        assertEquals(View.GONE, votaciones(lectora).findViewById(R.id.btnAgregar).getVisibility());
        assertEquals("Finaliza el: 15/3/2099", texto(votacion(lectora, 0), R.id.tvFechaFinal));
        opcion(lectora, 0, "Atlético").performClick();
        esperar();
        View atletico = opcion(lectora, 0, "Atlético");
        assertEquals("Votos: 1", texto(atletico, R.id.tvTotalDeVotos));
        ProgressBar barra = atletico.findViewById(R.id.progressBar);
        assertEquals(1, barra.getMax());
        assertEquals(1, barra.getProgress());
        assertEquals("Votos: 0", texto(opcion(lectora, 0, "Unión"), R.id.tvTotalDeVotos));

        opcion(lectora, 0, "Atlético").performClick();
        esperar();
        assertEquals("Votos: 0", texto(opcion(lectora, 0, "Atlético"), R.id.tvTotalDeVotos));
        assertTrue(leerTodos(VOTACIONES + "/" + creada.getId() + "/votos").isEmpty());
    }

    @Test
    public void unPeriodistaEditaYEliminaVotacionesYOpciones() {
        sembrarParametros(true);
        noticia();
        db.collection(VOTACIONES).document("v1").set(new Votacion(null, "¿Quién gana?", "", new Date(1000), new Date(4000000000000L)));
        db.collection(VOTACIONES + "/v1/opciones").document("o1").set(new Opcion(null, "Atlético", new Date(1000)));
        db.collection(VOTACIONES + "/v1/opciones").document("o2").set(new Opcion(null, "Unión", new Date(2000)));
        db.collection(VOTACIONES + "/v1/votos").add(new Voto(null, "eva@correo.com", "o1", new Date()));
        VerNoticia ver = abrir("pepe@correo.com", "periodista");

        votacion(ver, 0).performLongClick();
        elegir(R.id.menu_editar);
        confirmar("¿Quién gana el clásico?", "Domingo 17 h");
        fechaFinal(ver, 2098);
        DocumentSnapshot editada = leer(VOTACIONES, "v1");
        assertEquals("¿Quién gana el clásico?", editada.getString("titulo"));
        assertEquals("Domingo 17 h", editada.getString("detalle"));
        assertEquals(2098, anio(editada.toObject(Votacion.class).getFechaFinal()));

        opcion(ver, 0, "Atlético").performLongClick();
        confirmar();
        assertFalse(leer(VOTACIONES + "/v1/opciones", "o1").exists());
        assertTrue(leerTodos(VOTACIONES + "/v1/votos").isEmpty());

        votacion(ver, 0).performLongClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertFalse(leer(VOTACIONES, "v1").exists());
    }

    @Test
    public void votarEsUnInterruptorPorVotacionYNoSeVotaTrasLaFechaFinal() {
        sembrarParametros(true);
        noticia();
        db.collection(VOTACIONES).document("v1").set(new Votacion(null, "Abierta", "", new Date(1000), new Date(4000000000000L)));
        db.collection(VOTACIONES + "/v1/opciones").document("a").set(new Opcion(null, "A", new Date(1000)));
        db.collection(VOTACIONES + "/v1/opciones").document("b").set(new Opcion(null, "B", new Date(2000)));
        db.collection(VOTACIONES).document("v2").set(new Votacion(null, "Cerrada", "", new Date(2000), new Date(1000)));
        db.collection(VOTACIONES + "/v2/opciones").document("c").set(new Opcion(null, "C", new Date(1000)));
        VerNoticia ver = abrir("eva@correo.com", "usuario");

        opcion(ver, 0, "A").performClick();
        esperar();
        opcion(ver, 0, "B").performClick();
        esperar();
        assertTrue("a vote elsewhere in the poll is taken back first", leerTodos(VOTACIONES + "/v1/votos").isEmpty());
        opcion(ver, 0, "B").performClick();
        esperar();
        DocumentSnapshot voto = leerTodos(VOTACIONES + "/v1/votos").getDocuments().get(0);
        assertEquals("b", voto.getString("idOpcion"));
        assertEquals("eva@correo.com", voto.getString("email"));
        assertEquals(0, ((ProgressBar) opcion(ver, 0, "A").findViewById(R.id.progressBar)).getProgress());

        opcion(ver, 1, "C").performClick();
        esperar();
        assertTrue(enPantalla(ver.getWindow().getDecorView(), ver.getString(R.string.termino_la_votacion)));
        assertTrue(leerTodos(VOTACIONES + "/v2/votos").isEmpty());
    }
}
