/*
 * Takes a Campeonato and a Tabla from the extras and lists the clubs of that tabla through
 * obtenerClubesDeLaTabla. MiServicioClubes fills the spinner with all clubs. The add button sends
 * the selected spinner text to agregarClubATabla together with the same campeonato and tabla. The
 * button is wired with no role check.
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

import com.em9.eltablon.Adaptadores.Adapter_clubes_tabla;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the clubs assigned to a tabla of a championship and adds one chosen from all clubs, on the
 * layout of FixturesDeLaTabla.
 */
public class ClubesDeLaTabla extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar,progressBarPrincipal;
    Adapter_clubes_tabla adapter_clubes_tabla;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    Utils utils;
    /**
     * Holds only the tabla's clubs for the RecyclerView; the spinner's entries are not kept in a
     * list here, so the add action reads the selected item itself.
     */
    List<Club> clubList;
    Campeonato campeonato = null;
    Tabla tabla = null;
    Spinner spClubes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures_de_la_tabla);

        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            tabla = (Tabla) intent.getSerializableExtra("tabla");
            // The title needs the "tabla" extra; its name labels the screen.
            setTitle("Clubes tabla "+tabla.getNombre());

            recyclerView = findViewById(R.id.recycler);
            progressBar = findViewById(R.id.progressBar);
            // The club spinner is the layout's spCategorias view.
            spClubes = findViewById(R.id.spCategorias);
            fabAgregar = findViewById(R.id.fabAgregar);
            progressBarPrincipal = findViewById(R.id.progressBarPrincipal);

            miServicioCampeonatos = new MiServicioCampeonatos(ClubesDeLaTabla.this);
            miServicioClubes = new MiServicioClubes(ClubesDeLaTabla.this);
            miServicioUsuario = new MiServicioUsuario(ClubesDeLaTabla.this);
            utils = new Utils(ClubesDeLaTabla.this);
            clubList = new ArrayList<>();
            // The adapter receives the campeonato and the tabla as well as the list, so each row
            // knows which tabla it belongs to.
            adapter_clubes_tabla = new Adapter_clubes_tabla(ClubesDeLaTabla.this,clubList,campeonato,tabla);
            recyclerView.setLayoutManager(new LinearLayoutManager(ClubesDeLaTabla.this));
            recyclerView.setAdapter(adapter_clubes_tabla);
            // The tabla's own clubs go to the list; every club id goes to the spinner, after the
            // "Selecciona un club" entry at position 0.
            miServicioCampeonatos.obtenerClubesDeLaTabla(campeonato,tabla,clubList,progressBar,adapter_clubes_tabla);
            miServicioClubes.obtenerTodosLosClubesSpinner(spClubes,progressBarPrincipal,null,false,false);

            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is the "Selecciona un club" entry, so only a position above 0
                    // counts as a chosen club.
                    if(spClubes.getSelectedItemPosition()>0){
                        // The value sent is the selected item's toString, which is the club id
                        // because the spinner is loaded with ids.
                        miServicioCampeonatos.agregarClubATabla(campeonato,tabla,spClubes.getSelectedItem().toString());
                    }else{
                        utils.showToast(getString(R.string.seleccionaunclub));
                    }

                }
            });
        }
    }
}
