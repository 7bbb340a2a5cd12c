/*
 * Shows the dates (Fecha) of one fixture of a championship. For journalist users it also shows
 * controls to add a date and to delete or edit the fixture. The Campeonato and Fixture arrive as
 * Serializable arguments and are passed into each MiServicioCampeonatos call. That service fills
 * fechaList for the adapter and wires the jump to the current date. The "jugar prode" text looks
 * up the prode linked to this championship and opens VerProde with it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Adaptadores.Adapter_fechas;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class Frag_fixture extends Fragment {
    Adapter_fechas adapter_fechas;
    Campeonato campeonato;
    FloatingActionButton fabAgregar;
    List<Fecha> fechaList;
    Fixture fixture;
    ImageView imgBorrar, imgEditar;
    LinearLayout llBajar;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    TextView tvFechaActual, tvJugarProde;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_fixture, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        fabAgregar = (FloatingActionButton) view.findViewById(R.id.fabAgregar);
        imgBorrar = (ImageView) view.findViewById(R.id.imgBorrar);
        imgEditar = (ImageView) view.findViewById(R.id.imgEditar);
        llBajar = (LinearLayout) view.findViewById(R.id.llBajar);
        tvFechaActual = (TextView) view.findViewById(R.id.tvFechaActual);
        tvJugarProde = (TextView) view.findViewById(R.id.tvJugarProde);
        // Both arguments must be present as Serializable extras. Every action here uses them.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");

        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        fechaList = new ArrayList<>();
        // The adapter also receives the RecyclerView and the championship and fixture, so its rows
        // can act on the same fixture.
        adapter_fechas = new Adapter_fechas((AppCompatActivity) getActivity(), fechaList, campeonato, fixture, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_fechas);
        // Fills fechaList asynchronously and uses the progress bar and the adapter to show the
        // result.
        miServicioCampeonatos.obtenerFechasDelFixture(campeonato, fixture, fechaList, progressBar, adapter_fechas, recyclerView);

        // Only journalists see the add, delete and edit controls. For everyone else they are
        // hidden, although their listeners are still attached below.
        if (!miServicioUsuario.isPeriodista()) {
            fabAgregar.setVisibility(View.GONE);
            imgBorrar.setVisibility(View.GONE);
            imgEditar.setVisibility(View.GONE);
        }

        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miServicioCampeonatos.agregarFechaFixture(campeonato, fixture);
            }
        });

        imgBorrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miServicioCampeonatos.borrarFixture(campeonato, fixture);
            }
        });

        imgEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miServicioCampeonatos.showDialogEditarFixture(campeonato, fixture);
            }
        });

        // Called once the RecyclerView has its adapter. It gets the llBajar row and the
        // tvFechaActual label to work with.
        miServicioCampeonatos.irALaFechaActual(campeonato, fixture, llBajar, tvFechaActual, recyclerView);

        tvJugarProde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // VerProde lee solo "prode": se abre el prode de este campeonato
                FirebaseFirestore.getInstance().collection(MiServicioCampeonatos.coleccionProdes).whereEqualTo("idCampeonato", campeonato.getId()).limit(1).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot prodes) {
                        // Because of limit(1), this loop runs at most once, so at most one
                        // VerProde is opened. If no prode matches, the tap does nothing.
                        for (DocumentSnapshot document : prodes) {
                            Prode prode = document.toObject(Prode.class);
                            // The document id is copied onto the object, so VerProde receives it
                            // along with the stored fields.
                            prode.setId(document.getId());
                            Intent intent = new Intent((AppCompatActivity) getActivity(), VerProde.class);
                            intent.putExtra("prode", prode);
                            startActivity(intent);
                        }
                    }
                });
            }
        });

        return view;
    }
}
