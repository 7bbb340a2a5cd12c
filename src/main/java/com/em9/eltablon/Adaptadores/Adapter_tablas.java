/*
 * Renders a league standings table with one row per club: position, crest, name, and the match and
 * goal columns. Each ClubTabla supplies wins, draws, losses and goals. Points, games played and
 * goal difference are worked out from these in onBindViewHolder rather than stored. The position
 * is the row index plus one, so the list must arrive already sorted. showPopUpOpciones builds the
 * same championship edit/delete popup as the sibling adapters, opening AgregarCampeonato or the
 * delete dialog of MiServicioCampeonatos.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.ClubTabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_tablas extends RecyclerView.Adapter<Adapter_tablas.NoticiasViewHolder> {

    /**
     * Table rows in display order; this adapter never reorders them.
     */
    List<ClubTabla> clubTablaList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;

    public Adapter_tablas(AppCompatActivity appCompatActivity, List<ClubTabla> clubTablaList) {
        this.clubTablaList = clubTablaList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club_tabla, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int i) {

        final ClubTabla tabla = clubTablaList.get(i);

        // Index 0 shows "1". The "" prefix turns each number into text, since setText with an int
        // would look up a string resource.
        holder.tvPosicion.setText("" + (i + 1));

        // Passes null where other adapters pass a progress bar, since this holder binds none.
        utils.cargarImagenUrl(tabla.getUrlEscudo(), holder.imgClub, null);

        holder.tvNombreClub.setText(tabla.getClub());
        // Three points per win and one per draw; losses add nothing. A record of 5 won, 2 drawn
        // and 1 lost gives 5*3 + 2 = 17.
        holder.tvPuntos.setText("" + (tabla.getPartidosGanados() *3 + tabla.getPartidosEmpatados()));
        // Games played is the sum of the three results, so the same 5-2-1 record shows 8.
        holder.tvPartidosJugados.setText("" + (tabla.getPartidosGanados() + tabla.getPartidosEmpatados() + tabla.getPartidosPerdidos()));
        holder.tvPartidosGanados.setText("" + tabla.getPartidosGanados());
        holder.tvPartidosEmpatados.setText("" + tabla.getPartidosEmpatados());
        holder.tvPartidosPerdidos.setText("" + tabla.getPartidosPerdidos());
        holder.tvGolesAFavor.setText("" + tabla.getGolesAFavor());
        holder.tvGolesEnContra.setText("" + tabla.getGolesEnContra());
        // The difference can be negative: 7 goals for and 12 against shows -5.
        holder.tvDiferenciaDeGol.setText("" + (tabla.getGolesAFavor() - tabla.getGolesEnContra()));
    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        // Hides "nueva opción" so that only the championship actions remain.
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarCampeonato.class);
                        intent.putExtra("campeonato", campeonato);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarCampeonato(campeonato);
                        break;
                }
                // Returning true marks the click as handled for every item.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return clubTablaList.size();
    }

    /**
     * Holds the eleven views of an item_club_tabla row. They are looked up once per holder, so
     * binding makes no findViewById calls.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{

        TextView tvPosicion;
        TextView tvPuntos;
        TextView tvPartidosJugados;
        TextView tvPartidosGanados;
        TextView tvPartidosEmpatados;
        TextView tvPartidosPerdidos;
        TextView tvGolesAFavor;
        TextView tvGolesEnContra;
        TextView tvDiferenciaDeGol;
        ImageView imgClub;
        TextView tvNombreClub;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvPosicion = itemView.findViewById(R.id.tvPosicion);
            tvPuntos = itemView.findViewById(R.id.tvPuntos);
            tvPartidosJugados = itemView.findViewById(R.id.tvPartidosJugados);
            tvPartidosGanados = itemView.findViewById(R.id.tvPartidosGanados);
            tvPartidosEmpatados = itemView.findViewById(R.id.tvPartidosEmpatados);
            tvPartidosPerdidos = itemView.findViewById(R.id.tvPartidosPerdidos);
            tvGolesAFavor = itemView.findViewById(R.id.tvGolesAFavor);
            tvGolesEnContra = itemView.findViewById(R.id.tvGolesEnContra);
            tvDiferenciaDeGol = itemView.findViewById(R.id.tvDiferenciaDeGol);
            imgClub = itemView.findViewById(R.id.imgClub);
            tvNombreClub = itemView.findViewById(R.id.tvNombreClub);

        }
    }

}
