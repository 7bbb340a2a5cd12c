/*
 * Lists users in a RecyclerView, filtered by the text typed into etNombre. Each edit calls
 * recargarRecycler, which builds a fresh list and adapter and asks
 * MiServicioCampeonatos.obtenerUsuarios to fill them using the current text. The service also
 * receives the progress bar and the adapter, so it handles loading feedback and refreshing itself.
 * The add button stays visible only when MiServicioUsuario reports a periodista.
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

import com.em9.eltablon.Adaptadores.Adapter_usuarios;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Usuarios extends AppCompatActivity {
    RecyclerView recyclerView;
    MiServicioUsuario miServicioUsuario;
    ProgressBar progressBar;
    Utils utils;
    FloatingActionButton fabAgregar;
    MiServicioCampeonatos miServicioCampeonatos;
    List<Usuario> usuarioList;
    Adapter_usuarios adapter_usuarios;
    EditText etNombre;
    MiServicioClubes miServicioClubes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usuarios);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fabAgregar = (FloatingActionButton) findViewById(R.id.fabAgregar);
        etNombre = (EditText) findViewById(R.id.etNombre);

        setTitle(getString(R.string.usuarios));
        recargarRecycler();


        // For other users the button is set to GONE, which removes it from the layout entirely
        // rather than just hiding it.
        if (miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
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
                // Every keystroke triggers a full reload with the whole current text. Clearing the
                // field sends an empty filter string.
                recargarRecycler();
            }
        });

    }

    /**
     * Replaces the list and adapter on each call. Results from an earlier query land in a list
     * that is no longer attached, so they are not mixed into the new one.
     */
    private void recargarRecycler() {
        // Pan mode shifts the window so the focused field stays visible above the keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        usuarioList = new ArrayList<>();

        adapter_usuarios = new Adapter_usuarios(usuarioList, this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_usuarios);
        // The service fills usuarioList and drives progressBar and adapter_usuarios itself. The
        // filter is whatever etNombre holds at this moment.
        miServicioCampeonatos.obtenerUsuarios(usuarioList, progressBar, adapter_usuarios, etNombre.getText().toString());

    }
}
