/*
 * Lists players filtered by the text in a name field, and offers an add button only to users whom
 * MiServicioUsuario reports as periodista. recargarRecycler is the single reload path. It runs
 * once in onCreate and again after every edit to the name field. Each time it rebuilds the list
 * and adapter and asks obtenerJugadores for rows matching the current text.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_jugadores;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Jugadores extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Adapter_jugadores adapter_jugadores;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    Utils utils;
    List<Jugador> jugadorList;
    EditText etNombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jugadores);

        utils = new Utils(Jugadores.this);
        miServicioCampeonatos = new MiServicioCampeonatos(Jugadores.this);
        miServicioUsuario = new MiServicioUsuario(Jugadores.this);
        miServicioClubes = new MiServicioClubes(Jugadores.this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);
        etNombre = findViewById(R.id.etNombre);

        setTitle(getString(R.string.jugadores));
        // The first load runs with the field's initial text, before the watcher is attached.
        recargarRecycler();

        // For other users the button is hidden with GONE, so it takes no layout space and gets no
        // click listener.
        if(miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirActivity(new AgregarJugador());
                }
            });
        }else{
            fabAgregar.setVisibility(View.GONE);
        }

        etNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after each single change, so typing "ana" triggers three reloads, with
                // "a", "an" and "ana".
                recargarRecycler();
            }
        });
    }

    private void recargarRecycler() {
        // ADJUST_PAN makes the window pan instead of resizing when the keyboard opens; it is set
        // again on every reload.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A fresh list and adapter on each call keep rows from the previous filter out of the new
        // result set.
        jugadorList = new ArrayList<>();
        adapter_jugadores = new Adapter_jugadores(jugadorList,Jugadores.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(Jugadores.this));
        recyclerView.setAdapter(adapter_jugadores);
        miServicioCampeonatos.obtenerJugadores(jugadorList,progressBar,adapter_jugadores,etNombre.getText().toString());
    }


}
