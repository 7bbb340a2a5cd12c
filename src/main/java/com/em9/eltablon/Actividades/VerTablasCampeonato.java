/*
 * Shows a championship's tables as swipeable pages. onCreate reads the Campeonato from the
 * "campeonato" intent extra, sets the title, and queries Firestore for that championship's tables
 * ordered by "index". For each result document the query callback builds one Frag_tabla and one
 * page title, then attaches the pager adapter and the title indicator. The fragments and nombres
 * lists are handed to the adapter at creation and filled later by the callback. Only users for
 * whom isPeriodista is true get an options menu, and its one visible entry opens the add-table
 * dialog.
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
import com.em9.eltablon.Fragmentos.Frag_tabla;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Tabla;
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

public class VerTablasCampeonato extends AppCompatActivity {
    /**
     * Set from the intent in onCreate, then passed to every fragment's arguments and to the add
     * dialogs chosen from the menu.
     */
    Campeonato campeonato;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    // Les siguientes variables se usan para setear el Viewpager
    ViewPager viewPager = null;
    /**
     * Built over the fragments and nombres lists before they hold anything; the query callback
     * fills both lists before the adapter is attached to the pager.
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
            // The title and the query below both dereference this value, so the launching intent
            // must carry a Campeonato under this key.
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            // Built as the localized prefix, ": ", the championship name, " - " and its year, in
            // that order.
            setTitle(getString(R.string.tablas_mayuscula) + ": " + campeonato.getNombre() + " - " + campeonato.getAnio());

            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            viewPager = (ViewPager) findViewById(R.id.pager);
            titleIndicator = (TitlePageIndicator) findViewById(R.id.titleIndicator);
            fragments = new ArrayList<>();
            nombres = new ArrayList<>();
            adapter = new PagerAdapterNoticias(getSupportFragmentManager(), fragments, nombres);

            // Reads campeonatos/{championship id}/tables sorted ascending by "index", so documents
            // with index 0, 1 and 2 become pages 0, 1 and 2; Firestore's orderBy leaves out
            // documents without that field.
            FirebaseFirestore
                    .getInstance()
                    .collection(MiServicioCampeonatos.coleccionCampeonatos)
                    .document(campeonato.getId())
                    .collection(MiServicioCampeonatos.coleccionTablas)
                    .orderBy("index", Query.Direction.ASCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // On failure the adapter is never set and the progress bar is
                            // hidden.
                            if (task.isSuccessful()) {
                                for (int i = 0; i < task.getResult().getDocuments().size(); i++) {
                                    Tabla tabla = task.getResult().getDocuments().get(i).toObject(Tabla.class);
                                    // Stores the Firestore document id on the Tabla so the
                                    // fragment receives it along with the mapped fields.
                                    tabla.setId(task.getResult().getDocuments().get(i).getId());
                                    // Each page gets its own Bundle carrying both the championship
                                    // and its table, under the keys "campeonato" and "tabla".
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("campeonato", campeonato);
                                    bundle.putSerializable("tabla", tabla);
                                    Frag_tabla fragmentTabla = new Frag_tabla();
                                    fragmentTabla.setArguments(bundle);
                                    fragments.add(fragmentTabla);
                                    // Keeps nombres aligned with fragments: entry i is the title
                                    // shown for page i.
                                    nombres.add(tabla.getNombre());
                                }

                                // A successful query with no documents still reaches here and
                                // attaches an empty adapter, leaving a pager with no pages.
                                progressBar.setVisibility(View.GONE);
                                viewPager.setAdapter(adapter);
                                // The indicator is bound only after the pager has an adapter,
                                // which the indicator library requires when it is attached.
                                titleIndicator.setViewPager(viewPager);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Log.e("VerTablasCampeonato", "Error getting documents", task.getException());
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users for whom isPeriodista is false get no items, yet returning true still lets the
        // (empty) menu be shown.
        if (miServicioUsuario.isPeriodista()) {
            getMenuInflater().inflate(R.menu.menu_ver_campeonato, menu);
            // Hides the fixtures entry from the shared menu layout, so only the tables entry can
            // be chosen here.
            menu.findItem(R.id.menu_fixtures).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.menu_fixtures) {
            miServicioCampeonatos.showDialogAgregarFixture(campeonato);
            return true;
        } else if (id == R.id.menu_tablas) {
            miServicioCampeonatos.showDialogAgregarTabla(campeonato);
            return true;
        }
        // Items not handled above, such as the home button, fall through to the default behaviour.
        return super.onOptionsItemSelected(item);
    }
}
