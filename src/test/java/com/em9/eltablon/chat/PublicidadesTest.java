/*
 * Drives the advert screens under Robolectric for two stories: an administrator creates, edits and
 * deletes an advert through the list and form screens, and a user sees banners and splash screens
 * built from seeded adverts. Helpers seed advert documents whose URLs come from a name, read the
 * address an image opens from the intent its click starts, and find banner rotation threads by a
 * stack frame of MiServicioPublicidades. Thread checks compare snapshots taken before and after
 * screens start, so only threads those screens created must end when the screens close. A last
 * test checks the role rules for the advert features.
 */
package com.em9.eltablon.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.em9.eltablon.Actividades.AgregarPublicidad;
import com.em9.eltablon.Actividades.Publicidades;
import com.em9.eltablon.Actividades.SplashScreenPublicidades;
import com.em9.eltablon.Actividades.SplashScreenPublicidadesTipo3;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.PruebaPantallas;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J20 (the administrator's adverts) and J21 (adverts shown to users). */
public class PublicidadesTest extends PruebaPantallas {

    /** Picks an image from the gallery for one slot: the gallery answers the file's Uri. */
    private String elegirImagen(Activity pantalla, int fab, String nombre) throws Exception {
        // The returned suffix is what the stored URL must end with: for imagen.jpg it is the
        // storage path fotos/imagen.jpg with its slash percent-encoded as %2F, followed by the
        // alt=media query.
        elegirFoto(pantalla, fab, nombre);
        return "fotos%2F" + nombre + "?alt=media";
    }

    // J20
    @Test
    public void administradorCreaModificaYEliminaUnaPublicidad() throws Exception {
        sembrarParametros(true);
        iniciarSesion("admin@mail.com", "administrador", "");
        // The adverts item must be in the administrator's drawer, and choosing it leads to the
        // Publicidades list.
        assertTrue(drawer(abrirMain(), R.id.nav_publicidad));
        Publicidades lista = abrir(Publicidades.class);
        lista.findViewById(R.id.fabAgregar).performClick();
        AgregarPublicidad agregar = abrir(AgregarPublicidad.class);

        escribir(agregar, R.id.etNombre, "Panadería");
        escribir(agregar, R.id.etEmail, "ventas@panaderia.com");
        escribir(agregar, R.id.etLink, "https://panaderia.com");
        escribir(agregar, R.id.etDescripcion, "Pan casero");
        // The second radio button sets the advert type to 2, which is checked on the stored
        // document below.
        agregar.findViewById(R.id.rbDos).performClick();
        String imagen = elegirImagen(agregar, R.id.fabAgregarMultimedia, "imagen.jpg");
        String imagen2 = elegirImagen(agregar, R.id.fabAgregarMultimedia2, "imagen2.jpg");
        String banner = elegirImagen(agregar, R.id.fabAgregarMultimediaBanner, "banner.jpg");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar();

        List<Publicidad> publicidades = documentos("publicidades", Publicidad.class);
        assertEquals(1, publicidades.size());
        Publicidad publicidad = publicidades.get(0);
        assertEquals("Panadería", publicidad.getNombre());
        assertEquals("ventas@panaderia.com", publicidad.getEmailPublicidad());
        // The creator email is not typed on the form; it comes from the signed-in administrator.
        assertEquals("admin@mail.com", publicidad.getEmailCreador());
        assertEquals(2, publicidad.getTipoPublicidad());
        assertTrue(publicidad.getUrlImagen().endsWith(imagen));
        assertTrue(publicidad.getUrlImagen2().endsWith(imagen2));
        assertTrue(publicidad.getUrlBanner().endsWith(banner));
        // The banner file itself must reach storage under fotos/banner.jpg, the path whose encoded
        // form ends the stored banner URL.
        assertTrue(subido("fotos/banner.jpg").exists());
        assertTrue(agregar.isFinishing());

        // The list screen opened earlier is still alive, so its recycler now shows the new advert,
        // with its name prefixed by Publicidad: .
        View fila = fila((RecyclerView) lista.findViewById(R.id.recycler), 0);
        assertEquals("Publicidad: Panadería", texto(fila, R.id.tvNombre));
        fila.performClick();
        elegir(R.id.menu_editar);
        AgregarPublicidad modificar = abrir(AgregarPublicidad.class);
        assertEquals("ventas@panaderia.com", texto(modificar, R.id.etEmail));
        escribir(modificar, R.id.etNombre, "Panadería Sol");
        modificar.findViewById(R.id.rbTres).performClick();
        modificar.findViewById(R.id.btnAgregar).performClick();
        confirmar();
        publicidad = documentos("publicidades", Publicidad.class).get(0);
        assertEquals("Panadería Sol", publicidad.getNombre());
        assertEquals(3, publicidad.getTipoPublicidad());
        // The edit picks no new images, so the banner URL saved at creation must survive the
        // update.
        assertTrue(publicidad.getUrlBanner().endsWith(banner));

        // Delete goes through the same row tap and menu as edit, followed by a confirmation, and
        // it must leave the collection empty.
        fila(((RecyclerView) lista.findViewById(R.id.recycler)), 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar();
        assertTrue(documentos("publicidades", Publicidad.class).isEmpty());
    }

    /**
     * Stores an advert whose image, second image, banner and link are all built from nombre, so
     * each can be told apart later; the link is the name wrapped as an https .com address, and
     * tipo sets which splash may show it.
     */
    private void publicidad(String nombre, int tipo) {
        db.collection("publicidades").add(new Publicidad("id", nombre, "admin@mail.com", "", "https://img/" + nombre,
                "https://banner/" + nombre, "https://" + nombre + ".com", new Date(), "", tipo, "https://img2/" + nombre));
        esperar();
    }

    /**
     * Returns the address an image opens: the result of the first iniciadas call is discarded, so
     * index 0 of the second call is the view intent that the click started.
     */
    private static String enlaceAlTocar(View imagen) {
        iniciadas();
        imagen.performClick();
        List<Intent> intents = iniciadas();
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        return intents.get(0).getDataString();
    }

    /** The banner rotation threads alive now. */
    private static Set<Thread> rotaciones() {
        // A thread counts as a rotation when any frame of its current stack names
        // MiServicioPublicidades; Arrays.toString renders every frame with its class name, so
        // contains finds it at any depth.
        Set<Thread> hilos = new HashSet<>();
        for (Map.Entry<Thread, StackTraceElement[]> hilo : Thread.getAllStackTraces().entrySet()) {
            if (Arrays.toString(hilo.getValue()).contains(MiServicioPublicidades.class.getName())) hilos.add(hilo.getKey());
        }
        return hilos;
    }

    // J21
    @Test
    public void usuarioVeBannersSplashAlEntrarYSplashTrasUnaNoticia() throws Exception {
        sembrarParametros(true);
        publicidad("uno", 1);
        publicidad("dos", 2);
        publicidad("tres", 3);
        db.collection("noticias").add(new Noticia("id", "App", "Fichajes", "Texto", "", new Date(), true, false));
        esperar();
        iniciarSesion("hincha@mail.com", "usuario", "Club A");

        // Rotation threads alive before MainActivity starts are kept so they can be subtracted
        // later, and the count below covers only the rotation this screen begins.
        Set<Thread> antes = rotaciones();
        ActivityController<MainActivity> inicio = Robolectric.buildActivity(MainActivity.class).setup();
        esperar();
        MainActivity main = inicio.get();
        RecyclerView banners = main.findViewById(R.id.rlBannerPublicidades).findViewById(R.id.recycler);
        Set<Object> imagenes = new HashSet<>();
        // The first three banner rows must request the three seeded banner images; the comparison
        // uses a set, so the order of the rows does not matter.
        for (int i = 0; i < 3; i++) imagenes.add(imagenPedida((ImageView) fila(banners, i).findViewById(R.id.imgBanner)));
        assertEquals(new HashSet<Object>(Arrays.asList("https://banner/uno", "https://banner/dos", "https://banner/tres")), imagenes);

        // Every thread alive before the splashes start, so the later check looks only at threads
        // they created.
        Set<Thread> hilos = Thread.getAllStackTraces().keySet();
        // The type-3 splash is built from the intent MainActivity started on entry, and its first
        // image must open the link of the type-3 advert, tres.
        ActivityController<?> alEntrar = Robolectric.buildActivity(SplashScreenPublicidadesTipo3.class, iniciada(SplashScreenPublicidadesTipo3.class)).setup();
        dibujar();
        assertEquals("https://tres.com", enlaceAlTocar(alEntrar.get().findViewById(R.id.imgUno)));

        elegirEnLaBarra(main, R.id.navigation_noticias);
        fila((RecyclerView) pantalla(main).findViewById(R.id.recycler), 0).performClick();
        List<Intent> intents = iniciadas();
        assertEquals(VerNoticia.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals(SplashScreenPublicidades.class.getName(), intents.get(1).getComponent().getClassName());
        ActivityController<?> trasNoticia = Robolectric.buildActivity(SplashScreenPublicidades.class, intents.get(1)).setup();
        dibujar();
        // Each of the three splash images must open the link of the type-2 or the type-3 advert;
        // the type-1 advert, uno, is never offered here.
        for (int imagen : new int[]{R.id.imgUno, R.id.imgDos, R.id.imgTres}) {
            assertTrue(Arrays.asList("https://dos.com", "https://tres.com").contains(enlaceAlTocar(trasNoticia.get().findViewById(imagen))));
        }

        // each splash closes at the end of its countdown, and the countdown's thread ends with it
        for (ActivityController<?> splash : Arrays.asList(alEntrar, trasNoticia)) {
            esperarHasta(() -> splash.get().isFinishing());
            splash.pause().stop().destroy();
        }
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            // A thread belongs to a splash when its class is declared inside one of the splash
            // activities, as an anonymous or inner class is; each such thread must have ended
            // after a wait of at most two seconds.
            Class<?> clase = hilo.getClass().getEnclosingClass();
            if (!hilos.contains(hilo) && (clase == SplashScreenPublicidades.class || clase == SplashScreenPublicidadesTipo3.class)) {
                hilo.join(2000);
                assertFalse(hilo.isAlive());
            }
        }

        // closing the screen ends its banner rotation
        Set<Thread> rotacion = rotaciones();
        rotacion.removeAll(antes);
        // Exactly one new rotation thread must exist, the one this MainActivity started, and
        // destroying the screen must end it within five seconds.
        assertEquals(1, rotacion.size());
        inicio.pause().stop().destroy();
        Thread hilo = rotacion.iterator().next();
        hilo.join(5000);
        assertFalse(hilo.isAlive());
    }

    /** Periodistas get neither the banner strip nor the splash; only administrators have the adverts item. */
    @Test
    public void publicidadesSegunRol() throws Exception {
        sembrarParametros(true);
        publicidad("uno", 1);
        iniciarSesion("periodista@mail.com", "periodista", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        // For a journalist the banner strip is hidden even though an advert exists, and no started
        // intent names the type-3 splash.
        assertEquals(View.GONE, main.findViewById(R.id.rlBannerPublicidades).getVisibility());
        assertFalse(iniciadas().toString().contains(SplashScreenPublicidadesTipo3.class.getSimpleName()));
        assertFalse(drawer(main, R.id.nav_publicidad));
    }
}
