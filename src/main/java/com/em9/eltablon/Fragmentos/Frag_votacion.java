/*
 * Lists the votes attached to one document and lets periodista users add new ones; the fragment
 * arguments identify the document by collection name and document id. Both strings flow unchanged
 * into the adapter, the load call and the add dialog, so every part of the screen works on the
 * same document.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_votaciones;
import com.em9.eltablon.Objetos.Votacion;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;

import java.util.ArrayList;
import java.util.List;

/**
 * Se implementa esto para visualizar las posibles votaciones
 */
public class Frag_votacion extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    Button btnAgregar;
    List<Votacion> votacionList;
    Adapter_votaciones adapter_votaciones;
    MiServicioNoticias miServicioNoticias;
    MiServicioUsuario miServicioUsuario;
    final String TAG = "FRAG VOTACION";

    public Frag_votacion() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_votaciones, container, false);

        miServicioNoticias = new MiServicioNoticias((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());

        // getArguments() must be non-null; a missing key yields null, which is then passed to
        // every consumer below.
        String coleccion = getArguments().getString("coleccion");
        String idDocumento = getArguments().getString("idDocumento");

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        btnAgregar = view.findViewById(R.id.btnAgregar);

        /**
         * Configuro el recycler
         */
        votacionList = new ArrayList<>();
        // votacionList is shared by reference with the adapter and with cargarVotaciones, so
        // entries that call adds are the ones displayed; the progress bar and adapter go along
        // with it.
        adapter_votaciones =
                new Adapter_votaciones((AppCompatActivity) getActivity(), votacionList, coleccion, idDocumento);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter_votaciones);

        /**
         * Cargo las votaciones
         */
        miServicioNoticias.cargarVotaciones(votacionList, coleccion, idDocumento, progressBar, adapter_votaciones);

        //Si soy periodista visualizo el boton de nueva opcion
        if (miServicioUsuario.isPeriodista()) {

            // The listener is attached only in this branch; for other users the button is GONE and
            // has no handler.
            btnAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inner class can read the locals coleccion and idDocumento because
                    // neither is reassigned after being read.
                    miServicioNoticias.showDialogAgregarVotacion(coleccion, idDocumento);
                }
            });
        } else {
            btnAgregar.setVisibility(View.GONE);
        }

        return view;
    }
}
