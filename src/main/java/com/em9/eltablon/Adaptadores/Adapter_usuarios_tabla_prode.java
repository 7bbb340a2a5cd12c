/*
 * Shows a ranking of PronosticoTabla entries in item_tabla_prode rows, each with an image, a name,
 * a points label and a position. The position comes from the list index, so the list's order is
 * the ranking. The first three rows show a medal drawable instead of a number. The last row hides
 * its separator. Binding attaches no click listeners, and the popup method opens user dialogs from
 * MiServicioCampeonatos.
 */
package com.em9.eltablon.Adaptadores;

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

import com.em9.eltablon.Objetos.PronosticoTabla;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_usuarios_tabla_prode extends RecyclerView.Adapter<Adapter_usuarios_tabla_prode.NoticiasViewHolder> {
    /**
     * The rank shown for each entry is its index in this list, and the adapter does not sort the
     * list.
     */
    List<PronosticoTabla> pronosticoTablaList;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;

    public Adapter_usuarios_tabla_prode(List<PronosticoTabla> pronosticoTablaList, AppCompatActivity appCompatActivity) {
        this.pronosticoTablaList = pronosticoTablaList;
        this.appCompatActivity = appCompatActivity;
        utils=new Utils(appCompatActivity);
        miServicioCampeonatos=new MiServicioCampeonatos(appCompatActivity);
        miServicioUsuario=new MiServicioUsuario(appCompatActivity);
    }

    /**
     * Holds the views of one ranking row. imgPosicion and tvPosicion share the position slot, and
     * only one of them is visible at a time.
     */
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        ImageView imgFoto, imgPosicion;
        ProgressBar progressBar;
        TextView tvNombre, tvPuntos, tvPosicion;
        View viewSeparador;


        public NoticiasViewHolder(View itemView) {
            super(itemView);
            imgFoto = (ImageView) itemView.findViewById(R.id.imgFoto);
            imgPosicion = (ImageView) itemView.findViewById(R.id.imgPosicion);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            tvNombre = (TextView) itemView.findViewById(R.id.tvNombre);
            tvPuntos = (TextView) itemView.findViewById(R.id.tvPuntos);
            tvPosicion = (TextView) itemView.findViewById(R.id.tvPosicion);
            viewSeparador = itemView.findViewById(R.id.viewSeparador);
        }
    }

    @Override
    public NoticiasViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tabla_prode, viewGroup, false);
        return new NoticiasViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NoticiasViewHolder holder, int i) {
        final PronosticoTabla tabla = pronosticoTablaList.get(i);
        utils.cargarImagenUrl(tabla.getUrlImagen(),holder.imgFoto,holder.progressBar);
        holder.tvNombre.setText(tabla.getNombre());
        // Points are shown with a fixed suffix, so 12 becomes "12 puntos".
        holder.tvPuntos.setText(tabla.getPuntos() + " puntos");
        // The addition runs left to right, so i + 1 is computed as an int before the empty string
        // turns it into text. For example, i = 4 gives "5", not "41".
        holder.tvPosicion.setText(i + 1 + "");

        // The top three indexes replace the number with a medal: 0 maps to the first-place
        // drawable, 1 to second and 2 to third.
        if (i == 0 || i == 1 || i == 2) {
            holder.tvPosicion.setVisibility(View.GONE);
            holder.imgPosicion.setVisibility(View.VISIBLE);

            switch (i) {
                case 0:
                    utils.cargarImagenDrawable(R.drawable.medallaprimero96, holder.imgPosicion,null);
                    break;
                case 1:
                    utils.cargarImagenDrawable(R.drawable.medallasegundo96, holder.imgPosicion,null);
                    break;
                case 2:
                    utils.cargarImagenDrawable(R.drawable.medallatercero96, holder.imgPosicion,null);
                    break;
            }

        } else {
            // Rows from the fourth on show the number again. Both visibilities are set in each
            // branch because a recycled holder may last have shown a medal.
            utils.cargarImagenUrl("",holder.imgPosicion,null);
            holder.tvPosicion.setVisibility(View.VISIBLE);
            holder.imgPosicion.setVisibility(View.GONE);
        }

        // Only the final position hides the separator. With 3 entries, i == 2 hides it.
        if (i == pronosticoTablaList.size() - 1) {
            holder.viewSeparador.setVisibility(View.GONE);
        } else {
            holder.viewSeparador.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Anchors a popup to the row. The edit item passes the user to showDialogPonerComoUsuario and
     * the delete item passes it to showDialogEliminarUsuario.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, final Usuario usuario) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_editar:
                        miServicioCampeonatos.showDialogPonerComoUsuario(usuario);
                        break;

                    case R.id.menu_eliminar:
                        miServicioCampeonatos.showDialogEliminarUsuario(usuario);
                        break;
                }
                // Returning true marks the menu click as handled, whichever item was chosen.
                return true;
            }
        });

        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return pronosticoTablaList.size();
    }
}
