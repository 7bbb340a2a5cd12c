/*
 * Drives the app's first screens. A new user is sent to Login, and signing in needs the terms to
 * be accepted and stores the account in usuarios. Choosing a club saves it and opens MainActivity,
 * and the home screen and menus change with the account's role and the seeded parametros. Each
 * test seeds the Firestore data it needs, builds the activity and calls esperar() before
 * asserting. The inicio() helper holds the seeding that the two home-screen tests share.
 */
package com.em9.eltablon;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.em9.eltablon.Actividades.Login;
import com.em9.eltablon.Actividades.SeleccionarClub;
import com.em9.eltablon.Actividades.SplashScreenPublicidadesTipo3;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Servicios.StartedService;
import com.firebase.ui.auth.StandInSignInActivity;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J1-J5: start, sign in, pick a club, Home, navigation. */
public class InicioTest extends PruebaBase {

    @Test
    public void unUsuarioNuevoLlegaALogin() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        siguiente(main, Login.class);

        // the background service MainActivity started lets go of its receiver when it ends
        ServiceController<StartedService> servicio = Robolectric.buildService(StartedService.class, shadowOf(main).getNextStartedService()).create();
        // The receiver count is taken after create() and before destroy(), so the assertion
        // measures only what destroy() unregisters: one receiver fewer.
        int receptores = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        servicio.destroy();
        assertEquals(receptores - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void iniciarSesionPideLosTerminosYGuardaAlUsuario() {
        sembrarParametros(true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        esperar();
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The click above goes to the first child of the sign-in button's view group, not to the
        // group itself. While the terms box is unchecked, that click must show only the
        // aceptar_terminos toast and start no activity for result.
        assertEquals(login.getString(R.string.aceptar_terminos), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivityForResult());

        // Ticking the terms box, followed by confirmar(), is what lets the second click start the
        // sign-in request.
        login.findViewById(R.id.cbTerminos).performClick();
        confirmar();
        // The email set here is the document id read back from usuarios below, so the two must
        // match.
        System.setProperty("eltablon.cuenta.email", "ana@correo.com");
        System.setProperty("eltablon.cuenta.nombre", "Ana");
        ((ViewGroup) login.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        // The intent Login started for result is run as its own activity. Its result code is then
        // handed back to Login through receiveResult, with no data intent.
        Intent pedido = shadowOf(login).getNextStartedActivityForResult().intent;
        Activity ingreso = Robolectric.buildActivity(StandInSignInActivity.class, pedido).setup().get();
        shadowOf(login).receiveResult(pedido, shadowOf(ingreso).getResultCode(), null);
        esperar();

        // A new account is stored with tipoUsuario set to usuario, and the app then moves on to
        // club selection.
        assertEquals("usuario", leer("usuarios", "ana@correo.com").getString("tipoUsuario"));
        siguiente(login, SeleccionarClub.class);
    }

    @Test
    public void elegirUnClubLoGuardaYAbreElInicio() {
        sembrarParametros(true);
        iniciarSesion("beto@correo.com", "usuario", "");
        club("Atlético");
        SeleccionarClub seleccionar = Robolectric.buildActivity(SeleccionarClub.class).setup().get();
        esperar();
        GridView grilla = seleccionar.findViewById(R.id.customgrid);
        // The grid holds the one club seeded above. getView(0, …) builds its cell, and the click
        // on that cell selects the club.
        grilla.getAdapter().getView(0, null, grilla).performClick();
        confirmar();

        assertEquals("Atlético", leer("usuarios", "beto@correo.com").getString("club"));
        MainActivity main = siguiente(seleccionar, MainActivity.class);
        assertEquals(main.getString(R.string.inicio), main.getTitle().toString());
    }

    /**
     * Seeds a signed-in account of the given role with a club. It also adds three campeonatos with
     * differing boolean flags, and four App news items dated 1000 to 4000 ms plus one Turismo item
     * at 9000 ms. Then it builds MainActivity.
     */
    private MainActivity inicio(String tipoUsuario) {
        sembrarParametros(true);
        iniciarSesion("caro@correo.com", tipoUsuario, "Atlético");
        db.collection("campeonatos").add(new Campeonato(null, "Apertura", 2026, 1, true, true));
        db.collection("campeonatos").add(new Campeonato(null, "Clausura", 2026, 2, false, true));
        db.collection("campeonatos").add(new Campeonato(null, "Oculto", 2026, 3, true, false));
        for (int i = 1; i <= 4; i++) {
            db.collection("noticias").add(new Noticia(null, "App", "Noticia " + i, "Texto", "caro@correo.com", new Date(i * 1000L), true, false));
        }
        db.collection("noticias").add(new Noticia(null, "Turismo", "Otra sección", "Texto", "caro@correo.com", new Date(9000L), true, false));
        esperar();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        return main;
    }

    /**
     * Fragment.getView() is null until the fragment's view exists, so this must run after the
     * activity is set up.
     */
    private static int filas(Fragment fragmento) {
        return filas((RecyclerView) fragmento.getView().findViewById(R.id.recycler));
    }

    @Test
    public void elInicioMuestraCampeonatosDestacadosUltimasNoticiasYPublicidad() {
        // With the inicio() seed, a usuario sees 1 of the 3 campeonatos and 3 news rows from the 5
        // seeded items. The user also sees the Prode button, the name in the drawer header and the
        // ad banner, and the ad splash is the next activity started.
        MainActivity main = inicio("usuario");
        assertEquals(1, filas(main.getSupportFragmentManager().findFragmentById(R.id.fragment_campeonatos)));
        assertEquals(3, filas(main.getSupportFragmentManager().findFragmentById(R.id.fragment_noticias)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnJugarProde).getVisibility());
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals("Nombre caro@correo.com", texto(nav.getHeaderView(0), R.id.tvUsuario));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlBannerPublicidades).getVisibility());
        assertEquals(SplashScreenPublicidadesTipo3.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unPeriodistaNoVePublicidadYVeTodosLosCampeonatosDestacados() {
        // The same seed gives a periodista 2 campeonato rows instead of 1 and a hidden banner.
        MainActivity main = inicio("periodista");
        assertEquals(2, filas(main.getSupportFragmentManager().findFragmentById(R.id.fragment_campeonatos)));
        assertEquals(View.GONE, main.findViewById(R.id.rlBannerPublicidades).getVisibility());
        Intent siguiente;
        // Every queued started activity is drained, because the splash must not appear anywhere in
        // the queue, not only at its head.
        while ((siguiente = shadowOf(main).getNextStartedActivity()) != null) {
            assertFalse(String.valueOf(siguiente.getComponent()).contains(SplashScreenPublicidadesTipo3.class.getName()));
        }
    }

    @Test
    public void laNavegacionQuitaItemsPorRolYParametrosYSalirPideDosVeces() {
        // With parametros seeded false and a usuario account, each listed drawer item and the
        // bottom-bar noticias item are removed, while Mi perfil stays.
        sembrarParametros(false);
        iniciarSesion("dani@correo.com", "usuario", "Atlético");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        Menu barra = ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).getMenu();
        for (int id : new int[]{R.id.nav_jugadores, R.id.nav_arbitros, R.id.nav_enviar_notificacion, R.id.nav_publicidad,
                R.id.nav_usuarios, R.id.nav_periodistas, R.id.navigation_chat_grupal, R.id.navigation_mercado_de_pases, R.id.nav_radios}) {
            assertNull(drawer.findItem(id));
        }
        assertNull(barra.findItem(R.id.navigation_noticias));
        assertNotNull(drawer.findItem(R.id.nav_mi_perfil));

        elegirEnLaBarra(main, R.id.navigation_clubes);
        assertEquals(main.getString(R.string.clubes), main.getTitle().toString());

        // The first back press only warns with vuelveapresionar and keeps the activity open. The
        // second press, with no other step in between, finishes it.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.vuelveapresionar), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void unAdministradorConservaLosItemsDeSuRol() {
        // With parametros true, an administrador keeps drawer items that the usuario test above
        // saw removed.
        sembrarParametros(true);
        iniciarSesion("eva@correo.com", "administrador", "Atlético");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        Menu drawer = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int id : new int[]{R.id.nav_jugadores, R.id.nav_publicidad, R.id.nav_usuarios, R.id.nav_radios, R.id.navigation_chat_grupal}) {
            assertNotNull(drawer.findItem(id));
        }
    }
}
