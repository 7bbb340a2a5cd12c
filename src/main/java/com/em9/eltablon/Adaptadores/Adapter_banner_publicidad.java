/*
 * Shows a list of Publicidad entries as image-only rows built from item_banner_publicidad, loading
 * each banner URL into a single ImageView. Binding sets no click listeners, so the rows only
 * display. The class also holds a popup builder for a Campeonato, with edit, publish/hide and
 * delete actions, written the same way as the one in Adapter_campeonatos.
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

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_banner_publicidad extends RecyclerView.Adapter<Adapter_banner_publicidad.NoticiasViewHolder> {

    /**
     * Held by reference; getItemCount reads its size directly.
     */
    List<Publicidad> publicidadList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;

    public Adapter_banner_publicidad(AppCompatActivity appCompatActivity, List<Publicidad> publicidadList) {
        this.publicidadList = publicidadList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_banner_publicidad, viewGroup, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {

        final Publicidad publicidad = publicidadList.get(i);

        // Passes null where the other adapters pass a progress bar, since the banner holder looks
        // up only imgBanner.
        utils.cargarImagenUrl(publicidad.getUrlBanner(), holder.imgBanner,null);
    }

    /**
     * Takes a Campeonato rather than a Publicidad and matches
     * Adapter_campeonatos.showPopUpOpciones step for step.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Campeonato campeonato) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        //region al hacer click en las opciones
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        final MenuItem itemPublicar = popupMenu.getMenu().findItem(R.id.menu_publicar).setVisible(true);

        // The title follows the current state: an unpublished campeonato (isVisible false) offers
        // publicar_campeonato, and a visible one offers ocultar_campeonato.
        if (!campeonato.isVisible()) {
            itemPublicar.setTitle(R.string.publicar_campeonato);
        } else {
            itemPublicar.setTitle(R.string.ocultar_campeonato);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarCampeonato.class);
                        intent.putExtra("campeonato", campeonato);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_publicar:
                        // The state change is handed to a dialog in MiServicioCampeonatos rather
                        // than applied here.
                        miServicioCampeonatos.showDialogoCambiarEstadoCampeonato(campeonato);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarCampeonato(campeonato);
                        break;
                }
                // Returns true for any item, including ids outside the switch.
                return true;
            }
        });
        //endregion

        popupMenu.show();
    }


    @Override
    public int getItemCount() {
        return publicidadList.size();
    }

    /**
     * Holds only the banner image, the one view that onBindViewHolder fills.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        ImageView imgBanner;

        public NoticiasViewHolder(View view) {
            super(view);
            imgBanner = (ImageView) view.findViewById(R.id.imgBanner);
        }
    }
}
