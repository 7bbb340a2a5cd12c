/*
 * Lists "me gusta" entries. For each row the adapter asks MiServicioUsuario to fill in the user's
 * name, photo and club image from the entry's email, and it writes the entry's date as a day and a
 * time.
 */
package com.em9.eltablon.Adaptadores;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.em9.eltablon.Objetos.MeGusta;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_me_gustas extends RecyclerView.Adapter<Adapter_me_gustas.NoticiasViewHolder>{

    /**
     * The caller's list is used directly, so its size and order are exactly what the RecyclerView
     * shows.
     */
    List<MeGusta> meGustaList;
    AppCompatActivity appCompatActivity;
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    public Adapter_me_gustas(List<MeGusta> meGustaList, AppCompatActivity appCompatActivity){
        this.meGustaList = meGustaList;
        this.appCompatActivity = appCompatActivity;
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
    }

    @Override
    public Adapter_me_gustas.NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_me_gustas, parent, false);
        return new Adapter_me_gustas.NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_me_gustas.NoticiasViewHolder holder, int position) {

        MeGusta meGusta = meGustaList.get(position);

        // The adapter keeps no user data of its own; it passes the email and the three views, and
        // the service is left to fill them.
        miServicioUsuario.mostrarDatosUsuario(meGusta.getEmail(), holder.tvUsuario,
                holder.imgUsuario, holder.imgClub);

        // Both parts come from the same getFecha value: obtenerDia gives the text before " a las "
        // and obtenerHora the text after it.
        holder.tvFecha.setText(utils.obtenerDia(meGusta.getFecha()) + " a las "
                + utils.obtenerHora(meGusta.getFecha()));
    }

    @Override
    public int getItemCount() {
        return meGustaList.size();
    }

    // Declaracion de objetos del layout
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        /**
         * Name and date text, plus the user's picture and club badge, all filled in during
         * onBindViewHolder.
         */
        TextView tvUsuario, tvFecha;
        ImageView imgUsuario, imgClub;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            imgClub = (ImageView) itemView.findViewById(R.id.imgClub);
            imgUsuario = (ImageView) itemView.findViewById(R.id.imgUsuario);
            tvUsuario = (TextView) itemView.findViewById(R.id.tvUsuario);
            tvFecha = (TextView) itemView.findViewById(R.id.tvFecha);
        }
    }
}
