/*
 * Loads advertising banners into a horizontally scrolling list. The view is inflated and an empty
 * list is bound to Adapter_banner_publicidad. MiServicioPublicidades.cargarBanners then receives
 * that same list together with the progress bar, the adapter and the RecyclerView.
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
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_banner_publicidad;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Frag_banner_publicidad extends Fragment {
    RecyclerView recyclerView;
    List<Publicidad> publicidadList;
    Adapter_banner_publicidad adapter_banner_publicidad;
    ProgressBar progressBar;
    MiServicioPublicidades miServicioPublicidades;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_banner_publicidad, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);


        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioPublicidades = new MiServicioPublicidades((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        // The adapter keeps this list instance, so banners must be added to it rather than to a
        // new list.
        publicidadList = new ArrayList<>();
        adapter_banner_publicidad = new Adapter_banner_publicidad((AppCompatActivity) getActivity(), publicidadList);
        // HORIZONTAL orientation with reverseLayout set to false lays the banners out left to
        // right in a single row.
        recyclerView.setLayoutManager(new LinearLayoutManager((AppCompatActivity) getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter_banner_publicidad);

        // The RecyclerView is passed along with the adapter, so the service gets direct access to
        // the view as well as to the data.
        miServicioPublicidades.cargarBanners(publicidadList, progressBar, adapter_banner_publicidad, recyclerView);


        return view;
    }

}
