package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

/**
 * Lists the championships of one club. Each row's button opens that club's players in the chosen
 * championship.
 */
public class Adapter_categorias extends RecyclerView.Adapter<Adapter_categorias.NoticiasViewHolder> {

    //DEFINICION DE VARIABLES
    List<Campeonato> campeonatoList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Club club;

    //CONSTRUCTOR
    public Adapter_categorias(AppCompatActivity appCompatActivity, List<Campeonato> campeonatoList, Club club) {
        this.campeonatoList = campeonatoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        // The same club is passed for every row, so one adapter serves a single club.
        this.club = club;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row layout must provide separador, tvNombre, tvDescripcion and btnVerMas.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_deporte, viewGroup, false);
        NoticiasViewHolder noticiasViewHolder = new NoticiasViewHolder(v);
        return noticiasViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int position) {
        //MOSTRAMOS EL SEPARADOR SOLO EN EL PRIMER ITEM
        if (position == 0) {
            // Both branches are needed because holders are recycled; without the else, a reused
            // first row would keep its separator further down.
            holder.separador.setVisibility(View.VISIBLE);
        } else {
            holder.separador.setVisibility(View.GONE);
        }

        //OBTENEMOS LOS DATOS DE ESTE ITEM
        final Campeonato campeonato = campeonatoList.get(position);

        //PONEMOS LOS DATOS DE ESTE ITEM
        //PONEMOS EL NOMBRE DEL CAMPEONATO Y EL AÑO
        holder.tvNombre.setText(campeonato.getNombre());
        // The year is shown alone in parentheses, beside the name set just above.
        holder.tvDescripcion.setText("(" + campeonato.getAnio() + ")");

        //LOGICA DEL BOTON VER CATEGORIA
        holder.btnVerCategoria.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ABRIMOS UNA ACTIVITY PARA QUE EL USUARIO VEA LOS JUGADORES DE ESTE CLUB EN LA CATEGORIA ELEGIDA
                utils.abrirVerJugadoresPorCategoria(club, campeonato);
            }
        });
    }

    //OBTENER LA CANTIDAD DE ITEMS A MOSTRAR
    @Override
    public int getItemCount() {
        // The caller's list is used as given, so the caller must notify this adapter after
        // changing it.
        return campeonatoList.size();
    }

    //CLASE DE VIEW HODLER
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        LinearLayout separador;
        TextView tvNombre;
        TextView tvDescripcion;
        Button btnVerCategoria;

        //CONSTRUCTOR
        public NoticiasViewHolder(View itemView) {
            super(itemView);

            separador = (LinearLayout) itemView.findViewById(R.id.separador);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            btnVerCategoria = (Button) itemView.findViewById(R.id.btnVerMas);
        }
    }

}
