/*
 * Shows each Fixture of a list as a row with its name, for one Campeonato and one Tabla given to
 * the constructor. When the current user is a periodista, a long press on a row opens a popup
 * whose handled item removes that fixture from the table. The removal goes through
 * MiServicioCampeonatos, which receives the shared campeonato and tabla together with the row's
 * fixture.
 */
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
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_fixtures_tabla extends RecyclerView.Adapter<Adapter_fixtures_tabla.NoticiasViewHolder>{
    /**
     * The list is held by reference, so getItemCount and onBindViewHolder read whatever it holds
     * when they are called. Changes made elsewhere only show after the adapter is notified.
     */
    List<Fixture> fixtureList;
    Utils utils;
    AppCompatActivity appCompatActivity;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Campeonato campeonato;
    Tabla tabla;

    public Adapter_fixtures_tabla(AppCompatActivity appCompatActivity, List<Fixture> fixtureList, Campeonato campeonato, Tabla tabla) {
        this.fixtureList = fixtureList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.campeonato = campeonato;
        this.tabla = tabla;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated without attaching it to the parent, because RecyclerView adds the
        // view itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fixture_tabla, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        final Fixture fixture = fixtureList.get(i);


        holder.tvNombre.setText(fixture.getNombre());

        // The long-press listener is attached only for periodista users, so other users get no
        // action from this method.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopUpOpciones(holder, campeonato, tabla, fixture);
                    // Returning true consumes the long press, so no regular click follows it.
                    return true;
                }
            });
        }
    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato, final Tabla tabla, final Fixture fixture) {
        PopupMenu pop = new PopupMenu(appCompatActivity, holder.itemView);
        pop.getMenuInflater().inflate(R.menu.pop_up_opciones, pop.getMenu());

        // Hiding the add and edit items leaves removal as the action this listener handles.
        pop.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        pop.getMenu().findItem(R.id.menu_editar).setVisible(false);

        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int opcion = menuItem.getItemId();
                // Any other item id is ignored but still reported as handled.
                if (opcion == R.id.menu_eliminar){
                    miServicioCampeonatos.showDialogEliminarFixtureDeLaTabla(campeonato, tabla, fixture);
                }
                return true;
            }
        });
        pop.show();
    }

    @Override
    public int getItemCount() {
        return fixtureList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        TextView tvNombre;

        public NoticiasViewHolder(View v) {
            super(v);
            tvNombre = (TextView) v.findViewById(R.id.tvNombre);
        }
    }
}
