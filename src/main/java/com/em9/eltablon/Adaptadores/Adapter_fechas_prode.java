/*
 * Shows the rounds of a prediction game (Prode). Each row holds only a nested RecyclerView of
 * matches displayed through Adapter_partidos_prode. On every bind a new empty match list and
 * adapter are created, and obtenerPartidosDeLaFechaProde fills them. It looks the round up by the
 * prode's championship id and the round's own fixture id, and always passes false for the
 * current-round flag. The popup builder routes menu choices to MiServicioCampeonatos in the same
 * way Adapter_fechas does.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_fechas_prode extends RecyclerView.Adapter<Adapter_fechas_prode.NoticiasViewHolder> {
    List<Fecha> fechaList;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    AppCompatActivity appCompatActivity;
    Utils utils;
    Prode prode;
    /**
     * The outer list that holds these rows; it is passed to the service together with each row's
     * position.
     */
    RecyclerView recyclerViewFechas;

    public Adapter_fechas_prode(AppCompatActivity appCompatActivity, List<Fecha> fechaList, Prode prode, RecyclerView recyclerViewFechas) {
        this.fechaList = fechaList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.prode = prode;
        this.recyclerViewFechas = recyclerViewFechas;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fecha_prode, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, final int position) {

        final Fecha fecha = fechaList.get(position);

        // A new list and adapter are built per bind, so a recycled holder never keeps the previous
        // round's matches. Each bind therefore requests the matches again.
        final ArrayList<Partido> partidoList = new ArrayList<>();
        final Adapter_partidos_prode adapter_partidos_prode = new Adapter_partidos_prode(appCompatActivity, partidoList, prode, fecha);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        holder.recyclerView.setAdapter(adapter_partidos_prode);
        // The championship id comes from the prode and the fixture id from the round, so each
        // round is looked up under its own fixture. The false sits where Adapter_fechas passes
        // isFechaActual().
        miServicioCampeonatos.obtenerPartidosDeLaFechaProde(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partidoList, holder.progressBar, adapter_partidos_prode, false, recyclerViewFechas, position);
    }

    /**
     * Shows the shared menu with the add-match and set-current entries switched on. Each choice is
     * passed to MiServicioCampeonatos with the championship, fixture and round given as arguments,
     * not taken from the prode.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Campeonato campeonato, final Fixture fixture, final Fecha fecha) {

        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.menu_agregar_partido).setVisible(true);
        popupMenu.getMenu().findItem(R.id.menu_fecha_actual).setVisible(true);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.menu_agregar_partido: {

                        miServicioCampeonatos.agregarPartidoFecha(campeonato, fixture, fecha);
                        break;
                    }
                    case R.id.menu_editar: {

                        miServicioCampeonatos.showDialogEditarFecha(campeonato, fixture, fecha);

                        break;
                    }
                    case R.id.menu_eliminar: {

                        miServicioCampeonatos.showDialogEliminarFecha(campeonato, fixture, fecha);

                        break;
                    }
                    case R.id.menu_fecha_actual: {

                        miServicioCampeonatos.setFechaActual(campeonato, fixture, fecha);

                        break;
                    }
                }

                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the caller's round list, so that list must not change
        // without a notify call.
        return fechaList.size();
    }

    /**
     * Resolves the nested list and its progress bar once per inflated row.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        ProgressBar progressBar;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


}
