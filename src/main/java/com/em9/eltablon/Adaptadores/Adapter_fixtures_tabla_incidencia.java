/*
 * Shows each Fixture of a list as a row with its name, for one Campeonato and one TablaIncidencia
 * given to the constructor. For periodista users, a long press on a row opens a popup whose
 * handled item removes that fixture from the incidence table. It calls the service's
 * TablaIncidencia variant of the removal dialog, passing the shared campeonato and tablaIncidencia
 * plus the row's fixture.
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
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_fixtures_tabla_incidencia extends RecyclerView.Adapter<Adapter_fixtures_tabla_incidencia.NoticiasViewHolder>{
    /**
     * The list is held by reference, so later changes to it only show once the adapter is
     * notified.
     */
    List<Fixture> fixtureList;
    Utils utils;
    AppCompatActivity appCompatActivity;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Campeonato campeonato;
    TablaIncidencia tablaIncidencia;

    public Adapter_fixtures_tabla_incidencia(AppCompatActivity appCompatActivity, List<Fixture> fixtureList, Campeonato campeonato, TablaIncidencia tablaIncidencia) {
        this.fixtureList = fixtureList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.campeonato = campeonato;
        this.tablaIncidencia = tablaIncidencia;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This adapter reuses the fixture-table row layout, so it needs the same tvNombre id in
        // the holder.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_fixture_tabla, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        final Fixture fixture = fixtureList.get(i);


        holder.tvNombre.setText(fixture.getNombre());

        // The role is checked at bind time, and only periodista users get a long-press listener
        // attached here.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showPopUpOpciones(holder, campeonato, tablaIncidencia, fixture);
                    // Returning true consumes the long press.
                    return true;
                }
            });
        }
    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato, final TablaIncidencia tablaIncidencia, final Fixture fixture) {
        PopupMenu pop = new PopupMenu(appCompatActivity, holder.itemView);
        pop.getMenuInflater().inflate(R.menu.pop_up_opciones, pop.getMenu());

        // The add and edit items are hidden, so removal is the action this listener handles.
        pop.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        pop.getMenu().findItem(R.id.menu_editar).setVisible(false);

        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                int opcion = menuItem.getItemId();
                // Removal uses the TablaIncidencia overload of the dialog, not the one for a plain
                // Tabla.
                if (opcion == R.id.menu_eliminar){
                    miServicioCampeonatos.showDialogEliminarFixtureDeLaTablaIncidencia(campeonato, tablaIncidencia, fixture);
                }
                // Clicks on other items do nothing but are still reported as handled.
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
