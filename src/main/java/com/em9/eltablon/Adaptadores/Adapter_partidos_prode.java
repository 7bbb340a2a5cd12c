/*
 * Binds each Partido in a list to an item_partido_prode row that shows team names, crests, the
 * real score and the logged-in user's prediction. Which panel a row shows depends on
 * prode.isVotacionActiva(): the prediction panel with its plus and minus buttons while voting is
 * active, and the result panel otherwise. Rows where either team name contains "Libre" hide both
 * panels. Crests and stored predictions are requested from the club and championship services,
 * which are handed the holder's views to fill. The prode and fecha given to the constructor are
 * shared by every row and supply the championship id, fixture id and voting state for all service
 * calls.
 */
package com.em9.eltablon.Adaptadores;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_partidos_prode extends RecyclerView.Adapter<Adapter_partidos_prode.NoticiasViewHolder> {
    /**
     * Looks up the row's views once per inflated layout, so onBindViewHolder can reuse them each
     * time RecyclerView recycles the row for another match.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llSeparador, llResultado, llPronostico;
        ImageView imgLocal, imgVisitante;
        Button btnMasGolesLocal, btnMasGolesVisitante, btnMenosGolesLocal, btnMenosGolesVisitante;
        TextView tvLocal, tvVisitante, tvResultado, tvPronostico, tvGolesLocalPronostico, tvGolesVisitantePronostico;
        public NoticiasViewHolder(View v) {
            super(v);
            llSeparador = (LinearLayout) v.findViewById(R.id.llSeparador);
            llResultado = (LinearLayout) v.findViewById(R.id.llResultado);
            llPronostico = (LinearLayout) v.findViewById(R.id.llPronostico);
            btnMasGolesLocal = (Button) v.findViewById(R.id.btnMasGolesLocal);
            btnMasGolesVisitante = (Button) v.findViewById(R.id.btnMasGolesVisitante);
            btnMenosGolesLocal = (Button) v.findViewById(R.id.btnMenosGolesLocal);
            btnMenosGolesVisitante = (Button) v.findViewById(R.id.btnMenosGolesVisitante);
            tvResultado = (TextView) v.findViewById(R.id.tvResultado);
            tvPronostico = (TextView) v.findViewById(R.id.tvPronostico);
            tvGolesLocalPronostico = (TextView) v.findViewById(R.id.tvGolesLocalPronostico);
            tvGolesVisitantePronostico = (TextView) v.findViewById(R.id.tvGolesVisitantePronostico);
            tvLocal = (TextView) v.findViewById(R.id.tvLocal);
            tvVisitante = (TextView) v.findViewById(R.id.tvVisitante);
            imgLocal = (ImageView) v.findViewById(R.id.imgLocal);
            imgVisitante = (ImageView) v.findViewById(R.id.imgVisitante);
        }
    }

    /**
     * The adapter keeps the caller's list reference and reads it directly in getItemCount and
     * onBindViewHolder, so changes to the list appear only after the adapter is notified.
     */
    List<Partido> partidoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    Prode prode;
    Fecha fecha;

    /**
     * One instance of each service is created here, bound to the activity, and reused by every
     * bind and click handler.
     */
    public Adapter_partidos_prode(AppCompatActivity appCompatActivity, List<Partido> partidoList, Prode prode, Fecha fecha) {
        this.partidoList = partidoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);

        this.prode = prode;
        this.fecha = fecha;
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_partido_prode, parent, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiasViewHolder holder, int position) {
        final Partido partido = partidoList.get(position);

        // Both crest requests run on every bind, including recycled rows, and each receives the
        // ImageView it should fill.
        miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getLocal(), holder.imgLocal);
        miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getVisitante(), holder.imgVisitante);

        // The check uses contains, so "Libre" anywhere in either name matches and the row keeps
        // only names and crests.
        if(partido.getLocal().contains("Libre") || partido.getVisitante().contains("Libre")) {
            holder.llPronostico.setVisibility(View.GONE);
            holder.llResultado.setVisibility(View.GONE);
        } else {
            // A score of 99 on either side clears the text instead of showing something like "99 -
            // 0"; otherwise goals 2 and 1 give "2 - 1". Both branches set the text so a recycled
            // row never keeps the previous match's score.
            if(partido.getGolesLocal() == 99 || partido.getGolesVisitante() == 99) {
                holder.tvResultado.setText("");
            } else {
                holder.tvResultado.setText(partido.getGolesLocal() + " - " + partido.getGolesVisitante());
            }

            // Exactly one of the two panels is made visible, chosen by the prode's voting flag
            // shared by all rows.
            if(prode.isVotacionActiva()) {
                holder.llPronostico.setVisibility(View.VISIBLE);
                holder.llResultado.setVisibility(View.GONE);
            } else {
                holder.llPronostico.setVisibility(View.GONE);
                holder.llResultado.setVisibility(View.VISIBLE);
            }
        }
        holder.tvLocal.setText(partido.getLocal());
        holder.tvVisitante.setText(partido.getVisitante());
        // Both requests receive the target TextViews rather than returning values; the second also
        // receives tvResultado, which was just set above.
        miServicioCampeonatos.obtenerPronosticoDelPartidoDelUsuarioLogueado(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido, holder.tvGolesLocalPronostico, holder.tvGolesVisitantePronostico);
        miServicioCampeonatos.obtenerPronosticoFinalizado(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido, holder.tvPronostico, holder.tvResultado);


        // Listeners are replaced on every bind, so each button captures the final partido of the
        // current position. The click only forwards ids and the match to the service; the adapter
        // itself does not change the displayed goal counts.
        holder.btnMasGolesLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.agregarGolLocalPronostico(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido);
            }
        });
        holder.btnMasGolesVisitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.agregarGolVisitantePronostico(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido);
            }
        });
        holder.btnMenosGolesLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.quitarGolLocalPronostico(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido);
            }
        });
        holder.btnMenosGolesVisitante.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioCampeonatos.quitarGolVisitantePronostico(prode.getIdCampeonato(), fecha.getIdDelFixture(), fecha, partido);
            }
        });

    }
    /**
     * Builds a popup anchored to the whole row from pop_up_opciones. Edit forwards the match with
     * its clubs, championship and fixture to editarPartido, delete forwards to
     * showDialogEliminarPartido, and other item ids fall through. Returning true marks every click
     * as consumed.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Campeonato campeonato, final Fixture fixture, final Fecha fecha, final Partido partido, final Club clubLocal, final Club clubVisitante) {
        final PopupMenu popup = new PopupMenu(appCompatActivity, holder.itemView);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.pop_up_opciones, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar: {
                        miServicioCampeonatos.editarPartido(campeonato, fixture, fecha, partido, clubLocal, clubVisitante);
                        break;
                    }
                    case R.id.menu_eliminar: {
                        miServicioCampeonatos.showDialogEliminarPartido(campeonato, fixture, fecha, partido);
                        break;
                    }
                }
                return true;
            }
        });
        popup.show();
    }
    @Override
    public int getItemCount() {
        return partidoList.size();
    }

}
