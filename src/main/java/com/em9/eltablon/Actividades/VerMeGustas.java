/*
 * Lists the users who liked a comment. The intent supplies the comment and, as "coleccion" and
 * "idDocumento", the collection and document where that comment lives. MiServicioComentarios is
 * built for that collection and document, and cargarMeGustas receives the empty list, the comment,
 * the progress bar and the adapter that is already attached to that list.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_me_gustas;
import com.em9.eltablon.Objetos.Comentario;
import com.em9.eltablon.Objetos.MeGusta;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioComentarios;

import java.util.ArrayList;
import java.util.List;

public class VerMeGustas extends AppCompatActivity {

    Comentario comentario;
    MiServicioComentarios miServicioComentarios;
    String coleccion;
    String documento;
    List<MeGusta> meGustaList;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Adapter_me_gustas adapter_me_gustas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_me_gustas);
        setTitle(getResources().getString(R.string.meGustas));
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Intent intent = getIntent();
        // The service, the list and the adapter are all created inside this block, so without an
        // intent the screen stays empty and they remain null.
        if (intent != null) {
            comentario = (Comentario) intent.getSerializableExtra("comentario");
            coleccion = intent.getStringExtra("coleccion");
            documento = intent.getStringExtra("idDocumento");

            // The service is scoped to the collection and document given by the caller, so this
            // screen works for comments under any parent collection.
            miServicioComentarios = new MiServicioComentarios(this, coleccion, documento);

            meGustaList = new ArrayList<>();

            adapter_me_gustas = new Adapter_me_gustas(meGustaList, this);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            // The recycler is bound before loading starts, so the adapter and cargarMeGustas work
            // on the same meGustaList instance.
            recyclerView.setAdapter(adapter_me_gustas);

            miServicioComentarios.cargarMeGustas(meGustaList, comentario, progressBar, adapter_me_gustas);
        }
    }
}
