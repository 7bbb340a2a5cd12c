/*
 * Lists the rounds (Fecha) of one championship fixture. Each row holds its own nested RecyclerView
 * of Partido objects, which MiServicioCampeonatos.obtenerPartidosDeLaFecha fills. On every bind a
 * new empty match list and Adapter_partidos are created and handed to that service, along with the
 * row's progress bar, the outer list and the position. The round flagged as current is highlighted
 * and starts expanded; the others start collapsed and are opened with tvVerPartidos. Users for
 * whom isPeriodista() is true also see the day label, and a tap on the row gives them a popup to
 * add a match, edit, delete or mark the round as current.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_fechas extends RecyclerView.Adapter<Adapter_fechas.NoticiasViewHolder> {
    List<Fecha> fechaList;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    AppCompatActivity appCompatActivity;
    Utils utils;
    Campeonato campeonato;
    Fixture fixture;
    /**
     * The outer list that holds these rows; it is passed to the service with each row's position.
     */
    RecyclerView recyclerViewFechas;

    public Adapter_fechas(AppCompatActivity appCompatActivity, List<Fecha> fechaList, Campeonato campeonato, Fixture fixture, RecyclerView recyclerViewFechas) {
        this.fechaList = fechaList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        this.campeonato = campeonato;
        this.fixture = fixture;
        this.recyclerViewFechas = recyclerViewFechas;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fecha, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, final int position) {

        final Fecha fecha = fechaList.get(position);

        // Utils derives the day text from the round's date. Whether that text is visible is
        // decided later by the role check.
        holder.tvDia.setText(utils.obtenerDia(fecha.getFecha()));

        // A fresh list and adapter on each bind mean the nested list never shows matches left over
        // from the round a recycled holder displayed earlier. The cost is that the matches are
        // requested again on every bind.
        final ArrayList<Partido> partidoList = new ArrayList<>();
        final Adapter_partidos adapter_partidos = new Adapter_partidos(appCompatActivity, partidoList, campeonato, fixture, fecha);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(appCompatActivity));
        holder.recyclerView.setAdapter(adapter_partidos);


        // The toggle reads the panel's current visibility, so it continues from whatever state the
        // branch below set for this round.
        holder.tvVerPartidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.relativeLayoutPartidos.getVisibility() == View.VISIBLE) {
                    holder.relativeLayoutPartidos.setVisibility(View.GONE);
                    holder.tvVerPartidos.setText(appCompatActivity.getString(R.string.ver_partidos));
                } else {
                    holder.relativeLayoutPartidos.setVisibility(View.VISIBLE);
                    holder.tvVerPartidos.setText(appCompatActivity.getString(R.string.ocultar));
                }
            }
        });

        // The current round gets a green name, a " - Fecha actual" suffix and an open match panel.
        if (fecha.isFechaActual()) {
            holder.tvNombre.setTextColor(appCompatActivity.getResources().getColor(R.color.verde));
            holder.tvNombre.setText(fecha.getNombre() + " - Fecha actual");
            holder.relativeLayoutPartidos.setVisibility(View.VISIBLE);
            holder.tvVerPartidos.setText(appCompatActivity.getString(R.string.ocultar));
            // This call is the same as in the else branch; the only difference is the flag, which
            // is true here.
            miServicioCampeonatos.obtenerPartidosDeLaFecha(campeonato, fixture, fecha, partidoList, holder.progressBar, adapter_partidos, fecha.isFechaActual(), recyclerViewFechas, position);
        } else {
            holder.tvNombre.setTextColor(appCompatActivity.getResources().getColor(R.color.colorAccent));
            holder.tvNombre.setText(fecha.getNombre());
            // A recycled row may have shown the current round, so it is closed again here.
            holder.relativeLayoutPartidos.setVisibility(View.GONE);
            holder.tvVerPartidos.setText(appCompatActivity.getString(R.string.ver_partidos));
            miServicioCampeonatos.obtenerPartidosDeLaFecha(campeonato, fixture, fecha, partidoList, holder.progressBar, adapter_partidos, fecha.isFechaActual(), recyclerViewFechas, position);
        }

        // The click listener and the day label depend on the role. tvDia is set in both branches
        // because a recycled holder may have shown it for an earlier row.
        if (miServicioUsuario.isPeriodista()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    showPopUpOpciones(holder, campeonato, fixture, fecha);
                }
            });
            holder.tvDia.setVisibility(View.VISIBLE);
        } else {
            holder.tvDia.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the shared menu and switches on its add-match and set-current entries. Each choice
     * is passed to MiServicioCampeonatos with the championship, the fixture and this round.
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

                // Returning true marks the choice as handled, including ids the switch does not
                // match.
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return fechaList.size();
    }

    /**
     * Resolves the panel, the labels, the nested list and the progress bar once per inflated row.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayoutPartidos;
        TextView tvNombre;
        TextView tvDia;
        RecyclerView recyclerView;
        ProgressBar progressBar;
        TextView tvVerPartidos;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            relativeLayoutPartidos = itemView.findViewById(R.id.relativeLayoutPartidos);
            tvVerPartidos = itemView.findViewById(R.id.tvVerPartidos);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvDia = itemView.findViewById(R.id.tvDia);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


}
