/*
 * Shows the players of one transfer-market entry, one row each with photo, name and position. Rows
 * get a tap handler only when MiServicioUsuario.isPeriodista() is true. The tap opens an options
 * popup, and its items depend on coleccion. When coleccion is empty, the popup offers only an add
 * action, which opens a second popup to choose "altas", "bajas" or "en duda". Otherwise a delete
 * action sends the entry, coleccion and the player to MiServicioClubes.
 */
package com.em9.eltablon.Adaptadores;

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

import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_jugadores_mercado_de_pases extends RecyclerView.Adapter<Adapter_jugadores_mercado_de_pases.NoticiasViewHolder>{

    /**
     * The caller's list is kept by reference, not copied, so getItemCount and onBindViewHolder
     * always read whatever the caller has put in it.
     */
    List<Jugador> jugadorList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    /**
     * The market entry that these players belong to; it is passed to every add and delete call
     * made from the popups.
     */
    MercadoDePases mercadoDePases;
    /**
     * The category this list shows ("altas", "en duda" or "bajas" when built by
     * Adapter_mercado_de_pases); the delete call uses it, and an empty value switches the popup to
     * add mode.
     */
    String coleccion;

    public Adapter_jugadores_mercado_de_pases(List<Jugador> jugadorList, AppCompatActivity appCompatActivity,
                                              MercadoDePases mercadoDePases, String coleccion){
        this.jugadorList = jugadorList;
        this.appCompatActivity = appCompatActivity;
        // The helper and both services are built once per adapter from the same activity and
        // shared by every row.
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.mercadoDePases = mercadoDePases;
        this.coleccion = coleccion;
    }

    @Override
    public Adapter_jugadores_mercado_de_pases.NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jugador, parent, false);
        return new Adapter_jugadores_mercado_de_pases.NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_jugadores_mercado_de_pases.NoticiasViewHolder holder, int position) {
        final Jugador jugador = jugadorList.get(position);

        // The progress bar is handed to Utils together with the image view, so the photo load
        // manages both views of the row.
        utils.cargarImagenUrl(jugador.getUrlFoto(), holder.imgFoto, holder.progressBar);
        holder.tvNombre.setText(jugador.getNombre());
        holder.tvPosicion.setText(jugador.getPosicion());

        // The permission is read again at every bind, so a row gets a listener only if the user
        // counts as a periodista at that moment.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The holder and player are captured as final, so the popup anchors to the row
                    // that was tapped and acts on that row's player.
                    showPopUpOpciones(holder, jugador);
                }
            });
        }

        // The divider is hidden only under the last row; for example, with 3 players, position 2
        // hides it. The else branch is needed because a recycled holder that was last may come
        // back for a middle row.
        if (position == jugadorList.size() - 1){
            holder.viewSeparador.setVisibility(View.GONE);
        }else{
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    private void showPopUpOpciones(final NoticiasViewHolder holder, final Jugador jugador){
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        // Editing is never offered for a single player, whatever the category.
        popupMenu.getMenu().findItem(R.id.menu_editar).setVisible(false);

        // In add mode, delete is hidden and the add item is relabelled and shown. In any other
        // mode the inflated menu is left as defined in the menu resource.
        if (coleccion.equals("")){
            popupMenu.getMenu().findItem(R.id.menu_eliminar).setVisible(false);
            popupMenu.getMenu().findItem(R.id.menu_agregar_jugador).setTitle("Agregar a mercado de pases");
            popupMenu.getMenu().findItem(R.id.menu_agregar_jugador).setVisible(true);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_agregar_jugador:
                        // Choosing add does not write anything yet; it opens a second popup on the
                        // same row to pick the category.
                        showPopUpAltaBajasDuda(holder, jugador);
                        break;
                    case R.id.menu_eliminar:
                        miServicioClubes.showDialogEliminarJugadorMercadoDePases(mercadoDePases, coleccion, jugador);
                        break;
                }
                // Returning true marks every click as handled, including ids that match no case.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Maps each of the three menu items to the category string passed to
     * agregarJugadorAMercadoDePases. The strings are the same ones Adapter_mercado_de_pases uses
     * to fetch its three sub-lists.
     */
    private void showPopUpAltaBajasDuda(final NoticiasViewHolder holder, final Jugador jugador){
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_mercado_de_pases, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_alta:
                        miServicioClubes.agregarJugadorAMercadoDePases(mercadoDePases, "altas", jugador);
                        break;
                    case R.id.menu_baja:
                        miServicioClubes.agregarJugadorAMercadoDePases(mercadoDePases, "bajas", jugador);
                        break;
                    case R.id.menu_en_duda:
                        miServicioClubes.agregarJugadorAMercadoDePases(mercadoDePases, "en duda", jugador);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return jugadorList.size();
    }

    // Declaracion de objetos del layout
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once when the holder is created and reused each time the holder
         * is bound to another player.
         */
        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvPosicion;
        ImageView imgFoto;
        View viewSeparador;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            imgFoto = (ImageView) itemView.findViewById(R.id.imgFoto);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvPosicion = (TextView) itemView.findViewById(R.id.tvPosicion);
            viewSeparador = itemView.findViewById(R.id.viewSeparador);
        }
    }
}
