/*
 * Lists OtraLiga entries as item_otra_liga rows showing each name, and a tap hands the entry's URL
 * to Utils.abrirLink. For journalists, a long press opens the shared pop_up_opciones menu with the
 * new-option and publish items hidden. There, edit starts AgregarOtraLiga carrying the entry and
 * delete goes to MiServicioCampeonatos' dialog. The list is held by reference, so callers must
 * notify the adapter after changing it.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarOtraLiga;
import com.em9.eltablon.Objetos.OtraLiga;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_otras_ligas extends RecyclerView.Adapter<Adapter_otras_ligas.NoticiasViewHolder> {
    List<OtraLiga> otraLigas;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MediaPlayer mediaPlayer;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServiciomiServicioCampeonatos;

    /**
     * Utils and both services are built once here from the activity and shared by every row.
     */
    public Adapter_otras_ligas(List<OtraLiga> otraLigas, AppCompatActivity appCompatActivity) {
        this.otraLigas = otraLigas;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServiciomiServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_otra_liga, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiasViewHolder holder, int position) {
        OtraLiga otraLiga = otraLigas.get(position);
        // The listeners capture the row's item at bind time, so the link and the popup act on what
        // the list held then.
        holder.tvNombre.setText(otraLiga.getNombre());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirLink(otraLiga.getUrl());
            }
        });

        // The listener is added only for journalists and returns true, so the press does not also
        // open the link.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, otraLiga);
                    return true;
                }
            });
        }
    }

    private void showPopUpOpciones(NoticiasViewHolder holder, OtraLiga otraLiga) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        // The same menu resource serves other lists, so items that do not apply here are hidden.
        // Only edit and delete act; any other id does nothing.
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        popupMenu.getMenu().findItem(R.id.menu_publicar).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_editar:
                        // The entry goes into the intent under the key "otraLiga", so OtraLiga
                        // must be Serializable or Parcelable and AgregarOtraLiga must read that
                        // same key to receive it.
                        Intent modificarOtraLiga = new Intent(appCompatActivity, AgregarOtraLiga.class);
                        modificarOtraLiga.putExtra("otraLiga", otraLiga);
                        appCompatActivity.startActivity(modificarOtraLiga);
                        break;
                    case R.id.menu_eliminar:
                        miServiciomiServicioCampeonatos.showDialogEliminarLiga(otraLiga);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return otraLigas.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        TextView tvNombre;

        public NoticiasViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNombre = itemView.findViewById(R.id.tvNombre);
        }
    }
}
