/*
 * Binds the options of one poll, given by collection, document and poll id, into item_opciones
 * rows showing text, a vote total, a progress bar and an animation view. MiServicioNoticias
 * receives those views for each row to fill in totals and colour, and it receives the vote when an
 * option is tapped. Voting is allowed only while the current time is strictly before fechaFinal;
 * after that, a tap shows the termino_la_votacion string in a snackbar. Journalists can long-press
 * an option to reach the service's delete dialog.
 */
package com.em9.eltablon.Adaptadores;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.em9.eltablon.Objetos.Opcion;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.Date;
import java.util.List;

public class Adapter_opciones extends RecyclerView.Adapter<Adapter_opciones.NoticiasViewHolder> {
    private static final String TAG = "ADAPTER OPCIONES";
    List<Opcion> opcionList;
    Utils utils;
    AppCompatActivity appCompatActivity;
    MiServicioNoticias miServicioNoticias;
    MiServicioUsuario miServicioUsuario;
    /**
     * These three ids and the end date are fixed for the whole adapter, so every row addresses the
     * same poll.
     */
    String coleccion;
    String idDocumento;
    String idVotacion;
    Date fechaFinal;

    public Adapter_opciones(AppCompatActivity appCompatActivity, List<Opcion> opcionList, String coleccion, String idDocumento, String idVotacion, Date fechaFinal) {
        this.opcionList = opcionList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioNoticias = new MiServicioNoticias(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.coleccion = coleccion;
        this.idDocumento = idDocumento;
        this.idVotacion = idVotacion;
        this.fechaFinal = fechaFinal;
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_opciones, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiasViewHolder holder, int position) {
        Opcion opcion = opcionList.get(position);
        holder.tvOpcion.setText(opcion.getTexto());
        // Both service calls receive this row's views along with the option, so votes and colour
        // are drawn into this holder rather than returned.
        miServicioNoticias.mostrarTodosLosVotos(coleccion, idDocumento, idVotacion, holder.progressBar, holder.tvTotalDeVotos, opcion);
        miServicioNoticias.logicaColorProgress(coleccion, idDocumento, idVotacion, opcion, holder.progressBar, holder.animationView);
        holder.animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Date.compareTo is below zero only when now is before fechaFinal, and fechaFinal
                // must be non-null or compareTo throws. If the end is one minute ahead, the tap
                // votes; at the same millisecond or later, it shows the snackbar.
                if (new Date().compareTo(fechaFinal) < 0){
                    miServicioNoticias.logicaVoto(coleccion, idDocumento, idVotacion, opcion);
                }else {
                    utils.showSnackbarSinAction(appCompatActivity.getResources().getString(R.string.termino_la_votacion), holder.progressBar);
                }
            }
        });
        // The whole row repeats the animation view's check, so either tap target casts the same
        // vote.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new Date().compareTo(fechaFinal) < 0){
                    miServicioNoticias.logicaVoto(coleccion, idDocumento, idVotacion, opcion);
                }else {
                    utils.showSnackbarSinAction(appCompatActivity.getResources().getString(R.string.termino_la_votacion), holder.progressBar);
                }
            }
        });
        // The long press returns true to consume the event, which keeps the row click from also
        // casting a vote.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    miServicioNoticias.showDialogElimiarOpcion(coleccion, idDocumento, idVotacion, opcion);
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return opcionList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        TextView tvOpcion, tvTotalDeVotos;
        ProgressBar progressBar;
        LottieAnimationView animationView;

        public NoticiasViewHolder(@NonNull View itemView) {
            super(itemView);
            animationView = itemView.findViewById(R.id.animationView);
            tvOpcion = itemView.findViewById(R.id.tvOpcion);
            tvTotalDeVotos = itemView.findViewById(R.id.tvTotalDeVotos);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }
}
