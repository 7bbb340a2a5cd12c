/*
 * Lists users from MiServicioCampeonatos.obtenerPeriodistas in a RecyclerView, filtered by the
 * text in etNombre. Every edit of that text rebuilds the list and the adapter and runs the query
 * again with the full current text. The add button stays visible only when MiServicioUsuario
 * reports the logged-in user as a periodista. Otherwise it is set to GONE.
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

import com.em9.eltablon.Adaptadores.Adapter_periodistas;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Periodistas extends AppCompatActivity {

    Utils utils;
    RecyclerView recyclerView;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    FloatingActionButton fabAgregar;
    EditText etNombre;
    ProgressBar progressBar;

    /**
     * Both are replaced on each reload. The same list instance is handed to the adapter and to the
     * service call.
     */
    List<Usuario> usuarioList;
    Adapter_periodistas adapter_periodistas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_periodistas);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);
        etNombre = findViewById(R.id.etNombre);

        setTitle(getString(R.string.periodistas));

        // The first load runs with whatever etNombre holds at creation, normally an empty string.
        recargarRecycler();

        //Si es PERIODISTA -> puede agregar PERIODISTAS, de lo contrario se esconde el fab
        if (miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }else {
            fabAgregar.setVisibility(View.GONE);
        }

        etNombre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires once per edit, so typing "ab" reloads twice, first with "a" and then with
                // "ab".
                recargarRecycler();
            }
        });
    }

    private void recargarRecycler() {
        // Makes the window pan instead of resize when the keyboard opens, keeping the list in
        // place while the user types in etNombre.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        //Cargamos los datos en el recycler
        usuarioList = new ArrayList<Usuario>();
        // A new empty list and adapter are set on the recycler on every call, which clears the
        // rows shown for the previous filter before the new query runs.
        adapter_periodistas = new Adapter_periodistas(usuarioList,this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_periodistas);

        // The filter is passed as a plain String taken from the current text, together with the
        // progress bar and the adapter.
        miServicioCampeonatos.obtenerPeriodistas(usuarioList,progressBar,
                adapter_periodistas,etNombre.getText().toString());
    }
}
