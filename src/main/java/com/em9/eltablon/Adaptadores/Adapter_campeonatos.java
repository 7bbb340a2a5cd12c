/*
 * Lists championships as rows showing name and year, each with three links that open the fixtures,
 * standings and incidents screens for that Campeonato. After starting any of those screens, the
 * row calls MiServicioUsuario.mostrarActivityPublicidadesTipo2. MiServicioCampeonatos decides for
 * each championship whether each link is shown. Users for whom isPeriodista returns true also see
 * an unpublished marker and get a long-press popup to edit, publish or hide, or delete the
 * championship. The role is read again on every bind rather than cached.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerTablasCampeonato;
import com.em9.eltablon.Actividades.VerTablasIncidenciasCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_campeonatos extends RecyclerView.Adapter<Adapter_campeonatos.NoticiasViewHolder> {

    /**
     * Held by reference, not copied; the caller must notify the adapter after changing it.
     */
    List<Campeonato> campeonatoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;

    public Adapter_campeonatos(AppCompatActivity appCompatActivity, List<Campeonato> campeonatoList) {
        this.campeonatoList = campeonatoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_campeonato, viewGroup, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {

        final Campeonato campeonato = campeonatoList.get(i);

        // Joins name and year with " - " into the single title line.
        holder.tvNombre.setText(campeonato.getNombre() + " - " + campeonato.getAnio());

        //region AL HACER CLICK LARGO, MOSTRAR POP UP DE EDITAR Y BORRAR
        if (miServicioUsuario.isPeriodista()) {
            // The long press is wired only when isPeriodista is true at bind time; other users get
            // no popup.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, campeonato);
                    // Returning true consumes the long press so it does not also fire a regular
                    // click.
                    return true;
                }
            });
        }
        //endregion

        //region AL HACER CLICK EN EL TV FIXTURES, ABRIR LA ACTIVIDAD PARA VER LOS FIXTURES DE UN CAMPEONATO
        holder.tvVerCampeonato.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The whole Campeonato goes as the "campeonato" extra, so it must be Serializable
                // or Parcelable.
                Intent intent = new Intent(appCompatActivity, VerFixturesCampeonato.class);
                intent.putExtra("campeonato", campeonato);
                appCompatActivity.startActivity(intent);

                // In each of the three link handlers, this call comes only after the target screen
                // has been started.
                miServicioUsuario.mostrarActivityPublicidadesTipo2();
            }
        });
        //endregion

        //region AL HACER CLICK EN EL TV TABLAS, ABRIR LA ACTIVIDAD PARA VER LAS TABLAS DE UN CAMPEONATO
        holder.tvVerTablas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(appCompatActivity, VerTablasCampeonato.class);
                intent.putExtra("campeonato", campeonato);
                appCompatActivity.startActivity(intent);

                miServicioUsuario.mostrarActivityPublicidadesTipo2();
            }
        });
        //endregion

        //region AL HACER CLICK EN EL TV INCIDENCIAS, ABRIR LA ACTIVIDAD PARA VER LAS TABLAS DE INCIDENCIAS DE UN CAMPEONATO
        holder.tvVerIncidencias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(appCompatActivity, VerTablasIncidenciasCampeonato.class);
                intent.putExtra("campeonato", campeonato);
                appCompatActivity.startActivity(intent);

                miServicioUsuario.mostrarActivityPublicidadesTipo2();
            }
        });
        //endregion

        miServicioCampeonatos.ocultarTvFixtures(holder.tvVerCampeonato, campeonato);
        // With ocultarTvFixtures just above, the visibility of each link is left to
        // MiServicioCampeonatos on every bind, so recycled rows are checked again for the new
        // campeonato.
        miServicioCampeonatos.ocultarTvTablas(holder.tvVerTablas, campeonato);
        miServicioCampeonatos.ocultarTvTablasIncidencias(holder.tvVerIncidencias, campeonato);


        // The marker has three outcomes: a periodista with a visible championship hides it, a
        // periodista with an unpublished one shows it, and any other user hides it. Each branch
        // sets visibility explicitly because holders are recycled.
        if (miServicioUsuario.isPeriodista()) {
            if (campeonato.isVisible()) {
                holder.tvSinPublicar.setVisibility(View.GONE);
            } else {
                holder.tvSinPublicar.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvSinPublicar.setVisibility(View.GONE);
        }

    }

    /**
     * Reuses pop_up_opciones, hiding the nueva opcion entry and showing publicar.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Campeonato campeonato) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        //region al hacer click en las opciones
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        final MenuItem itemPublicar = popupMenu.getMenu().findItem(R.id.menu_publicar).setVisible(true);

        // For example, isVisible false gives the title publicar_campeonato and isVisible true
        // gives ocultar_campeonato, so the same item toggles either way.
        if (!campeonato.isVisible()) {
            itemPublicar.setTitle(R.string.publicar_campeonato);
        } else {
            itemPublicar.setTitle(R.string.ocultar_campeonato);
        }

        // Edit opens AgregarCampeonato with the championship, while publicar and eliminar hand it
        // to MiServicioCampeonatos dialogs; every item returns true.
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarCampeonato.class);
                        intent.putExtra("campeonato", campeonato);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_publicar:
                        miServicioCampeonatos.showDialogoCambiarEstadoCampeonato(campeonato);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarCampeonato(campeonato);
                        break;
                }
                return true;
            }
        });
        //endregion

        popupMenu.show();
    }


    @Override
    public int getItemCount() {
        return campeonatoList.size();
    }

    /**
     * Looks up the name, the three link views and the unpublished marker from item_campeonato once
     * per holder.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        TextView tvNombre, tvVerCampeonato, tvVerTablas, tvVerIncidencias, tvSinPublicar;

        public NoticiasViewHolder(View view) {
            super(view);
            tvNombre = (TextView) view.findViewById(R.id.tvNombre);
            tvVerCampeonato = (TextView) view.findViewById(R.id.tvVerCampeonato);
            tvVerTablas = (TextView) view.findViewById(R.id.tvVerTablas);
            tvVerIncidencias = (TextView) view.findViewById(R.id.tvVerIncidencias);
            tvSinPublicar = (TextView) view.findViewById(R.id.tvSinPublicar);
        }
    }
}
