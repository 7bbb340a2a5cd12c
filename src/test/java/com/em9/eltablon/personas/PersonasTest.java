/*
 * Robolectric tests that drive the app's screens end to end through helpers inherited from
 * PruebaBase. Each test seeds parameters and signs in users with a role and a club. It then opens
 * MainActivity, picks a drawer entry (asserting that drawer returns true) and works the opened
 * activity by clicking rows, choosing menu items, typing and accepting dialogs with confirmar().
 * Most steps are checked twice: once against the lists, toasts and texts on screen, and once
 * against the Firestore documents read back with leer. A change to either the stored field names
 * or the display formats therefore breaks these tests.
 */
package com.em9.eltablon.personas;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.em9.eltablon.Actividades.AgregarArbitro;
import com.em9.eltablon.Actividades.AgregarJugador;
import com.em9.eltablon.Actividades.AgregarJugadorAMercadoDePases;
import com.em9.eltablon.Actividades.AgregarMercadoDePases;
import com.em9.eltablon.Actividades.Arbitros;
import com.em9.eltablon.Actividades.Jugadores;
import com.em9.eltablon.Actividades.Periodistas;
import com.em9.eltablon.Actividades.RankingDeClubes;
import com.em9.eltablon.Actividades.Usuarios;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.PruebaBase;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.google.firebase.firestore.DocumentSnapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J14 and J37-J40: club ranking, referees, players, transfer market, users and periodistas. */
public class PersonasTest extends PruebaBase {

