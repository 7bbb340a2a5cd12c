/*
 * Lists the incidents of one match and lets journalists open a screen to add one. The
 * championship, fixture, round and match come from the arguments. They are shared by the adapter,
 * the incident load, the active-notifications text and the AgregarIncidencia intent, so every part
 * points at the same match. The list and adapter are wired to the RecyclerView before
 * MiServicioCampeonatos is asked to fill them.
 */
package com.em9.eltablon.Fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarIncidencia;
import com.em9.eltablon.Adaptadores.Adapter_incidencias;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_incidencias extends Fragment {

    FloatingActionButton fabAgregar;
    ProgressBar progressBar;
    TextView tvNotificacionesActivas;

    //recycler
    RecyclerView recyclerView;
    Adapter_incidencias adapter_incidencias;
    List<Incidencia> incidenciaList;

    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;

    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_incidencias, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);
        tvNotificacionesActivas = view.findViewById(R.id.tvNotificacionesActivas);

        // All four keys must be present. Together these objects identify the match whose incidents
        // are loaded and to which a new incident is added.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");
        fecha = (Fecha) getArguments().getSerializable("fecha");
        partido = (Partido) getArguments().getSerializable("partido");

        //inicializo
        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        //recycler
        incidenciaList = new ArrayList<>();
        // The adapter keeps a reference to the same list that obtenerIncidenciasDelPartido fills.
        // The service also receives the progress bar, the adapter and the RecyclerView, so the
        // load can update them. The adapter and layout manager are attached before the load
        // starts.
        adapter_incidencias = new Adapter_incidencias((AppCompatActivity)getActivity(), incidenciaList, campeonato, fixture, fecha, partido);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_incidencias);

        //obtengo las incidencias de este partido
        miServicioCampeonatos.obtenerIncidenciasDelPartido(campeonato,fixture,fecha,partido,incidenciaList,progressBar,adapter_incidencias, recyclerView);

        //si es periodista mostramos el boton
        if (!miServicioUsuario.isPeriodista()){
            // Only visibility changes here. The listener below is still set, but a GONE button
            // cannot be clicked.
            fabAgregar.setVisibility(View.GONE);
        }

        //click boton Agregar
        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same four match objects are sent, so AgregarIncidencia works on the match
                // shown here.
                Intent agregarIncidencia = new Intent((AppCompatActivity)getActivity(), AgregarIncidencia.class);
                agregarIncidencia.putExtra("campeonato", campeonato);
                agregarIncidencia.putExtra("fixture", fixture);
                agregarIncidencia.putExtra("fecha", fecha);
                agregarIncidencia.putExtra("partido", partido);
                startActivity(agregarIncidencia);

            }
        });

        // The service writes into tvNotificacionesActivas for this match. This call comes after
        // the incident load has been started.
        miServicioCampeonatos.mostrarNotificacionesActivas(tvNotificacionesActivas, campeonato, fixture, fecha, partido);


        return view;
    }


}
