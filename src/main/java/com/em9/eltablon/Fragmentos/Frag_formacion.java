/*
 * Shows one side's lineup image for a match on a zoomable field picture, and lets journalists open
 * a screen to add that image. onCreateView reads the championship, fixture, round, match and side
 * ("local" or "visitante") from the arguments. It draws a default field, then loads the matching
 * lineup URL over it if the match has one. The same five values are passed on to
 * AgregarImagenFormacion when the add button is tapped.
 */
package com.em9.eltablon.Fragmentos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarImagenFormacion;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import uk.co.senab.photoview.PhotoViewAttacher;

public class Frag_formacion extends Fragment {

    ImageView imgFormacion;
    FloatingActionButton fabAgregar;

    ProgressBar progressBar;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;
    String club;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_formacion, container, false);

        imgFormacion = view.findViewById(R.id.imgFormacion);
        fabAgregar = view.findViewById(R.id.fabAgregar);
        progressBar = view.findViewById(R.id.progressBar);

        // The arguments bundle must be set and carry these keys. The four objects are forwarded
        // unchanged to AgregarImagenFormacion, and club decides which side's lineup URL is read
        // below.
        campeonato = (Campeonato) getArguments().getSerializable("campeonato");
        fixture = (Fixture) getArguments().getSerializable("fixture");
        fecha = (Fecha) getArguments().getSerializable("fecha");
        partido = (Partido) getArguments().getSerializable("partido");
        club = getArguments().getString("club");

        //inicializo
        miServicioCampeonatos = new MiServicioCampeonatos((AppCompatActivity)getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        utils = new Utils((AppCompatActivity) getActivity());

        // The field drawable goes in first as a placeholder. It stays on screen when the chosen
        // side has no lineup URL, or when club is neither "local" nor "visitante".
        utils.cargarImagenDrawable(R.drawable.cancha, imgFormacion, progressBar);

        // Only visibility changes here. The click listener below is still attached, but a GONE
        // button cannot be tapped.
        if (!miServicioUsuario.isPeriodista()){
            fabAgregar.setVisibility(View.GONE);
        }

        //cargo la formacion del partido
        if (partido.getUrlFormacionLocal()!=null && club.equals("local") && !partido.getUrlFormacionLocal().equals("")){

            // Reached only when club is exactly "local" and the local URL is neither null nor
            // empty. The null test comes first, so equals is never called on null, and this load
            // takes the placeholder's place.
            utils.cargarImagenUrl(partido.getUrlFormacionLocal(),imgFormacion,progressBar);

        }

        //cargo la formacion del partido
        if (partido.getUrlFormacionVisitante()!=null && club.equals("visitante") && !partido.getUrlFormacionVisitante().equals("")){

            // The visitor counterpart of the block above. Club cannot equal both strings, so at
            // most one of the two loads runs.
            utils.cargarImagenUrl(partido.getUrlFormacionVisitante(),imgFormacion,progressBar);

        }


        //click boton Agregar
        fabAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent agregarFormacion = new Intent((AppCompatActivity)getActivity(), AgregarImagenFormacion.class);
                agregarFormacion.putExtra("campeonato", campeonato);
                agregarFormacion.putExtra("fixture", fixture);
                agregarFormacion.putExtra("fecha", fecha);
                agregarFormacion.putExtra("partido", partido);
                agregarFormacion.putExtra("club", club);

                startActivity(agregarFormacion);

            }
        });

        // PhotoViewAttacher adds pinch zoom and panning to the ImageView. update() makes it
        // re-read the view's current drawable.
        PhotoViewAttacher pAttacher;
        pAttacher = new PhotoViewAttacher(imgFormacion);
        pAttacher.update();


        return view;
    }
}
