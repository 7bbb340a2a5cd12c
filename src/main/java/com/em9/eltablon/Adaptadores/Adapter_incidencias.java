/*
 * Renders the incidents of one match, one row each. Each row puts the incident text and player
 * names on the left, in the centre or on the right according to the incident's ubicacion, and
 * picks an icon from the incident type. It asks MiServicioCampeonatos to fill in player names from
 * their ids. For periodista users the minute is shown, and tapping a row offers to edit the
 * incident in AgregarIncidencia or delete it through a service dialog. The campeonato, fixture,
 * fecha and partido given to the constructor identify the match for both actions.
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
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarIncidencia;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_incidencias extends RecyclerView.Adapter<Adapter_incidencias.NoticiasViewHolder>{
    /**
     * Held by reference; position checks such as the last-row separator test read its current
     * size.
     */
    List<Incidencia> incidenciaList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;

    public Adapter_incidencias(AppCompatActivity appCompatActivity, List<Incidencia> incidenciaList, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido){
        this.incidenciaList = incidenciaList;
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
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_incidencia, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        final Incidencia incidencia = incidenciaList.get(i);

        // Side and centre visibility are set first. The same capitalised text is then written to
        // all three description views, so whichever one acomodarLayout left visible shows it.
        acomodarLayout(incidencia, holder);

        holder.tvIncidenciaCentro.setText(utils.capitalizar(incidencia.getIncidencia()));
        holder.tvIncidenciaDer.setText(utils.capitalizar(incidencia.getIncidencia()));
        holder.tvIncidenciaIzq.setText(utils.capitalizar(incidencia.getIncidencia()));

        // Minutes get an apostrophe appended, for example 45 becomes "45'". For non-periodista
        // users INVISIBLE hides the text but keeps its space in the layout.
        holder.tvMinutos.setText(incidencia.getMinutos() + "'");
        if (miServicioUsuario.isPeriodista()){
            holder.tvMinutos.setVisibility(View.VISIBLE);
        }else{
            holder.tvMinutos.setVisibility(View.INVISIBLE);
        }

        // Player one is optional. A null id clears both sides, so a reused row does not keep a
        // previous incident's name.
        if (incidencia.getIdJugadorUno() != null){
            // A gol whose player-one value is the literal "En contra" is shown as that text
            // instead of being looked up as a player id. getIncidencia() must not be null here,
            // because equals is called on it.
            if (incidencia.getIncidencia().equals("gol") && incidencia.getIdJugadorUno().equals("En contra")){
                holder.tvJugadorUnoIzq.setText(incidencia.getIdJugadorUno());
                holder.tvJugadorUnoDer.setText(incidencia.getIdJugadorUno());
            }else {
                // The service gets the id and both side TextViews, so the name can appear on
                // whichever side is visible.
                miServicioCampeonatos.obtenerJugadorIncidencia(incidencia.getIdJugadorUno(), holder.tvJugadorUnoIzq, holder.tvJugadorUnoDer);
            }
        }else {
            holder.tvJugadorUnoIzq.setText("");
            holder.tvJugadorUnoDer.setText("");
        }

        // Player two follows the same rule as player one, but without the "En contra" case.
        if (incidencia.getIdJugadorDos() != null){
            miServicioCampeonatos.obtenerJugadorIncidencia(incidencia.getIdJugadorDos(), holder.tvJugadorDosIzq, holder.tvJugadorDosDer);
        }else {
            holder.tvJugadorDosIzq.setText("");
            holder.tvJugadorDosDer.setText("");

        }

        ponerIconoIncidencia(incidencia, holder);

        // The listener is set on every row, and the role is checked on each tap instead of at bind
        // time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (miServicioUsuario.isPeriodista()) {
                    showPopUpOpciones(holder, campeonato, fixture, fecha, partido, incidencia);
                }
            }
        });

        // Only the last row hides its separator; for example, with 5 incidents only position 4
        // hides it. The else branch restores the separator when a holder is reused for another
        // position.
        if (i == incidenciaList.size()-1){
            holder.viewSeparador.setVisibility(View.GONE);
        }else{
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps the incident type string to a drawable, and all six match-state types share the whistle
     * icon. A type not listed, including one with different capitalisation, leaves the ImageView
     * as it was, since the switch has no default. A null type would throw NullPointerException at
     * the switch.
     */
    private void ponerIconoIncidencia(Incidencia incidencia, NoticiasViewHolder holder) {
        switch (incidencia.getIncidencia()){
            case "inicio primer tiempo":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "fin primer tiempo":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "inicio segundo tiempo":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "fin segundo tiempo":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "suspendido":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "reanudado":
                utils.cargarImagenDrawable(R.drawable.silbato96, holder.imgIncidencia, null);
                break;
            case "otro":
                utils.cargarImagenDrawable(R.drawable.arbitro96, holder.imgIncidencia, null);
                break;
            case "cambio":
                utils.cargarImagenDrawable(R.drawable.cambio96, holder.imgIncidencia, null);
                break;
            case "gol":
                utils.cargarImagenDrawable(R.drawable.pelota96, holder.imgIncidencia, null);
                break;
            case "amarilla":
                utils.cargarImagenDrawable(R.drawable.tarjetaamarilla96, holder.imgIncidencia, null);
                break;
            case "roja":
                utils.cargarImagenDrawable(R.drawable.tarjetaroja96, holder.imgIncidencia, null);
                break;
            case "penal":
                utils.cargarImagenDrawable(R.drawable.arco96, holder.imgIncidencia, null);
                break;
        }
    }

    /**
     * ubicacion 1 shows the left block, 3 shows the right block, and 2 hides both and shows the
     * centre text. The side blocks use INVISIBLE so their width is kept, while the centre text
     * uses GONE. Any other value changes no visibility.
     */
    private void acomodarLayout(Incidencia incidencia, NoticiasViewHolder holder) {
        if (incidencia.getUbicacion() == 1){
            holder.llIzq.setVisibility(View.VISIBLE);
            holder.llDer.setVisibility(View.INVISIBLE);

            holder.tvIncidenciaCentro.setVisibility(View.GONE);
        }else if (incidencia.getUbicacion() == 2){
            holder.llIzq.setVisibility(View.INVISIBLE);
            holder.llDer.setVisibility(View.INVISIBLE);

            holder.tvIncidenciaCentro.setVisibility(View.VISIBLE);
        }else if (incidencia.getUbicacion() == 3){
            holder.llIzq.setVisibility(View.INVISIBLE);
            holder.llDer.setVisibility(View.VISIBLE);

            holder.tvIncidenciaCentro.setVisibility(View.GONE);
        }
    }

    /**
     * Both edit and delete stay visible in this menu, unlike in the fixture adapters.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, final Campeonato campeonato, final Fixture fixture, final Fecha fecha, final Partido partido, final Incidencia incidencia) {
        PopupMenu pop = new PopupMenu(appCompatActivity, holder.itemView);
        pop.getMenuInflater().inflate(R.menu.pop_up_opciones, pop.getMenu());
        pop.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()){
                    case R.id.menu_editar:
                        // The five objects go out as extras under fixed keys, so each one must be
                        // Serializable or Parcelable for putExtra to accept it.
                        Intent iEditar = new Intent(appCompatActivity, AgregarIncidencia.class);
                        iEditar.putExtra("campeonato", campeonato);
                        iEditar.putExtra("fixture", fixture);
                        iEditar.putExtra("fecha", fecha);
                        iEditar.putExtra("partido", partido);
                        iEditar.putExtra("incidencia", incidencia);
                        appCompatActivity.startActivity(iEditar);
                        break;
                    case R.id.menu_eliminar:
                        // Deletion passes the full path from campeonato through fixture, fecha and
                        // partido down to the incident to the service dialog.
                        miServicioCampeonatos.showDialogEliminarIncidencia(campeonato, fixture, fecha, partido, incidencia);
                        break;
                }
                return true;
            }
        });
        pop.show();
    }

    @Override
    public int getItemCount() {
        return incidenciaList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        LinearLayout llIncidencia, llIzq, llCentro, llDer;
        ImageView imgIncidencia;
        TextView tvIncidenciaCentro;
        TextView tvIncidenciaIzq;
        TextView tvIncidenciaDer;
        TextView tvJugadorUnoIzq;
        TextView tvJugadorDosIzq;
        TextView tvMinutos;
        TextView tvJugadorUnoDer;
        TextView tvJugadorDosDer;
        View viewSeparador;

        /**
         * Every view is looked up once per holder, so binding does no findViewById calls.
         */
        public NoticiasViewHolder(View v) {
            super(v);

            llIncidencia = (LinearLayout) v.findViewById(R.id.llIncidencia);

            llIzq = (LinearLayout) v.findViewById(R.id.llIzq);

            llCentro = (LinearLayout) v.findViewById(R.id.llCentro);

            llDer = (LinearLayout) v.findViewById(R.id.llDer);

            imgIncidencia = (ImageView) v.findViewById(R.id.imgIncidencia);

            tvIncidenciaCentro = (TextView) v.findViewById(R.id.tvDescripcionCentro);

            tvIncidenciaIzq = (TextView) v.findViewById(R.id.tvDescripcionIzq);

            tvIncidenciaDer = (TextView) v.findViewById(R.id.tvDescripcionDer);

            tvJugadorUnoIzq = (TextView) v.findViewById(R.id.tvJugadorUnoIzq);

            tvJugadorDosIzq = (TextView) v.findViewById(R.id.tvJugadorDosIzq);

            tvMinutos = (TextView) v.findViewById(R.id.tvMinutos);

            tvJugadorUnoDer = (TextView) v.findViewById(R.id.tvJugadorUnoDer);

            tvJugadorDosDer = (TextView) v.findViewById(R.id.tvJugadorDosDer);

            viewSeparador = v.findViewById(R.id.viewSeparador);

        }
    }
}
