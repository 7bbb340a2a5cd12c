/*
 * Shows a horizontal strip of media items for a document named by up to two collection/document
 * pairs taken from the arguments. The same four strings go unchanged to the adapter, to
 * MiServicioNoticias.cargarMultimedia, and to AgregarMultimedia, so listing and adding both
 * address the same place. The add button is kept only for journalists.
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
import android.widget.Button;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarMultimedia;
import com.em9.eltablon.Adaptadores.Adapter_multimedia;
import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Frag_multimedia extends Fragment {

    Button btnAgregar;

    //recycler
    RecyclerView recyclerViewMultimedia;
    Adapter_multimedia adapter_multimedia;
    List<Multimedia> multimediaList;
    ProgressBar progressBarMultimedia;

    MiServicioNoticias miServicioNoticias;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_multimedia, container, false);

        miServicioNoticias = new MiServicioNoticias((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        // Bundle.getString returns null for a missing key, so the second pair may be null when the
        // caller supplies only one. The arguments bundle itself must be set.
        String coleccion = getArguments().getString("coleccion");
        String idDocumento = getArguments().getString("idDocumento");
        String coleccion2 = getArguments().getString("coleccion2");
        String idDocumento2 = getArguments().getString("idDocumento2");

        recyclerViewMultimedia = view.findViewById(R.id.recyclerMultimedia);
        progressBarMultimedia = view.findViewById(R.id.progressBarMultimedia);
        btnAgregar = view.findViewById(R.id.btnAgregar);

        multimediaList = new ArrayList<>();
        adapter_multimedia = new Adapter_multimedia((AppCompatActivity) getActivity(),multimediaList,coleccion,idDocumento, coleccion2,idDocumento2);
        // The layout manager is horizontal and not reversed, so items run left to right in one
        // row.
        recyclerViewMultimedia.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
        recyclerViewMultimedia.setAdapter(adapter_multimedia);
        // The loader fills multimediaList, the list the adapter already holds, and is given the
        // progress bar and adapter.
        miServicioNoticias.cargarMultimedia(multimediaList,coleccion,idDocumento,coleccion2,idDocumento2,progressBarMultimedia,adapter_multimedia);

        // The anonymous listener can read the four locals because none of them is reassigned after
        // being read.
        if (miServicioUsuario.isPeriodista()) {
            btnAgregar.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   Intent agregarMultimedia = new Intent((AppCompatActivity)getActivity(), AgregarMultimedia.class);
                   agregarMultimedia.putExtra("coleccion", coleccion);
                   agregarMultimedia.putExtra("idDocumento", idDocumento);
                   agregarMultimedia.putExtra("coleccion2", coleccion2);
                   agregarMultimedia.putExtra("idDocumento2", idDocumento2);
                   startActivity(agregarMultimedia);

               }
           });
        }
        else {
            // Non-journalists get the button hidden and no listener.
            btnAgregar.setVisibility(View.GONE);
        }

        return view;
    }
}
