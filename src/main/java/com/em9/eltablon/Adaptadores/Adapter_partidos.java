/*
 * Binds a list of Partido objects into item_partido rows showing both team names, crests and
 * scores. The Campeonato, Fixture and Fecha given to the constructor are shared by every row. They
 * travel with each match to VerPartido and to the edit and delete calls in MiServicioCampeonatos.
 * MiServicioClubes both sets each crest and returns Club objects, which the row keeps so a
 * journalist's long-press popup can pass them to editing. The tvVerMas link is hidden for matches
 * naming a "Libre" side.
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

import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_partidos extends RecyclerView.Adapter<Adapter_partidos.NoticiasViewHolder> {
    List<Partido> partidoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    Fixture fixture;
    Campeonato campeonato;
    Fecha fecha;
    MiServicioCampeonatos miServicioCampeonatos;

    public Adapter_partidos(AppCompatActivity appCompatActivity, List<Partido> partidoList, Campeonato campeonato, Fixture fixture, Fecha fecha) {
        this.partidoList = partidoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        this.campeonato = campeonato;
        this.fixture = fixture;
        this.fecha = fecha;
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partido, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiasViewHolder holder, int position) {
        Partido partido = partidoList.get(position);
        // Each call sets the crest on the given image view and returns a Club. Both are captured
        // for the popup, so editing receives whatever these calls returned at bind time.
        Club clubLocal = miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getLocal(), holder.imgLocal);
        Club clubVisitante = miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getVisitante(), holder.imgVisitante);
        // A score of 99 is shown as empty text instead of a number, so a row with 2 and 99 reads
        // "2" and a blank. Any other value, including 0, is printed.
        if (partido.getGolesLocal() != 99){
            holder.tvGolesLocal.setText(partido.getGolesLocal()+"");
        }else {
            holder.tvGolesLocal.setText("");
        }
        if (partido.getGolesVisitante() != 99){
            holder.tvGolesVisitante.setText(partido.getGolesVisitante()+"");
        }else {
            holder.tvGolesVisitante.setText("");
        }
        holder.tvLocal.setText(partido.getLocal());
        holder.tvVisitante.setText(partido.getVisitante());

        holder.tvVerMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four objects go in as extras under the keys campeonato, fixture, fecha and
                // partido, so each must be Serializable or Parcelable and VerPartido must read
                // these keys.
                Intent intentVerPartido = new Intent(appCompatActivity, VerPartido.class);
                intentVerPartido.putExtra("campeonato", campeonato);
                intentVerPartido.putExtra("fixture", fixture);
                intentVerPartido.putExtra("fecha", fecha);
                intentVerPartido.putExtra("partido", partido);
                appCompatActivity.startActivity(intentVerPartido);
            }
        });
        // contains matches "Libre" anywhere in either name and is case-sensitive, so "Fecha Libre"
        // hides the link while "libre" does not. Both names must be non-null. The else branch
        // restores visibility on recycled rows.
        if (partido.getLocal().contains("Libre") || partido.getVisitante().contains("Libre")){
            holder.tvVerMas.setVisibility(View.GONE);
        }else {
            holder.tvVerMas.setVisibility(View.VISIBLE);
        }

        // Only journalists get the long press, and it returns true so no click follows it.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, campeonato, fixture, fecha, partido, clubLocal, clubVisitante);
                    return true;
                }
            });
        }
    }

    /**
     * Nothing is hidden or retitled here, so the menu appears with its resource defaults. Only the
     * edit and delete ids act, and every click returns true.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Club clubLocal, Club clubVisitante) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_editar:
                        // Editing receives the Club objects captured at bind time rather than
                        // freshly looked-up ones.
                        miServicioCampeonatos.editarPartido(campeonato, fixture, fecha, partido, clubLocal, clubVisitante);
                        break;
                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarPartido(campeonato, fixture, fecha, partido);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return partidoList.size();
    }

    /**
     * Views are found once per holder, and the visiting score uses the id tvGOlesVisitante, which
     * must match the layout exactly or the field stays null.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        TextView tvLocal, tvVisitante, tvGolesLocal, tvGolesVisitante, tvVerMas;
        ImageView imgLocal, imgVisitante;

        public NoticiasViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLocal = itemView.findViewById(R.id.tvLocal);
            tvVisitante = itemView.findViewById(R.id.tvVisitante);
            tvGolesLocal = itemView.findViewById(R.id.tvGolesLocal);
            tvGolesVisitante = itemView.findViewById(R.id.tvGOlesVisitante);
            imgLocal = itemView.findViewById(R.id.imgLocal);
            imgVisitante = itemView.findViewById(R.id.imgVisitante);
            tvVerMas = itemView.findViewById(R.id.tvVerMas);
        }
    }
}
