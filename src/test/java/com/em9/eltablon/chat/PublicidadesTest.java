package com.em9.eltablon.chat;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarPublicidad;
import com.em9.eltablon.Actividades.Publicidades;
import com.em9.eltablon.Actividades.SplashScreenPublicidades;
import com.em9.eltablon.Actividades.SplashScreenPublicidadesTipo3;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.google.firebase.storage.FirebaseStorage;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J20 (the administrator's adverts) and J21 (adverts shown to users). */
public class PublicidadesTest extends PruebaChat {

    private static void elegir(int item) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        dibujar();
    }

    /** Picks an image from the gallery for one slot: the gallery answers the file's Uri. */
    private static String elegirImagen(Activity pantalla, int fab, String nombre) throws Exception {
        pantalla.findViewById(fab).performClick();
        elegir(R.id.menu_seleccionar_foto);
        Intent galeria = shadowOf(pantalla).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        File imagen = new File(pantalla.getCacheDir(), nombre);
        Files.write(imagen.toPath(), new byte[]{1, 2, 3});
        shadowOf(pantalla).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(imagen)));
        esperar();
        return "fotos%2F" + nombre + "?alt=media";
    }

    private static void texto(Activity pantalla, int id, String texto) {
        ((EditText) pantalla.findViewById(id)).setText(texto);
    }

    // J20
    @Test
    public void administradorCreaModificaYEliminaUnaPublicidad() throws Exception {
        sembrarParametros(true);
        iniciarSesion("admin@mail.com", "administrador", "");
        assertTrue(drawer(abrirMain(), R.id.nav_publicidad));
        Publicidades lista = abrir(Publicidades.class);
        lista.findViewById(R.id.fabAgregar).performClick();
        AgregarPublicidad agregar = abrir(AgregarPublicidad.class);

        texto(agregar, R.id.etNombre, "Panadería");
        texto(agregar, R.id.etEmail, "ventas@panaderia.com");
        texto(agregar, R.id.etLink, "https://panaderia.com");
        texto(agregar, R.id.etDescripcion, "Pan casero");
        agregar.findViewById(R.id.rbDos).performClick();
        String imagen = elegirImagen(agregar, R.id.fabAgregarMultimedia, "imagen.jpg");
        String imagen2 = elegirImagen(agregar, R.id.fabAgregarMultimedia2, "imagen2.jpg");
        String banner = elegirImagen(agregar, R.id.fabAgregarMultimediaBanner, "banner.jpg");
        agregar.findViewById(R.id.btnAgregar).performClick();
        confirmar(DialogInterface.BUTTON_POSITIVE);

        List<Publicidad> publicidades = documentos("publicidades", Publicidad.class);
        assertEquals(1, publicidades.size());
        Publicidad publicidad = publicidades.get(0);
        assertEquals("Panadería", publicidad.getNombre());
        assertEquals("ventas@panaderia.com", publicidad.getEmailPublicidad());
        assertEquals("admin@mail.com", publicidad.getEmailCreador());
        assertEquals(2, publicidad.getTipoPublicidad());
        assertTrue(publicidad.getUrlImagen().endsWith(imagen));
        assertTrue(publicidad.getUrlImagen2().endsWith(imagen2));
        assertTrue(publicidad.getUrlBanner().endsWith(banner));
        assertTrue(new File(FirebaseStorage.carpeta(), "fotos/banner.jpg").exists());
        assertTrue(agregar.isFinishing());

        View fila = fila((RecyclerView) lista.findViewById(R.id.recycler), 0);
        assertEquals("Publicidad: Panadería", ((TextView) fila.findViewById(R.id.tvNombre)).getText().toString());
        fila.performClick();
        elegir(R.id.menu_editar);
        AgregarPublicidad modificar = abrir(AgregarPublicidad.class);
        assertEquals("ventas@panaderia.com", ((EditText) modificar.findViewById(R.id.etEmail)).getText().toString());
        texto(modificar, R.id.etNombre, "Panadería Sol");
        modificar.findViewById(R.id.rbTres).performClick();
        modificar.findViewById(R.id.btnAgregar).performClick();
        confirmar(DialogInterface.BUTTON_POSITIVE);
        publicidad = documentos("publicidades", Publicidad.class).get(0);
        assertEquals("Panadería Sol", publicidad.getNombre());
        assertEquals(3, publicidad.getTipoPublicidad());
        assertTrue(publicidad.getUrlBanner().endsWith(banner));

        fila(((RecyclerView) lista.findViewById(R.id.recycler)), 0).performClick();
        elegir(R.id.menu_eliminar);
        confirmar(DialogInterface.BUTTON_POSITIVE);
        assertTrue(documentos("publicidades", Publicidad.class).isEmpty());
    }

    private void publicidad(String nombre, int tipo) {
        db.collection("publicidades").add(new Publicidad("id", nombre, "admin@mail.com", "", "https://img/" + nombre,
                "https://banner/" + nombre, "https://" + nombre + ".com", new Date(), "", tipo, "https://img2/" + nombre));
        esperar();
    }

    private static String enlaceAlTocar(View imagen) {
        iniciadas();
        imagen.performClick();
        List<Intent> intents = iniciadas();
        assertEquals(Intent.ACTION_VIEW, intents.get(0).getAction());
        return intents.get(0).getDataString();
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

        MainActivity main = abrirMain();
        RecyclerView banners = main.findViewById(R.id.rlBannerPublicidades).findViewById(R.id.recycler);
        fila(banners, 0);
        assertEquals(3, banners.getAdapter().getItemCount());

        SplashScreenPublicidadesTipo3 alEntrar = abrir(SplashScreenPublicidadesTipo3.class);
        assertEquals("https://tres.com", enlaceAlTocar(alEntrar.findViewById(R.id.imgUno)));

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.navigation_noticias);
        dibujar();
        fila((RecyclerView) main.findViewById(R.id.fragment_contenedor).findViewById(R.id.recycler), 0).performClick();
        List<Intent> intents = iniciadas();
        assertEquals(VerNoticia.class.getName(), intents.get(0).getComponent().getClassName());
        assertEquals(SplashScreenPublicidades.class.getName(), intents.get(1).getComponent().getClassName());
        SplashScreenPublicidades trasNoticia = org.robolectric.Robolectric.buildActivity(SplashScreenPublicidades.class, intents.get(1)).setup().get();
        dibujar();
        for (int imagen : new int[]{R.id.imgUno, R.id.imgDos, R.id.imgTres}) {
            assertTrue(Arrays.asList("https://dos.com", "https://tres.com").contains(enlaceAlTocar(trasNoticia.findViewById(imagen))));
        }
    }

    /** Periodistas get neither the banner strip nor the splash; only administrators have the adverts item. */
    @Test
    public void publicidadesSegunRol() throws Exception {
        sembrarParametros(true);
        publicidad("uno", 1);
        iniciarSesion("periodista@mail.com", "periodista", "");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        esperar();
        assertEquals(View.GONE, main.findViewById(R.id.rlBannerPublicidades).getVisibility());
        for (Intent intent : iniciadas()) {
            assertFalse(SplashScreenPublicidadesTipo3.class.getName().equals(intent.getComponent() == null ? null : intent.getComponent().getClassName()));
        }
        assertFalse(drawer(main, R.id.nav_publicidad));
    }
}
