/*
 * Lists JugadorTablaIncidencia entries as ranked rows. Each row shows a position, a count, the
 * player's name and club, and a photo loaded through Utils. The constructor stores the entries, a
 * Campeonato and the activity, and builds the services from that activity. onBindViewHolder copies
 * each entry's fields into the row. showPopUpOpciones builds an edit/delete popup for a
 * championship given to it, opening AgregarCampeonato or handing the championship to
 * MiServicioCampeonatos.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.annotation.NonNull;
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

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.JugadorTablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_tablas_incidencia extends RecyclerView.Adapter<Adapter_tablas_incidencia.NoticiasViewHolder> {

    /**
     * Entries in display order; the adapter does not sort them, so the order given is the ranking
     * shown.
     */
    List<JugadorTablaIncidencia> jugadorTablaIncidencias;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    /**
     * Championship supplied by the caller. Inside showPopUpOpciones, the parameter of the same
     * name shadows this field.
     */
    Campeonato campeonato;

    public Adapter_tablas_incidencia(AppCompatActivity appCompatActivity, List<JugadorTablaIncidencia> jugadorTablaIncidencias, Campeonato campeonato) {
        this.jugadorTablaIncidencias = jugadorTablaIncidencias;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        this.campeonato = campeonato;
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador_tabla_incidencia, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int i) {

        final JugadorTablaIncidencia incidencia = jugadorTablaIncidencias.get(i);

        // Index plus one, so the first entry reads "1". The "" + turns the int into text, since
        // setText(int) would be read as a resource id.
        holder.tvPosicion.setText("" + (i+1));
        holder.tvCantidad.setText("" + incidencia.getCantidad());
        // Name and club are strings, so they are set directly without the "" prefix.
        holder.tvNombre.setText(incidencia.getNombre());
        holder.tvClub.setText(incidencia.getClub());
        // The progress bar goes to Utils.cargarImagenUrl together with the photo view and the
        // player's image URL.
        utils.cargarImagenUrl(incidencia.getUrlImagen(), holder.imgFoto, holder.progressBar);

    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarCampeonato.class);
                        // The parameter, not the field, is what AgregarCampeonato receives under
                        // the key "campeonato".
                        intent.putExtra("campeonato", campeonato);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        // Deletion is handed to MiServicioCampeonatos.showDialogEliminarCampeonato
                        // for the given championship.
                        miServicioCampeonatos.showDialogEliminarCampeonato(campeonato);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        // One row per entry; an empty list shows an empty table.
        return jugadorTablaIncidencias.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{

        TextView tvClub;
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvPosicion;
        TextView tvCantidad;

        /**
         * Each holder looks up its six views once, when it is created.
         */
        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvClub = itemView.findViewById(R.id.tvClub);
            imgFoto = itemView.findViewById(R.id.imgFoto);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvPosicion = itemView.findViewById(R.id.tvPosicion);
            tvCantidad = itemView.findViewById(R.id.tvCantidad);

        }
    }

}
