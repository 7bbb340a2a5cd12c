/*
 * Shows the list of radios and keeps it subscribed for the life of the view. onCreateView sets the
 * background from the shared parameters and binds a vertical RecyclerView to an adapter over an
 * empty list. It then calls MiServicioRadios.cargarRadios with that list, the progress bar and the
 * adapter, and keeps the returned Firestore ListenerRegistration. onDestroyView removes that
 * registration, so each view gets exactly one registration, created and removed in pairs. The add
 * button opens AgregarRadio for users where isPeriodista() is true and is hidden for everyone
 * else.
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

import com.em9.eltablon.Actividades.AgregarRadio;
import com.em9.eltablon.Adaptadores.Adapter_radios;
import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioRadios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.google.firebase.firestore.ListenerRegistration;

import java.util.ArrayList;
import java.util.List;

public class Frag_radios extends Fragment {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    FloatingActionButton fabAgregar;

    List<Radio> radioList;
    Adapter_radios adapter_radios;

    Utils utils;

    MiServicioUsuario miServicioUsuario;
    MiServicioRadios miServicioRadios;

    ImageView imgFondo;
    /**
     * Set in onCreateView and removed in onDestroyView; each time the view is rebuilt, a new
     * registration replaces the old one.
     */
    ListenerRegistration listenerRadios;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_radios, container, false);

        recyclerView = v.findViewById(R.id.recycler);
        progressBar = v.findViewById(R.id.progressBar);
        fabAgregar = v.findViewById(R.id.fabAgregar);

        utils = new Utils((AppCompatActivity) getActivity());

        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioRadios = new MiServicioRadios((AppCompatActivity) getActivity());

        imgFondo = v.findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        radioList = new ArrayList<>();
        adapter_radios = new Adapter_radios(radioList, (AppCompatActivity) getActivity());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_radios);

        // The registration is stored rather than discarded because it is the only handle for
        // stopping the listener later.
        listenerRadios = miServicioRadios.cargarRadios(radioList, progressBar, adapter_radios);

        if (miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirActivity(new AgregarRadio());
                }
            });
        } else {
            fabAgregar.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        // The view created above goes, and with it the listener that fills its list.
        listenerRadios.remove();
        // remove() runs before the superclass teardown; listenerRadios holds whatever cargarRadios
        // returned, and a null return would make the call above throw.
        super.onDestroyView();
    }
}
