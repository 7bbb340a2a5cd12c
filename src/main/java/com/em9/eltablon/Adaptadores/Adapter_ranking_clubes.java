/*
 * Shows a ranking of clubs. Each row has a 1-based position, the club name, its crest and a count
 * taken from a parallel list of user totals. The constructor receives the names and the counts as
 * two separate lists that must line up index by index, plus the activity used to build the
 * services. onBindViewHolder asks MiServicioClubes to fetch the crest into the row's image and
 * fills in the text fields. showPopUpOpciones builds an edit/delete popup for a championship,
 * wired to AgregarCampeonato and MiServicioCampeonatos.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarCampeonato;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_ranking_clubes extends RecyclerView.Adapter<Adapter_ranking_clubes.NoticiasViewHolder> {

    /**
     * Club names in display order; the rank shown for an entry is its index plus one.
     */
    List<String> clubes;
    /**
     * Counts parallel to clubes: entry i belongs to club i. It needs at least as many entries as
     * clubes, or binding the later rows throws IndexOutOfBoundsException.
     */
    List<Integer> cantUsuarios;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;

    public Adapter_ranking_clubes(AppCompatActivity appCompatActivity, List<String> clubes, List<Integer> cantUsuarios) {
        this.clubes = clubes;
        this.cantUsuarios = cantUsuarios;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Reuses the player incidence row layout: the club name goes in tvNombre and the count
        // goes in tvCantidad.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_jugador_tabla_incidencia, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int i) {

        final String club = clubes.get(i);

        // The club's name is the only key MiServicioClubes gets for finding the crest to show in
        // imgFoto.
        miServicioClubes.obtenerClubUsuarioYMostrarEscudo(club, holder.imgFoto);

        holder.tvNombre.setText(club);
        // The "" prefix makes the value text, since TextView.setText with a bare int would be read
        // as a string resource id.
        holder.tvCantidad.setText("" + String.valueOf(cantUsuarios.get(i)));

        // The position is the adapter index plus one, so index 0 shows "1". Nothing here sorts, so
        // the ranking is only as right as the order of clubes.
        holder.tvPosicion.setText("" + (i+1));

        // The progress bar is hidden outright, because the crest load is handed to
        // MiServicioClubes, which receives no progress bar.
        holder.progressBar.setVisibility(View.GONE);

    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        // Hides the "nueva opción" entry and leaves the edit and delete actions for the
        // championship.
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar:
                        Intent intent = new Intent(appCompatActivity, AgregarCampeonato.class);
                        // The championship goes to AgregarCampeonato under the key "campeonato".
                        intent.putExtra("campeonato", campeonato);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarCampeonato(campeonato);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        // The row count comes from clubes alone, which is why cantUsuarios must be at least as
        // long.
        return clubes.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{

        TextView tvClub;
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre;
        TextView tvPosicion;
        TextView tvCantidad;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            tvClub = itemView.findViewById(R.id.tvClub);
            imgFoto = itemView.findViewById(R.id.imgFoto);
            progressBar = itemView.findViewById(R.id.progressBar);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvPosicion = itemView.findViewById(R.id.tvPosicion);
            tvCantidad = itemView.findViewById(R.id.tvCantidad);

        }
    }

}