    @Test
    public void j14_elRankingOrdenaLosClubesPorHinchasYMuestraElTotal() {
        sembrarParametros(true);
        iniciarSesion("a@mail.com", "usuario", "Atlético");
        iniciarSesion("b@mail.com", "usuario", "Unión");
        // The user with an empty club still counts toward the header total of 4, but it gets no
        // row in the ranking below, which is why only 2 rows are expected.
        iniciarSesion("c@mail.com", "usuario", "");
        iniciarSesion("d@mail.com", "usuario", "Unión");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.navigation_ranking_clubes));
        RankingDeClubes ranking = abrir(RankingDeClubes.class);

        assertEquals("Hinchas\n(4)", texto(ranking, R.id.tvCantHinchas));
        RecyclerView recycler = ranking.findViewById(R.id.recycler);
        // Rows are ranked by supporter count, highest first. Unión with 2 sign-ins takes position
        // 1, ahead of Atlético with 1.
        assertEquals(2, filas(recycler));
        View primero = fila(recycler, 0);
        assertEquals("1", texto(primero, R.id.tvPosicion));
        assertEquals("Unión", texto(primero, R.id.tvNombre));
        assertEquals("2", texto(primero, R.id.tvCantidad));
        assertEquals("Atlético", texto(fila(recycler, 1), R.id.tvNombre));
        assertEquals("1", texto(fila(recycler, 1), R.id.tvCantidad));
    }

    @Test
    public void j37_elPeriodistaAgregaEditaYEliminaUnArbitro() {
        sembrarParametros(true);
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.nav_arbitros));
        Arbitros arbitros = abrir(Arbitros.class);

        // The add button opens AgregarArbitro. The save goes through a confirmation dialog, and
        // only after confirmar() accepts it do the toast and the new row in the still-open
        // Arbitros list appear.
        arbitros.findViewById(R.id.fabAgregar).performClick();
        AgregarArbitro agregar = abrir(AgregarArbitro.class);
        escribir(agregar, R.id.etNombre, "Néstor Pitana");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        RecyclerView recycler = arbitros.findViewById(R.id.recycler);
        assertEquals("Néstor Pitana", texto(fila(recycler, 0), R.id.tvNombre));

        // Clicking a row opens its menu. Choosing edit reopens AgregarArbitro prefilled with the
        // stored name, which the next assertion relies on.
        fila(recycler, 0).performClick();
        elegir(R.id.menu_editar);
        AgregarArbitro editar = abrir(AgregarArbitro.class);
        assertEquals("Néstor Pitana", texto(editar, R.id.etNombre));
        escribir(editar, R.id.etNombre, "Patricio Loustau");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // The edit must overwrite the existing document rather than add a second one, hence the
        // size check of 1 next to the new name.
        List<DocumentSnapshot> guardados = leer("arbitros");
        assertEquals(1, guardados.size());
        assertEquals("Patricio Loustau", guardados.get(0).getString("nombre"));
        assertEquals("Patricio Loustau", texto(fila(recycler, 0), R.id.tvNombre));

        fila(recycler, 0).performClick();
        elegir(R.id.menu_eliminar);
        // Delete also needs confirmation. Afterwards both the collection and the list are empty.
        confirmar();
        assertEquals("Eliminado", ShadowToast.getTextOfLatestToast());
        assertTrue(leer("arbitros").isEmpty());
        assertEquals(0, filas(recycler));
    }

    @Test
    public void j38_elPeriodistaAgregaEditaYEliminaUnJugador() throws Exception {
        sembrarParametros(true);
        club("Atlético");
        club("Unión");
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.nav_jugadores));
        Jugadores jugadores = abrir(Jugadores.class);

        jugadores.findViewById(R.id.fabAgregar).performClick();
        // AgregarJugador is built through an ActivityController instead of abrir, so the test
        // keeps a handle it can recreate later. The intent comes from
        // iniciada(AgregarJugador.class).
        ActivityController<AgregarJugador> pantalla = Robolectric.buildActivity(AgregarJugador.class, iniciada(AgregarJugador.class)).setup();
        AgregarJugador agregar = pantalla.get();
        dibujar();
        // the system recreates the screen while the camera is open
        escanerDeMedios();
        agregar.findViewById(R.id.fabAgregarMultimedia).performClick();
        elegir(R.id.menu_tomar_foto);
        foto(archivoDeCamara(), 300, 200);
        // The camera intent is taken from the first instance before recreate() replaces it. The
        // result is then delivered to the new instance, so the picked photo must survive the
        // recreation for the urlFoto check below to pass.
        Intent camara = shadowOf(agregar).getNextStartedActivityForResult().intent;
        agregar = pantalla.recreate().get();
        shadowOf(agregar).receiveResult(camara, Activity.RESULT_OK, null);
        dibujar();
        escribir(agregar, R.id.etNombre, "Juan Pérez");
        escribir(agregar, R.id.etPosicion, "Arquero");
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spClub), "Unión");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());
        // The stored photo URL is a Storage download link. Its object path "fotos/<camera file
        // name>" appears URL-encoded, so the slash shows as %2F, and the link ends with
        // ?alt=media.
        assertTrue(leer("jugadores").get(0).getString("urlFoto").endsWith("fotos%2F" + archivoDeCamara().getName() + "?alt=media"));
        RecyclerView recycler = jugadores.findViewById(R.id.recycler);
        assertEquals("Juan Pérez", texto(fila(recycler, 0), R.id.tvNombre));
        assertEquals("Arquero", texto(fila(recycler, 0), R.id.tvPosicion));

        fila(recycler, 0).performClick();
        elegir(R.id.menu_editar);
        AgregarJugador editar = abrir(AgregarJugador.class);
        Spinner club = editar.findViewById(R.id.spClub);
        // The edit screen preselects the saved club in the spinner. Switching to Libre must change
        // clubActual while leaving the name as it was, and must not create a second document.
        assertEquals("Unión", club.getSelectedItem());
        elegirEnSpinner(club, "Libre");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        List<DocumentSnapshot> guardados = leer("jugadores");
        assertEquals(1, guardados.size());
        assertEquals("Libre", guardados.get(0).getString("clubActual"));
        assertEquals("Juan Pérez", guardados.get(0).getString("nombre"));

        fila(recycler, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertTrue(leer("jugadores").isEmpty());
        assertEquals(0, filas(recycler));
    }

    @Test
    public void j39_elPeriodistaCreaUnMercadoAgregaUnJugadorConPushLoQuitaYBorraElMercado() throws Exception {
        // FCM capture is started before any push can be sent, so the message triggered by the alta
        // below ends up in fcm.getMensajes().
        iniciarFcm();
        sembrarParametros(true);
        club("Atlético");
        club("Unión");
        // Two players in different clubs, both listed by the search screen before any filter is
        // typed, which is why 2 rows are expected at first.
        db.collection("jugadores").add(new Jugador("id", "Unión", "Juan Pérez", "Arquero", ""));
        db.collection("jugadores").add(new Jugador("id", "Atlético", "Luis Gómez", "Delantero", ""));
        iniciarSesion("prensa@mail.com", "periodista", "Atlético");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.navigation_mercado_de_pases));
        // The mercado de pases screen is shown inside MainActivity rather than as its own
        // activity, so its views are reached through pantalla(main).
        View mercado = pantalla(main);

        mercado.findViewById(R.id.fabAgregar).performClick();
        AgregarMercadoDePases agregar = abrir(AgregarMercadoDePases.class);
        escribir(agregar, R.id.etDt, "Madelón");
        escribir(agregar, R.id.etDescripcion, "Refuerzos de verano");
        elegirEnSpinner((Spinner) agregar.findViewById(R.id.spClub), "Unión");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        RecyclerView recycler = mercado.findViewById(R.id.recycler);
        View entrada = fila(recycler, 0);
        assertEquals("Dt: Madelón", texto(entrada, R.id.tvDt));

        entrada.performClick();
        elegir(R.id.menu_agregar_jugador);
        AgregarJugadorAMercadoDePases buscar = abrir(AgregarJugadorAMercadoDePases.class);
        RecyclerView encontrados = buscar.findViewById(R.id.recycler);
        assertEquals(2, filas(encontrados));
        // The lower-case filter "pérez" still matches "Juan Pérez", leaving 1 of the 2 rows, so
        // the search ignores case. The recycler is looked up again after typing before it is
        // counted.
        escribir(buscar, R.id.etNombre, "pérez");
        encontrados = buscar.findViewById(R.id.recycler);
        assertEquals(1, filas(encontrados));
        fila(encontrados, 0).performClick();
        // The player's menu leads to a second choice between alta and baja. Alta adds the player
        // to the mercado's altas and shows the toast.
        elegir(R.id.menu_agregar_jugador);
        elegir(R.id.menu_alta);
        assertEquals("Agregado correctamente", ShadowToast.getTextOfLatestToast());

        // esperarPush() is called before counting, so exactly one message is expected. Its title
        // names the mercado's club, Unión, and its body is "altas" followed by the player's name.
        esperarPush();
        assertEquals(1, fcm.getMensajes().size());
        JSONObject push = fcm.getMensajes().get(0);
        assertEquals("Mercado de pases Unión", push.getJSONObject("notification").getString("title"));
        assertEquals("altas Juan Pérez", push.getJSONObject("notification").getString("body"));

        RecyclerView altas = fila(recycler, 0).findViewById(R.id.recyclerAltas);
        assertEquals("Juan Pérez", texto(fila(altas, 0), R.id.tvNombre));
        fila(altas, 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        // Altas are stored in an "altas" subcollection under the mercado document, which is
        // reached through the generated id of the only mercado.
        String idMercado = leer("mercado de pases").get(0).getId();
        assertTrue(leer(db.collection("mercado de pases").document(idMercado).collection("altas")).isEmpty());
        assertEquals(0, filas((RecyclerView) fila(recycler, 0).findViewById(R.id.recyclerAltas)));

        // a listed player deleted since (J38) drops out of the list
        fila(recycler, 0).performClick();
        elegir(R.id.menu_agregar_jugador);
        buscar = abrir(AgregarJugadorAMercadoDePases.class);
        escribir(buscar, R.id.etNombre, "gómez");
        fila((RecyclerView) buscar.findViewById(R.id.recycler), 0).performClick();
        elegir(R.id.menu_agregar_jugador);
        elegir(R.id.menu_baja);
        // Gómez, added as a baja, now shows 1 row in the bajas list of the mercado row.
        assertEquals(1, filas((RecyclerView) fila(recycler, 0).findViewById(R.id.recyclerBajas)));
        leer(db.collection("jugadores").whereEqualTo("nombre", "Luis Gómez")).get(0).getReference().delete();
        // After the player document is deleted directly in Firestore, the drawer entry is chosen
        // again and the recycler is fetched from the new screen. The bajas count of 0 is therefore
        // read from a freshly built list.
        drawer(main, R.id.navigation_mercado_de_pases);
        recycler = pantalla(main).findViewById(R.id.recycler);
        assertEquals(0, filas((RecyclerView) fila(recycler, 0).findViewById(R.id.recyclerBajas)));

        fila(recycler, 0).performClick();
        // Deleting the mercado itself empties the "mercado de pases" collection and the list.
        elegir(R.id.menu_eliminar);
        confirmar();
        assertTrue(leer("mercado de pases").isEmpty());
        assertEquals(0, filas(recycler));
    }

    @Test
    public void j40_elAdministradorBloqueaElChatCambiaElRolYEliminaUnUsuario() {
        sembrarParametros(true);
        iniciarSesion("ana@mail.com", "usuario", "Unión");
        iniciarSesion("admin@mail.com", "administrador", "Atlético");
        MainActivity main = abrirMain();
        assertTrue(drawer(main, R.id.nav_usuarios));
        Usuarios usuarios = abrir(Usuarios.class);
        RecyclerView recycler = usuarios.findViewById(R.id.recycler);
        // Both signed-in users are listed. The test relies on ana's row being at position 1, shown
        // as "Nombre " followed by her email.
        assertEquals(2, filas(recycler));
        assertEquals("Nombre ana@mail.com", texto(fila(recycler, 1), R.id.tvNombre));

        fila(recycler, 1).performClick();
        elegir(R.id.menu_bloquear_chat);
        confirmar();
        assertEquals(Boolean.TRUE, leer("usuarios", "ana@mail.com").getBoolean("chatBloqueado"));
        // The block is stored as chatBloqueado true and shown in the row as the club followed by "
        // -> CHAT BLOQUEADO".
        assertEquals("Unión -> CHAT BLOQUEADO", texto(fila(recycler, 1), R.id.tvPosicion));

        fila(recycler, 1).performClick();
        // On the usuarios list, the edit action followed by confirmation turns a usuario into a
        // periodista, as the stored tipoUsuario shows.
        elegir(R.id.menu_editar);
        confirmar();
        assertEquals("periodista", leer("usuarios", "ana@mail.com").getString("tipoUsuario"));

        assertTrue(drawer(main, R.id.nav_periodistas));
        Periodistas periodistas = abrir(Periodistas.class);
        RecyclerView listaPeriodistas = periodistas.findViewById(R.id.recycler);
        assertEquals(1, filas(listaPeriodistas));
        fila(listaPeriodistas, 0).performClick();
        // From the Periodistas list the same edit action reverts the role to usuario. The row then
        // leaves that list, so it ends with 0 rows.
        elegir(R.id.menu_editar);
        confirmar();
        assertEquals("usuario", leer("usuarios", "ana@mail.com").getString("tipoUsuario"));
        assertEquals(0, filas(listaPeriodistas));

        fila(recycler, 1).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        // Deleting removes ana's document entirely, and only the administrator's row remains.
        assertFalse(leer("usuarios", "ana@mail.com").exists());
        assertEquals(1, filas(recycler));
    }
}
