/*
 * Feeds a grid for picking a club: each cell shows the crest loaded from its URL, the club's name
 * and a user count. MiServicioClubes fills the count, looked up by club name, and shows the choice
 * dialog when a cell is tapped. Rows are rebuilt on every getView call, so each redraw of a cell
 * requests the count again.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Grid_adapter_seleccionar_club extends BaseAdapter {
    
    List<Club> clubList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    /**
     * Static and shared by every instance of this adapter; the latest constructor's inflater wins.
     */
    private static LayoutInflater inflater;

    public Grid_adapter_seleccionar_club (AppCompatActivity appCompatActivity, List<Club> clubList) {
        this.clubList = clubList;
        this.appCompatActivity = appCompatActivity;
        // Utility
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        // Layout inflater
        inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return clubList.size();
    }

    @Override
    public Object getItem(int position) {
        // Gives back the index, not the Club.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.item_club_seleccionar, null);
        final Club club = clubList.get(position);

        holder.imgItem = rowView.findViewById(R.id.imgClub);
        holder.tvNombreClub = rowView.findViewById(R.id.tvNombreClub);
        holder.progressBar = rowView.findViewById(R.id.progressBar);
        holder.tvCantUsuarios = rowView.findViewById(R.id.tvCantUsuarios);

        // Escudo del club
        utils.cargarImagenUrl(club.getUrlEscudo(), holder.imgItem, holder.progressBar);
        // Nombre del club
        holder.tvNombreClub.setText(club.getNombre());
        // Cantidad de usuarios del club
        miServicioClubes.obtenerCantidadDeUsuariosPorClub(club.getNombre(), holder.tvCantUsuarios);

        // The whole cell is clickable, not just the crest, and the dialog receives the Club
        // captured for this position.
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                miServicioClubes.mostrarDialogoElegirClub(club, appCompatActivity);
            }
        });

        return rowView;
    }

    public class Holder {
        ProgressBar progressBar;
        ImageView imgItem;
        TextView tvNombreClub;
        TextView tvCantUsuarios;
    }

}
