/*
 * Fills a grid with Club entries from item_club_grid, showing the crest, the name and a user count
 * that MiServicioClubes writes into the row's text view. Tapping the crest opens the club through
 * Utils. When MiServicioUsuario reports a periodista, a long press opens a popup to edit the club,
 * which starts AgregarClub with the club as an extra, or to delete it through a MiServicioClubes
 * dialog. getView inflates a new row and Holder on every call, and convertView is not reused.
 */
package com.em9.eltablon.Adaptadores;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarClub;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Grid_adapter_clubes extends BaseAdapter {
    List<Club> clubList;
    /**
     * Static, so it is shared by every instance and reassigned by each constructor.
     */
    private static LayoutInflater inflater = null;
    MiServicioClubes miServicioClubes;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioUsuario miServicioUsuario;

    public Grid_adapter_clubes(AppCompatActivity appCompatActivity, List<Club> clubList) {
        this.clubList = clubList;
        this.appCompatActivity = appCompatActivity;
        utils=new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        // The inflater comes from the activity's system service, and getView depends on it being
        // set here first.
        inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.clubList.size();
    }

    /**
     * Returns the position itself, not the Club, so a caller must look the club up in clubList.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh Holder is made on each call. It lives only as long as the listeners that capture
        // it.
        final Holder holder = new Holder();
        // Inflated with a null parent, so the parent's layout params are not applied to the root
        // of the row.
        View rowView = inflater.inflate(R.layout.item_club_grid, null);
        final Club club = clubList.get(position);

        holder.imgClub = (ImageView) rowView.findViewById(R.id.imgClub);
        holder.tvNombreClub = (TextView) rowView.findViewById(R.id.tvNombreClub);
        holder.tvCantUsuarios = (TextView) rowView.findViewById(R.id.tvCantUsuarios);
        holder.progressBar = (ProgressBar) rowView.findViewById(R.id.progressBar);

        //CARGA IMAGEN
        utils.cargarImagenUrl(club.getUrlEscudo(),holder.imgClub,holder.progressBar);

        holder.tvNombreClub.setText(club.getNombre());
        // The service receives the club name and this row's TextView, and writes the count into
        // that view itself.
        miServicioClubes.obtenerCantidadDeUsuariosPorClub(club.getNombre(), holder.tvCantUsuarios);

        holder.imgClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirVerClub(club);
            }
        });

        // The long-press menu is attached only for periodistas, checked when the row is built.
        if (miServicioUsuario.isPeriodista()) {
            holder.imgClub.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, club);
                    return true;
                }
            });
        }

        return rowView;
    }

    private void showPopUpOpciones(Holder holder, final Club club) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.imgClub);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_editar:
                        // The Club goes into the intent under the key "club", which putExtra
                        // accepts only for a Serializable or Parcelable value.
                        Intent intent = new Intent(appCompatActivity, AgregarClub.class);
                        intent.putExtra("club", club);
                        appCompatActivity.startActivity(intent);
                        break;

                    case R.id.menu_eliminar:
                        miServicioClubes.showDialogEliminarClub(club);
                        break;
                }
                // Returning true marks the menu click as handled.
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Groups one grid cell's views so the long-press popup can anchor to the crest image.
     */
    public class Holder {
        ImageView imgClub;
        TextView tvNombreClub, tvCantUsuarios;
        ProgressBar progressBar;
    }
}
