/*
 * Shows the fixtures linked to one incidence table of a championship and adds a fixture chosen
 * from all of that championship's fixtures. It follows the same flow as the plain table screen.
 * The championship and the incidence table come from intent extras and go to the adapter and to
 * the two incidence-specific MiServicioCampeonatos calls. One list backs the recycler, and a
 * second list backs the spinner that the add button reads by position.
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

import com.em9.eltablon.Adaptadores.Adapter_fixtures_tabla_incidencia;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FixturesDeLaTablaIncidencia extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar,progressBarPrincipal;
    Adapter_fixtures_tabla_incidencia adapter_fixtures_tabla_incidencia;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;
    List<Fixture> fixtureListDelFixture, fixtureListAgregar;
    Campeonato campeonato = null;
    TablaIncidencia tablaIncidencia = null;
    Spinner spFixtures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the plain table screen's layout, so the view ids below (recycler, spCategorias,
        // fabAgregar and both progress bars) come from that shared layout.
        setContentView(R.layout.activity_fixtures_de_la_tabla);

        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            // Read under the "tablaIncidencia" key; the title line right after needs it to be
            // present.
            tablaIncidencia = (TablaIncidencia) intent.getSerializableExtra("tablaIncidencia");
            setTitle("Fixtures tabla incidencia "+ tablaIncidencia.getNombre());

            recyclerView = findViewById(R.id.recycler);
            progressBar = findViewById(R.id.progressBar);
            spFixtures = findViewById(R.id.spCategorias);
            fabAgregar = findViewById(R.id.fabAgregar);
            progressBarPrincipal = findViewById(R.id.progressBarPrincipal);

            miServicioCampeonatos = new MiServicioCampeonatos(FixturesDeLaTablaIncidencia.this);
            miServicioUsuario = new MiServicioUsuario(FixturesDeLaTablaIncidencia.this);
            utils = new Utils(FixturesDeLaTablaIncidencia.this);
            fixtureListDelFixture = new ArrayList<>();
            fixtureListAgregar = new ArrayList<>();
            adapter_fixtures_tabla_incidencia = new Adapter_fixtures_tabla_incidencia(FixturesDeLaTablaIncidencia.this,fixtureListDelFixture,campeonato, tablaIncidencia);
            recyclerView.setLayoutManager(new LinearLayoutManager(FixturesDeLaTablaIncidencia.this));
            recyclerView.setAdapter(adapter_fixtures_tabla_incidencia);
            // The adapter and this call get the same fixtureListDelFixture instance, linking what
            // the call receives to what the recycler shows.
            miServicioCampeonatos.obtenerFixturesDeLaTablaIncidencia(campeonato,tablaIncidencia,fixtureListDelFixture,progressBar, adapter_fixtures_tabla_incidencia);
            // The spinner is filled by the same championship-wide call used on the plain table
            // screen; only the listing and adding calls differ.
            miServicioCampeonatos.obtenerTodosLosFixturesDelCampeonato(campeonato,fixtureListAgregar,spFixtures,progressBarPrincipal);

            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 is treated as no fixture chosen. Position 3, for example, passes
                    // fixtureListAgregar.get(3), so the list and the spinner must stay aligned.
                    if(spFixtures.getSelectedItemPosition()!=0){
                        miServicioCampeonatos.agregarFixtureATablaIncidencia(campeonato, tablaIncidencia,fixtureListAgregar.get(spFixtures.getSelectedItemPosition()));
                    }else{
                        utils.showToast(getString(R.string.seleeciona_un_fixture));
                    }

                }
            });
        }
    }
}
