/*
 * Lists the fixtures linked to one table of a championship and lets the user link another from a
 * spinner of all the championship's fixtures. The championship and the table both arrive as
 * serializable intent extras, and both are passed to the adapter and to every
 * MiServicioCampeonatos call. Two separate lists are kept: one backs the recycler of linked
 * fixtures, and the other backs the spinner and is what the add button reads from.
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

import com.em9.eltablon.Adaptadores.Adapter_fixtures_tabla;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FixturesDeLaTabla extends AppCompatActivity {
    RecyclerView recyclerView;
    ProgressBar progressBar,progressBarPrincipal;
    Adapter_fixtures_tabla adapter_fixtures_tabla;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;
    /**
     * fixtureListDelFixture is shared with the adapter and backs the recycler; fixtureListAgregar
     * holds the spinner's choices and is indexed by spinner position.
     */
    List<Fixture> fixtureListDelFixture, fixtureListAgregar;
    Campeonato campeonato = null;
    Tabla tabla = null;
    Spinner spFixtures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fixtures_de_la_tabla);

        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            tabla = (Tabla) intent.getSerializableExtra("tabla");
            // Requires the "tabla" extra, since its name is read here at once. The title prefix is
            // a fixed string rather than a string resource.
            setTitle("Fixtures tabla "+tabla.getNombre());

            recyclerView = findViewById(R.id.recycler);
            progressBar = findViewById(R.id.progressBar);
            // The fixture spinner is found under the view id spCategorias in this layout.
            spFixtures = findViewById(R.id.spCategorias);
            fabAgregar = findViewById(R.id.fabAgregar);
            progressBarPrincipal = findViewById(R.id.progressBarPrincipal);

            miServicioCampeonatos = new MiServicioCampeonatos(FixturesDeLaTabla.this);
            miServicioUsuario = new MiServicioUsuario(FixturesDeLaTabla.this);
            utils = new Utils(FixturesDeLaTabla.this);
            fixtureListDelFixture = new ArrayList<>();
            fixtureListAgregar = new ArrayList<>();
            adapter_fixtures_tabla = new Adapter_fixtures_tabla(FixturesDeLaTabla.this,fixtureListDelFixture,campeonato,tabla);
            recyclerView.setLayoutManager(new LinearLayoutManager(FixturesDeLaTabla.this));
            recyclerView.setAdapter(adapter_fixtures_tabla);
            miServicioCampeonatos.obtenerFixturesDeLaTabla(campeonato,tabla,fixtureListDelFixture,progressBar,adapter_fixtures_tabla);
            miServicioCampeonatos.obtenerTodosLosFixturesDelCampeonato(campeonato,fixtureListAgregar,spFixtures,progressBarPrincipal);

            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 counts as no fixture chosen and only shows a toast. Any other
                    // position passes the entry of fixtureListAgregar at that same index, so the
                    // list must line up with the spinner entries.
                    if(spFixtures.getSelectedItemPosition()!=0){
                        miServicioCampeonatos.agregarFixtureATabla(campeonato,tabla,fixtureListAgregar.get(spFixtures.getSelectedItemPosition()));
                    }else{
                        utils.showToast(getString(R.string.seleeciona_un_fixture));
                    }

                }
            });
        }
    }
}
