/*
 * Binds a list of Comentario objects to item_comentario rows, showing each comment's text,
 * optional media, author data, day, time and like state. Rows whose email matches the logged-in
 * user sit on the right with a gris background, and all other rows sit on the left with
 * colorPrimary. The day label is hidden when it equals the day of the row directly above, so
 * same-day comments read as one group. Like state, like counts and deletion go through one
 * MiServicioComentarios built for the same coleccion and idDocumento, and those two values are
 * also passed on to the VerMeGustas screen.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.em9.eltablon.Actividades.VerMeGustas;
import com.em9.eltablon.Objetos.Comentario;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_comentarios extends RecyclerView.Adapter<Adapter_comentarios.NoticiasViewHolder> {

    //DEFINICION DE VARIABLES
    List<Comentario> comentarioList;
    AppCompatActivity appCompatActivity;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    MiServicioComentarios miServicioComentarios;
    /**
     * Read once in the constructor; the alignment and delete checks in onBindViewHolder compare
     * against this copy, so a different login only shows up in a new adapter.
     */
    Usuario usuarioLogueado;
    String coleccion;
    String idDocumento;

    //CONSTRUCTOR
    public Adapter_comentarios(AppCompatActivity appCompatActivity, List<Comentario> comentarioList, String coleccion, String idDocumento, Context context) {
        this.comentarioList = comentarioList;
        this.appCompatActivity = appCompatActivity;
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
        // Scoped to coleccion and idDocumento, so every like, count and delete call made by this
        // adapter works on the comments of that one document.
        miServicioComentarios = new MiServicioComentarios(appCompatActivity, coleccion, idDocumento);
        usuarioLogueado = miServicioUsuario.obtenerUsuarioLogueado();
        this.coleccion = coleccion;
        this.idDocumento = idDocumento;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_comentario, viewGroup, false);
        NoticiasViewHolder noticiasViewHolder = new NoticiasViewHolder(v);
        return noticiasViewHolder;
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        //OBTENEMOS LOS DATOS DE ESTE ITEM
        final Comentario comentario = comentarioList.get(i);

        //PONEMOS LOS DATOS DE ESTE ITEM
        holder.tvTexto.setText(comentario.getTexto());
        // Kept final because it is compared below with the day of the previous item.
        final String dia = utils.obtenerDia(comentario.getFecha());
        String hora = utils.obtenerHora(comentario.getFecha());

        // An empty URL hides the media card. Both branches set visibility because a recycled
        // holder keeps the state of the row it showed before.
        if (comentario.getUrlMultimedia().equals("")) {
            holder.cardMultimedia.setVisibility(View.GONE);
        }else{
            holder.cardMultimedia.setVisibility(View.VISIBLE);
            utils.logicaMultimedia(appCompatActivity, comentario.getId(), comentario.getUrlMultimedia(), holder.cardMultimedia, holder.imgMultimedia, holder.progressBar, true);
        }

        // A comment with only media and no text collapses the text view instead of leaving a blank
        // line.
        if (comentario.getTexto().equals("")) {
            holder.tvTexto.setVisibility(View.GONE);
        }else{
            holder.tvTexto.setVisibility(View.VISIBLE);
        }

        // Author name, user image and club image are all looked up from the comment's email, not
        // stored in the Comentario.
        miServicioUsuario.mostrarDatosUsuario(comentario.getEmail(), holder.tvUsuario, holder.imgUsuario, holder.imgClub);
        holder.tvDia.setText(dia);
        holder.tvHora.setText(hora);

        // Runs on every bind because the holder may still show the like state of a different
        // comment id.
        miServicioComentarios.acomodarAnimacion(holder.animationView, holder.tvPonerMeGusta, comentario.getId());

        miServicioComentarios.obtenerCantidadDeMeGustas(holder.tvMeGustas, comentario.getId());

        // Tapping the animation opens the list of likes, while tapping the text below toggles the
        // user's own like.
        holder.animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirActivityVerMeGustas(comentario);
            }
        });

        holder.tvPonerMeGusta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioComentarios.logicaMeGusta(holder.animationView, holder.tvPonerMeGusta, comentario.getId());
            }
        });

        //OCULTAMOS EL DIA SI ES EL MISMO QUE EL DE ARRIBA
        if (i != 0) {
            // Only the row directly above is checked. For example, if rows 3 and 4 share a day,
            // row 4 hides its label; position 0 always shows it.
            String diaArriba = utils.obtenerDia(comentarioList.get(i-1).getFecha());
            if (dia.equals(diaArriba)) {
                holder.tvDia.setVisibility(View.GONE);
            } else {
                holder.tvDia.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvDia.setVisibility(View.VISIBLE);
        }

        //SI EL COMENTARIO ES MIO, LO ACOMODAMOS PARA LA DERECHA
        if (comentario.getEmail().equals(usuarioLogueado.getEmail())) {
            // Ownership is decided only by email equality with the logged-in user.
            acomodarComentario(Gravity.RIGHT, holder);
        }

        //SI NO ES MIO, LO ACOMODAMOS PARA LA IZQUIERDA
        else {
            acomodarComentario(Gravity.LEFT, holder);
        }

        // The listener returns true for every user, so the long press is consumed even when
        // nothing happens.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only the comment's author or a periodista gets the delete call; everyone else
                // gets no response.
                if (comentario.getEmail().equals(usuarioLogueado.getEmail()) || miServicioUsuario.isPeriodista()) {
                    miServicioComentarios.eliminarMensaje(comentario.getId());
                }
                return true;
            }
        });
    }

    /**
     * Sends the same coleccion and idDocumento plus the whole Comentario, which putExtra accepts
     * only as a Serializable or Parcelable. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
     */
    private void abrirActivityVerMeGustas(Comentario comentario) {
        Intent i = new Intent(appCompatActivity, VerMeGustas.class);
        i.putExtra("coleccion", coleccion);
        i.putExtra("idDocumento", idDocumento);
        i.putExtra("comentario", comentario);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(i);
    }

    /**
     * Builds new layout params on every call, and both branches set every gravity, margin and
     * background. A recycled row that switches from one side to the other is therefore fully
     * reset. The card takes params, while the user row and the text share params2, which carries
     * only gravity.
     */
    private void acomodarComentario(int tipo, NoticiasViewHolder holder) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = tipo;

        if (tipo == Gravity.RIGHT) {
            //ACOMODAMOS LA VISTA DEL COMENTARIO PARA LA DERECHA
            holder.tvUsuario.setGravity(Gravity.RIGHT);
            holder.tvTexto.setGravity(Gravity.RIGHT);
            holder.tvHora.setGravity(Gravity.RIGHT);
            holder.layoutMeGustas.setGravity(Gravity.RIGHT);
            holder.layoutUsuario.setGravity(Gravity.RIGHT);
            // A 50 px margin goes on the side opposite the alignment. Plain LayoutParams margins
            // are pixels, not dp, so the gap varies with screen density.
            params.leftMargin = 50;
            params.gravity = Gravity.RIGHT;
            params2.gravity = Gravity.RIGHT;
            holder.linearLayoutComentario.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.gris));
        }else {
            //ACOMODAMOS LA VISTA DEL COMENTARIO PARA LA IZQUIERDA
            holder.tvUsuario.setGravity(Gravity.LEFT);
            holder.tvTexto.setGravity(Gravity.LEFT);
            holder.tvHora.setGravity(Gravity.LEFT);
            holder.layoutMeGustas.setGravity(Gravity.LEFT);
            holder.layoutUsuario.setGravity(Gravity.LEFT);
            params.rightMargin = 50;
            params.gravity = Gravity.LEFT;
            params2.gravity = Gravity.LEFT;
            holder.linearLayoutComentario.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.colorPrimary));
        }

        // Set after either branch, so every card gets 10 px of space below it.
        params.bottomMargin = 10;
        holder.layoutUsuario.setLayoutParams(params2);
        holder.tvTexto.setLayoutParams(params2);
        holder.cardComentario.setLayoutParams(params);
    }

    //OBTENER LA CANTIDAD DE ITEMS A MOSTRAR
    @Override
    public int getItemCount() {
        return comentarioList.size();
    }

    //CLASE DE VIEW HODLER
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        CardView cardComentario;
        LinearLayout linearLayoutComentario, layoutMeGustas, layoutUsuario;
        TextView tvDia, tvUsuario, tvTexto, tvHora, tvMeGustas, tvPonerMeGusta;
        LottieAnimationView animationView;
        ImageView imgClub, imgUsuario, imgMultimedia;
        ProgressBar progressBar;
        CardView cardMultimedia;

        //CONSTRUCTOR
        public NoticiasViewHolder(View itemView) {
            super(itemView);
            cardComentario = (CardView) itemView.findViewById(R.id.cardComentario);
            linearLayoutComentario = (LinearLayout) itemView.findViewById(R.id.linearLayoutComentario);
            layoutMeGustas = (LinearLayout) itemView.findViewById(R.id.layoutMeGustas);
            layoutUsuario = (LinearLayout) itemView.findViewById(R.id.layoutUsuario);
            tvDia = (TextView) itemView.findViewById(R.id.tvDia);
            tvUsuario = (TextView) itemView.findViewById(R.id.tvUsuario);
            tvTexto = (TextView) itemView.findViewById(R.id.tvTexto);
            // The view with id tvFecha is used to show the time string from obtenerHora.
            tvHora = (TextView) itemView.findViewById(R.id.tvFecha);
            tvMeGustas = (TextView) itemView.findViewById(R.id.tvMeGustas);
            tvPonerMeGusta = (TextView) itemView.findViewById(R.id.tvPonerMeGusta);
            animationView = (LottieAnimationView) itemView.findViewById(R.id.animationView);
            imgClub = (ImageView) itemView.findViewById(R.id.imgClub);
            imgUsuario = (ImageView) itemView.findViewById(R.id.imgUsuario);
            imgMultimedia = (ImageView) itemView.findViewById(R.id.imgMultimedia);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            cardMultimedia = (CardView) itemView.findViewById(R.id.cardMultimedia);
        }
    }

}
