/*
 * Feeds a grid of media items, each cell showing a name, a description and a preview card. Cells
 * are inflated fresh on every getView call from the list passed in, which is held by reference.
 * How the media is shown, including what happens when the card is tapped, is left entirely to
 * Utils.logicaMultimedia, which receives the item's id, its URL and the card, image and progress
 * bar views.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Grid_adapter_multimedia extends BaseAdapter {

    List<Multimedia> multimediaList;
    AppCompatActivity appCompatActivity;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    MiServicioClubes miServicioClubes;
    /**
     * Static and shared by all instances; each constructor replaces it with the inflater of the
     * latest activity.
     */
    private static LayoutInflater inflater;

    public Grid_adapter_multimedia(AppCompatActivity appCompatActivity, List<Multimedia> multimediaList) {
        this.multimediaList = multimediaList;
        this.appCompatActivity = appCompatActivity;

        // Utility
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);

        // Layout inflater
        inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return multimediaList.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the position rather than the Multimedia object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        // The holder is local to this call and never stored, so each call looks up the views again
        // on a freshly inflated row.
        Holder holder = new Holder();
        View rowView;
        rowView = inflater.inflate(R.layout.item_multimedia, null);
        final Multimedia multimedia = multimediaList.get(position);

        // Inicializaciones
        holder.imgMultimedia = rowView.findViewById(R.id.imgMultimedia);
        holder.tvNombre = rowView.findViewById(R.id.tvNombre);
        holder.tvDescripcion = rowView.findViewById(R.id.tvDescripcion);
        holder.progressBar = rowView.findViewById(R.id.progressBar);
        holder.cardMultimedia = rowView.findViewById(R.id.cardMultimedia);


        // Setear datos
        holder.tvNombre.setText(multimedia.getNombreMultimedia());
        holder.tvDescripcion.setText(multimedia.getDescripcionMultimedia());

        // LOGICA MULTIMEDIA
        utils.logicaMultimedia(appCompatActivity, multimedia.getId(), multimedia.getUrlMultimedia(), holder.cardMultimedia, holder.imgMultimedia, holder.progressBar, false);
        return rowView;
    }
    public class Holder {
        CardView cardMultimedia;
        ProgressBar progressBar;
        ImageView imgMultimedia;
        TextView tvNombre;
        TextView tvDescripcion;
    }
}
