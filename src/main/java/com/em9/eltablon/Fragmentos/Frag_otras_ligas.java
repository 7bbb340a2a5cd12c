/*
 * Shows the list of other leagues: onCreateView inflates the layout, paints a background image
 * from the shared parameters, and binds a vertical RecyclerView to an adapter built over an empty
 * list. That same list, the progress bar and the adapter are then handed to
 * MiServicioCampeonatos.cargarOtrasLigas to load the entries. The floating add button is wired to
 * open AgregarOtraLiga only when MiServicioUsuario.isPeriodista() is true; otherwise it is removed
 * from the layout.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarOtraLiga;
import com.em9.eltablon.Adaptadores.Adapter_otras_ligas;
import com.em9.eltablon.Objetos.OtraLiga;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_otras_ligas extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    FloatingActionButton fabAgregar;

    List<OtraLiga> otraLigas;
    Adapter_otras_ligas adapter_otras_ligas;

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;

    ImageView imgFondo;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_otras_ligas, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);

        // The three helpers take the host as an AppCompatActivity, so this fragment must be
        // attached to one or the cast throws a ClassCastException.
        utils = new Utils((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());

        imgFondo = view.findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        // A new empty list is created on each view creation and passed to both the adapter and the
        // loader below, so the two hold one shared instance.
        otraLigas = new ArrayList<>();
        adapter_otras_ligas = new Adapter_otras_ligas(otraLigas, (AppCompatActivity) getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_otras_ligas);

        miServicioCampeonatos.cargarOtrasLigas(otraLigas, progressBar, adapter_otras_ligas);

        if (miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirActivity(new AgregarOtraLiga());
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the button takes no space and cannot be tapped; it is
            // left without a listener.
            fabAgregar.setVisibility(View.GONE);
        }
        return view;
    }
}
