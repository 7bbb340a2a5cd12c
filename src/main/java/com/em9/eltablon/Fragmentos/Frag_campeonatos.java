/*
 * Lists championships vertically over a background image taken from the app parameters, and lets
 * periodista users open AgregarCampeonato from a floating button. An optional "home" string
 * argument changes two things. It hides the add button regardless of user role, and it is passed
 * to obtenerCampeonatos along with the shared list, progress bar and adapter.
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

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Adaptadores.Adapter_campeonatos;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_campeonatos extends Fragment {
    RecyclerView recyclerView;
    List<Campeonato> campeonatoList;
    Adapter_campeonatos adapter_campeonatos;
    ProgressBar progressBar;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    FloatingActionButton fabAgregar;
    ImageView imgFondo;
    /**
     * Stays null unless the fragment was given arguments containing a "home" entry; while it is
     * null, the button's visibility follows the role check alone.
     */
    String home = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_campeonatos, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);


        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());
        imgFondo= (ImageView) view.findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null );

        campeonatoList = new ArrayList<>();
        adapter_campeonatos = new Adapter_campeonatos((AppCompatActivity) getActivity(), campeonatoList);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_campeonatos);

        // Only periodista users get a click handler; everyone else has the button removed from the
        // layout with GONE.
        if(miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utils.abrirActivity(new AgregarCampeonato());
                }
            });
        }else{
            fabAgregar.setVisibility(View.GONE);
        }

        // Arguments are optional here, so this null check avoids a NullPointerException when the
        // fragment is created without a Bundle.
        if (getArguments() != null) {
            home = getArguments().getString("home");
        }

        // This runs after the role check, so any non-null home value hides the button for
        // periodista users too.
        if(home != null){
            fabAgregar.setVisibility(View.GONE);
        }

        // home is forwarded as is and may be null.
        miServicioCampeonatos.obtenerCampeonatos( campeonatoList, progressBar, adapter_campeonatos, home);


        return view;
    }
}
