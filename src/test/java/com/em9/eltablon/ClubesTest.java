/*
 * Tests the club screens end to end under Robolectric. Each test first calls
 * sembrarParametros(true), then puts club documents in db, signs in with a role and drives clicks,
 * form input and returned results. It then checks both the views and the documents left in db.
 * Clubs whose last flag is false are not listed for usuario or periodista, but administrador sees
 * them. A usuario sees neither the players button nor the add-contact button on a club.
 */
package com.em9.eltablon;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarClub;
import com.em9.eltablon.Actividades.AgregarContacto;
import com.em9.eltablon.Actividades.JugadoresDelClub;
import com.em9.eltablon.Actividades.VerClub;
import com.em9.eltablon.Actividades.VerMapa;
import com.em9.eltablon.Objetos.Club;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.firebase.firestore.DocumentSnapshot;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J10-J13: clubs, VerClub, a periodista's clubs, contacts, the club on the map. */
public class ClubesTest extends PruebaPantallas {

    /**
     * Builds a club whose first two fields are both nombre and whose short name is the first three
     * letters in upper case, so "Atlético" gives "ATL". A nombre shorter than three characters
     * would throw in substring. The stars field "1990-1995-2001" holds three years, which is why
     * three stars are expected. An empty mapa means the club has no location.
     */
    private static Club club(String nombre, String mapa, boolean mostrar) {
        return new Club(nombre, nombre, nombre.substring(0, 3).toUpperCase(), "Centro", "El Deca", "1990-1995-2001",
                "San Martín 100", mapa, "facebook.com/atl", "Fundado en 1920", "", "", "", "Estadio", "La Caldera", mostrar);
    }

    /** The Clubes tab of MainActivity as the user reaches it. */
    private View clubes(MainActivity main) {
        // Reaches the tab through the navigation bar, as a user would, rather than building the
        // fragment directly.
        elegirEnLaBarra(main, R.id.navigation_clubes);
        return pantalla(main);
    }

    @Test
    public void losClubesMuestranSusHinchasYVerClubSusDatos() {
        sembrarParametros(true);
        db.collection("clubes").document("Atlético").set(club("Atlético", "", true));
        // A hidden club is stored next to the visible one, so the grid count of 1 below proves
        // that hidden clubs are filtered out for a usuario.
        db.collection("clubes").document("Oculto").set(club("Oculto", "", false));
        MainActivity main = inicio("eva@correo.com", "usuario");
        GridView grilla = clubes(main).findViewById(R.id.customgrid);
        assertEquals(1, grilla.getAdapter().getCount());
        View celda = grilla.getAdapter().getView(0, null, grilla);
        // The fan count is checked only after esperar, not straight after getView.
        esperar();
        assertEquals(main.getString(R.string.unHincha), texto(celda, R.id.tvCantUsuarios));

        celda.findViewById(R.id.imgClub).performClick();
        VerClub ver = siguiente(main, VerClub.class);
        assertEquals("Atlético", ver.getTitle().toString());
        // VerClub puts a "Historia" heading and a newline in front of the stored text.
        assertEquals("Historia\nFundado en 1920", texto(ver, R.id.tvHistoria));
        assertTrue(texto(ver, R.id.tvDireccion).contains("San Martín 100 - Ver mapa"));
        assertEquals(3, ((GridView) ver.findViewById(R.id.gridViewEstrellas)).getAdapter().getCount());
        ver.findViewById(R.id.imgFacebook).performClick();
        assertEquals("https://facebook.com/atl", shadowOf(ver).getNextStartedActivity().getDataString());
        ver.findViewById(R.id.imgInstagram).performClick();
        // The remaining social fields are empty strings, so tapping Instagram shows a toast
        // instead of starting an activity.
        assertEquals("Instagram no disponible", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, ver.findViewById(R.id.btnVerJugadores).getVisibility());
        assertEquals(View.GONE, ver.findViewById(R.id.btnAgregarContacto).getVisibility());
    }

