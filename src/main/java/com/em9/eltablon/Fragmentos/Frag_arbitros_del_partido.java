/*
 * Shows the referees assigned to one match in a vertical list and, for users the user service
 * reports as periodista, offers a button that opens AgregarArbitroAlPartido for the same match.
 * The campeonato, fixture, fecha and partido arrive as serializable arguments. They are handed to
 * the adapter and to the loading call, and are forwarded unchanged to the add screen. The list
 * instance created here is shared by the adapter and the service call, so entries must be added to
 * that same object for the adapter to show them.
 */
package com.em9.eltablon.Fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarArbitroAlPartido;
import com.em9.eltablon.Adaptadores.Adapter_arbitros_partidos;
import com.em9.eltablon.Objetos.ArbitroPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_arbitros_del_partido extends Fragment {
    RecyclerView recyclerView;
    List<ArbitroPartido> arbitroPartidoList;
    Adapter_arbitros_partidos adapter_arbitros_partidos;
    ProgressBar progressBar;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    FloatingActionButton fabAgregar;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_arbitros_del_partido, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);

        // The fragment must be created with arguments: if getArguments() returns null this line
        // throws a NullPointerException, and a missing key simply yields a null object.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");
        fecha = (Fecha) getArguments().getSerializable("fecha");
        partido = (Partido) getArguments().getSerializable("partido");

        // Each helper is built from the host activity, which must be an AppCompatActivity or these
        // casts throw ClassCastException.
        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        arbitroPartidoList = new ArrayList<>();
        adapter_arbitros_partidos = new Adapter_arbitros_partidos((AppCompatActivity) getActivity(), arbitroPartidoList, campeonato, fixture, fecha, partido);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_arbitros_partidos);

        miServicioCampeonatos.obtenerArbitrosDelPartido(campeonato, fixture, fecha, partido, arbitroPartidoList, progressBar, adapter_arbitros_partidos);

        // Non-periodista users never see the button; the click listener below is still attached,
        // but it cannot fire while the view is gone.
        if(!miServicioUsuario.isPeriodista()){
            fabAgregar.setVisibility(View.GONE);
        }

        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras use the same four keys read from the arguments above, so the add
                // screen receives exactly the match shown here.
                Intent i = new Intent((AppCompatActivity) getActivity(), AgregarArbitroAlPartido.class);
                i.putExtra("campeonato", campeonato);
                i.putExtra("fixture", fixture);
                i.putExtra("fecha", fecha);
                i.putExtra("partido", partido);
                startActivity(i);
            }
        });


        return view;
    }
}
