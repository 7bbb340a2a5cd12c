/*
 * Opens one picture full screen with pinch zoom: the action bar is hidden, Utils loads the image
 * at the "url" extra into the ImageView while using the progress bar, and a PhotoViewAttacher adds
 * zoom and pan gestures.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import uk.co.senab.photoview.PhotoViewAttacher;

public class VerFoto extends AppCompatActivity {

    ImageView imgFoto;
    ProgressBar progressBar;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_foto);
        getSupportActionBar().hide();
        miServicioUsuario = new MiServicioUsuario(this);
        utils = new Utils(this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgFoto = (ImageView) findViewById(R.id.imgFoto);

        Bundle extras = getIntent().getExtras();
        // With no extras at all, the screen stays blank, with no image and no attacher.
        if (extras != null) {
            utils.cargarImagenUrl(extras.getString("url"), imgFoto, progressBar);
            PhotoViewAttacher mAttacher = new PhotoViewAttacher(imgFoto);
            // update() makes the attacher recompute its scaling from the view's current drawable.
            mAttacher.update();
        }
    }
}
