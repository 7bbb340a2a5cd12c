/*
 * Shows a championship's fixtures as swipeable pages, one page per fixture, with a title strip
 * above them. onCreate reads the Campeonato from the intent, queries the fixtures stored under
 * that championship's document in Firestore, and builds one Frag_fixture per result. The pager
 * adapter is created over the fragments and nombres lists before the query runs, and it is
 * attached only once the results are in. The options menu appears only when
 * MiServicioUsuario.isPeriodista() is true, and its items open MiServicioCampeonatos dialogs or a
 * confirmation that sends a "results updated" notification.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.PagerAdapterNoticias;
import com.em9.eltablon.Fragmentos.Frag_fixture;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class VerFixturesCampeonato extends AppCompatActivity {

    Campeonato campeonato;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;
    ProgressBar progressBar;
    TitlePageIndicator titleIndicator;
    PagerAdapterNoticias adapter;
    /**
     * Kept index-aligned with nombres: entry i is a page and nombres entry i is its title in the
     * indicator, so both are appended in the same loop pass.
     */
    List<Fragment> fragments;
    List<String> nombres;
    ViewPager viewPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_campeonato);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        utils = new Utils(this);

        Intent intent = getIntent();
        if (intent != null) {
            // The intent must carry a Campeonato under "campeonato", because its name, year and id
            // are read without a null check.
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            setTitle(getString(R.string.resultados_mayuscula) + ": " + campeonato.getNombre() + " - " + campeonato.getAnio());
            progressBar = findViewById(R.id.progressBar);
            viewPager = (ViewPager) findViewById(R.id.pager);
            titleIndicator = findViewById(R.id.titleIndicator);
            fragments = new ArrayList<>();
            nombres = new ArrayList<>();

            adapter = new PagerAdapterNoticias(getSupportFragmentManager(), fragments, nombres);

            // The path is championships collection, then this championship's document, then its
            // fixtures subcollection, sorted by the numeric "index" field ascending. Page order is
            // therefore index order, for example documents with index 2, 0, 1 become pages 0, 1, 2
            // in that sorted order.
            FirebaseFirestore.getInstance().collection(MiServicioCampeonatos.coleccionCampeonatos)
                    .document(campeonato.getId())
                    .collection(MiServicioCampeonatos.coleccionFixtures)
                    .orderBy("index", Query.Direction.ASCENDING)
                    .get()
                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (task.isSuccessful()) {
                                for (int i = 0; i < task.getResult().getDocuments().size(); i++) {
                                    // toObject fills only the stored fields. The document id is
                                    // not one of them, so it is copied onto the fixture in the
                                    // next step.
                                    Fixture fixture = task.getResult().getDocuments().get(i).toObject(Fixture.class);
                                    fixture.setId(task.getResult().getDocuments().get(i).getId());
                                    Bundle bFragment = new Bundle();
                                    // Each page receives the shared championship and its own
                                    // fixture as arguments under the keys "campeonato" and
                                    // "fixture", which is how Frag_fixture knows what to display.
                                    bFragment.putSerializable("campeonato", campeonato);
                                    bFragment.putSerializable("fixture", fixture);
                                    Frag_fixture frag_fixture = new Frag_fixture();
                                    frag_fixture.setArguments(bFragment);
                                    fragments.add(frag_fixture);
                                    nombres.add(fixture.getNombre());
                                }
                                // This runs only on success. On failure the else below hides
                                // the progress bar, and the pager never gets an adapter.
                                progressBar.setVisibility(View.GONE);
                                // The adapter is set after the loop has appended every page, so
                                // the pager gets the complete set at once.
                                viewPager.setAdapter(adapter);
                                // The indicator reads its page titles through the pager's adapter,
                                // so it is bound only after setAdapter.
                                titleIndicator.setViewPager(viewPager);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Log.e("VerFixturesCampeonato", "Error getting documents", task.getException());
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Users who are not periodistas get no inflated menu. Returning true still shows the empty
        // menu, so they see no items.
        if (miServicioUsuario.isPeriodista()) {
            getMenuInflater().inflate(R.menu.menu_ver_campeonato, menu);
            // The tables item from the shared menu resource is hidden here and the notification
            // item is forced visible. The fixtures item keeps whatever visibility the resource
            // gives it.
            menu.findItem(R.id.menu_tablas).setVisible(false);
            menu.findItem(R.id.menu_enviar_notificacion).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Each recognised id is consumed by returning true, and any other id, such as the home
        // button, falls through to the superclass.
        if (id == R.id.menu_fixtures) {
            miServicioCampeonatos.showDialogAgregarFixture(campeonato);
            return true;
        } else if (id == R.id.menu_tablas) {
            miServicioCampeonatos.showDialogAgregarTabla(campeonato);
            return true;
        } else if (id == R.id.menu_enviar_notificacion) {
            showEnviarNotificacion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before sending. Nothing is sent unless the positive button is pressed.
     */
    public void showEnviarNotificacion() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.enviar_notificacion) + " de resultados actualizados");

        builder.setPositiveButton(getString(R.string.enviar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the news notification value from Frag_perfil with a fixed title, the
                // championship name as text, the current user's JSON, the screen tag
                // "VerCampeonato" and the championship object. The remaining arguments are fixed
                // strings or null.
                utils.enviarNotificacion(Frag_perfil.notificacionesNoticias, "Resultados actualizados", campeonato.getNombre(), miServicioUsuario.obtenerJsonUsuario(), "VerCampeonato", "no null", "", "", "", "", "", "", "", null, campeonato, null, null, null);
            }
        });
        // Cancel does nothing beyond the dialog closing itself.
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        builder.show();
    }
}
