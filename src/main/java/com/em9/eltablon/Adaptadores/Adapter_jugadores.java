/*
 * Lists players, each row showing a photo loaded from its URL plus the player's name and position.
 * Tapping the photo opens it in a viewer through Utils. Tapping elsewhere on the row opens a popup
 * that can edit the player in AgregarJugador, delete them through MiServicioCampeonatos, or open
 * CampeonatosDelJugador for that player. The row menu is offered to every user, with no periodista
 * check.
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

import com.em9.eltablon.Actividades.AgregarJugador;
import com.em9.eltablon.Actividades.CampeonatosDelJugador;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_jugadores extends RecyclerView.Adapter<Adapter_jugadores.NoticiasViewHolder>{
    List<Jugador> jugadorList;
    Utils utils;
    AppCompatActivity appCompatActivity;
    MiServicioCampeonatos miServicioCampeonatos;

    /**
     * The list comes first and the activity second here, the reverse of the other adapters'
     * constructors.
     */
    public Adapter_jugadores(List<Jugador> jugadorList, AppCompatActivity appCompatActivity) {
        this.jugadorList = jugadorList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        final Jugador jugador = jugadorList.get(i);

        // Utils receives the photo URL, the target ImageView and this row's progress bar.
        utils.cargarImagenUrl(jugador.getUrlFoto(), holder.imgFoto, holder.progressBar);

        holder.tvNombre.setText(jugador.getNombre());
        holder.tvPosicion.setText(jugador.getPosicion());

        // The photo has its own click listener, so a tap on it opens the viewer while taps
        // elsewhere on the row reach the item listener.
        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.abrirVerFoto(jugador.getUrlFoto());
            }
        });

        // Every user reaches the popup; no role is checked on this path.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpOpciones(holder, jugador);
            }
        });

        // The last row hides its separator; for example, with 3 players only position 2 hides it.
        // The else branch restores it when a holder is reused.
        if (i == jugadorList.size()-1){
            holder.viewSeparador.setVisibility(View.GONE);
        }else{
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Jugador jugador) {
        PopupMenu pop = new PopupMenu(appCompatActivity, holder.itemView);
        pop.getMenuInflater().inflate(R.menu.pop_up_opciones, pop.getMenu());

        // The campeonatos item is turned visible in this menu, adding a third action next to edit
        // and delete.
        pop.getMenu().findItem(R.id.menu_campeonatos).setVisible(true);

        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int opcion = menuItem.getItemId();
                switch (opcion){
                    // Edit and the campeonatos screen both pass the same Jugador under the key
                    // "jugador", so Jugador must be Serializable or Parcelable for putExtra.
                    case R.id.menu_editar:
                        Intent iEditar = new Intent(appCompatActivity, AgregarJugador.class);
                        iEditar.putExtra("jugador", jugador);
                        appCompatActivity.startActivity(iEditar);
                        break;
                    case R.id.menu_eliminar:
                        // Deletion is handed to the service dialog with only the player.
                        miServicioCampeonatos.showDialogEliminarJugador(jugador);
                        break;
                    case R.id.menu_campeonatos:
                        Intent iCampeonatos = new Intent(appCompatActivity, CampeonatosDelJugador.class);
                        iCampeonatos.putExtra("jugador", jugador);
                        appCompatActivity.startActivity(iCampeonatos);
                        break;
                }
                // Every menu click is reported as handled, including ids not matched above.
                return true;
            }
        });
        pop.show();
    }

    @Override
    public int getItemCount() {
        return jugadorList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvPosicion;
        View viewSeparador;

        /**
         * The photo, progress bar, texts and separator are looked up once per holder and reused on
         * every bind.
         */
        public NoticiasViewHolder(View v) {
            super(v);
            imgFoto = (ImageView) v.findViewById(R.id.imgFoto);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            tvNombre = (TextView) v.findViewById(R.id.tvNombre);
            tvPosicion = (TextView) v.findViewById(R.id.tvPosicion);
            viewSeparador = v.findViewById(R.id.viewSeparador);
        }
    }
}
