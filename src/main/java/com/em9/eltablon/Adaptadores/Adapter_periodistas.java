/*
 * Shows a list of Usuario objects as item_jugador rows with a photo and a name. Tapping the photo
 * opens it at full size through Utils, and tapping the row opens an edit/delete popup only for
 * administrators. Both popup choices hand the user to dialogs in the championship service. The
 * last row hides its separator line.
 */
package com.em9.eltablon.Adaptadores;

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

import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_periodistas extends RecyclerView.Adapter<Adapter_periodistas.NoticiasViewHolder> {
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFoto;
        ProgressBar progressBar;
        TextView tvNombre, tvPosicion;
        View viewSeparador;
        public NoticiasViewHolder(View v) {
            super(v);
            imgFoto = (ImageView) v.findViewById(R.id.imgFoto);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
            tvNombre = (TextView) v.findViewById(R.id.tvNombre);
            tvPosicion = (TextView) v.findViewById(R.id.tvPosicion);
            viewSeparador = v.findViewById(R.id.viewSeparador);
        }
    }

    List<Usuario> usuarioList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    /**
     * The list comes before the activity here, the reverse of the match-prediction adapter's
     * constructor.
     */
    public Adapter_periodistas(List<Usuario> usuarioList, AppCompatActivity appCompatActivity) {
        this.usuarioList = usuarioList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jugador, parent, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int position) {
        final Usuario usuario = usuarioList.get(position);
        // The progress bar is passed along with the ImageView, so Utils handles the loading
        // indicator for the image.
        utils.cargarImagenUrl(usuario.getUrlFoto(), holder.imgFoto, holder.progressBar);
        holder.tvNombre.setText(usuario.getNombre());

        holder.imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirVerFoto(usuario.getUrlFoto());
            }
        });

        // The administrator check runs at click time rather than at bind time, so a change of role
        // takes effect without rebinding. Non-administrators get no response to a row tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(miServicioUsuario.isAdministrador())
                    showPopUpOpciones(holder, usuario);
            }
        });

        // Only the last position hides the separator; with 3 users, position 2 hides it. Both
        // branches set visibility because recycled rows keep their previous state.
        if(position == usuarioList.size()-1) {
            holder.viewSeparador.setVisibility(View.GONE);
        } else {
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Edit forwards to showDialogPonerComoUsuario and delete to showDialogEliminarUsuario; any
     * other item is ignored and the click is still consumed.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Usuario usuario) {
        final PopupMenu popup = new PopupMenu(appCompatActivity, holder.itemView);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.pop_up_opciones, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar: {
                        miServicioCampeonatos.showDialogPonerComoUsuario(usuario);
                        break;
                    }
                    case R.id.menu_eliminar: {
                        miServicioCampeonatos.showDialogEliminarUsuario(usuario);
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
        return usuarioList.size();
    }

}
