/*
 * Checks how CampeonatosDelJugador links a player to a championship and where that link appears
 * elsewhere. It shows in the club's category list that leads to VerJugadoresPorCampeonato, and in
 * the Firestore subcollections on both sides. The single test adds, shows, removes and re-adds the
 * link. It then deletes the player from the Jugadores screen and expects every trace of the link
 * gone.
 */
package com.em9.eltablon.campeonatos;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.em9.eltablon.Actividades.CampeonatosDelJugador;
import com.em9.eltablon.Actividades.Jugadores;
import com.em9.eltablon.Actividades.VerClub;
import com.em9.eltablon.Actividades.VerJugadoresPorCampeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The players of a club in a championship, as CampeonatosDelJugador links them (used by J32, J33 and J36). */
public class CampeonatosJugadoresTest extends PruebaCampeonatos {

    @Test
    public void elPeriodistaAnotaAlJugadorEnUnCampeonatoConSuClubYLoQuita() {
        sembrarParametros(true);
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        campeonato("Apertura", 1, true);
        Jugador perez = new Jugador("id", "Atlético", "Juan Pérez", "Delantero", "");
        // The generated document id is copied onto the object so the screen opened next can
        // address the player's own subcollections.
        perez.setId(agregar(db.collection("jugadores"), perez));

        CampeonatosDelJugador campeonatos = abrir(CampeonatosDelJugador.class, "jugador", perez);
        // Spinner entries join name and year, as in "Apertura - 2026". The resulting row shows the
        // name, the year in brackets and the player's club.
        agregarDesdeElSpinner(campeonatos, "Apertura - 2026");
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        RecyclerView lista = campeonatos.findViewById(R.id.recycler);
        assertEquals("Apertura (2026) club: Atlético", texto(fila(lista, 0), R.id.tvNombre));

        Club atletico = new Club("Atlético", "Atlético", "", "", "", "", "", "", "", "", "", "", "", "", "", true);
        // The club passed has the same name the player was saved with, so the championship appears
        // as its first category row.
        RecyclerView categorias = abrir(VerClub.class, "club", atletico).findViewById(R.id.recyclerCategorias);
        fila(categorias, 0).findViewById(R.id.btnVerMas).performClick();
        VerJugadoresPorCampeonato jugadores = abrir(VerJugadoresPorCampeonato.class);
        GridView grilla = jugadores.findViewById(R.id.customgrid);
        assertEquals(1, grilla.getAdapter().getCount());
        // Each grid cell shows the player's name over the position, joined by a newline.
        assertEquals("Juan Pérez\nDelantero", texto(grilla.getAdapter().getView(0, null, grilla), R.id.tvNombre));

        // Removing the link clears both the row and campeonatos/{id}/jugadores. The id is taken
        // from the only championship seeded.
        mantenerYElegir(fila(lista, 0), R.id.menu_eliminar);
        confirmar();
        assertEquals(0, filas(lista));
        assertTrue(leer(db.collection("campeonatos").document(leer("campeonatos").get(0).getId()).collection("jugadores")).isEmpty());

        // Deleting the player from Jugadores takes it out of its championships too.
        agregarDesdeElSpinner(campeonatos, "Apertura - 2026");
        RecyclerView todos = abrir(Jugadores.class, intent(Jugadores.class)).findViewById(R.id.recycler);
        fila(todos, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        // The category row from the earlier VerClub screen is tapped again after the deletion. The
        // grid it opens is empty, and the player's own campeonatos subcollection is empty too.
        fila(categorias, 0).findViewById(R.id.btnVerMas).performClick();
        grilla = abrir(VerJugadoresPorCampeonato.class).findViewById(R.id.customgrid);
        assertEquals(0, grilla.getAdapter().getCount());
        assertTrue(leer(db.collection("jugadores").document(perez.getId()).collection("campeonatos")).isEmpty());
    }
}
