/*
 * Builds the referee list screen on the players' layout: it hides the name field, decides by the
 * user's role whether the add button works or disappears, and connects one list to both the
 * adapter and the referee query. The list and adapter are created and attached to the RecyclerView
 * before obtenerArbitros receives them, so whatever the service puts in that list reaches the
 * adapter it was given.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_arbitros;
import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * List of all referees, on the players' layout without its search field. Only a periodista gets
 * the add button.
 */
public class Arbitros extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Adapter_arbitros adapter_arbitros;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;
    List<Arbitro> arbitroList;
    /**
     * Looked up only so it can be hidden, since this screen has no search by name.
     */
    EditText etNombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jugadores);

        utils = new Utils(Arbitros.this);
        miServicioCampeonatos = new MiServicioCampeonatos(Arbitros.this);
        miServicioUsuario = new MiServicioUsuario(Arbitros.this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);
        etNombre = findViewById(R.id.etNombre);
        etNombre.setVisibility(View.GONE);

        setTitle("Árbitros");

        // The role is read once per creation, so a role change shows up the next time the screen
        // is built.
        if (miServicioUsuario.isPeriodista()) {
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // AgregarArbitro is handed over as a new instance to utils.abrirActivity,
                    // which does the navigation.
                    utils.abrirActivity(new AgregarArbitro());
                }
            });
        } else {
            fabAgregar.setVisibility(View.GONE);
        }

        // The same list object goes to the adapter and to obtenerArbitros; assigning a new list
        // afterwards would leave the adapter showing a list the query no longer fills.
        arbitroList = new ArrayList<>();
        adapter_arbitros = new Adapter_arbitros(arbitroList, Arbitros.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(Arbitros.this));
        recyclerView.setAdapter(adapter_arbitros);
        miServicioCampeonatos.obtenerArbitros(arbitroList, progressBar, adapter_arbitros);
    }
}
