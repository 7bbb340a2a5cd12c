/*
 * Shows one sport received as the "deporte" serializable extra: its name as the title, its
 * description as text, and a multimedia fragment. The intent strings "coleccion", "idDocumento"
 * and "coleccion2" are forwarded unchanged, together with the sport id, to abrirFragMultimedia.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Deporte;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Utils.Utils;

public class VerDeporte extends AppCompatActivity {

    TextView tvDescripcion;
    Utils utils;

    MiServicioNoticias miServicioNoticias;
    String coleccion, idDocumento, coleccion2;
    Deporte deporte;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ver_deporte);
        utils = new Utils(this);
        miServicioNoticias = new MiServicioNoticias(this);
        tvDescripcion = (TextView) findViewById(R.id.tvDescripcion);

        Intent intent = getIntent();
        if (intent != null){
            coleccion = intent.getStringExtra("coleccion");
            idDocumento = intent.getStringExtra("idDocumento");
            coleccion2 = intent.getStringExtra("coleccion2");
            // Precondition: a Deporte must be present under "deporte", since the next line
            // dereferences it.
            deporte = (Deporte) intent.getSerializableExtra("deporte");
            setTitle(deporte.getNombre());
            tvDescripcion.setText(deporte.getDescripcion());
            // The fragment receives the collection, the document id, the second collection and the
            // sport id, in that order.
            utils.abrirFragMultimedia(this, R.id.frame_multimedia, coleccion, idDocumento, coleccion2,  deporte.getId());

        }


    }
}
