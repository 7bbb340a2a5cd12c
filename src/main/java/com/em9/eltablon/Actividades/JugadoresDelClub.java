/*
 * Works like the general player list and uses the same layout, but is narrowed to one club whose
 * name comes from the "club" intent extra. The club string is passed to obtenerJugadoresDelClub on
 * every reload, together with the current name text. For periodista users it is also passed on to
 * the add-player screen as an extra. The reload runs once at start and after each edit of the name
 * field.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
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

public class JugadoresDelClub extends AppCompatActivity {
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
    /**
     * Set only from the intent extra; it is null if the extra is absent, and it is passed on as
     * is.
     */
    String club;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jugadores);

        utils = new Utils(JugadoresDelClub.this);
        miServicioCampeonatos = new MiServicioCampeonatos(JugadoresDelClub.this);
        miServicioUsuario = new MiServicioUsuario(JugadoresDelClub.this);
        miServicioClubes = new MiServicioClubes(JugadoresDelClub.this);

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);
        etNombre = findViewById(R.id.etNombre);

        setTitle(getString(R.string.jugadores));

        Intent intent = getIntent();
        if (intent != null) {
            // Loading, the add button setup and the text watcher all sit inside this block, so
            // none of them is set up without an intent.
            club= intent.getStringExtra("club");

            recargarRecycler();
            if (miServicioUsuario.isPeriodista()) {
                fabAgregar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This local intent shadows the outer one; it opens AgregarJugador with
                        // the same club under the same "club" key.
                        Intent intent = new Intent(JugadoresDelClub.this, AgregarJugador.class);
                        intent.putExtra("club", club);
                        startActivity(intent);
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
                    // Reloads on each edit, pairing the current name text with the club.
                    recargarRecycler();
                }
            });
        }
    }

    private void recargarRecycler() {
        // Follows the general list's reload pattern: pan mode, a new list and adapter, then a
        // club-scoped query.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        jugadorList = new ArrayList<>();
        adapter_jugadores = new Adapter_jugadores(jugadorList, JugadoresDelClub.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(JugadoresDelClub.this));
        recyclerView.setAdapter(adapter_jugadores);
        miServicioCampeonatos.obtenerJugadoresDelClub(jugadorList, progressBar, adapter_jugadores, etNombre.getText().toString(), club);
    }


}
