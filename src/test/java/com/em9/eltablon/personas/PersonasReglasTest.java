/*
 * Checks the people screens against data seeded straight into the collections. It covers the name
 * search on the player, club-player and user lists, and the role and chat-block dialogs the
 * administrator uses on the user list. The second test then signs the edited user in again and
 * loads her data through MiServicioUsuario, so the role the dialog wrote must be the role the app
 * reports.
 */
package com.em9.eltablon.personas;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.em9.eltablon.Actividades.Jugadores;
import com.em9.eltablon.Actividades.JugadoresDelClub;
import com.em9.eltablon.Actividades.Periodistas;
import com.em9.eltablon.Actividades.Usuarios;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.PruebaBase;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.junit.Test;
import org.robolectric.Robolectric;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules under the people screens: the name search and the roles the administrator writes. */
public class PersonasReglasTest extends PruebaBase {

    /** Types in the screen's search field; the screen swaps in a new list, so the recycler is read again. */
    private static RecyclerView buscar(AppCompatActivity pantalla, String texto) {
        escribir(pantalla, R.id.etNombre, texto);
        return pantalla.findViewById(R.id.recycler);
    }

    @Test
    public void laBusquedaEsPorParteDelNombreSinMayusculasYVaciaListaTodo() {
        sembrarParametros(true);
        db.collection("jugadores").add(new Jugador("id", "Unión", "Juan Pérez", "Arquero", ""));
        db.collection("jugadores").add(new Jugador("id", "Atlético", "Juana Ruiz", "Defensora", ""));
        db.collection("jugadores").add(new Jugador("id", "Unión", "Luis Gómez", "Delantero", ""));
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        iniciarSesion("admin@mail.com", "administrador", "Atlético");

        // There are three players, two at Unión and one at Atlético, and the whole list shows all
        // three before any search.
        Jugadores jugadores = abrir(Jugadores.class, intent(Jugadores.class));
        assertEquals(3, filas((RecyclerView) jugadores.findViewById(R.id.recycler)));
        // JUAN matches Juan Pérez and Juana Ruiz by part of the name, whatever the case; gómez
        // below matches only Luis Gómez, and an empty text brings back all three.
        RecyclerView encontrados = buscar(jugadores, "JUAN");
        assertEquals(2, filas(encontrados));
        assertEquals("Juan Pérez", texto(fila(encontrados, 0), R.id.tvNombre));
        assertEquals("Juana Ruiz", texto(fila(encontrados, 1), R.id.tvNombre));
        assertEquals(1, filas(buscar(jugadores, "gómez")));
        assertEquals(3, filas(buscar(jugadores, "")));

        // The club screen takes its club from the club extra and lists only the two Unión players,
        // so juan finds Juan Pérez but not Juana Ruiz.
        JugadoresDelClub delClub = abrir(JugadoresDelClub.class, "club", "Unión");
        assertEquals(2, filas((RecyclerView) delClub.findViewById(R.id.recycler)));
        encontrados = buscar(delClub, "juan");
        assertEquals(1, filas(encontrados));
        assertEquals("Juan Pérez", texto(fila(encontrados, 0), R.id.tvNombre));

        Usuarios usuarios = abrir(Usuarios.class, intent(Usuarios.class));
        // User rows show Nombre followed by the email, so part of the email finds ana.
        encontrados = buscar(usuarios, "ana@");
        assertEquals(1, filas(encontrados));
        assertEquals("Nombre ana@mail.com", texto(fila(encontrados, 0), R.id.tvNombre));
    }

    @Test
    public void losDialogosDelAdministradorEscribenElRolYElChatQueLeeElInicioDeSesion() {
        sembrarParametros(true);
        iniciarSesion("beto@mail.com", "periodista", "Colón");
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        iniciarSesion("admin@mail.com", "administrador", "Atlético");
        RecyclerView usuarios = abrir(Usuarios.class, intent(Usuarios.class)).findViewById(R.id.recycler);
        assertEquals("Nombre ana@mail.com", texto(fila(usuarios, 1), R.id.tvNombre));

        // The first edit dialog is dismissed with its negative button and must leave ana as
        // usuario; the second is confirmed, and the journalists list below shows that it took
        // effect.
        fila(usuarios, 1).performClick();
        elegir(R.id.menu_editar);
        confirmar(BUTTON_NEGATIVE);
        assertEquals("usuario", leer("usuarios", "ana@mail.com").getString("tipoUsuario"));
        fila(usuarios, 1).performClick();
        elegir(R.id.menu_editar);
        confirmar();
        fila(usuarios, 1).performClick();
        elegir(R.id.menu_bloquear_chat);
        confirmar();
        // Blocking and then unblocking the chat must leave chatBloqueado stored as false.
        fila(usuarios, 1).performClick();
        elegir(R.id.menu_desbloquear_chat);
        confirmar();
        assertEquals(Boolean.FALSE, leer("usuarios", "ana@mail.com").getBoolean("chatBloqueado"));

        RecyclerView periodistas = abrir(Periodistas.class, intent(Periodistas.class)).findViewById(R.id.recycler);
        // The journalists list now holds ana, promoted above, as well as beto.
        assertEquals(2, filas(periodistas));
        assertEquals("Nombre ana@mail.com", texto(fila(periodistas, 0), R.id.tvNombre));
        assertEquals("Nombre beto@mail.com", texto(fila(periodistas, 1), R.id.tvNombre));

        // ana signs in again: the app takes the role the administrator wrote
        FirebaseUser ana = new FirebaseUser("ana@mail.com", "Nombre ana@mail.com", "");
        FirebaseAuth.getInstance().signIn(ana);
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // After guardarDatosUsuario for the signed-in ana, new MiServicioUsuario instances must
        // report the role and chat flag that the dialogs stored.
        new MiServicioUsuario(actividad).guardarDatosUsuario(ana);
        esperar();
        assertTrue(new MiServicioUsuario(actividad).isPeriodista());
        assertFalse(new MiServicioUsuario(actividad).isAdministrador());
        assertFalse(new MiServicioUsuario(actividad).obtenerUsuarioLogueado().isChatBloqueado());
    }
}
