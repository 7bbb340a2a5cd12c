/*
 * Shows a list of Arbitro objects as rows built from the item_jugador layout, each with a photo
 * loaded from its URL and the referee's name. Tapping the photo passes that same URL to
 * Utils.abrirVerFoto. Tapping anywhere else on the row opens a popup: its edit option starts
 * AgregarArbitro with the referee under the "arbitro" extra, and its delete option hands the
 * referee to MiServicioCampeonatos.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarArbitro;
import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_arbitros extends RecyclerView.Adapter<Adapter_arbitros.NoticiasViewHolder> {

    /**
     * Kept as passed in and not copied; getItemCount and onBindViewHolder read it directly, so the
     * caller must notify the adapter after changing it.
     */
    List<Arbitro> arbitroList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;

    public Adapter_arbitros(List<Arbitro> arbitroList, AppCompatActivity appCompatActivity) {
        this.arbitroList = arbitroList;
        this.appCompatActivity = appCompatActivity;
        // Both helpers are built once per adapter from the activity and reused for every row.
        utils = new Utils(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador, viewGroup, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {

        final Arbitro arbitro = arbitroList.get(i);

        utils.cargarImagenUrl(arbitro.getUrlFoto(), holder.imgFoto, holder.progressBar);
        holder.tvNombre.setText(arbitro.getNombre());

        // Listeners are set again on every bind and replace those left on a recycled holder, so
        // each click acts on the referee now at this position.
        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirVerFoto(arbitro.getUrlFoto());
            }
        });

        //region AL HACER CLICK
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpOpciones(holder, arbitro);
            }
        });
        //endregion

        if (i == arbitroList.size() - 1) {
            // Only the last row hides its separator (position 2 of a 3-item list, for example);
            // the else branch must show it again because a recycled holder may have been the last
            // row before.
            holder.viewSeparador.setVisibility(View.GONE);
        } else {
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    private void showPopUpOpciones(final NoticiasViewHolder holder, final Arbitro arbitro) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        // Inflates the shared pop_up_opciones menu; only the edit and delete ids are handled here.
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        //region al hacer click en las opciones
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarArbitro.class);
                        // putExtra with an object only compiles if Arbitro is Serializable or
                        // Parcelable; AgregarArbitro reads it under the key "arbitro".
                        intent.putExtra("arbitro", arbitro);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarArbitro(arbitro);
                        break;
                }
                // Returns true for any item, so the click counts as handled even for ids not in
                // the switch.
                return true;
            }
        });
        //endregion

        popupMenu.show();
    }


    @Override
    public int getItemCount() {
        return arbitroList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre, tvPosicion;
        View viewSeparador;

        /**
         * The view ids come from item_jugador, the same layout that Adapter_arbitros_partidos
         * inflates.
         */
        public NoticiasViewHolder(View view) {
            super(view);
            imgFoto = (ImageView) view.findViewById(R.id.imgFoto);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tvNombre = (TextView) view.findViewById(R.id.tvNombre);
            tvPosicion = (TextView) view.findViewById(R.id.tvPosicion);
            viewSeparador = view.findViewById(R.id.viewSeparador);


        }
    }
}
