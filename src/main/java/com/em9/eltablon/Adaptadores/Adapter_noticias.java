/*
 * Binds a list of Noticia objects into RecyclerView rows built from item_noticia. Each row shows a
 * club image, title, day, shortened body, comment count, unpublished marker and an optional first
 * image. Services built from the host activity do the lookups and dialogs, Utils formats text and
 * opens screens, and the adapter only routes each row's data and taps to them. For journalists, a
 * long press opens a popup whose actions go to MiServicioNoticias.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.List;

public class Adapter_noticias extends RecyclerView.Adapter<Adapter_noticias.NoticiasViewHolder> {
    List<Noticia> noticiaList;
    AppCompatActivity appCompatActivity;
    MiServicioClubes miServicioClubes;
    MiServicioComentarios miServicioComentarios;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    String coleccion = "noticias";
    MiServicioNoticias miServicioNoticias;

    /**
     * The list is kept by reference, not copied, so callers must notify the adapter after changing
     * it. The activity serves as the context for every service and for the popup.
     */
    public Adapter_noticias(List<Noticia> noticiaList, AppCompatActivity appCompatActivity) {
        this.noticiaList = noticiaList;
        this.appCompatActivity = appCompatActivity;
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        miServicioNoticias = new MiServicioNoticias(appCompatActivity);
        utils = new Utils(appCompatActivity);
    }

    @NonNull
    @Override
    public NoticiasViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_noticia, parent, false);
        return new NoticiasViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NoticiasViewHolder holder, int position) {
        Noticia noticia = noticiaList.get(position);
        // News whose club is exactly "App" show the bundled icono_ps drawable instead of a club
        // crest. getClub() must be non-null, or equals throws.
        if (noticia.getClub().equals("App")){
            utils.cargarImagenDrawable(R.drawable.icono_ps, holder.imgClub, null);
        }else {
            miServicioClubes.obtenerClubUsuarioYMostrarEscudo(noticia.getClub(), holder.imgClub);
        }
        holder.tvTitulo.setText(noticia.getTitulo());
        holder.tvFecha.setText(utils.obtenerDia(noticia.getFecha()));
        // The body goes through Utils.recortarTexto with 97 as its second argument, while a tap
        // still opens the full Noticia object.
        holder.tvNoticia.setText(utils.recortarTexto(noticia.getNoticia(), 97));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirVerNoticia(noticia);
                miServicioUsuario.mostrarActivityPublicidadesTipo2();
            }
        });
        // A new comment service is built on every bind for this row's news id, and the shared
        // field is overwritten each time. The count call right after uses this instance, so the
        // text view gets this row's count.
        miServicioComentarios = new MiServicioComentarios(appCompatActivity, coleccion, noticia.getId());
        miServicioComentarios.mostrarCantidadDeMensajes(holder.tvCantComentarios);
        holder.tvCantComentarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirActivityComentarios(coleccion, noticia.getId());
            }
        });
        // When the parameters from Utils disable chats, the count is hidden, and a view that is
        // gone cannot receive the click set above.
        if (!utils.obtenerParametros().isChatActivos()){
            holder.tvCantComentarios.setVisibility(View.GONE);
        }

        // Only journalists get a long-press listener. It returns true to consume the press, so the
        // normal row click does not also fire.
        if (miServicioUsuario.isPeriodista()){
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showPopUpOpciones(holder, noticia);
                    return true;
                }
            });
        }

        if (noticia.isPublicada()){
            holder.tvSinPublicar.setVisibility(View.GONE);
        }else {
            holder.tvSinPublicar.setVisibility(View.VISIBLE);
        }

        // The service receives the image view with its progress bar and container only when the
        // flag is set; otherwise the image is hidden.
        if (noticia.isMostrarPrimerImagen()){
            miServicioNoticias.cargarPrimerImagenDeLaNoticia(noticia,holder.imgNoticia, holder.progressBar, holder.rlImagen);
        }else {
            holder.imgNoticia.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the journalist popup and titles the two toggles after the current state, so each
     * names what a tap will do. An unpublished item shows publicar_noticia and a published one
     * ocultar_noticia, and the first-image item works the same way.
     */
    private void showPopUpOpciones(NoticiasViewHolder holder, Noticia noticia) {
        PopupMenu popupMenu = new PopupMenu(appCompatActivity, holder.itemView);
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_opciones, popupMenu.getMenu());
        // setVisible returns the same MenuItem, so these lines force both toggles on and keep
        // handles to them for retitling.
        MenuItem menuItem = popupMenu.getMenu().findItem(R.id.menu_publicar).setVisible(true);
        MenuItem menuItem1 = popupMenu.getMenu().findItem(R.id.menu_mostrar_primer_imagen).setVisible(true);
        if (!noticia.isPublicada()){
            menuItem.setTitle(R.string.publicar_noticia);
        }else{
            menuItem.setTitle(R.string.ocultar_noticia);
        }
        if (!noticia.isMostrarPrimerImagen()){
            menuItem1.setTitle(R.string.mostrar_primer_imagen);
        }else{
            menuItem1.setTitle(R.string.ocular_primer_imagen);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Each handled id hands off to Utils or MiServicioNoticias. Any other id does
                // nothing, and true is returned in every case.
                switch (menuItem.getItemId()){
                    case R.id.menu_editar:
                        utils.abrirModificarNoticia(noticia);
                        break;
                    case R.id.menu_eliminar:
                        miServicioNoticias.showDialogEliminarNoticia(coleccion, noticia);
                        break;
                    case R.id.menu_publicar:
                        miServicioNoticias.showDialogCambiarEstadoNoticia(coleccion, noticia);
                        break;
                    case R.id.menu_mostrar_primer_imagen:
                        miServicioNoticias.showDialogCambiarEstadoImagenNoticia(coleccion, noticia);
                        break;
                }
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    public int getItemCount() {
        return noticiaList.size();
    }

    public static class NoticiasViewHolder extends RecyclerView.ViewHolder{
        ImageView imgClub, imgNoticia;
        TextView tvTitulo, tvFecha, tvNoticia, tvCantComentarios, tvSinPublicar;
        RelativeLayout rlImagen;
        ProgressBar progressBar;

        public NoticiasViewHolder(@NonNull View itemView) {
            super(itemView);
            rlImagen = itemView.findViewById(R.id.rlImagen);
            progressBar = itemView.findViewById(R.id.progressBar);
            imgNoticia = itemView.findViewById(R.id.imgNoticia);
            imgClub = itemView.findViewById(R.id.imgClub);
            tvTitulo = itemView.findViewById(R.id.tvTitulo);
            tvFecha = itemView.findViewById(R.id.tvFecha);
            tvNoticia = itemView.findViewById(R.id.tvNoticia);
            tvCantComentarios = itemView.findViewById(R.id.tvCantComentarios);
            tvSinPublicar = itemView.findViewById(R.id.tvSinPublicar);
        }
    }
}
