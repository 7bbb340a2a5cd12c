/*
 * Shows one incidence table of a championship as rows of JugadorTablaIncidencia and, for users
 * where isPeriodista() is true, icons to delete it, edit it or open FixturesDeLaTablaIncidencia.
 * It follows the same flow as the standings table screen. Campeonato, Fixture and TablaIncidencia
 * come from the fragment arguments. MiServicioCampeonatos.obtenerTablaIncidencia then receives the
 * championship, the table, an empty list, the progress bar and the adapter. Delete and edit are
 * handed to the same service.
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

import com.em9.eltablon.Actividades.FixturesDeLaTablaIncidencia;
import com.em9.eltablon.Adaptadores.Adapter_tablas_incidencia;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.JugadorTablaIncidencia;
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Frag_tabla_incidencia extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    ImageView imgBorrar, imgFixturesDeLaTabla, imgEditar;

    List<JugadorTablaIncidencia> jugadorTablaIncidencias;
    Adapter_tablas_incidencia adapter_tablas_incidencia;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    Campeonato campeonato;
    Fixture fixture;
    TablaIncidencia tablaIncidencia;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tabla_incidencia, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        imgBorrar = view.findViewById(R.id.imgBorrar);
        imgFixturesDeLaTabla = view.findViewById(R.id.imgFixturesDeLaTabla);
        imgEditar = view.findViewById(R.id.imgEditar);

        // Requires arguments under the keys campeonato, fixture and tablaIncidencia; a missing
        // Bundle makes getArguments() return null and throw here. The table key differs from the
        // tabla key the standings screen reads.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");
        tablaIncidencia = (TablaIncidencia) getArguments().getSerializable("tablaIncidencia");

        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        jugadorTablaIncidencias = new ArrayList<>();
        // This adapter is also given the championship, which Adapter_tablas does not receive.
        adapter_tablas_incidencia = new Adapter_tablas_incidencia((AppCompatActivity) getActivity(), jugadorTablaIncidencias, campeonato);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_tablas_incidencia);

        miServicioCampeonatos.obtenerTablaIncidencia(campeonato, tablaIncidencia, jugadorTablaIncidencias, progressBar, adapter_tablas_incidencia);

        // Only three icons exist here and there is no clubs view; all three are hidden together
        // for non-periodista users, which leaves their listeners unreachable.
        if (!miServicioUsuario.isPeriodista()){
            imgBorrar.setVisibility(View.GONE);
            imgFixturesDeLaTabla.setVisibility(View.GONE);
            imgEditar.setVisibility(View.GONE);
        }

        imgBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is a single tap, with no confirmation step in this fragment.
                miServicioCampeonatos.borrarTablaIncidencia(campeonato,tablaIncidencia);
            }
        });

        imgFixturesDeLaTabla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the championship and table under the same keys this fragment reads from
                // its arguments; the fixture is not passed on.
                Intent intent = new Intent(getContext(),FixturesDeLaTablaIncidencia.class);
                intent.putExtra("campeonato",campeonato);
                intent.putExtra("tablaIncidencia",tablaIncidencia);
                startActivity(intent);
            }
        });

        imgEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit dialog is shown by the service for the championship and incidence table
                // taken from the arguments.
                miServicioCampeonatos.showDialogEditarTablaIncidencia(campeonato, tablaIncidencia);
            }
        });

        return view;
    }
}
