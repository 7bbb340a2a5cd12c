/*
 * Lists multimedia items with name and description text. Showing the media itself is handled
 * entirely by Utils.logicaMultimedia. A long press on the media opens an options popup, but only
 * when the user is a periodista. Editing opens AgregarMultimedia, and deleting goes through a
 * Utils dialog. Both receive the item and the same four location values given to the constructor.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarMultimedia;
import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_multimedia extends RecyclerView.Adapter<Adapter_multimedia.NoticiasViewHolder>{

    List<Multimedia> multimediaList;
    AppCompatActivity appCompatActivity;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    /**
     * The adapter never reads these four values itself; it only passes them, unchanged and in the
     * same order, to the edit screen and to the delete dialog.
     */
    String coleccion, idDocumento, coleccion2, idDocumento2;

    public Adapter_multimedia(AppCompatActivity appCompatActivity, List<Multimedia> multimediaList,
                              String coleccion, String idDocumento, String coleccion2, String idDocumento2){
        this.multimediaList = multimediaList;
        this.appCompatActivity = appCompatActivity;
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
        this.coleccion = coleccion;
        this.idDocumento = idDocumento;
        this.coleccion2 = coleccion2;
        this.idDocumento2 = idDocumento2;
    }

    @Override
    public Adapter_multimedia.NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multimedia, parent, false);
        return new Adapter_multimedia.NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final Adapter_multimedia.NoticiasViewHolder holder, int position) {
        final Multimedia multimedia = multimediaList.get(position);

        holder.tvNombre.setText(multimedia.getNombreMultimedia());
        holder.tvDescripcion.setText(multimedia.getDescripcionMultimedia());
        // The item's id, URL, card, image and progress bar are passed together, so Utils controls
        // how the media area of the row looks.
        utils.logicaMultimedia(appCompatActivity, multimedia.getId(), multimedia.getUrlMultimedia(), holder.cardMultimedia,
                holder.imgMultimedia, holder.progressBar, false);

        // Only the media image listens for long presses, not the whole row. The permission is
        // checked at press time, unlike the other adapters, which check it at bind time.
        holder.imgMultimedia.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (miServicioUsuario.isPeriodista()){
                    showPopUpOpciones(holder, multimedia);
                }
                // Returning true consumes the long press for every user, even when no popup is
                // shown.
                return true;
            }
        });
    }

    private void showPopUpOpciones(final NoticiasViewHolder holder, final Multimedia multimedia){
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        // The menu is shown as inflated, with no items hidden or retitled; only edit and delete
        // have cases below.
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_editar:
                        // The item and the four location values are sent as separate extras, so
                        // the edit screen gets the same context the adapter was built with.
                        Intent intent = new Intent(appCompatActivity, AgregarMultimedia.class);
                        intent.putExtra("multimedia", multimedia);
                        intent.putExtra("coleccion", coleccion);
                        intent.putExtra("idDocumento", idDocumento);
                        intent.putExtra("coleccion2", coleccion2);
                        intent.putExtra("idDocumento2", idDocumento2);
                        appCompatActivity.startActivity(intent);
                        break;
                    case R.id.menu_eliminar:
                        // Deletion goes through showDialogEliminarMultimedia with the same four
                        // location values and the item.
                        utils.showDialogEliminarMultimedia(coleccion, idDocumento, coleccion2, idDocumento2, multimedia);
                        break;
                }
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return multimediaList.size();
    }

    // Declaracion de objetos del layout
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {

        /**
         * The views are looked up once per holder; cardMultimedia and progressBar are used only by
         * Utils.logicaMultimedia.
         */
        ImageView imgMultimedia;
        TextView tvNombre;
        TextView tvDescripcion;
        ProgressBar progressBar;
        CardView cardMultimedia;

        public NoticiasViewHolder(View itemView) {
            super(itemView);

            imgMultimedia = (ImageView) itemView.findViewById(R.id.imgMultimedia);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvDescripcion = (TextView) itemView.findViewById(R.id.tvDescripcion);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            cardMultimedia = (CardView) itemView.findViewById(R.id.cardMultimedia);

        }
    }
}
