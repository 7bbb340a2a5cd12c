/*
 * Feeds a grid of players from the list it is given, which it keeps by reference and reads by
 * position. Each cell is inflated fresh and shows the player's photo, loaded from its URL behind a
 * progress bar, with name and position as a two-line caption. Tapping the photo opens it through
 * Utils. A long press is wired only when MiServicioUsuario reports a journalist, and opens a popup
 * that edits the player, asks MiServicioCampeonatos to delete it, or lists its championships.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarJugador;
import com.em9.eltablon.Actividades.CampeonatosDelJugador;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Grid_adapter_jugadores extends BaseAdapter {
    List<Jugador> jugadorList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioClubes miServicioClubes;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    /**
     * Static, so it is shared by every instance of this adapter, and each constructor call
     * replaces it with the inflater of the newest activity.
     */
    private static LayoutInflater inflater;

    /**
     * Builds its own Utils and service helpers on the given activity, so they share that
     * activity's lifetime.
     */
    public Grid_adapter_jugadores (AppCompatActivity appCompatActivity, List<Jugador> jugadorList) {
        this.jugadorList = jugadorList;
        this.appCompatActivity = appCompatActivity;
        // utilities
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);

        // Layout inflater
        inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return jugadorList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the Jugador, so callers of getItem
        // get an index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Anchors the popup to the tapped photo and sends the chosen action for this one player, so
     * each cell's menu acts on its own Jugador.
     */
    private void showPopUpOpciones(ImageView imgView, final Jugador jugador) {
        PopupMenu popup = new PopupMenu(appCompatActivity, imgView);

        // inflate
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_opciones, popup.getMenu());

        // Menus visibles
        popup.getMenu().findItem(R.id.menu_campeonatos).setVisible(true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent i;
                switch (item.getItemId()) {
                    case R.id.menu_editar:
                        i = new Intent(appCompatActivity, AgregarJugador.class);
                        // putExtra only accepts the object if Jugador is Serializable or
                        // Parcelable; the receiving screen reads it back under the key "jugador".
                        i.putExtra("jugador", jugador);
                        appCompatActivity.startActivity(i);
                        break;
                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarJugador(jugador);
                        break;
                    case R.id.menu_campeonatos:
                        i = new Intent(appCompatActivity, CampeonatosDelJugador.class);
                        i.putExtra("jugador", jugador);
                        appCompatActivity.startActivity(i);
                        break;
                }
                // Returning true marks the click as handled for every item, including ids not
                // matched above.
                return true;
            }
        });
        popup.show();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Holder and a new row are made on each call; convertView is not reused and the
        // holder is not kept as a tag.
        final Holder holder = new Holder();
        View rowView;
        // With a null parent the row's root layout_ attributes are not resolved against the grid.
        rowView = inflater.inflate(R.layout.item_jugador_grid, null);
        final Jugador jugador = jugadorList.get(position);

        holder.imgFoto = rowView.findViewById(R.id.imgFoto);
        holder.tvNombre = rowView.findViewById(R.id.tvNombre);
        holder.progressBar = rowView.findViewById(R.id.progressBar);

        // Setear foto
        utils.cargarImagenUrl(jugador.getUrlFoto(), holder.imgFoto, holder.progressBar);

        // For example, a player whose position is "Delantero" shows the name on the first line and
        // "Delantero" under it.
        String titulo = jugador.getNombre() + "\n" + jugador.getPosicion();
        holder.tvNombre.setText(titulo);

        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.abrirVerFoto(jugador.getUrlFoto());
            }
        });

        // abrir dialogo de opciones
        if (miServicioUsuario.isPeriodista()) {
            // Users who are not journalists get no long-press handler, so the options menu never
            // opens for them.
            holder.imgFoto.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopUpOpciones(holder.imgFoto, jugador);
                    // Returning true consumes the long press, so the photo's normal click does not
                    // also fire when the finger lifts.
                    return true;
                }
            });
        }

        return rowView;
    }
    public class Holder {
        ProgressBar progressBar;
        ImageView imgFoto;
        TextView tvNombre;
    }

}
