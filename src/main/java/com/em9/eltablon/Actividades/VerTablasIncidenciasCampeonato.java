/*
 * Shows a championship's incidence tables as swipeable pages; this mirrors the tables screen but
 * reads a different subcollection. onCreate takes the Campeonato from the "campeonato" intent
 * extra, titles the screen with the scorers prefix, and queries that championship's incidence
 * tables ordered by "index". The callback turns each document into a Frag_tabla_incidencia plus a
 * page title, appending to the lists the adapter was built with, and then attaches the adapter and
 * indicator. Journalist users get the shared menu with fixtures hidden; the remaining entry opens
 * the add-incidence-table dialog.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.PagerAdapterNoticias;
import com.em9.eltablon.Fragmentos.Frag_tabla_incidencia;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VerTablasIncidenciasCampeonato extends AppCompatActivity {
    /**
     * Read from the intent in onCreate; it is reused in every page's arguments and in the
     * add-incidence-table dialog.
     */
    Campeonato campeonato;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    // Las siguientes variables se usan para setear el Viewpager
    ViewPager viewPager = null;
    /**
     * Receives the fragments and nombres lists while they are still empty; the Firestore callback
     * fills them before the adapter is attached to the pager.
     */
    PagerAdapterNoticias adapter;
    TitlePageIndicator titleIndicator;
    List<Fragment> fragments;
    List<String> nombres;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_campeonato);

        miServicioUsuario = new MiServicioUsuario(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Everything below relies on this extra, so callers must pass a Campeonato under the
            // key "campeonato".
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            // Same title layout as the tables screen (prefix, name, year), but with the scorers
            // prefix.
            setTitle(getString(R.string.goleadores_mayuscula) + ": " + campeonato.getNombre() + " - " + campeonato.getAnio());

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            viewPager = (ViewPager) findViewById(R.id.pager);
            titleIndicator = (TitlePageIndicator) findViewById(R.id.titleIndicator);
            fragments = new ArrayList<>();
            nombres = new ArrayList<>();
            adapter = new PagerAdapterNoticias(getSupportFragmentManager(), fragments, nombres);

            // Se cargan las tablas de incidencias del campeonato
            FirebaseFirestore
                    .getInstance()
                    .collection(MiServicioCampeonatos.coleccionCampeonatos)
                    .document(campeonato.getId())
                    .collection(MiServicioCampeonatos.coleccionTablasIncidencias)
                    .orderBy("index", Query.Direction.ASCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // If the query fails, the progress bar is hidden and no pages are
                            // shown.
                            if (task.isSuccessful()) {
                                for (int i = 0; i < task.getResult().getDocuments().size(); i++) {
                                    TablaIncidencia tablaIncidencia = task.getResult().getDocuments().get(i).toObject(TablaIncidencia.class);
                                    // Copies the Firestore document id onto the object so the page
                                    // fragment gets it together with the mapped fields.
                                    tablaIncidencia.setId(task.getResult().getDocuments().get(i).getId());
                                    // Each page's Bundle holds the championship under "campeonato"
                                    // and its own incidence table under "tablaIncidencia".
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("campeonato", campeonato);
                                    bundle.putSerializable("tablaIncidencia", tablaIncidencia);
                                    Frag_tabla_incidencia fragmentTablaIncidencias = new Frag_tabla_incidencia();
                                    fragmentTablaIncidencias.setArguments(bundle);
                                    fragments.add(fragmentTablaIncidencias);
                                    // Page titles are added in the same order as the fragments, so
                                    // title i always labels page i.
                                    nombres.add(tablaIncidencia.getNombre());
                                }

                                // With zero documents the success branch still runs, and the pager
                                // is attached with no pages.
                                progressBar.setVisibility(View.GONE);
                                viewPager.setAdapter(adapter);
                                // Binding the indicator after the pager has its adapter matches
                                // what the indicator library requires.
                                titleIndicator.setViewPager(viewPager);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Log.e("VerTablasIncidenciasCampeonato", "Error getting documents", task.getException());
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only journalist users get menu entries; for the rest the inflation is skipped and the
        // menu stays empty.
        if (miServicioUsuario.isPeriodista()) {
            getMenuInflater().inflate(R.menu.menu_ver_campeonato, menu);
            // The fixtures entry from the shared menu layout is hidden, so only the tables entry
            // is reachable on this screen.
            menu.findItem(R.id.menu_fixtures).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // On this screen the tables entry adds an incidence table instead of a regular table.
        if (id == R.id.menu_tablas) {
            miServicioCampeonatos.showDialogAgregarTablaIncidencia(campeonato);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
