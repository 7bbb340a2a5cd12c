/*
 * Feeds a ranking list for an incident table. It shows, for each player, the rank, the count,
 * name, club and photo. It extends ArrayAdapter, so getItem returns the JugadorTablaIncidencia at
 * a position. Unlike the grid adapters, it reuses rows: a new row gets its views looked up once
 * and kept in a ViewHolder tag, and a recycled row reads them back. The rank comes only from list
 * position, so the list must already be in ranking order.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.JugadorTablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;

public class Listview_adapter_tabla_incidencia extends ArrayAdapter<JugadorTablaIncidencia> implements View.OnClickListener {

    private ArrayList<JugadorTablaIncidencia> dataSet;
    AppCompatActivity appCompatActivity;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    Campeonato campeonato;
    Utils utils;
    private int lastPosition = -1;

    public Listview_adapter_tabla_incidencia(ArrayList<JugadorTablaIncidencia> data, AppCompatActivity appCompatActivity, Campeonato campeonato) {
        // The layout id given to the superclass matches the one inflated in getView, and the list
        // is passed through so getItem and getCount read it.
        super(appCompatActivity, R.layout.item_jugador_tabla_incidencia, data);
        this.dataSet = data;
        this.appCompatActivity = appCompatActivity;

        // Services
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);

        this.campeonato = campeonato;
        utils = new Utils(appCompatActivity);
    }

    /**
     * Caches the row's views so recycled rows skip findViewById; it is static so it holds no
     * reference to the adapter.
     */
    private static class ViewHolder {
        TextView tvClub;
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvPosicion;
        TextView tvCantidad;
    }

    @Override
    public void onClick(View v) {
        JugadorTablaIncidencia jugador = getItem((Integer) v.getTag());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final JugadorTablaIncidencia jugador = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        ViewHolder viewHolder; // view lookup cache stored in tag

        final View result;

        // A null convertView means no recycled row is available, so one is inflated and its holder
        // built; otherwise the holder is taken from the row's tag.
        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // Passing parent with false resolves the row's layout params against the list without
            // attaching it, since the ListView attaches the returned view itself.
            convertView = inflater.inflate(R.layout.item_jugador_tabla_incidencia, parent, false);

            viewHolder.tvClub = convertView.findViewById(R.id.tvClub);
            viewHolder.imgFoto = convertView.findViewById(R.id.imgFoto);
            viewHolder.progressBar = convertView.findViewById(R.id.progressBar);
            viewHolder.tvNombre = convertView.findViewById(R.id.tvNombre);
            viewHolder.tvPosicion = convertView.findViewById(R.id.tvPosicion);
            viewHolder.tvCantidad = convertView.findViewById(R.id.tvCantidad);

            result = convertView;

            // Storing the holder in the tag is what lets the else branch recover the views without
            // searching for them again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }

        // Rank is the position plus one, so the first item (position 0) shows "1" and the tenth
        // shows "10". It is built as a string because setText with an int would be read as a
        // resource id.
        String posicion = (position + 1) + "";
        viewHolder.tvPosicion.setText(posicion);
        // The count is also turned into a string, for the same reason as the rank.
        viewHolder.tvCantidad.setText(jugador.getCantidad() + "");
        viewHolder.tvNombre.setText(jugador.getNombre());
        viewHolder.tvClub.setText(jugador.getClub());

        // Runs on every bind, reused row or not, so a recycled row is handed this player's image
        // URL instead of keeping the previous player's photo request.
        utils.cargarImagenUrl(jugador.getUrlImagen(), viewHolder.imgFoto, viewHolder.progressBar);

        return result;
    }
}
