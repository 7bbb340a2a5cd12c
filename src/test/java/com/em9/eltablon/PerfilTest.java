/*
 * Tests the profile screen, sign-out, the prompt about a newer store version, and the rate and
 * share drawer items. Each test seeds parametros, signs a user in through inicio as a fan of
 * Atlético and drives MainActivity through its drawer, menu or dialogs. It then checks the user's
 * Firestore document, the "usuario" preferences or the intents that were started. The
 * "eltablon.playstore.version" property sets the version the store reports.
 */
package com.em9.eltablon;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Switch;

import com.em9.eltablon.Actividades.Login;
import com.em9.eltablon.Actividades.MiPerfil;
import com.em9.eltablon.Actividades.SeleccionarClub;
import com.em9.eltablon.Objetos.Club;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J6-J9: profile, log out, update check, rate and share. */
public class PerfilTest extends PruebaPantallas {

    /**
     * Clears the store version after every test, so a value set by one test cannot raise or hide
     * the prompt in the next.
     */
    @After
    public void limpiarVersion() {
        System.clearProperty("eltablon.playstore.version");
    }

    @Test
    public void elPerfilMuestraLosDatosCambiaNotificacionesYElClub() throws ReflectiveOperationException {
        sembrarParametros(true);
        // Atlético is the club inicio signs users into; its shield address lets the test check
        // what Glide was asked to load.
        db.collection("clubes").document("Atlético").set(new Club("Atlético", "Atlético", "ATL", "", "", "", "", "", "", "", "", "", "http://127.0.0.1/escudo.png", "", "", true));
        // A second club so the picker has another entry; the tap on grid position 1 is expected to
        // choose it.
        club("Unión");
        MainActivity main = inicio("eva@correo.com", "usuario");
        drawer(main, R.id.nav_mi_perfil);
        MiPerfil perfil = siguiente(main, MiPerfil.class);

        String datos = texto(perfil, R.id.tvInformacion);
        assertTrue(datos, datos.contains("Nombre: Nombre eva@correo.com") && datos.contains("Email: eva@correo.com"));
        assertEquals("http://127.0.0.1/escudo.png", imagenPedida((ImageView) perfil.findViewById(R.id.imgClub)));
        Switch partidos = perfil.findViewById(R.id.swPartidos);
        assertTrue(partidos.isChecked());
        partidos.performClick();
        // Lets the Firestore write finish before the document is read back.
        esperar();
        assertEquals(Boolean.FALSE, leer("usuarios", "eva@correo.com").getBoolean("notificacionesPartidos"));
        // The preference defaults to true here, so only a stored false passes.
        assertFalse(perfil.getSharedPreferences("usuario", Context.MODE_PRIVATE).getBoolean("notificacionesPartidos", true));

        perfil.findViewById(R.id.btnCambiarClub).performClick();
        SeleccionarClub seleccionar = siguiente(perfil, SeleccionarClub.class);
        GridView grilla = seleccionar.findViewById(R.id.customgrid);
        grilla.getAdapter().getView(1, null, grilla).performClick();
        // The club change waits for a confirmation dialog; nothing is saved until it is accepted.
        confirmar();
        assertEquals("Unión", leer("usuarios", "eva@correo.com").getString("club"));
    }

    @Test
    public void sinNotificacionesActivasElPerfilOcultaSusInterruptores() {
        sembrarParametros(false);
        MainActivity main = inicio("eva@correo.com", "usuario");
        drawer(main, R.id.nav_mi_perfil);
        MiPerfil perfil = siguiente(main, MiPerfil.class);
        // With every feature off in parametros, the whole notifications card is hidden, not just
        // its switches.
        assertEquals(View.GONE, ((CardView) perfil.findViewById(R.id.cardNotificaciones)).getVisibility());
    }

    @Test
    public void cerrarSesionConfirmaBorraLosDatosYAbreLogin() {
        sembrarParametros(true);
        MainActivity main = inicio("eva@correo.com", "periodista");
        // This false must not carry over to the next user, as the last assertion checks.
        main.getSharedPreferences("usuario", Context.MODE_PRIVATE).edit().putBoolean("notificacionesMercadoDePases", false).commit();
        shadowOf(main).clickMenuItem(R.id.cerrar_sesion);
        assertEquals(main.getString(R.string.cerrar_sesion), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmar();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // A null default would show the key was removed; sign-out instead leaves empty strings.
        assertEquals("", main.getSharedPreferences("usuario", Context.MODE_PRIVATE).getString("email", null));
        assertEquals("", main.getSharedPreferences("usuario", Context.MODE_PRIVATE).getString("club", null));
        siguiente(main, Login.class);
        iniciarSesion("juan@correo.com", "usuario", "Atlético");
        // The new user's own document keeps true despite the previous user's stored false.
        assertEquals(Boolean.TRUE, leer("usuarios", "juan@correo.com").getBoolean("notificacionesMercadoDePases"));
    }

    @Test
    public void alVolverAlInicioAvisaSiHayUnaVersionNueva() {
        sembrarParametros(true);
        // A store version one step above 1.0.7, which the next test shows raises no prompt.
        System.setProperty("eltablon.playstore.version", "1.0.8");
        MainActivity main = inicio("eva@correo.com", "periodista");
        assertEquals("Nueva versión disponible.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirmar();
        // Accepting the prompt opens the app's Play Store page.
        assertEquals("market://details?id=com.em9.eltablon", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void sinVersionNuevaOSinRespuestaDeLaTiendaNoHayAviso() {
        sembrarParametros(true);
        System.setProperty("eltablon.playstore.version", "1.0.7");
        inicio("eva@correo.com", "periodista");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With no property set, the store gives no answer, and that must not raise a prompt
        // either.
        System.clearProperty("eltablon.playstore.version");
        inicio("eva@correo.com", "periodista");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void calificarYCompartirAbrenLaTiendaYElEnvio() {
        sembrarParametros(true);
        MainActivity main = inicio("eva@correo.com", "usuario");
        drawer(main, R.id.nav_calificar);
        Intent calificar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, calificar.getAction());
        assertEquals("market://details?id=com.em9.eltablon", calificar.getDataString());

        drawer(main, R.id.nav_compartir);
        Intent compartir = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        // Only the end is checked because the shared text puts a prefix before the store link.
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.em9.eltablon"));
    }
}
