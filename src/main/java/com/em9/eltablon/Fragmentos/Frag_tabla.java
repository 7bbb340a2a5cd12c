/*
 * Shows one standings table of a championship and, for users where isPeriodista() is true, the
 * tools to manage it. The Campeonato, Fixture and Tabla come in the fragment arguments. The
 * championship and table go, with an empty list, the progress bar and the adapter, to
 * MiServicioCampeonatos.obtenerTabla to fill the rows. Delete and edit call the same service,
 * while two icons open FixturesDeLaTabla or ClubesDeLaTabla with the championship and table as
 * intent extras.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.ClubesDeLaTabla;
import com.em9.eltablon.Actividades.FixturesDeLaTabla;
import com.em9.eltablon.Adaptadores.Adapter_tablas;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.ClubTabla;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Frag_tabla extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;

    ImageView imgBorrar, imgEditar, imgFixturesDeLaTabla, imgClubesDeLaTabla;

    List<ClubTabla> clubTablaList;
    Adapter_tablas adapter_tablas;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    Campeonato campeonato;
    Fixture fixture;
    Tabla tabla;

    Utils utils;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tabla, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        imgBorrar = view.findViewById(R.id.imgBorrar);
        imgEditar = view.findViewById(R.id.imgEditar);
        imgFixturesDeLaTabla = view.findViewById(R.id.imgFixturesDeLaTabla);
        imgClubesDeLaTabla = view.findViewById(R.id.imgClubesDeLaTabla);

        // Arguments must be set before the view is created and must carry Serializable values
        // under these exact keys. Without arguments, getArguments() returns null and this line
        // throws; a value of another type fails the cast.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");
        tabla = (Tabla) getArguments().getSerializable("tabla");

        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        clubTablaList = new ArrayList<>();
        // Adapter_tablas takes the activity first and the list second, unlike the list adapters in
        // the other screens; the same list is passed to obtenerTabla below.
        adapter_tablas = new Adapter_tablas((AppCompatActivity) getActivity(), clubTablaList);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_tablas);

        miServicioCampeonatos.obtenerTabla(campeonato,tabla,clubTablaList,progressBar, adapter_tablas);

        // Non-periodista users lose all four icons; the click listeners below are still attached,
        // but a GONE view receives no taps.
        if (!miServicioUsuario.isPeriodista()){
            imgBorrar.setVisibility(View.GONE);
            imgEditar.setVisibility(View.GONE);
            imgFixturesDeLaTabla.setVisibility(View.GONE);
            imgClubesDeLaTabla.setVisibility(View.GONE);
        }

        imgBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion runs straight from the tap, with no confirmation step in this fragment.
                miServicioCampeonatos.borrarTabla(campeonato,tabla);
            }
        });

        imgFixturesDeLaTabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras reuse the keys of this fragment's own arguments, campeonato and tabla;
                // the fixture is not forwarded.
                Intent intent = new Intent(getContext(),FixturesDeLaTabla.class);
                intent.putExtra("campeonato",campeonato);
                intent.putExtra("tabla",tabla);
                startActivity(intent);
            }
        });

        imgClubesDeLaTabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),ClubesDeLaTabla.class);
                intent.putExtra("campeonato",campeonato);
                intent.putExtra("tabla",tabla);
                startActivity(intent);
            }
        });

        imgEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing goes through a dialog shown by the service, which gets the same
                // championship and table objects read from the arguments.
                miServicioCampeonatos.showDialogEditarTabla(campeonato, tabla);
            }
        });

        return view;
    }
}
