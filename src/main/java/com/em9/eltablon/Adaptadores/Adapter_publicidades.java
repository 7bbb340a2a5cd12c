/*
 * Shows a list of ads as RecyclerView rows, each with the ad's name and its creator's email, and
 * lets a journalist user edit or delete one through a popup menu. The constructor stores the list
 * and the host activity and builds the service helpers that the click handlers use later.
 * onBindViewHolder fills a row and attaches a tap handler. That handler calls showPopUpOpciones,
 * which either starts AgregarPublicidad with the chosen ad or passes the ad to
 * MiServicioPublicidades for the delete dialog. The list is kept by reference, so changes the
 * caller makes to it appear once the adapter is notified.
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarPublicidad;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_publicidades extends RecyclerView.Adapter<Adapter_publicidades.NoticiasViewHolder> {

    List<Publicidad> publicidadList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioPublicidades miServicioPublicidades;
    MiServicioUsuario miServicioUsuario;

    public Adapter_publicidades(List<Publicidad> publicidadList, AppCompatActivity appCompatActivity) {
        this.publicidadList = publicidadList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioPublicidades = new MiServicioPublicidades(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the inflated root its layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_publicidad, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int i) {

        // The ad and the holder are final so the anonymous listeners below can capture them.
        final Publicidad publicidad = publicidadList.get(i);

        holder.tvNombre.setText("Publicidad: " + publicidad.getNombre());
        holder.tvCreador.setText("Creador: " + publicidad.getEmailCreador());

        // The role check runs on each tap rather than at bind time, so the current role decides;
        // taps from non-journalists do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miServicioUsuario.isPeriodista())
                    showPopUpOpciones(holder, publicidad);
            }
        });

    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Publicidad publicidad) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarPublicidad.class);
                        // The whole ad object goes to AgregarPublicidad under the key
                        // "publicidad", which gives that screen the ad to edit.
                        intent.putExtra("publicidad", publicidad);
                        appCompatActivity.startActivity(intent);
                        break;
                    case R.id.menu_eliminar:
                        miServicioPublicidades.showDialogEliminarPublicidad(publicidad);
                        break;
                }
                // Returning true marks every menu click as handled, including ids that the switch
                // does not match.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return publicidadList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvCreador;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvCreador = itemView.findViewById(R.id.tvCreador);

        }
    }

}
