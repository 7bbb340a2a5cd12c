/*
 * Shows Publicidad items loaded by MiServicioPublicidades in a RecyclerView. A floating button
 * starts AgregarPublicidad, and it is wired for every user without any role check.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_publicidades;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Publicidades extends AppCompatActivity {

    Utils utils;
    RecyclerView recyclerView;
    MiServicioPublicidades miServicioPublicidades;
    MiServicioUsuario miServicioUsuario;
    FloatingActionButton fabAgregar;
    ProgressBar progressBar;

    List<Publicidad> publicidadList;
    Adapter_publicidades adapter_publicidades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publicidades);

        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioPublicidades = new MiServicioPublicidades(this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);

        setTitle(getString(R.string.publicidades));

        // The list is loaded only here in onCreate. Nothing in this class calls recargarRecycler
        // again, for example after returning from AgregarPublicidad.
        recargarRecycler();

        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Publicidades.this, AgregarPublicidad.class);
                startActivity(intent);
            }
        });
    }

    private void recargarRecycler() {
        // Makes the window pan instead of resize when the soft keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //Cargamos los datos en el recycler
        publicidadList = new ArrayList<Publicidad>();
        // A new empty list and adapter are created and set on the recycler, and that same list
        // instance is then passed to the service.
        adapter_publicidades = new Adapter_publicidades(publicidadList,this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_publicidades);

        // The service receives the shared list, the progress bar and the adapter in one call.
        miServicioPublicidades.obtenerPublicdades(publicidadList,progressBar,adapter_publicidades);
    }
}
