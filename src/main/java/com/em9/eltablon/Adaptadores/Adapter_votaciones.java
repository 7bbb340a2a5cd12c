/*
 * Shows polls (Votacion) in item_votacion rows, each holding its own nested RecyclerView of
 * options. Binding sets the title, detail and end date, hiding each one whose text is empty. It
 * then creates a fresh Adapter_opciones over a new, empty list and asks
 * MiServicioNoticias.cargarOpciones to fill it, keyed by coleccion, idDocumento and the poll id.
 * When MiServicioUsuario reports a periodista, a long press opens a popup to add an option, edit
 * the poll or delete it.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Opcion;
import com.em9.eltablon.Objetos.Votacion;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_votaciones extends RecyclerView.Adapter<Adapter_votaciones.NoticiasViewHolder> {
    List<Votacion> votacionList;
    AppCompatActivity appCompatActivity;
    private static final String TAG = "ADAPTER OPCIONES";
    MiServicioNoticias miServicioNoticias;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    /**
     * These name the parent document the polls belong to. They are passed unchanged to each
     * options adapter and to every MiServicioNoticias call.
     */
    String coleccion, idDocumento;

    public Adapter_votaciones(AppCompatActivity appCompatActivity, List<Votacion> votacionList, String coleccion, String idDocumento) {
        this.votacionList = votacionList;
        this.appCompatActivity = appCompatActivity;
        miServicioNoticias = new MiServicioNoticias(appCompatActivity);
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.coleccion = coleccion;
        this.idDocumento = idDocumento;
    }

    /**
     * Besides the three text views, each row keeps its nested RecyclerView, which gets a new
     * adapter on every bind.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitulo, tvDetalle, tvFechaFinal;
        RecyclerView recyclerView;


        public NoticiasViewHolder(View itemView) {
            super(itemView);
            tvTitulo = (TextView) itemView.findViewById(R.id.tvTitulo);
            tvDetalle = (TextView) itemView.findViewById(R.id.tvDetalle);
            tvFechaFinal = (TextView) itemView.findViewById(R.id.tvFechaFinal);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
        }
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_votacion, viewGroup, false);
        return new NoticiasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        //CARGAR LA VOTACION
        final Votacion votacion = votacionList.get(i);

        // An empty title hides the view. The VISIBLE branch is needed so that a recycled row which
        // hid it shows it again.
        if (votacion.getTitulo().equals("")) {
            holder.tvTitulo.setVisibility(View.GONE);
        } else {
            holder.tvTitulo.setVisibility(View.VISIBLE);
        }

        if (votacion.getDetalle().equals("")) {
            holder.tvDetalle.setVisibility(View.GONE);
        } else {
            holder.tvDetalle.setVisibility(View.VISIBLE);
        }

        if (votacion.getFechaFinal().equals("")) {
            holder.tvFechaFinal.setVisibility(View.GONE);
        } else {
            holder.tvFechaFinal.setVisibility(View.VISIBLE);
        }

        // The role is checked at bind time, so a role change only affects a row once that row is
        // bound again.
        if (miServicioUsuario.isPeriodista()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, votacion);
                    return true;
                }
            });
        }
        // Text is set after the visibility checks, so hidden fields still receive their text.
        holder.tvTitulo.setText(votacion.getTitulo() + "");
        holder.tvDetalle.setText(votacion.getDetalle() + "");
        // The stored end date is passed through Utils.obtenerDia before it is shown after the
        // "Finaliza el: " prefix.
        holder.tvFechaFinal.setText("Finaliza el: " + utils.obtenerDia(votacion.getFechaFinal()));

        //TRAER LAS OPCIONES DE LA VOTACION
        ArrayList<Opcion> listaOpciones = new ArrayList<>();
        // A new list and adapter are made on every bind, so options from a reused row never carry
        // over. The poll's end date is also handed to the options adapter.
        Adapter_opciones adapter_opciones = new Adapter_opciones(appCompatActivity, listaOpciones, coleccion, idDocumento, votacion.getId(),votacion.getFechaFinal());
        // The nested list needs its own layout manager, here vertical and not reversed.
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity, LinearLayoutManager.VERTICAL, false));
        // The list and adapter that cargarOpciones receives next are the same objects this
        // RecyclerView now shows.
        holder.recyclerView.setAdapter(adapter_opciones);

        //CARGAR OPCIONES A LA VOTACION
        miServicioNoticias.cargarOpciones(listaOpciones, coleccion, idDocumento, votacion.getId(), adapter_opciones);
    }

    /**
     * Anchors a popup to the row and makes the new-option item visible. Every action passes
     * coleccion and idDocumento along with the poll, or with its id.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, final Votacion votacion) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_nueva_opcion:
                        miServicioNoticias.showDialogAgregarOpcion(coleccion, idDocumento, votacion.getId());
                        break;

                    case R.id.menu_editar:
                        miServicioNoticias.showDialogEditarVotacion(coleccion, idDocumento, votacion);
                        break;

                    case R.id.menu_eliminar:
                        miServicioNoticias.showDialogEliminarVotacion(coleccion, idDocumento, votacion);
                        break;
                }
                // Returning true consumes the menu click for any item.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        // One row per poll.
        return votacionList.size();
    }
}
