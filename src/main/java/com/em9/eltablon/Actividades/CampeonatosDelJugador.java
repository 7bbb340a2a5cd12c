/*
 * Reads a Jugador from the "jugador" extra and lists his championships in the RecyclerView through
 * obtenerCampeonatosDelJugador. For a periodista it also loads every championship into the spinner
 * and into a second list kept in the same order. The add button then maps the spinner position
 * straight to that list, copies the player's current club onto the chosen Campeonato and sends
 * both to agregarCampeonatoAlJugador. Other users get the list only: spinner, its progress bar and
 * the button are hidden and the spinner is never loaded.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.em9.eltablon.Adaptadores.Adapter_campeonatos_jugadores;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the championships a player plays, each with the club he played it for. A periodista adds
 * one chosen from all championships, with the player's current club, on the layout of
 * FixturesDeLaTabla.
 */
public class CampeonatosDelJugador extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar,progressBarPrincipal;
    Adapter_campeonatos_jugadores adapter_campeonatos_jugadores;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;
    /**
     * campeonatoListDelJugador backs the RecyclerView; campeonatoListAgregar backs the spinner,
     * index for index.
     */
    List<Campeonato> campeonatoListDelJugador, campeonatoListAgregar;
    /**
     * Stays null until the extra is read, and the title, adapter and add action all use it.
     */
    Jugador jugador = null;
    Spinner spCampeonatos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures_de_la_tabla);

        Intent intent = getIntent();
        // All view lookup and loading happen inside this block, so nothing is set up when there is
        // no intent.
        if (intent != null) {
            jugador = (Jugador) intent.getSerializableExtra("jugador");
            setTitle("Campeonatos de "+jugador.getNombre());

            recyclerView = findViewById(R.id.recycler);
            progressBar = findViewById(R.id.progressBar);
            // The championship spinner is the layout's spCategorias view.
            spCampeonatos = findViewById(R.id.spCategorias);
            fabAgregar = findViewById(R.id.fabAgregar);
            progressBarPrincipal = findViewById(R.id.progressBarPrincipal);

            miServicioCampeonatos = new MiServicioCampeonatos(CampeonatosDelJugador.this);
            miServicioUsuario = new MiServicioUsuario(CampeonatosDelJugador.this);
            utils = new Utils(CampeonatosDelJugador.this);
            campeonatoListDelJugador = new ArrayList<>();
            campeonatoListAgregar = new ArrayList<>();
            // The adapter gets the player too, alongside the list that the service call below also
            // receives.
            adapter_campeonatos_jugadores = new Adapter_campeonatos_jugadores(CampeonatosDelJugador.this,campeonatoListDelJugador,jugador);
            recyclerView.setLayoutManager(new LinearLayoutManager(CampeonatosDelJugador.this));
            recyclerView.setAdapter(adapter_campeonatos_jugadores);
            miServicioCampeonatos.obtenerCampeonatosDelJugador(jugador,campeonatoListDelJugador,progressBar,adapter_campeonatos_jugadores);

            if(miServicioUsuario.isPeriodista()){
                // Every championship goes to the spinner and campeonatoListAgregar, in the same
                // order, after the placeholder at position 0.
                miServicioCampeonatos.obtenerTodosLosCampeonatosSpinner(campeonatoListAgregar,spCampeonatos,progressBarPrincipal,null);

                fabAgregar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0 is the placeholder, so only a position above 0 is a real
                        // choice; choosing position 2 reads campeonatoListAgregar.get(2).
                        if(spCampeonatos.getSelectedItemPosition()>0){
                            Campeonato campeonato = campeonatoListAgregar.get(spCampeonatos.getSelectedItemPosition());
                            // This sets the club on the Campeonato object held in
                            // campeonatoListAgregar, so it stays on that entry, and the
                            // championship is stored with the club the player had when it was
                            // added.
                            campeonato.setClub(jugador.getClubActual());
                            miServicioCampeonatos.agregarCampeonatoAlJugador(campeonato,jugador);
                        }else{
                            utils.showToast(getString(R.string.seleccionauncampeonato));
                        }
                    }
                });
            }else{
                // Without the periodista role the spinner is never filled, so its view, its
                // progress bar and the button are removed.
                spCampeonatos.setVisibility(View.GONE);
                progressBarPrincipal.setVisibility(View.GONE);
                fabAgregar.setVisibility(View.GONE);
            }
        }
    }
}
