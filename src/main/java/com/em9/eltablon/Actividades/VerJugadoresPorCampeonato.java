/*
 * Shows, as a grid, the players of one club in one championship. Both objects arrive as intent
 * extras. The grid is bound to an empty list first, and that list, the progress bar and the
 * adapter are then handed to MiServicioCampeonatos.obtenerJugadoresPorCategorias together with the
 * championship id and the club.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Grid_adapter_jugadores;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerJugadoresPorCampeonato extends AppCompatActivity {

    GridView gridview;
    List<Jugador> jugadorList;
    Utils utils;
    Club club;
    Campeonato campeonato;
    MiServicioCampeonatos miServicioCampeonatos;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_jugadores_por_categoria);
        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);

        jugadorList = new ArrayList<>();
        gridview = (GridView) findViewById(R.id.customgrid);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        Intent intent = getIntent();
        if(intent != null) {
            club = (Club) intent.getSerializableExtra("club");
            // Only the championship is dereferenced here, so it must be present. The club is
            // passed on as received, even if it is null.
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            // The title combines the name and the year, for example name "Liga" with year Y
            // becomes "Liga (Y)".
            setTitle(campeonato.getNombre() + " (" + campeonato.getAnio() + ")");

            Grid_adapter_jugadores grid_adapter = new Grid_adapter_jugadores(this, jugadorList);
            // The adapter is attached to the still-empty list before the service call, so the grid
            // and the service share one list object.
            gridview.setAdapter(grid_adapter);

            miServicioCampeonatos.obtenerJugadoresPorCategorias(campeonato.getId(), club, jugadorList, progressBar, grid_adapter);
        }
    }
}
