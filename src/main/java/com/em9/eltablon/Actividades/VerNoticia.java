/*
 * Shows one news item passed as the "noticia" extra: its title, date, body and source, plus
 * optional extras controlled by server parameters. The voting fragment appears only when votes are
 * enabled. The multimedia fragment is always added, and the comment count links to the comments
 * screen, with the link hidden when chat is disabled. The first image is loaded only when the item
 * asks for it.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Utils.Utils;

public class VerNoticia extends AppCompatActivity {

    TextView tvTitulo, tvFecha, tvNoticia, tvFuente, tvCantComentarios;
    RelativeLayout rlImagen;
    ImageView imgNoticia;
    MiServicioNoticias miServicioNoticias;
    MiServicioComentarios miServicioComentarios;
    ProgressBar progressBar;
    Noticia noticia;
    Utils utils;
    /**
     * This collection name and the item's id together identify the news item for the comments,
     * voting, multimedia and comment screen helpers.
     */
    String collectionNoticias = "noticias";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_noticia);
        utils = new Utils(this);
        miServicioNoticias = new MiServicioNoticias(this);

        tvTitulo = (TextView) findViewById(R.id.tvTitulo);
        tvFecha = (TextView) findViewById(R.id.tvFecha);
        tvNoticia = (TextView) findViewById(R.id.tvNoticia);
        tvFuente = (TextView) findViewById(R.id.tvFuente);
        tvCantComentarios = (TextView) findViewById(R.id.tvCantComentarios);
        rlImagen = (RelativeLayout) findViewById(R.id.rlImagen);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgNoticia = (ImageView) findViewById(R.id.imgNoticia);

        Intent intent = getIntent();
        if (intent != null) {
            noticia = (Noticia) intent.getSerializableExtra("noticia");

            getSupportActionBar().hide();

            tvTitulo.setText(noticia.getTitulo());
            // Day and time are both derived through Utils from the same fecha value and are joined
            // with a space.
            tvFecha.setText(utils.obtenerDia(noticia.getFecha()) + " " + utils.obtenerHora(noticia.getFecha()));
            tvNoticia.setText(noticia.getNoticia());
            tvFuente.setText(noticia.getFuente());

            miServicioComentarios = new MiServicioComentarios(this, collectionNoticias, noticia.getId());

            // obtenerParametros() is read separately for the voting check and for the chat check
            // below.
            if (utils.obtenerParametros().isVotacionesActivas()) {
                utils.abrirFragVotaciones(this, R.id.frame_votaciones, collectionNoticias, noticia.getId());
            }
            utils.abrirFragMultimedia(this, R.id.frame_multimedia, collectionNoticias, noticia.getId(), null, null);

            // The count is requested and the click handler is set before the chat check. When chat
            // is off, the view is hidden, so it can be neither seen nor tapped.
            miServicioComentarios.mostrarCantidadDeMensajes(tvCantComentarios);
            tvCantComentarios.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirActivityComentarios(collectionNoticias, noticia.getId());
                }
            });
            if (!utils.obtenerParametros().isChatActivos()) {
                tvCantComentarios.setVisibility(View.GONE);
            }

            // When the first image is not wanted, only the ImageView is hidden, and rlImagen keeps
            // its own visibility.
            if (noticia.isMostrarPrimerImagen()) {
                miServicioNoticias.cargarPrimerImagenDeLaNoticia(noticia, imgNoticia, progressBar, rlImagen);
            } else {
                imgNoticia.setVisibility(View.GONE);
            }
        }
    }
}
