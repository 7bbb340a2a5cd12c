/*
 * Shows clubs ranked by their number of fans. Two empty lists, one of club names and one of user
 * counts, are created and handed to Adapter_ranking_clubes. The same two lists then go to
 * MiServicioCampeonatos.obtenerClubesOrdenadosPorCantidadDeHinchas, together with the progress bar
 * and the tvCantHinchas label. The background image URL comes from the stored parameters.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Adaptadores.Adapter_ranking_clubes;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RankingDeClubes extends AppCompatActivity {

    Utils utils;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView tvCantHinchas;

    /**
     * The club-name and user-count lists are always passed together and in this order, to both the
     * adapter and the service.
     */
    List<String> clubes;
    List<Integer> cantUsuarios;
    Adapter_ranking_clubes adapter_ranking_clubes;
    ImageView imgFondo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_de_clubes);

        setTitle(getString(R.string.ranking_de_clubes));

        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        tvCantHinchas = findViewById(R.id.tvCantHinchas);

        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        utils = new Utils(this);

        imgFondo = findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        clubes = new ArrayList<String>();
        cantUsuarios = new ArrayList<Integer>();
        // The adapter is built on the same list instances that the service receives below, so it
        // shows whatever ends up in them.
        adapter_ranking_clubes = new Adapter_ranking_clubes(this,clubes,cantUsuarios);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_ranking_clubes);

        // The adapter is set on the recycler before this call, so the recycler is already bound
        // when the query starts.
        miServicioCampeonatos.obtenerClubesOrdenadosPorCantidadDeHinchas(clubes, cantUsuarios,
                progressBar, adapter_ranking_clubes, tvCantHinchas);
    }
}
