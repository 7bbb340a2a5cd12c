package com.em9.eltablon;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Objetos.Noticia;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/** The storage stand-in's bucket and the device's files, for the tests that upload; the news item the news tests open. */
public abstract class PruebaPantallas extends PruebaBase {

    @Rule
    public TemporaryFolder carpeta = new TemporaryFolder();

    /** The storage stand-in's bucket, a folder of this test. */
    @Before
    public void prepararStorage() throws IOException {
        System.setProperty("eltablon.storage.dir", carpeta.newFolder("bucket").getPath());
    }

    @After
    public void limpiarStorage() {
        System.clearProperty("eltablon.storage.dir");
    }

    protected File subido(String ruta) {
        return new File(System.getProperty("eltablon.storage.dir"), ruta);
    }

    /** A file on the device, as the camera, gallery or file picker leaves it. */
    protected File archivo(String nombre) throws IOException {
        File archivo = new File(carpeta.getRoot(), nombre);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            salida.write(new byte[]{1, 2, 3});
        }
        return archivo;
    }

    /** Picks a photo from the gallery through the screen's add button. */
    protected File elegirFoto(Activity actividad, String nombre) throws IOException {
        return elegirFoto(actividad, R.id.fabAgregarMultimedia, nombre);
    }

    protected File elegirFoto(Activity actividad, int boton, String nombre) throws IOException {
        actividad.findViewById(boton).performClick();
        elegir(R.id.menu_seleccionar_foto);
        File foto = archivo(nombre);
        devolver(actividad, new Intent().setData(Uri.fromFile(foto)));
        return foto;
    }

    /** A published App news item, as a periodista's AgregarNoticia leaves it. */
    protected void noticia(boolean mostrarPrimerImagen) {
        db.collection("noticias").document("n1").set(new Noticia(null, "App", "Clásico", "Se juega el domingo",
                "Nombre pepe@correo.com", new Date(), true, mostrarPrimerImagen));
        esperar();
    }

    /** The news item as the user opens it from the App section. */
    protected VerNoticia abrirNoticia(String email, String tipoUsuario) {
        MainActivity main = inicio(email, tipoUsuario);
        elegirEnLaBarra(main, R.id.navigation_noticias);
        fila((RecyclerView) pantalla(main).findViewById(R.id.recycler), 0).performClick();
        return abrir(VerNoticia.class);
    }
}
