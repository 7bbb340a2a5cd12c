/*
 * Lists players to add to the transfer market received as the "mercadoDePases" extra, filtered by
 * the name typed in etNombre. The list loads once on start, and again after every text change.
 * Each load, in recargarRecycler, creates a fresh list and adapter, attaches them to the
 * RecyclerView, and asks MiServicioCampeonatos to fill them, passing the current text as the
 * filter.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_jugadores_mercado_de_pases;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AgregarJugadorAMercadoDePases extends AppCompatActivity {

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    EditText etNombre;

    Adapter_jugadores_mercado_de_pases adapter_jugadores_mercado_de_pases;
    List<Jugador> jugadorList;

    MercadoDePases mercadoDePases;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_jugador_amercado_de_pases);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        etNombre = findViewById(R.id.etNombre);

        setTitle(getString(R.string.jugadores));

        Intent intent = getIntent();
        if (intent != null) {
            mercadoDePases = (MercadoDePases) intent.getSerializableExtra("mercadoDePases");
            // The first load uses the field's current text, normally empty.
            recargarRecycler();
            etNombre.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reloading in afterTextChanged means the query uses the text as it stands
                    // after the edit, once for each keystroke.
                    recargarRecycler();
                }
            });
        }
    }

    private void recargarRecycler() {
        // ADJUST_PAN shifts the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the list.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // A new list and adapter on each call keeps rows from an earlier filter out of the list on
        // screen.
        jugadorList = new ArrayList<>();
        adapter_jugadores_mercado_de_pases = new Adapter_jugadores_mercado_de_pases(jugadorList, this, mercadoDePases, "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_jugadores_mercado_de_pases);

        // The list, progress bar and adapter are handed over so the service can fill the list and
        // refresh the adapter.
        miServicioCampeonatos.obtenerJugadoresParaMercadoDePases(jugadorList, progressBar, adapter_jugadores_mercado_de_pases, etNombre.getText().toString());
    }
}
