/*
 * Lists radio stations as image rows. Tapping a row opens VerWeb with the station's audio URL and
 * name, and a long press gives journalist users a popup to edit or delete the station. The
 * constructor builds Utils for loading images and the user and radio services that the listeners
 * rely on. onBindViewHolder loads the image, sets the tap handler and, only for journalists, the
 * long-press handler that reaches showPopUpOpciones. From that popup, editing goes through
 * abrirEditarRadio to AgregarRadio, and deletion goes to MiServicioRadios.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.media.MediaPlayer;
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

import com.em9.eltablon.Actividades.AgregarRadio;
import com.em9.eltablon.Actividades.VerWeb;
import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioRadios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_radios extends RecyclerView.Adapter<Adapter_radios.NoticiasViewHolder> {

    List<Radio> radioList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioRadios miServicioRadios;
    MediaPlayer mediaPlayer;

    public Adapter_radios(List<Radio> radioList, AppCompatActivity appCompatActivity) {
        this.radioList = radioList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioRadios = new MiServicioRadios(appCompatActivity);

        mediaPlayer = new MediaPlayer();
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_radio, viewGroup, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int i) {

        final Radio radio = radioList.get(i);

        // The row's progress bar is passed to Utils.cargarImagenUrl along with the image view and
        // the station's image URL.
        utils.cargarImagenUrl(radio.getUrlImagen(), holder.imgRadio, holder.progressBar);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio stream opens as a web page: VerWeb receives the URL under "url" and
                // the station name under "titulo".
                Intent intent = new Intent(appCompatActivity, VerWeb.class);
                intent.putExtra("url", radio.getUrlAudio());
                intent.putExtra("titulo", radio.getNombre());
                appCompatActivity.startActivity(intent);
            }
        });

        // The journalist check runs at bind time, so rows bound for a non-journalist get no
        // long-press handler.
        if (miServicioUsuario.isPeriodista()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, radio);
                    // Returning true consumes the long press, so the regular tap handler does not
                    // also open VerWeb.
                    return true;
                }
            });
        }

    }

    private void showPopUpOpciones(NoticiasViewHolder holder, final Radio radio) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        // The shared pop_up_opciones menu also has a "nueva opción" item and a "publicar" item.
        // Both are hidden here, so a radio offers only the remaining entries, such as edit and
        // delete.
        popupMenu.getMenu().findItem(R.id.menu_nueva_opcion).setVisible(false);
        popupMenu.getMenu().findItem(R.id.menu_publicar).setVisible(false);

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar:
                        abrirEditarRadio(radio);
                        break;

                    case R.id.menu_eliminar:
                        miServicioRadios.showDialogEliminarRadio(radio);
                        break;
                }
                // Every menu click is reported as handled, even for ids the switch ignores.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Starts AgregarRadio with the station under the key "radio", so that screen receives the
     * radio to edit.
     */
    private void abrirEditarRadio(Radio radio){
        Intent i = new Intent(appCompatActivity, AgregarRadio.class);
        i.putExtra("radio", radio);
        appCompatActivity.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return radioList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{

        ProgressBar progressBar;
        ImageView imgPlay;
        ImageView imgRadio;
        TextView tvDescripcion;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
            imgPlay = itemView.findViewById(R.id.imgPlay);
            imgRadio = itemView.findViewById(R.id.imgRadio);
            tvDescripcion = itemView.findViewById(R.id.tvDescripcion);

        }
    }

}
