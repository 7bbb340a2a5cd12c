/*
 * Shows Deporte entries as item_deporte rows with a name and a description. Each row's "ver más"
 * button opens the sport through Utils.abrirVerDeporte, passing the sport, the coleccion and
 * documento given to the constructor, and the fixed section string "deportes". Rows offer no edit
 * or delete actions.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Deporte;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_deportes extends RecyclerView.Adapter<Adapter_deportes.NoticiasViewHolder> {
    List<Deporte> deporteList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    /**
     * Both values are the same for every row and are only forwarded when a row's button is
     * pressed.
     */
    String documento, coleccion;

    public Adapter_deportes(AppCompatActivity appCompatActivity, List<Deporte> deporteList, String coleccion, String documento) {
        this.deporteList = deporteList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        this.documento = documento;
        this.coleccion = coleccion;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deporte, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int position) {
        // The position indexes deporteList directly, so the list and the adapter's notifications
        // have to stay in step.
        final Deporte deporte = deporteList.get(position);

        holder.tvNombre.setText(deporte.getNombre());
        holder.tvDescripcion.setText(deporte.getDescripcion());

        // The listener is rebuilt on each bind so it captures this position's sport, not the one a
        // recycled holder showed before.
        holder.btnVerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.abrirVerDeporte(deporte, coleccion, documento, "deportes");
            }
        });

    }

    @Override
    public int getItemCount() {
        return deporteList.size();
    }

    /**
     * Resolves the two text views and the button once per inflated row.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        TextView tvNombre;
        TextView tvDescripcion;
        Button btnVerMas;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);
            btnVerMas = itemView.findViewById(R.id.btnVerMas);
        }
    }


}
