/*
 * Shows and edits the logged-in user's profile. onCreateView loads the user from
 * MiServicioUsuario, shows the club crest through MiServicioClubes and the profile photo, and
 * fills a bold-labelled block with name, email and phone. Two buttons open SeleccionarClub or sign
 * out. Four switches mirror the user's notification flags; when one is toggled, the new value goes
 * to actualizarEstadoNotificacion with the user's email and one of the public key constants. The
 * whole notifications card is hidden when the app parameters report notifications as inactive.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import com.em9.eltablon.Actividades.SeleccionarClub;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

public class Frag_perfil extends Fragment {

    Usuario usuarioLogueado;
    ProgressBar progressBarPerfil;
    TextView tvInformacion;
    Button btnCambiarClub, btnCerrarSesion;

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;

    ImageView imgClub, imgPerfil, imgFondo;
    Club club;

    Switch swNoticias, swPartidos, swChatGrupal, swMercadoDePases;
    /**
     * Key strings passed to actualizarEstadoNotificacion to name which notification flag changed;
     * being public static, other classes can reach them too.
     */
    public static String notificacionesNoticias = "notificacionesNoticias";
    public static String notificacionesPartidos = "notificacionesPartidos";
    public static String notificacionesChatGrupal = "notificacionesChatGrupal";
    public static String notificacionesMercadoDePases = "notificacionesMercadoDePases";
    CardView cardNotificaciones;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_perfil, container, false);

        utils = new Utils((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());
        miServicioClubes = new MiServicioClubes((AppCompatActivity) getActivity());

        imgPerfil = view.findViewById(R.id.imgPerfil);
        imgClub = view.findViewById(R.id.imgClub);
        tvInformacion = view.findViewById(R.id.tvInformacion);
        btnCambiarClub = view.findViewById(R.id.btnCambiarClub);
        progressBarPerfil = view.findViewById(R.id.progressBarPerfil);

        swNoticias = view.findViewById(R.id.swNoticias);
        swPartidos = view.findViewById(R.id.swPartidos);
        swChatGrupal = view.findViewById(R.id.swChatGrupal);
        swMercadoDePases = view.findViewById(R.id.swMercadoDePases);
        btnCerrarSesion = view.findViewById(R.id.btnCerrarSesion);

        cardNotificaciones = view.findViewById(R.id.cardNotificaciones);

        imgFondo = view.findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        // obtenerUsuarioLogueado must return a user here, because every later step dereferences it
        // and a null result ends in a NullPointerException.
        usuarioLogueado = miServicioUsuario.obtenerUsuarioLogueado();
        // The user's club value is passed together with imgClub, so this one service call both
        // returns the Club and handles the crest image.
        club = miServicioClubes.obtenerClubUsuarioYMostrarEscudo(usuarioLogueado.getClub(), imgClub);

        // Only this load is given a progress bar; the background image load above passes null
        // instead.
        utils.cargarImagenUrl(usuarioLogueado.getUrlFoto(), imgPerfil, progressBarPerfil);
        // Html.fromHtml renders the <b> labels in bold and each <br/> as a line break; the user's
        // values are concatenated straight into the markup.
        tvInformacion.setText(Html.fromHtml("<b>Nombre: </b>" + usuarioLogueado.getNombre() + "<br/>" +
                                            "<b>Email: </b>" + usuarioLogueado.getEmail() + "<br/>" +
                                            "<b>Teléfono: </b>" + usuarioLogueado.getTelefono()));

        btnCambiarClub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                utils.abrirActivity(new SeleccionarClub());
            }
        });

        btnCerrarSesion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                miServicioUsuario.cerrarSesion();
            }
        });

        // Initial states are set before any change listener is attached, so these four setChecked
        // calls do not reach actualizarEstadoNotificacion and do not write back the values just
        // read.
        swNoticias.setChecked(usuarioLogueado.isNotificacionesNoticias());
        swPartidos.setChecked(usuarioLogueado.isNotificacionesPartidos());
        swChatGrupal.setChecked(usuarioLogueado.isNotificacionesChatGrupal());
        swMercadoDePases.setChecked(usuarioLogueado.isNotificacionesMercadoDePases());

        // Each listener reads usuarioLogueado when it fires, so it sends the email of the user
        // loaded at view creation, along with the switch's new state as-is.
        swNoticias.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                miServicioUsuario.actualizarEstadoNotificacion(usuarioLogueado.getEmail(), notificacionesNoticias, isChecked);
            }
        });

        swPartidos.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                miServicioUsuario.actualizarEstadoNotificacion(usuarioLogueado.getEmail(), notificacionesPartidos, isChecked);
            }
        });

        swChatGrupal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                miServicioUsuario.actualizarEstadoNotificacion(usuarioLogueado.getEmail(), notificacionesChatGrupal, isChecked);
            }
        });

        swMercadoDePases.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                miServicioUsuario.actualizarEstadoNotificacion(usuarioLogueado.getEmail(), notificacionesMercadoDePases, isChecked);
            }
        });

        // Only the card is hidden; the switches inside stay wired but cannot be reached while the
        // card is GONE.
        if (!utils.obtenerParametros().isNotificacionesActivas()){
            cardNotificaciones.setVisibility(View.GONE);
        }

        return view;
    }
}
