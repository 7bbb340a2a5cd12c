package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

/**
 * Lists the clubs in one table of one championship. Journalists can long-press a row to remove
 * that club from the table.
 */
public class Adapter_clubes_tabla extends RecyclerView.Adapter<Adapter_clubes_tabla.NoticiasViewHolder> {

    //DEFINICION DE VARIABLES
    List<Club> clubList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    /**
     * The championship and table are fixed for the adapter and passed, with the row's club, to the
     * delete dialog.
     */
    Campeonato campeonato;
    Tabla tabla;

    //CONSTRUCTOR
    public Adapter_clubes_tabla(AppCompatActivity appCompatActivity, List<Club> clubList, Campeonato campeonato, Tabla tabla) {
        this.clubList = clubList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.campeonato = campeonato;
        this.tabla = tabla;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent gives the row its layout params; false leaves attaching to the
        // RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fixture_tabla, viewGroup, false);
        NoticiasViewHolder noticiasViewHolder = new NoticiasViewHolder(v);
        return noticiasViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        //OBTENEMOS LOS DATOS DE ESTE ITEM
        final Club club = clubList.get(i);

        //PONEMOS LOS DATOS DE ESTE ITEM
        holder.tvNombre.setText(club.getNombre());

        //SI EL USUARIO ES PERIODISTA => HABILITAMOS LA ELIMINACION DEL CLUB DE LA TABLA
        if (miServicioUsuario.isPeriodista()) {
            //LOGICA DEL CLICK LARGO SOBRE UN ITEM
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    //MOSTRAMOS LAS OPCIONES QUE PUEDE REALIZAR EL USUARIO
                    showPopUpOpciones(holder, campeonato, tabla, club);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
    }

    //MOSTRAR OPCIONES PARA EL USUARIO
    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato, final Tabla tabla, final Club club) {
        //OBTENEMOS EL POP UP
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        //ACOMODAMOS EL POP UP CON LAS OPCIONES QUE VAMOS A PERMITIR
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        //OCULTAMOS LAS OPCIONES QUE NO NECESITAMOS
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        // Only the delete option stays visible. Both ids must exist in the menu resource, as
        // findItem returns null otherwise.
        popupMenu.getMenu().findItem(R.id.menu_editar).setVisible(false);

        //LOGICA DEL USUARIO AL ELEGIR ALGUNA OPCION DEL POP UP
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                //SI EL USUARIO ELIGE LA OPCION DE => ELIMINAR
                if (menuItem.getItemId() == R.id.menu_eliminar) {
                    //MOSTRAMOS EL DIALOG PARA QUE EL USUARIO ELIJA SI REALMENTE QUIERE ELIMINAR
                    miServicioCampeonatos.showDialogEliminarClubDeLaTabla(campeonato, tabla, club);
                }
                // Every menu choice is reported as handled, even ones that do nothing here.
                return true;
            }
        });

        //MOSTRAMOS EL POP UP
        popupMenu.show();
    }

    //OBTENER LA CANTIDAD DE ITEMS A MOSTRAR
    @Override
    public int getItemCount() {
        // The caller's list is used as given, not copied; zero rows when it is empty.
        return clubList.size();
    }

    //CLASE DE VIEW HODLER
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        TextView tvNombre;

        //CONSTRUCTOR
        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
        }
    }

}
