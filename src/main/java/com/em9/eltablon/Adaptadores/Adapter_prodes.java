/*
 * Lists Prode items as item_prode cards. Each card's status badge, main button label and results
 * button come from three flags: votacionActiva, finalizado and visible. The buttons start VerProde
 * or VerResultadosFechaProde with the prode under the "prode" extra, and the info icon shows
 * getInformacion() in a dialog. For periodista users, a long press opens a popup to edit or delete
 * the prode and to toggle publishing, finishing and voting through confirmation dialogs in the
 * championship service.
 */
package com.em9.eltablon.Adaptadores;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarProde;
import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Actividades.VerResultadosFechaProde;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_prodes extends RecyclerView.Adapter<Adapter_prodes.NoticiasViewHolder> {
    public static class NoticiasViewHolder extends RecyclerView.ViewHolder {
        TextView tvNombre, tvEstado, tvSinPublicar;
        Button btnJugar, btnVerTablasProde;
        LinearLayout llContenedor;
        ImageView imgInformacion;
        public NoticiasViewHolder(View v) {
            super(v);
            tvEstado = (TextView) v.findViewById(R.id.tvEstado);
            llContenedor = (LinearLayout) v.findViewById(R.id.llContenedor);
            tvNombre = (TextView) v.findViewById(R.id.tvNombre);
            tvSinPublicar = (TextView) v.findViewById(R.id.tvSinPublicar);
            btnJugar = (Button) v.findViewById(R.id.btnJugar);
            btnVerTablasProde = (Button) v.findViewById(R.id.btnVerTablasProde);
            imgInformacion = (ImageView) v.findViewById(R.id.imgInformacion);
        }
    }

    List<Prode> prodeList;
    AppCompatActivity appCompatActivity;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;

    public Adapter_prodes(List<Prode> prodeList, AppCompatActivity appCompatActivity) {
        this.prodeList = prodeList;
        this.appCompatActivity = appCompatActivity;
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
        utils = new Utils(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prode, parent, false);
        return new NoticiasViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final NoticiasViewHolder holder, int position) {
        final Prode prode = prodeList.get(position);
        // Only periodista users get the long-press menu and see the position appended to the name;
        // for example, a name of "Copa" with index 3 shows as "Copa Pos: 3".
        if(miServicioUsuario.isPeriodista()) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, prode);
                    return true;
                }
            });
            holder.tvNombre.setText(prode.getNombre() + " Pos: " + prode.getIndex());
        }
        else {
            holder.tvNombre.setText(prode.getNombre());
        }
        // The "unpublished" label appears only when the prode is not visible.
        if(prode.isVisible()) {
            holder.tvSinPublicar.setVisibility(View.GONE);
        } else {
            holder.tvSinPublicar.setVisibility(View.VISIBLE);
        }


        // Voting takes priority: when it is active the badge reads ACTIVO on green, the button
        // says "jugar" and the tables button is hidden, whatever finalizado holds. Otherwise
        // finalizado chooses between FINALIZADO on grey with the tables button shown, and EN PAUSA
        // on yellow. For example, active=false and finalizado=true gives FINALIZADO.
        if(prode.isVotacionActiva()) {
            holder.btnJugar.setText(R.string.jugar);
            holder.btnVerTablasProde.setVisibility(View.GONE);

            holder.tvEstado.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.verdeClaro));
            holder.tvEstado.setText("ACTIVO");
            holder.btnJugar.setTextColor(appCompatActivity.getResources().getColor(R.color.negro));
        } else {
            holder.btnJugar.setText(R.string.resultados);
            if(prode.isFinalizado()) {
                holder.btnVerTablasProde.setVisibility(View.VISIBLE);

                holder.tvEstado.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.gris));
                holder.tvEstado.setText("FINALIZADO");
                holder.btnJugar.setTextColor(appCompatActivity.getResources().getColor(R.color.negro));
                holder.btnVerTablasProde.setTextColor(appCompatActivity.getResources().getColor(R.color.negro));
            } else {
                holder.btnVerTablasProde.setVisibility(View.GONE);

                holder.tvEstado.setBackgroundColor(appCompatActivity.getResources().getColor(R.color.amarillo));
                holder.tvEstado.setText("EN PAUSA");
                holder.btnJugar.setTextColor(appCompatActivity.getResources().getColor(R.color.negro));
            }
        }

        // The button always opens VerProde, whether its label reads "jugar" or "resultados". The
        // prode goes under the "prode" key, which the receiving activities must read back.
        holder.btnJugar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appCompatActivity, VerProde.class);
                intent.putExtra("prode", prode);
                appCompatActivity.startActivity(intent);
            }
        });

        holder.btnVerTablasProde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appCompatActivity, VerResultadosFechaProde.class);
                intent.putExtra("prode", prode);
                appCompatActivity.startActivity(intent);
            }
        });
        holder.imgInformacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog's only button has an empty listener, so pressing it just dismisses
                // the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
                alertDialog.setTitle(appCompatActivity.getString(R.string.informacion));
                alertDialog.setMessage(prode.getInformacion());
                alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        });
        // The icon shows only when the information text is not exactly equal to the empty string.
        // Visibility is set in both branches for recycled rows.
        if(prode.getInformacion().equals("")) {
            holder.imgInformacion.setVisibility(View.GONE);
        } else {
            holder.imgInformacion.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the periodista popup from the shared pop_up_opciones menu and reveals the extra prode
     * items it needs.
     */
    private void showPopUpOpciones(final NoticiasViewHolder holder, final Prode prode) {
        final PopupMenu popup = new PopupMenu(appCompatActivity, holder.itemView);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.pop_up_opciones, popup.getMenu());
        // The publish item's title names the action it would take: a hidden prode offers
        // "publicar" and a visible one offers "ocultar".
        MenuItem item = popup.getMenu().findItem(R.id.menu_publicar).setVisible(true);
        if(!prode.isVisible()){
            item.setTitle(R.string.publicar_prode);
        } else {
            item.setTitle(R.string.ocultar_prode);
        }
        // The finish item offers finishing for a running prode and restarting for a finished one.
        MenuItem item2 = popup.getMenu().findItem(R.id.menu_finalizar).setVisible(true);
        if(!prode.isFinalizado()){
            item2.setTitle(R.string.finalzar_prode);
        } else {
            item2.setTitle(R.string.iniciar_prode);
        }
        // The voting toggle is made visible only while the prode is not finished; for a finished
        // prode it keeps whatever visibility the menu resource gives it.
        if(!prode.isFinalizado()) {
            MenuItem item3 = popup.getMenu().findItem(R.id.menu_activar_votacion).setVisible(true);
            if(!prode.isVotacionActiva()){
                item3.setTitle(R.string.activar_votacion);
            } else {
                item3.setTitle(R.string.desactivar_votacion);
            }
        }
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            // Edit reopens AgregarProde with the prode as the "prode" extra. The other cases each
            // pass the prode to a confirmation dialog in the championship service, and every click
            // returns true.
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.menu_editar: {
                        Intent intent = new Intent(appCompatActivity, AgregarProde.class);
                        intent.putExtra("prode", prode);
                        appCompatActivity.startActivity(intent);
                        break;
                    }
                    case R.id.menu_eliminar: {
                        miServicioCampeonatos.showDialogEliminarProde(prode);
                        break;
                    }
                    case R.id.menu_finalizar: {
                        miServicioCampeonatos.showDialogCambiarFinalizadoProde(prode);
                        break;
                    }
                    case R.id.menu_publicar: {
                        miServicioCampeonatos.showDialogCambiarVisibleProde(prode);
                        break;
                    }
                    case R.id.menu_activar_votacion: {
                        miServicioCampeonatos.showDialogCambiarVotacionActivaProde(prode);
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
        // Reads the caller's list reference on each call, so the count follows that list directly.
        return prodeList.size();
    }

}
