/*
 * Lists news for a section and lets journalists open the add-news screen for that section. The
 * optional arguments carry "club", which picks a logo and filters the load, and "home", which
 * marks the list as embedded in Frag_home and hides the add button.
 * MiServicioNoticias.cargarNoticias fills the list that the adapter holds. The club value is also
 * sent to AgregarNoticia.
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
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarNoticia;
import com.em9.eltablon.Adaptadores.Adapter_noticias;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_noticias extends Fragment {

    FloatingActionButton fabAgregar;
    ImageView imgFondo, imgLogo;
    /**
     * club is overwritten from the bundle when arguments exist. home stays null without them.
     */
    String club = "", home;

    //servicios
    MiServicioNoticias miServicioNoticias;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    //recycler
    RecyclerView recyclerView;
    Adapter_noticias adapter_noticias;
    List<Noticia> noticiaList;
    ProgressBar progressBar;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_noticias, container, false);
        recyclerView = view.findViewById(R.id.recycler);
        progressBar = view.findViewById(R.id.progressBar);
        fabAgregar = view.findViewById(R.id.fabAgregar);

        //servicios
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());
        miServicioNoticias = new MiServicioNoticias((AppCompatActivity) getActivity());

        imgFondo = view.findViewById(R.id.imgFondo);
        // The background URL is the same parameter image that Frag_home uses.
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        imgLogo = view.findViewById(R.id.imgLogo);

        noticiaList = new ArrayList<>();
        // The adapter holds this same list, which cargarNoticias fills below.
        adapter_noticias = new Adapter_noticias(noticiaList, (AppCompatActivity)getActivity());
        //recycler
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter_noticias);

        //saco el dato del bundle si es que lo hay
        Bundle bundle = getArguments();
        if(bundle != null) {

            // A bundle given here is expected to carry a "club" string, since a switch on a String
            // needs a non-null value.
            club = bundle.getString("club", null);

            //el logo depende del club; el club se pasa al agregar una noticia
            switch (club) {

                case "Productora":

                    utils.cargarImagenDrawable(R.drawable.productora, imgLogo, null);

                    break;

                case "Merchandising":
                    utils.cargarImagenDrawable(R.drawable.sublimacion, imgLogo, null);

                    break;

                case "Turismo":
                    utils.cargarImagenDrawable(R.drawable.turismo, imgLogo, null);

                    break;

                default:
                    // Any other value hides the logo, for example "App", which Frag_home sends.
                    imgLogo.setVisibility(View.GONE);

                    break;
            }

            home = bundle.getString("home");
            if (home != null) {
                // Any non-null "home" hides the button, whatever its text. Frag_home sends "si".
                fabAgregar.setVisibility(View.GONE);
            }

            miServicioNoticias.cargarNoticias(noticiaList,progressBar, adapter_noticias, club, home);

        }
        else {

            // Without arguments the load gets a null club, and home is still null.
            miServicioNoticias.cargarNoticias(noticiaList,progressBar, adapter_noticias, null, home);
        }


        //si es periodista mostramos el boton
        if (miServicioUsuario.isPeriodista()){

            //click boton Agregar
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // club is forwarded so the new item is filed under this section. The button
                    // may already be hidden above because of "home", and setting a listener does
                    // not make it visible again.
                    Intent agregarNoticia = new Intent((AppCompatActivity)getActivity(), AgregarNoticia.class);
                    agregarNoticia.putExtra("club",club);
                    startActivity(agregarNoticia);

                }
            });

        }
        else {
            // Non-journalists lose the button whether or not "home" was given.
            fabAgregar.setVisibility(View.GONE);
        }


        return view;
    }
}
