/*
 * Starts StorageServer, FcmServer and YouTubeServer, resets Firestore and opens MainActivity. If
 * MainActivity launched another activity, that one is opened too, with the same intent. The test
 * then prints the screen's class, title and visible texts, and saves a PNG of its window to
 * target/pantalla.png. The servers are stopped in finally, so they go down even when a step
 * throws.
 */
package com.em9.eltablon;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.FcmServer;
import standin.StorageServer;
import standin.YouTubeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would (README, "Start"); not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lanzador {

    @Test
    public void iniciar() throws Exception {
        StorageServer storage = StorageServer.start();
        FcmServer fcm = FcmServer.start();
        YouTubeServer youtube = YouTubeServer.start();
        try {
            FirebaseFirestore.reset();
            Activity pantalla = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Idling the main looper runs the work posted during setup, so any activity
            // MainActivity starts is queued before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
            // Only one hop is followed; whatever the second activity starts is not opened.
            if (siguiente != null) {
                Class<? extends Activity> clase = Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class);
                pantalla = Robolectric.buildActivity(clase, siguiente).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Pantalla: " + pantalla.getClass().getSimpleName() + " - " + pantalla.getTitle());
            View raiz = pantalla.getWindow().getDecorView();
            imprimirTextos(raiz);
            // Both sizes are clamped to at least 1, because createBitmap rejects a zero width or
            // height, which a view never laid out would report. Under NATIVE graphics mode the
            // draw below paints real pixels.
            Bitmap imagen = Bitmap.createBitmap(Math.max(raiz.getWidth(), 1), Math.max(raiz.getHeight(), 1), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagen));
            try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
            }
            System.out.println("Imagen: target/pantalla.png");
        } finally {
            storage.stop();
            fcm.stop();
            youtube.stop();
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped along with its whole
     * subtree, and any TextView subclass, such as a Button, is printed when its text is not empty.
     */
    private static void imprimirTextos(View vista) {
        if (vista.getVisibility() != View.VISIBLE) return;
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println("  " + ((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
