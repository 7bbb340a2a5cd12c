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

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

/**
 * Lists the championships of one player; every row shares that player. Only journalists get a
 * long-press menu to remove a championship from the player.
 */
public class Adapter_campeonatos_jugadores extends RecyclerView.Adapter<Adapter_campeonatos_jugadores.NoticiasViewHolder> {

    //DEFINICION DE VARIABLES
    List<Campeonato> campeonatoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Jugador jugador;

    //CONSTRUCTOR
    public Adapter_campeonatos_jugadores(AppCompatActivity appCompatActivity, List<Campeonato> campeonatoList, Jugador jugador) {
        // The caller's list is kept as given, not copied, so changes to it show only after the
        // caller notifies this adapter.
        this.campeonatoList = campeonatoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.jugador = jugador;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent gives the row its layout params; false leaves attaching to the
        // RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_campeonato_del_jugador, viewGroup, false);
        NoticiasViewHolder noticiasViewHolder = new NoticiasViewHolder(v);
        return noticiasViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        //OBTENEMOS LOS DATOS DE ESTE ITEM
        final Campeonato campeonato = campeonatoList.get(i);

        //PONEMOS LOS DATOS DE ESTE ITEM
        holder.tvNombre.setText(campeonato.getNombre() + " ("+campeonato.getAnio()+") club: " +campeonato.getClub());

        //SI EL USUARIO ES PERIODISTA => HABILITAMOS LA ELIMINACION DEL CAMPEONATO DEL JUGADOR
        if (miServicioUsuario.isPeriodista()) {
            //LOGICA DEL CLICK LARGO SOBRE UN ITEM
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //MOSTRAMOS LAS OPCIONES QUE PUEDE REALIZAR EL USUARIO
                    showPopUpOpciones(holder, campeonato, jugador);
                    // Returning true consumes the long press, so no ordinary click fires after it.
                    return true;
                }
            });
        }
    }

    //MOSTRAR OPCIONES PARA EL USUARIO
    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato, final Jugador jugador) {
        //OBTENEMOS EL POP UP
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        //ACOMODAMOS EL POP UP CON LAS OPCIONES QUE VAMOS A PERMITIR
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        //OCULTAMOS LAS OPCIONES QUE NO NECESITAMOS
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        // Only the delete option stays visible. The menu resource must define both ids, since
        // findItem returns null for a missing one.
        popupMenu.getMenu().findItem(R.id.menu_editar).setVisible(false);

        //LOGICA DEL USUARIO AL ELEGIR ALGUNA OPCION DEL POP UP
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //SI EL USUARIO ELIGE LA OPCION DE => ELIMINAR
                if (menuItem.getItemId() == R.id.menu_eliminar) {
                    //MOSTRAMOS EL DIALOG PARA QUE EL USUARIO ELIJA SI REALMENTE QUIERE ELIMINAR
                    miServicioCampeonatos.showDialogEliminarCampeonatoDelJugador(campeonato, jugador);
                }
                // Every menu choice is reported as handled, including ones that do nothing here.
                return true;
            }
        });

        //MOSTRAMOS EL POP UP
        popupMenu.show();
    }

    //OBTENER LA CANTIDAD DE ITEMS A MOSTRAR
    @Override
    public int getItemCount() {
        // Zero rows when the list is empty; a null list would throw here.
        return campeonatoList.size();
    }

    //CLASE DE VIEW HODLER
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        TextView tvNombre;
        Button btnVerCategoria;

        //CONSTRUCTOR
        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            btnVerCategoria = (Button) itemView.findViewById(R.id.btnVerMas);
        }
    }

}
