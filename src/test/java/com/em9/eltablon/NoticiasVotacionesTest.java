/*
 * Tests polls attached to a news item, stored under noticias/n1/votacion with opciones and votos
 * subcollections for each poll. A periodista creates, edits and deletes polls and options from the
 * poll fragment and its long-press menus. A usuario votes by clicking an option: a vote is a
 * toggle within each poll and is refused once the poll's end date has passed. Option rows are
 * looked up again after each click instead of being reused.
 */
package com.em9.eltablon;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.VerNoticia;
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

    /**
     * Base path of the poll documents for news item n1; opciones and votos sit under each poll id.
     */
    private static final String VOTACIONES = "noticias/n1/votacion";

    private static View votaciones(VerNoticia ver) {
        return ver.getSupportFragmentManager().findFragmentById(R.id.frame_votaciones).getView();
    }

    /**
     * The poll row at the given position in the fragment's list.
     */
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
        // Failing with the option's text shows which option a broken lookup expected.
        throw new AssertionError("no option " + texto);
    }

    /**
     * Reads the year in the default time zone, which is the only part of a date the assertions
     * compare.
     */
    private static int anio(Date fecha) {
        Calendar calendario = Calendar.getInstance();
        calendario.setTime(fecha);
        return calendario.get(Calendar.YEAR);
    }

    /**
     * True when any TextView that vistas() finds under the view shows exactly the given text.
     */
    private static boolean enPantalla(View vista, String texto) {
        for (TextView escrito : vistas(vista, TextView.class)) {
            if (escrito.getText().toString().equals(texto)) return true;
        }
        return false;
    }

    @Test
    public void unPeriodistaCreaUnaVotacionYUnUsuarioVotaYQuitaSuVoto() {
        // The poll is created with a title and a detail, and then its end day is picked. Options
        // are added one at a time from the poll row's long-press menu.
        sembrarParametros(true);
        noticia(false);
        VerNoticia ver = abrirNoticia("pepe@correo.com", "periodista");
        votaciones(ver).findViewById(R.id.btnAgregar).performClick();
        confirmar("¿Quién gana?", "Clásico del domingo");
        elegirDia(2099, Calendar.MARCH, 15);
        mantenerYElegir(votacion(ver, 0), R.id.menu_nueva_opcion);
        confirmar("Atlético");
        mantenerYElegir(votacion(ver, 0), R.id.menu_nueva_opcion);
        confirmar("Unión");
        DocumentSnapshot creada = leer(VOTACIONES).get(0);
        assertEquals("¿Quién gana?", creada.getString("titulo"));
        assertEquals(2099, anio(creada.toObject(Votacion.class).getFechaFinal()));
        assertEquals(2, leer(VOTACIONES + "/" + creada.getId() + "/opciones").size());

        VerNoticia lectora = abrirNoticia("eva@correo.com", "usuario");
        assertEquals(View.GONE, votaciones(lectora).findViewById(R.id.btnAgregar).getVisibility());
        // A usuario sees no add button, and the end date is written day/month/year without leading
        // zeros.
        assertEquals("Finaliza el: 15/3/2099", texto(votacion(lectora, 0), R.id.tvFechaFinal));
        // The first click casts a vote, so the count reads Votos: 1. With one vote in the poll,
        // the bar's max and progress are both 1, while the other option stays at 0.
        opcion(lectora, 0, "Atlético").performClick();
        esperar();
        View atletico = opcion(lectora, 0, "Atlético");
        assertEquals("Votos: 1", texto(atletico, R.id.tvTotalDeVotos));
        ProgressBar barra = atletico.findViewById(R.id.progressBar);
        assertEquals(1, barra.getMax());
        assertEquals(1, barra.getProgress());
        assertEquals("Votos: 0", texto(opcion(lectora, 0, "Unión"), R.id.tvTotalDeVotos));

        // Clicking the same option again takes the vote back and deletes the stored vote.
        opcion(lectora, 0, "Atlético").performClick();
        esperar();
        assertEquals("Votos: 0", texto(opcion(lectora, 0, "Atlético"), R.id.tvTotalDeVotos));
        assertTrue(leer(VOTACIONES + "/" + creada.getId() + "/votos").isEmpty());

        // each vote refreshes the option's count as often as the first one did
        final int[] refrescos = new int[1];
        ((TextView) opcion(lectora, 0, "Atlético").findViewById(R.id.tvTotalDeVotos)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int inicio, int antes, int despues) {}
            public void onTextChanged(CharSequence s, int inicio, int antes, int despues) {}
            public void afterTextChanged(Editable s) { refrescos[0]++; }
        });
        // Starting from no vote, the clicks alternate vote, unvote, vote, unvote. Entries 0 and 2
        // therefore record votes and entries 1 and 3 unvotes, and equal pairs show that the text
        // changes per click do not grow as the clicks repeat.
        int[] porVoto = new int[4];
        for (int i = 0; i < porVoto.length; i++) {
            refrescos[0] = 0;
            opcion(lectora, 0, "Atlético").performClick();
            esperar();
            porVoto[i] = refrescos[0];
        }
        assertEquals(porVoto[0], porVoto[2]);
        assertEquals(porVoto[1], porVoto[3]);
    }

    @Test
    public void unPeriodistaEditaYEliminaVotacionesYOpciones() {
        // Seeds poll v1 with options o1 and o2 and one vote for o1, so that deleting o1 can be
        // shown to remove that vote too.
        sembrarParametros(true);
        noticia(false);
        db.collection(VOTACIONES).document("v1").set(new Votacion(null, "¿Quién gana?", "", new Date(1000), new Date(4000000000000L)));
        db.collection(VOTACIONES + "/v1/opciones").document("o1").set(new Opcion(null, "Atlético", new Date(1000)));
        db.collection(VOTACIONES + "/v1/opciones").document("o2").set(new Opcion(null, "Unión", new Date(2000)));
        db.collection(VOTACIONES + "/v1/votos").add(new Voto(null, "eva@correo.com", "o1", new Date()));
        VerNoticia ver = abrirNoticia("pepe@correo.com", "periodista");

        // menu_editar asks again for the title and detail and then for the day, and all three
        // changes are stored.
        mantenerYElegir(votacion(ver, 0), R.id.menu_editar);
        confirmar("¿Quién gana el clásico?", "Domingo 17 h");
        elegirDia(2098, Calendar.MARCH, 15);
        DocumentSnapshot editada = leer(VOTACIONES, "v1");
        assertEquals("¿Quién gana el clásico?", editada.getString("titulo"));
        assertEquals("Domingo 17 h", editada.getString("detalle"));
        assertEquals(2098, anio(editada.toObject(Votacion.class).getFechaFinal()));

        // Long-pressing an option asks for confirmation, then deletes the option along with the
        // vote that was cast for it.
        opcion(ver, 0, "Atlético").performLongClick();
        confirmar();
        assertFalse(leer(VOTACIONES + "/v1/opciones", "o1").exists());
        assertTrue(leer(VOTACIONES + "/v1/votos").isEmpty());

        mantenerYElegir(votacion(ver, 0), R.id.menu_eliminar);
        confirmar();
        assertFalse(leer(VOTACIONES, "v1").exists());
    }

    @Test
    public void votarEsUnInterruptorPorVotacionYNoSeVotaTrasLaFechaFinal() {
        // v2 ends at 1000 ms, which is before its own start and before the present, so it is
        // closed; v1 ends far ahead and stays open.
        sembrarParametros(true);
        noticia(false);
        db.collection(VOTACIONES).document("v1").set(new Votacion(null, "Abierta", "", new Date(1000), new Date(4000000000000L)));
        db.collection(VOTACIONES + "/v1/opciones").document("a").set(new Opcion(null, "A", new Date(1000)));
        db.collection(VOTACIONES + "/v1/opciones").document("b").set(new Opcion(null, "B", new Date(2000)));
        db.collection(VOTACIONES).document("v2").set(new Votacion(null, "Cerrada", "", new Date(2000), new Date(1000)));
        db.collection(VOTACIONES + "/v2/opciones").document("c").set(new Opcion(null, "C", new Date(1000)));
        VerNoticia ver = abrirNoticia("eva@correo.com", "usuario");

        opcion(ver, 0, "A").performClick();
        esperar();
        opcion(ver, 0, "B").performClick();
        esperar();
        assertTrue("a vote elsewhere in the poll is taken back first", leer(VOTACIONES + "/v1/votos").isEmpty());
        // Only this second click on B stores the vote, with option id b and the voter's email.
        opcion(ver, 0, "B").performClick();
        esperar();
        DocumentSnapshot voto = leer(VOTACIONES + "/v1/votos").get(0);
        assertEquals("b", voto.getString("idOpcion"));
        assertEquals("eva@correo.com", voto.getString("email"));
        // After the switch, A's bar shows no progress.
        assertEquals(0, ((ProgressBar) opcion(ver, 0, "A").findViewById(R.id.progressBar)).getProgress());

        // Clicking an option in the closed poll shows termino_la_votacion on screen and stores no
        // vote.
        opcion(ver, 1, "C").performClick();
        esperar();
        assertTrue(enPantalla(ver.getWindow().getDecorView(), ver.getString(R.string.termino_la_votacion)));
        assertTrue(leer(VOTACIONES + "/v2/votos").isEmpty());
    }
}
