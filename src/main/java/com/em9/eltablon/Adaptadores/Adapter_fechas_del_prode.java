/*
 * Lists the FechaProde entries of one Prode using the item_campeonato_del_jugador layout. A row's
 * title is not set here: obtenerFixtureYFecha receives the prode, the entry and the row's
 * tvNombre, and writes the text itself. Users for whom isPeriodista() is true can long-press a row
 * to open a popup. There, only the delete entry has an action, which opens
 * showDialogEliminarFechaDelProde.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Objetos.FechaProde;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_fechas_del_prode extends RecyclerView.Adapter<Adapter_fechas_del_prode.NoticiasViewHolder> {
    List<FechaProde> fechaProdeList;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    AppCompatActivity appCompatActivity;
    Utils utils;
    /**
     * The single Prode that every row belongs to; it is passed to each service call.
     */
    Prode prode;

    public Adapter_fechas_del_prode(AppCompatActivity appCompatActivity, List<FechaProde> fechaProdeList, Prode prode) {
        this.fechaProdeList = fechaProdeList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.prode = prode;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campeonato_del_jugador, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int position) {
        final FechaProde fechaProde = fechaProdeList.get(position);

        // The text view is handed over so the service can fill it once it has found the fixture
        // and round for this entry.
        miServicioCampeonatos.obtenerFixtureYFecha(prode, fechaProde, holder.tvNombre);

        // The long-press handler is registered only for this role; other users get no popup.
        if (miServicioUsuario.isPeriodista()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    showPopUpOpciones(holder, prode, fechaProde);

                    // Consuming the long press keeps it from also counting as a normal click.
                    return true;
                }
            });
        }
    }

    private void showPopUpOpciones(final NoticiasViewHolder holder, final Prode prode, final FechaProde fechaProde) {

        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        // The new-option and edit entries are hidden. Of the entries still shown, only
        // menu_eliminar is handled by the switch below.
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        popupMenu.getMenu().findItem(R.id.menu_editar).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.menu_eliminar: {

                        miServicioCampeonatos.showDialogEliminarFechaDelProde(prode, fechaProde);

                        break;
                    }
                }

                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return fechaProdeList.size();
    }

    /**
     * Looks up tvNombre, and the button stored as btnVerCategoria under the id btnVerMas.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        TextView tvNombre;
        Button btnVerCategoria;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            btnVerCategoria = itemView.findViewById(R.id.btnVerMas);
        }
    }


}
