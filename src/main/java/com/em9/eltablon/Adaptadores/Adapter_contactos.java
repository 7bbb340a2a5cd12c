/*
 * Binds a list of Contacto objects to item_contacto rows, showing each contact's name, its cargo
 * and an image loaded from the contact's URL. Taps on the image, mail and call icons hand the
 * contact's URL, email or phone to Utils. A long press opens a popup. Its edit entry starts
 * AgregarContacto with the contact and idDocumento, and its delete entry passes both to
 * MiServicioClubes. The adapter keeps the caller's list by reference, so whoever changes that list
 * must call the adapter's notify methods.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarContacto;
import com.em9.eltablon.Objetos.Contacto;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_contactos extends RecyclerView.Adapter<Adapter_contactos.NoticiasViewHolder> {
    /**
     * The caller's list, read directly by getItemCount and onBindViewHolder, so an adapter
     * position is simply an index into it.
     */
    List<Contacto> contactoList;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MediaPlayer mediaPlayer;
    /**
     * The same value for every row; it is forwarded unchanged to the edit screen and the delete
     * dialog.
     */
    String idDocumento;

    /**
     * Utils and the services are built once here from the activity, so every row and every click
     * reuses the same instances.
     */
    public Adapter_contactos(AppCompatActivity appCompatActivity, List<Contacto> contactoList, String idDocumento) {
        this.contactoList = contactoList;
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.idDocumento = idDocumento;
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contacto, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int position) {
        // Only the first row shows the separator. The else branch is needed because holders are
        // recycled: a holder that showed position 0 and is rebound to position 5 would otherwise
        // keep its separator visible.
        if (position == 0) {
            holder.separador.setVisibility(View.VISIBLE);
        } else {
            holder.separador.setVisibility(View.GONE);
        }
        final Contacto contacto = contactoList.get(position);

        utils.cargarImagenUrl(contacto.getUrlMultimedia(), holder.imgPerfil, holder.progressBar);

        holder.tvCargo.setText(contacto.getCargo());
        holder.tvNombre.setText(contacto.getNombre());
        // All listeners are reassigned on every bind, so each one captures this position's contact
        // rather than the contact a recycled holder showed before.
        holder.imgPerfil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.abrirVerFoto(contacto.getUrlMultimedia());
            }
        });
        holder.imgCorreo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject comes from a string resource and the body is left empty.
                utils.sendEmail(contacto.getEmail(), appCompatActivity.getString(R.string.enviadodesdeapp), "");
            }
        });
        holder.imgLlamar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utils.dialNumber(contacto.getTelefono());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showPopUpOpciones(holder, idDocumento, contacto);
                // Returning true consumes the long press, so it does not also count as a normal
                // click on the row.
                return true;
            }
        });

    }

    /**
     * The popup is anchored to the row itself. Menu items not matched by the switch do nothing,
     * yet still return true.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final String idDocumento, final Contacto contacto) {

        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                switch (menuItem.getItemId()) {
                    case R.id.menu_editar: {

                        Intent intent = new Intent(appCompatActivity, AgregarContacto.class);
                        // The keys "idDocumento" and "contacto" are the ones AgregarContacto must
                        // read. The contact travels through putExtra, so Contacto is Serializable
                        // or Parcelable.
                        intent.putExtra("idDocumento", idDocumento);
                        intent.putExtra("contacto", contacto);
                        appCompatActivity.startActivity(intent);
                        break;
                    }
                    case R.id.menu_eliminar: {

                        // Confirmation and removal are left to MiServicioClubes; this adapter does
                        // not change contactoList itself.
                        miServicioClubes.showDialogEliminarContacto(idDocumento, contacto);
                        break;
                    }
                }

                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return contactoList.size();
    }

    /**
     * Resolves each child view once per inflated row, so later binds reuse the references instead
     * of searching the layout again.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        LinearLayout separador;
        ImageView imgPerfil;
        ImageView imgLlamar;
        ImageView imgCorreo;
        TextView tvNombre;
        TextView tvCargo;
        ProgressBar progressBar;

        public NoticiasViewHolder(View itemView) {
            super(itemView);
            separador = itemView.findViewById(R.id.separador);
            imgPerfil = itemView.findViewById(R.id.imgPerfil);
            imgLlamar = itemView.findViewById(R.id.imgLlamar);
            imgCorreo = itemView.findViewById(R.id.imgCorreo);
            tvNombre = itemView.findViewById(R.id.tvNombre);
            tvCargo = itemView.findViewById(R.id.tvCargo);
            progressBar = itemView.findViewById(R.id.progressBar);
        }
    }


}
