/*
 * Lists the referees assigned to one match as ArbitroPartido rows, each showing a referee's name
 * and photo and their position. The Campeonato, Fixture, Fecha and Partido are given once to the
 * constructor and passed on unchanged to every edit and delete action, because a row carries only
 * a referee id and a position. Name and photo are filled by MiServicioCampeonatos.obtenerArbitro
 * from that id, not from the row. Only users for whom MiServicioUsuario.isPeriodista returns true
 * get the edit/delete popup on tap.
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

import com.em9.eltablon.Actividades.AgregarArbitroAlPartido;
import com.em9.eltablon.Objetos.ArbitroPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_arbitros_partidos extends RecyclerView.Adapter<Adapter_arbitros_partidos.NoticiasViewHolder> {

    /**
     * Each row holds a referee id and a position, not the referee's details.
     */
    List<ArbitroPartido> arbitroPartidoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    /**
     * Match context shared by every row; it goes along with the row to AgregarArbitroAlPartido and
     * to the delete dialog.
     */
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;

    public Adapter_arbitros_partidos(AppCompatActivity appCompatActivity, List<ArbitroPartido> arbitroPartidoList, Campeonato campeonato, Fixture fixture, Fecha fecha,Partido partido) {
        this.arbitroPartidoList = arbitroPartidoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);

        this.campeonato = campeonato;
        this.fixture = fixture;
        this.fecha = fecha;
        this.partido = partido;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador, viewGroup, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {

        final ArbitroPartido arbitroPartido = arbitroPartidoList.get(i);

        // Passes the id together with the name, photo and progress views so MiServicioCampeonatos
        // can fill them; this adapter never sets tvNombre or imgFoto itself.
        miServicioCampeonatos.obtenerArbitro(arbitroPartido.getIdArbitro(), holder.tvNombre, holder.imgFoto, holder.progressBar);
        holder.tvPosicion.setText(arbitroPartido.getPosicion());

        //region AL HACER CLICK
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The role is checked at tap time, so every row gets the listener and the tap does
                // nothing for other users.
                if (miServicioUsuario.isPeriodista()) {
                    showPopUpOpciones(holder, campeonato, fixture, fecha, partido, arbitroPartido);
                }

            }
        });
        //endregion


        if (i == arbitroPartidoList.size() - 1) {
            // Hides the separator only on the last row; the else branch restores it on recycled
            // holders that were last before.
            holder.viewSeparador.setVisibility(View.GONE);
        } else {
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the popup for one assignment, where both edit and delete need the full match context
     * alongside the row.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Campeonato campeonato, final Fixture fixture, final Fecha fecha, final Partido partido, final ArbitroPartido arbitroPartido) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        //region al hacer click en las opciones
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarArbitroAlPartido.class);
                        // All five objects go to AgregarArbitroAlPartido under these keys; each
                        // must be Serializable or Parcelable for putExtra to accept it.
                        intent.putExtra("campeonato", campeonato);
                        intent.putExtra("fixture", fixture);
                        intent.putExtra("fecha", fecha);
                        intent.putExtra("partido", partido);
                        intent.putExtra("arbitroPartido", arbitroPartido);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        // Deletion goes through a dialog in MiServicioCampeonatos, which gets the
                        // same context as the edit path.
                        miServicioCampeonatos.showDialogEliminarArbitroPartido(campeonato, fixture, fecha, partido, arbitroPartido);
                        break;
                }
                // Returns true for any item, marking the click as handled.
                return true;
            }
        });
        //endregion

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return arbitroPartidoList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre, tvPosicion;
        View viewSeparador;

        /**
         * Same view ids as Adapter_arbitros, since both inflate item_jugador; here tvPosicion
         * shows the assignment's position.
         */
        public NoticiasViewHolder(View view) {
            super(view);
            imgFoto = (ImageView) view.findViewById(R.id.imgFoto);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tvNombre = (TextView) view.findViewById(R.id.tvNombre);
            tvPosicion = (TextView) view.findViewById(R.id.tvPosicion);
            viewSeparador = view.findViewById(R.id.viewSeparador);


        }
    }
}
