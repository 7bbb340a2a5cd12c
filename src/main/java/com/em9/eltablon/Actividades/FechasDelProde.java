/*
 * Shows the dates already attached to a prode and lets the user attach another by picking a
 * fixture and then one of its dates. The prode from the launching intent drives everything: its
 * name titles the screen, it goes to the adapter and to each MiServicioCampeonatos call, and its
 * championship id scopes the fixture and date lookups. Choosing a fixture triggers a date lookup
 * that fills the second spinner. The add button then reads both spinner positions back into
 * fixtureList and fechaList.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.em9.eltablon.Adaptadores.Adapter_fechas_del_prode;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.FechaProde;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class FechasDelProde extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar,progressBarPrincipal;
    Adapter_fechas_del_prode adapter_fechas_del_prode;
    FloatingActionButton fabAgregar;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    Utils utils;
    List<FechaProde> fechaProdeList;
    /**
     * Stays null unless the launching intent carries a "prode" extra; the code below dereferences
     * it straight away, so that extra is required.
     */
    Prode prode = null;
    Spinner spFixtures, spFechas ;
    List<Fixture> fixtureList;
    List<Fecha> fechaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fechas_del_prode);

        Intent intent = getIntent();
        if (intent != null) {
            prode = (Prode) intent.getSerializableExtra("prode");
            setTitle(getString(R.string.fechas)+" "+prode.getNombre());

            recyclerView = findViewById(R.id.recycler);
            progressBar = findViewById(R.id.progressBar);
            spFixtures = findViewById(R.id.spFixtures);
            spFechas = findViewById(R.id.spFechas);
            fabAgregar = findViewById(R.id.fabAgregar);
            progressBarPrincipal = findViewById(R.id.progressBarPrincipal);

            miServicioCampeonatos = new MiServicioCampeonatos(FechasDelProde.this);
            miServicioUsuario = new MiServicioUsuario(FechasDelProde.this);
            miServicioClubes = new MiServicioClubes(FechasDelProde.this);
            utils = new Utils(FechasDelProde.this);

            fechaProdeList = new ArrayList<>();
            fixtureList = new ArrayList<>();
            fechaList = new ArrayList<>();
            // The same fechaProdeList instance goes to the adapter here and to
            // obtenerFechasDelProde below, which ties what the service call receives to what the
            // recycler lists.
            adapter_fechas_del_prode = new Adapter_fechas_del_prode(FechasDelProde.this,fechaProdeList,prode);
            recyclerView.setLayoutManager(new LinearLayoutManager(FechasDelProde.this));
            recyclerView.setAdapter(adapter_fechas_del_prode);
            miServicioCampeonatos.obtenerFechasDelProde(prode,fechaProdeList,progressBar,adapter_fechas_del_prode);

            // Fills fixtureList and spFixtures for the prode's championship. The listeners below
            // index fixtureList by spinner position, so both must keep the same order, position 0
            // included.
            miServicioCampeonatos.obtenerTodosLosFixturesSpinner(fixtureList,spFixtures,progressBarPrincipal,prode.getIdCampeonato());

            spFixtures.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Runs on every fixture choice, position 0 included, and reuses the same
                    // fechaList and spFechas each time, so the date spinner follows the fixture
                    // chosen last.
                    miServicioCampeonatos.obtenerTodosLasFechasSpinner(fechaList,spFechas, progressBarPrincipal, prode.getIdCampeonato(), fixtureList.get(position).getId());

                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }

            });

            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 in either spinner counts as nothing chosen, so a toast asks for a
                    // choice instead of adding. For example, fixture at 2 and date at 0 shows the
                    // seleccionar_fecha message, while fixture at 2 and date at 1 adds
                    // fixtureList.get(2) with fechaList.get(1).
                    if(spFixtures.getSelectedItemPosition()!=0){
                        if(spFechas.getSelectedItemPosition()!=0){
                            miServicioCampeonatos.agregarFechaAlProde(prode,new FechaProde("id",fixtureList.get(spFixtures.getSelectedItemPosition()).getId(),fechaList.get(spFechas.getSelectedItemPosition()).getId()));
                        }else{
                            utils.showToast(getString(R.string.seleccionar_fecha));
                        }
                    }else{
                        utils.showToast(getString(R.string.seleccionar_fixture));
                    }

                }
            });
        }

    }
}