    @Test
    public void unPeriodistaVeLosBotonesDelClubYUnAdministradorTodosLosClubes() {
        sembrarParametros(true);
        db.collection("clubes").document("Atlético").set(club("Atlético", "", true));
        db.collection("clubes").document("Oculto").set(club("Oculto", "", false));
        MainActivity main = inicio("pepe@correo.com", "periodista");
        assertEquals(1, ((GridView) clubes(main).findViewById(R.id.customgrid)).getAdapter().getCount());
        // abrir opens VerClub straight from a Club extra, skipping the grid.
        VerClub ver = abrir(VerClub.class, "club", club("Atlético", "", true));
        assertEquals(View.VISIBLE, ver.findViewById(R.id.btnAgregarContacto).getVisibility());
        ver.findViewById(R.id.btnVerJugadores).performClick();
        Intent jugadores = shadowOf(ver).getNextStartedActivity();
        assertEquals(JugadoresDelClub.class.getName(), jugadores.getComponent().getClassName());
        // The player list is chosen by the club name passed in the "club" extra.
        assertEquals("Atlético", jugadores.getStringExtra("club"));

        // The same stored data seen as administrador lists both clubs, including the hidden one.
        MainActivity admin = inicio("ada@correo.com", "administrador");
        assertEquals(2, ((GridView) clubes(admin).findViewById(R.id.customgrid)).getAdapter().getCount());
    }

    @Test
    public void unPeriodistaCreaEditaYEliminaUnClub() throws IOException {
        sembrarParametros(true);
        MainActivity main = inicio("pepe@correo.com", "periodista");
        View pantalla = clubes(main);
        GridView grilla = pantalla.findViewById(R.id.customgrid);
        pantalla.findViewById(R.id.fabAgregar).performClick();
        AgregarClub agregar = siguiente(main, AgregarClub.class);
        escribir(agregar, R.id.etNombre, "Unión");
        escribir(agregar, R.id.etAbreviacionNombre, "UNI");
        escribir(agregar, R.id.etHistoria, "Fundado en 1907");
        ((android.widget.CheckBox) agregar.findViewById(R.id.cbMostrarEnClubes)).setChecked(true);
        elegirFoto(agregar, "escudo.jpg");
        agregar.findViewById(R.id.tvUbicacion).performClick();
        // Stands for the PlacePicker result. devolver hands it back to AgregarClub as the answer
        // to the picker it launched.
        Intent lugar = new Intent().putExtra(PlacePicker.EXTRA_ADDRESS, "Bv. Gálvez 1500")
                .putExtra(PlacePicker.EXTRA_LATITUDE, -31.6).putExtra(PlacePicker.EXTRA_LONGITUDE, -60.7);
        devolver(agregar, lugar);
        agregar.findViewById(R.id.btnAgregar).performClick();
        // Saving waits for a confirmation dialog, and confirmar accepts it.
        confirmar();

        DocumentSnapshot union = leer("clubes", "Unión");
        // Latitude and longitude are stored as one "lat,lng" string: -31.6 and -60.7 become
        // "-31.6,-60.7". The address comes from EXTRA_ADDRESS.
        assertEquals("-31.6,-60.7", union.getString("mapa"));
        assertEquals("Bv. Gálvez 1500", union.getString("direccion"));
        // The crest goes to fotos/escudo.jpg. In the stored URL the slash appears encoded as %2F.
        assertTrue(union.getString("urlEscudo").endsWith("fotos%2Fescudo.jpg?alt=media"));
        assertTrue(subido("fotos/escudo.jpg").isFile());

        // The grid already shows the new club without the tab being opened again.
        assertEquals(1, grilla.getAdapter().getCount());
        // A long press opens the context menu. Editing reopens AgregarClub with the saved club.
        mantenerYElegir(grilla.getAdapter().getView(0, null, grilla).findViewById(R.id.imgClub), R.id.menu_editar);
        AgregarClub editar = siguiente(main, AgregarClub.class);
        escribir(editar, R.id.etHistoria, "Fundado en 1907 en Santa Fe");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        union = leer("clubes", "Unión");
        assertEquals("Fundado en 1907 en Santa Fe", union.getString("historia"));
        // Changing only the history keeps the saved location.
        assertEquals("-31.6,-60.7", union.getString("mapa"));

        mantenerYElegir(grilla.getAdapter().getView(0, null, grilla).findViewById(R.id.imgClub), R.id.menu_eliminar);
        confirmar();
        assertFalse(leer("clubes", "Unión").exists());
        assertEquals(0, grilla.getAdapter().getCount());
    }

