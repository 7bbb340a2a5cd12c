/*
 * Binds a list of Usuario objects to item_jugador rows in a RecyclerView, showing each user's
 * photo, name and club, with a marker added when the user's chat is blocked. Tapping the photo
 * opens it through Utils. Tapping the row opens a popup of actions, but only when
 * MiServicioUsuario reports an administrator at click time. Each popup choice passes the bound
 * user to a MiServicioCampeonatos dialog, and the adapter changes no data itself.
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

import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_usuarios extends RecyclerView.Adapter<Adapter_usuarios.NoticiasViewHolder> {
    /**
     * The list is read by index when binding and by size in getItemCount, so any change to it
     * needs a notify call on this adapter before the rows show it.
     */
    List<Usuario> usuarioList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    public Adapter_usuarios(List<Usuario> usuarioList, AppCompatActivity appCompatActivity) {
        this.usuarioList = usuarioList;
        this.appCompatActivity = appCompatActivity;
        // The helpers are built once per adapter and shared by every row, instead of being created
        // on each bind.
        utils=new Utils(appCompatActivity);
        miServicioCampeonatos=new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario=new MiServicioUsuario(appCompatActivity);
    }

    /**
     * Holds the views of one item_jugador row, so binding does not search the layout again each
     * time the row is reused.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre, tvPosicion;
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

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador, viewGroup, false);
        return new NoticiasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        // Declared final so the click listeners created below can capture the user bound to this
        // position.
        final Usuario usuario = usuarioList.get(i);
        utils.cargarImagenUrl(usuario.getUrlFoto(),holder.imgFoto,holder.progressBar);
        holder.tvNombre.setText(usuario.getNombre());

        holder.tvPosicion.setText(usuario.getClub());
        // A blocked user gets the club text plus a suffix. The else branch writes the plain club
        // text so that a recycled row which last showed a blocked user is reset.
        if (usuario.isChatBloqueado()) {
            holder.tvPosicion.setText(usuario.getClub() + " -> CHAT BLOQUEADO");
        } else {
            holder.tvPosicion.setText(usuario.getClub());
        }

        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirVerFoto(usuario.getUrlFoto());
            }
        });

        // Listeners are replaced on every bind, so a reused row always acts on its current user.
        // The administrator check runs when the row is clicked, not when it is bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (miServicioUsuario.isAdministrador()) {
                    showPopUpOpciones(holder, usuario);
                }
            }
        });

        // Only the last position hides its separator. For example, with 5 users, i == 4 hides it
        // and positions 0 to 3 show it. Both branches are needed because holders are reused.
        if (i == usuarioList.size() - 1) {
            holder.viewSeparador.setVisibility(View.GONE);
        } else {
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a popup anchored to the row. Exactly one of the two chat items is made visible,
     * chosen by the user's current blocked state, so the menu offers the opposite action.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, final Usuario usuario) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        if (usuario.isChatBloqueado()) {
            popupMenu.getMenu().findItem(R.id.menu_desbloquear_chat).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.menu_bloquear_chat).setVisible(true);
        }

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Each choice hands the captured user to a MiServicioCampeonatos showDialog
                // method. Returning true tells PopupMenu the click was consumed, even for ids that
                // match no case.
                switch (item.getItemId()) {
                    case R.id.menu_bloquear_chat:
                        miServicioCampeonatos.showDialogBloquearChat(usuario);
                        break;

                    case R.id.menu_desbloquear_chat:
                        miServicioCampeonatos.showDialogDesbloquearChat(usuario);
                        break;

                    case R.id.menu_editar:
                        miServicioCampeonatos.showDialogPonerComoPeriodista(usuario);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarUsuario(usuario);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return usuarioList.size();
    }
}
