/*
 * Shows the player rows of one incidence table in a ListView and, for users the user service
 * reports as periodista, offers delete, edit and a link to the table's fixtures. The view is built
 * in a fixed order: read the arguments, create the services with the host activity, bind an empty
 * list to the adapter, and only then ask the service to load rows into that list. The championship
 * and table taken from the arguments stay in fields, and the click handlers later pass them on.
 */
package com.em9.eltablon.Fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.FixturesDeLaTablaIncidencia;
import com.em9.eltablon.Adaptadores.Listview_adapter_tabla_incidencia;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.JugadorTablaIncidencia;
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;

/**
 * Fragmento encargado de visualizar el ListView de la TablaIncidencia
 */
public class Frag_tabla_incidencia_listview extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    MiServicioCampeonatos miServicioCampeonatos;
    Campeonato campeonato;
    Fixture fixture;
    TablaIncidencia tablaIncidencia;
    Utils utils;
    ImageView imgEditar, imgBorrar, imgFixturesDeLaTabla;
    MiServicioUsuario miServicioUsuario;
    ArrayList<JugadorTablaIncidencia> jugadorTablaIncidencias;
    private Listview_adapter_tabla_incidencia adapter;
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tabla_incidencia_listview, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        imgBorrar = view.findViewById(R.id.imgBorrar);
        imgFixturesDeLaTabla = view.findViewById(R.id.imgFixturesDeLaTabla);
        imgEditar = view.findViewById(R.id.imgEditar);

        //Obtengo los datos que vienen de bundle
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        // Each argument read needs getArguments() to be non-null and each key to hold the cast
        // type, otherwise view creation stops with a NullPointerException or ClassCastException; a
        // missing key just leaves the field null.
        fixture = (Fixture) getArguments().getSerializable("fixture");
        tablaIncidencia = (TablaIncidencia) getArguments().getSerializable("tablaIncidencia");

        //Declaro los servicios
        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        // Each cast requires the host to be an AppCompatActivity; any other host fails with
        // ClassCastException.
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        //Declaro la utilidades
        utils = new Utils((AppCompatActivity) getActivity());

        listView = view.findViewById(R.id.list);
        // The same list instance goes to the adapter and to the load call, so rows the service
        // adds to it are the rows shown; it starts empty, so nothing is listed until entries are
        // added.
        jugadorTablaIncidencias = new ArrayList<>();
        adapter = new Listview_adapter_tabla_incidencia(jugadorTablaIncidencias, (AppCompatActivity) getActivity(), campeonato);
        listView.setAdapter(adapter);
        miServicioCampeonatos.obtenerTablaIncidenciaListView(campeonato, tablaIncidencia, jugadorTablaIncidencias, progressBar, adapter);

        //Si no es periodista oculto las opciones
        if(!miServicioUsuario.isPeriodista()){
            // GONE views take no clicks, so the handlers registered below cannot be reached by
            // users who are not periodista.
            imgBorrar.setVisibility(View.GONE);
            imgFixturesDeLaTabla.setVisibility(View.GONE);
            imgEditar.setVisibility(View.GONE);
        }

        //Configuro el evento de eliminaar la tabla de incidencia
        imgBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.borrarTablaIncidencia(campeonato, tablaIncidencia);
            }
        });

        //Configuro el evento para ver los fixtures de la tabla.-
        imgFixturesDeLaTabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened activity must read back the "campeonato" and "tablaIncidencia" keys;
                // the fixture from the arguments is not passed on.
                Intent intent = new Intent(getContext(), FixturesDeLaTablaIncidencia.class);
                intent.putExtra("campeonato", campeonato);
                intent.putExtra("tablaIncidencia", tablaIncidencia);
                startActivity(intent);
            }
        });

        //Configuro el evento de editar la tabla
        imgEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.showDialogEditarTablaIncidencia(campeonato, tablaIncidencia);
            }
        });

        return view;
    }
}