    @Test
    public void losContactosDeUnClubSeAgreganEditanEliminanYLlamanOEscriben() throws IOException {
        sembrarParametros(true);
        iniciarSesion("pepe@correo.com", "periodista", "Atlético");
        db.collection("clubes").document("Atlético").set(club("Atlético", "", true));
        VerClub ver = abrir(VerClub.class, "club", club("Atlético", "", true));
        ver.findViewById(R.id.btnAgregarContacto).performClick();
        AgregarContacto agregar = siguiente(ver, AgregarContacto.class);
        escribir(agregar, R.id.etNombre, "Juan");
        escribir(agregar, R.id.etCargo, "Presidente");
        escribir(agregar, R.id.etEmail, "juan@atletico.com");
        escribir(agregar, R.id.etTelefono, "3425551234");
        // Eleven nines is more than the largest int (2147483647), so the value is rejected with
        // the same "Falta el índice" notice as a missing index. "1" is then accepted.
        escribir(agregar, R.id.etIndex, "99999999999");
        elegirFoto(agregar, "juan.jpg");
        agregar.findViewById(R.id.btnAgregar).performClick();
        assertEquals("Falta el índice", aviso(agregar));
        escribir(agregar, R.id.etIndex, "1");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();

        RecyclerView contactos = ver.findViewById(R.id.recyclerContactos);
        View fila = fila(contactos, 0);
        assertEquals("Juan", texto(fila, R.id.tvNombre));
        fila.findViewById(R.id.imgCorreo).performClick();
        // Email goes through a chooser, so the ACTION_SEND intent is inside the started intent's
        // EXTRA_INTENT.
        Intent correo = shadowOf(ver).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertArrayEquals(new String[]{"juan@atletico.com"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        fila.findViewById(R.id.imgLlamar).performClick();
        Intent llamar = shadowOf(ver).getNextStartedActivity();
        // Calling uses ACTION_DIAL with a tel: URI built from the stored phone number.
        assertEquals(Intent.ACTION_DIAL, llamar.getAction());
        assertEquals("tel:3425551234", llamar.getDataString());

        mantenerYElegir(fila, R.id.menu_editar);
        AgregarContacto editar = siguiente(ver, AgregarContacto.class);
        escribir(editar, R.id.etCargo, "Tesorero");
        // A new photo replaces urlMultimedia in the same contact document.
        elegirFoto(editar, "juan2.jpg");
        editar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        // Contacts live in the contactos subcollection under the club document.
        DocumentSnapshot contacto = leer("clubes/Atlético/contactos").get(0);
        assertEquals("Tesorero", contacto.getString("cargo"));
        assertTrue(contacto.getString("urlMultimedia").endsWith("fotos%2Fjuan2.jpg?alt=media"));

        // The row is fetched again because the list was redrawn after the edit.
        mantenerYElegir(fila(contactos, 0), R.id.menu_eliminar);
        confirmar();
        assertTrue(leer("clubes/Atlético/contactos").isEmpty());
        // Deleting empties both the subcollection and the RecyclerView.
        assertEquals(0, filas(contactos));
    }

    @Test
    public void laDireccionAbreElMapaDelClubOAvisaQueNoHayUbicacion() {
        sembrarParametros(true);
        iniciarSesion("eva@correo.com", "usuario", "Atlético");
        // The club has coordinates, so tapping the address starts VerMapa.
        VerClub ver = abrir(VerClub.class, "club", club("Atlético", "-34.6,-58.4", true));
        ver.findViewById(R.id.tvDireccion).performClick();
        VerMapa mapa = siguiente(ver, VerMapa.class);
        View vista = mapa.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The map fragment's view shows the club name as its text.
        assertEquals("Atlético", ((TextView) vista).getText().toString());

        // A club with an empty mapa shows the ubicacion_no_disponible toast and starts no
        // activity.
        VerClub sinMapa = abrir(VerClub.class, "club", club("Unión", "", true));
        sinMapa.findViewById(R.id.tvDireccion).performClick();
        assertEquals(sinMapa.getString(R.string.ubicacion_no_disponible), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(sinMapa).getNextStartedActivity());
    }
}
