/*
 * Lists transfer-market entries, each showing the club badge, club name, coach and description.
 * Each row also holds three nested lists of players for "altas", "en duda" and "bajas". On every
 * bind, each category gets a fresh empty list and a new Adapter_jugadores_mercado_de_pases built
 * with that category. MiServicioClubes.obtenerJugadoresMercadoDePases is then asked to load that
 * category's players, getting the list, the child adapter, a progress bar and a header label.
 * Periodista users can tap a row to add a player, edit the entry or delete it.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarJugadorAMercadoDePases;
import com.em9.eltablon.Actividades.AgregarMercadoDePases;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_mercado_de_pases extends RecyclerView.Adapter<Adapter_mercado_de_pases.NoticiasViewHolder>{

    /**
     * The caller's list of entries is used directly; each item's getId is the key used to fetch
     * its players.
     */
    List<MercadoDePases> mercadoDePasesList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioClubes miServicioClubes;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    public Adapter_mercado_de_pases(List<MercadoDePases> mercadoDePasesList, AppCompatActivity appCompatActivity){
        this.mercadoDePasesList = mercadoDePasesList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
    }

    @Override
    public Adapter_mercado_de_pases.NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mercado_de_pases, parent, false);
        return new Adapter_mercado_de_pases.NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_mercado_de_pases.NoticiasViewHolder holder, int position) {
        final MercadoDePases mercadoDePases = mercadoDePasesList.get(position);

        // The club name is used both to look up the badge and as the visible title.
        miServicioClubes.obtenerClubUsuarioYMostrarEscudo(mercadoDePases.getClub(), holder.imgClub);
        holder.tvNombreClub.setText(mercadoDePases.getClub());
        holder.tvDt.setText("Dt: " + mercadoDePases.getDt());
        holder.tvTexto.setText(mercadoDePases.getDescripcion());

        //Recycler de altas
        ArrayList<Jugador> jugadoresAltas = new ArrayList<>();
        // The child gets the parent entry and the category string, which it later passes on when a
        // player is deleted.
        Adapter_jugadores_mercado_de_pases adapter = new Adapter_jugadores_mercado_de_pases(jugadoresAltas, appCompatActivity,
                mercadoDePases, "altas");
        // A new layout manager and adapter are installed on every bind, replacing whatever a
        // recycled holder showed before.
        holder.recyclerViewAltas.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        holder.recyclerViewAltas.setAdapter(adapter);
        // The category string here must match the one given to the child adapter, so the fetched
        // players and later deletes refer to the same category.
        miServicioClubes.obtenerJugadoresMercadoDePases(mercadoDePases.getId(), "altas", jugadoresAltas,
                holder.progressBarAltas, adapter, holder.tvAltas);

        //Recycler de en duda
        ArrayList<Jugador> jugadoresEnDuda = new ArrayList<>();
        // The local variable is reused; the "altas" adapter stays attached to its own RecyclerView
        // and is not affected.
        adapter = new Adapter_jugadores_mercado_de_pases(jugadoresEnDuda, appCompatActivity, mercadoDePases, "en duda");
        holder.recyclerViewEnDuda.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        holder.recyclerViewEnDuda.setAdapter(adapter);
        miServicioClubes.obtenerJugadoresMercadoDePases(mercadoDePases.getId(), "en duda", jugadoresEnDuda,
                holder.progressBarEnDuda, adapter, holder.tvEnDuda);

        //Recycler de bajas
        ArrayList<Jugador> jugadoresBajas = new ArrayList<>();
        // The same steps again for "bajas", with its own list, child adapter, progress bar and
        // header label.
        adapter = new Adapter_jugadores_mercado_de_pases(jugadoresBajas, appCompatActivity, mercadoDePases, "bajas");
        holder.recyclerViewBajas.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        holder.recyclerViewBajas.setAdapter(adapter);
        miServicioClubes.obtenerJugadoresMercadoDePases(mercadoDePases.getId(), "bajas", jugadoresBajas,
                holder.progressBarBajas, adapter, holder.tvBajas);

        // As in the player adapter, only periodista users get the options popup, checked when the
        // row is bound.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPopUpOpciones(holder, mercadoDePases);
                }
            });
        }
    }

    private void showPopUpOpciones(final NoticiasViewHolder holder, final MercadoDePases mercadoDePases){
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        // Adding a player is forced visible here; in Adapter_jugadores_mercado_de_pases this item
        // appears only in its add mode.
        popupMenu.getMenu().findItem(R.id.menu_agregar_jugador).setVisible(true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_agregar_jugador:
                        // The whole entry is sent as an Intent extra under "mercadoDePases", so
                        // MercadoDePases must be Serializable or Parcelable for putExtra to accept
                        // it.
                        Intent intent = new Intent(appCompatActivity, AgregarJugadorAMercadoDePases.class);
                        intent.putExtra("mercadoDePases", mercadoDePases);
                        appCompatActivity.startActivity(intent);
                        break;
                    case R.id.menu_editar:
                        // The intent variable declared in the earlier case is in scope here
                        // because all cases of a switch share one block.
                        intent = new Intent(appCompatActivity, AgregarMercadoDePases.class);
                        intent.putExtra("mercadoDePases", mercadoDePases);
                        appCompatActivity.startActivity(intent);
                        break;
                    case R.id.menu_eliminar:
                        // Deleting the entry goes through a dialog in MiServicioClubes.
                        miServicioClubes.showDialogEliminarMercadoDePases(mercadoDePases);
                        break;
                }
                // Every click is reported as handled, whichever item was chosen.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return mercadoDePasesList.size();
    }

    // Declaracion de objetos del layout
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        /**
         * tvAltas, tvEnDuda and tvBajas are the category labels handed to each fetch call along
         * with their lists.
         */
        TextView tvNombreClub, tvDt, tvTexto, tvAltas, tvBajas, tvEnDuda;
        ImageView imgClub;

        RecyclerView recyclerViewAltas;
        ProgressBar progressBarAltas;

        RecyclerView recyclerViewEnDuda;
        ProgressBar progressBarEnDuda;

        RecyclerView recyclerViewBajas;
        ProgressBar progressBarBajas;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvNombreClub = (TextView) itemView.findViewById(R.id.tvNombreClub);
            tvDt = (TextView) itemView.findViewById(R.id.tvDt);
            tvTexto = (TextView) itemView.findViewById(R.id.tvTexto);
            tvAltas = (TextView) itemView.findViewById(R.id.tvAltas);
            tvBajas = (TextView) itemView.findViewById(R.id.tvBajas);
            tvEnDuda = (TextView) itemView.findViewById(R.id.tvEnDuda);
            imgClub = (ImageView) itemView.findViewById(R.id.imgClub);

            recyclerViewAltas = (RecyclerView) itemView.findViewById(R.id.recyclerAltas);
            progressBarAltas = (ProgressBar) itemView.findViewById(R.id.progressBarAltas);

            recyclerViewEnDuda = (RecyclerView) itemView.findViewById(R.id.recyclerEnDuda);
            progressBarEnDuda = (ProgressBar) itemView.findViewById(R.id.progressBarEnDuda);

            recyclerViewBajas = (RecyclerView) itemView.findViewById(R.id.recyclerBajas);
            progressBarBajas = (ProgressBar) itemView.findViewById(R.id.progressBarBajas);
        }
    }
}
