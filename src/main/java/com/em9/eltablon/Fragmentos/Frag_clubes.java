/*
 * Shows all clubs in a grid over the shared background image and lets periodista users open
 * AgregarClub from a floating button. The list is created empty and wrapped by
 * Grid_adapter_clubes. It is then passed with the adapter and progress bar to
 * obtenerTodosLosClubes, which receives the same list object the grid reads from.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Actividades.AgregarClub;
import com.em9.eltablon.Adaptadores.Grid_adapter_clubes;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Frag_clubes extends Fragment {
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    Usuario usuario;
    ProgressBar progressBar;
    List<Club> clubList;
    GridView gridview;
    ImageView imgFondo;
FloatingActionButton fabAgregar;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_clubes, container, false);
        // The three helpers share the host activity, which must be an AppCompatActivity for these
        // casts to succeed.
        utils = new Utils((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioClubes = new MiServicioClubes((AppCompatActivity) getActivity());
        usuario = miServicioUsuario.obtenerUsuarioLogueado();
        imgFondo= (ImageView) v.findViewById(R.id.imgFondo);
        // The background URL comes from obtenerParametros(), and the null third argument is passed
        // straight to cargarImagenUrl.
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null );
        clubList = new ArrayList<Club>();
        gridview = (GridView) v.findViewById(R.id.customgrid);
        progressBar = v.findViewById(R.id.progressBar);
        fabAgregar = v.findViewById(R.id.fabAgregar);

        final Grid_adapter_clubes grid_adapter_clubes = new Grid_adapter_clubes((AppCompatActivity) getActivity(), clubList);
        // Set custom adapter to gridview
        gridview.setAdapter(grid_adapter_clubes);
        // The adapter is attached to the grid before this call, and the service gets the same
        // clubList instance the adapter was built with.
        miServicioClubes.obtenerTodosLosClubes(grid_adapter_clubes, clubList, progressBar);

        // Non-periodista users get no handler, and the button is hidden with GONE so it takes no
        // space in the layout.
        if(miServicioUsuario.isPeriodista()){
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utils.abrirActivity(new AgregarClub());
                }
            });
        }else{
            fabAgregar.setVisibility(View.GONE);
        }

        return v;
    }
}
