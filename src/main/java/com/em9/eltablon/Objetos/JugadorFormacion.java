package com.em9.eltablon.Objetos;

import android.graphics.Bitmap;

/**
 * A player card placed on the pitch in AgregarImagenFormacion: its scaled bitmap and the position
 * where it is drawn. It lives only in memory while the line-up is drawn.
 */
public class JugadorFormacion {

    Bitmap bitmap;
    float x, y;

    public JugadorFormacion(Bitmap bitmap, float x, float y) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
