/*
 * Shows the transfer-market list over a fixed background image, and lets journalists open the
 * screen for adding an entry. An empty list is shared by the adapter and by
 * MiServicioClubes.obtenerMercadoDePases, which fills it and is handed the progress bar and
 * adapter. The add button gets a listener only for journalists and is hidden for everyone else.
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
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarMercadoDePases;
import com.em9.eltablon.Adaptadores.Adapter_mercado_de_pases;
import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_mercado_de_pases extends Fragment {

    ImageView imgFondo;
    FloatingActionButton fabAgregar;

    //recycler
    RecyclerView recyclerView;
    Adapter_mercado_de_pases adapter_mercado_de_pases;
    List<MercadoDePases> mercadoDePasesList;
    ProgressBar progressBar;

    //servicios
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_mercado_de_pases, container, false);

        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);

        //servicios
        utils = new Utils((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioClubes = new MiServicioClubes((AppCompatActivity) getActivity());

        //imagen de fondo
        imgFondo = view.findViewById(R.id.imgFondo);
        // A bundled drawable is used rather than a parameter URL. Null is passed because no
        // progress bar belongs to the background.
        utils.cargarImagenDrawable(R.drawable.portada, imgFondo, null);

        // The list starts empty. The adapter reads this same instance, which obtenerMercadoDePases
        // then fills.
        mercadoDePasesList = new ArrayList<>();
        adapter_mercado_de_pases = new Adapter_mercado_de_pases(mercadoDePasesList, (AppCompatActivity)getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager((AppCompatActivity)getActivity()));
        recyclerView.setAdapter(adapter_mercado_de_pases);

        miServicioClubes.obtenerMercadoDePases(mercadoDePasesList, progressBar, adapter_mercado_de_pases);

        // Journalists get the click listener. Any other user gets a hidden button that has no
        // listener at all.
        if (miServicioUsuario.isPeriodista()){

            //click boton Agregar
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // AgregarMercadoDePases is opened without extras, because the market is not
                    // tied to a match or document.
                    utils.abrirActivity(new AgregarMercadoDePases());

                }
            });

        }
        else {
            fabAgregar.setVisibility(View.GONE);
        }



        return view;
    }
}
