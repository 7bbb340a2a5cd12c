/*
 * Shows one club's details from a Club sent as the "club" serializable extra. It displays the
 * title, crest, history and address as HTML, social-network icons, a star grid for championships
 * won, a multimedia fragment, and two horizontal lists for contacts and categories. Those lists
 * are filled by the club and championship services. The championship text is a "-" separated
 * string, and its piece count sets the height of a separator layout through logicaTamanioSeparador
 * and cambiarTamanioSeparador. The add-contact and see-players buttons are hidden unless the user
 * is a periodista.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Adaptadores.Adapter_categorias;
import com.em9.eltablon.Adaptadores.Adapter_contactos;
import com.em9.eltablon.Adaptadores.ImageAdapterEstrellas;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Contacto;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VerClub extends AppCompatActivity {
    ImageView imgClub, imgFacebook, imgTwitter, imgInstagram;
    ProgressBar progressBar, progressBarContactos, progressBarCategorias;
    Utils utils;
    TextView tvHistoria, tvDireccion;
    RecyclerView recyclerContactos, recyclerCategorias;
    Club club;
    MiServicioClubes miServicioClubes;
    Button btnAgregarContacto, btnVerJugadores;
    MiServicioUsuario miServicioUsuario;

    List<Contacto>contactoList;
    Adapter_contactos adapter_contactos;
    MiServicioCampeonatos miServicioCampeonatos;
    List<Campeonato>campeonatoList;
    Adapter_categorias adapter_categorias;
    /**
     * Collection name passed to the multimedia fragment together with the club id.
     */
    String coleccion = "clubesList";

    LinearLayout linearLayoutSeparador;
    GridView gridViewEstrellas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ver_club);
        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        imgClub = (ImageView) findViewById(R.id.imgClub);
        imgFacebook = (ImageView) findViewById(R.id.imgFacebook);
        imgTwitter = (ImageView) findViewById(R.id.imgTwitter);
        imgInstagram = (ImageView) findViewById(R.id.imgInstagram);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvHistoria = (TextView) findViewById(R.id.tvHistoria);
        tvDireccion = (TextView) findViewById(R.id.tvDireccion);
        gridViewEstrellas = (GridView) findViewById(R.id.gridViewEstrellas);
        recyclerContactos = (RecyclerView)  findViewById(R.id.recyclerContactos);
        recyclerCategorias = (RecyclerView)  findViewById(R.id.recyclerCategorias);
        progressBarContactos = (ProgressBar) findViewById(R.id.progressBarContactos);
        progressBarCategorias = (ProgressBar) findViewById(R.id.progressBarCategorias);
        btnAgregarContacto = (Button) findViewById(R.id.btnAgregarContacto);
        btnVerJugadores = (Button) findViewById(R.id.btnVerJugadores);
        linearLayoutSeparador = (LinearLayout) findViewById(R.id.linearLayoutSeparador);

        Intent intent = getIntent();
        if (intent != null){
             // Precondition: the intent must carry a Club under "club". Every following step
             // dereferences it, starting with getNombre.
             club = (Club) intent.getSerializableExtra("club");
             setTitle(club.getNombre());
            utils.cargarImagenUrl(club.getUrlEscudo(), imgClub, progressBar);
            tvHistoria.setText(Html.fromHtml("<b>Historia</b><br>" + club.getHistoria()));
            // The "Ver mapa" text is only a label appended to the address. The click listener on
            // the whole text view opens the map using the club's mapa value and name.
            tvDireccion.setText(Html.fromHtml("<b>Dirección</b><br>" + club.getDireccion() + " - " + "Ver mapa"));
            tvDireccion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.openMap(club.getMapa(), club.getNombre());
                }
            });

            // Each social icon gets its listener here, chosen by whether that link is empty.
            onClickRedesSociales(club);

            // The empty-string check matters because "".split("-") returns one empty element,
            // which would otherwise draw one star. Without championships, the separator gets the
            // same 135 dp as case 0.
            if (!club.getCampeonatosGanados().equals("")){
                // Each "-" separated piece becomes one grid item. For example, "a-b-c" yields
                // three stars.
                gridViewEstrellas.setAdapter(new ImageAdapterEstrellas(getApplicationContext(), Arrays.asList(club.getCampeonatosGanados().split("-"))));

                // The separator height must grow with the number of stars so the grid rows fit.
                logicaTamanioSeparador();

            } else {
                cambiarTamanioSeparador(135);
            }

            // Loads the multimedia fragment into frame_multimedia for collection "clubesList" and
            // this club's id. The last two arguments are null here.
            utils.abrirFragMultimedia(this, R.id.frame_multimedia, coleccion, club.getId(),null, null );
            // Each list and adapter is attached to its RecyclerView before the service call, so
            // the service can add items and notify the adapter already on screen.
            contactoList = new ArrayList<>();
            adapter_contactos = new Adapter_contactos(this, contactoList, club.getId());
            // Horizontal and not reversed, so contacts scroll sideways from the start edge.
            recyclerContactos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerContactos.setAdapter(adapter_contactos);
            miServicioClubes.obtenerContactosDelClub(club, contactoList, progressBarContactos, adapter_contactos);

            campeonatoList = new ArrayList<>();
            adapter_categorias = new Adapter_categorias(this, campeonatoList, club);
            recyclerCategorias.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            recyclerCategorias.setAdapter(adapter_categorias);
            miServicioCampeonatos.obtenerCategorias(campeonatoList, progressBarCategorias, adapter_categorias, club);


            // For non-periodistas, both buttons become GONE. Their listeners are still set below,
            // but GONE views receive no clicks.
            if (!miServicioUsuario.isPeriodista()){
                btnAgregarContacto.setVisibility(View.GONE);
                btnVerJugadores.setVisibility(View.GONE);
            }

            btnAgregarContacto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This local intent shadows the outer one. It carries only the club id, under
                    // the key "idDocumento".
                    Intent intent = new Intent(VerClub.this, AgregarContacto.class);
                    intent.putExtra("idDocumento", club.getId());
                    startActivity(intent);
                }
            });

            btnVerJugadores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VerClub.this, JugadoresDelClub.class);
                    // JugadoresDelClub receives just the id string, not the Club object, under the
                    // key "club".
                    intent.putExtra("club", club.getId());
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Maps the number of "-" pieces to a separator height in dp, adding 75 dp per band of five.
     * The bands are: 1–5 gives 210, 6–10 gives 285, 11–15 gives 360, 16–20 gives 435, and more
     * gives 510. For example, "a-b-c-d-e-f" splits into 6 pieces, which gives 285. Case 0 occurs
     * for strings made only of dashes, such as "-", whose split drops all the trailing empty
     * pieces.
     */
    private void logicaTamanioSeparador() {
        switch (Arrays.asList(club.getCampeonatosGanados().split("-")).size()){
            case 0:
                cambiarTamanioSeparador(135);
                break;
            case 1:
                cambiarTamanioSeparador(210);
                break;
            case 2:
                cambiarTamanioSeparador(210);
                break;
            case 3:
                cambiarTamanioSeparador(210);
                break;
            case 4:
                cambiarTamanioSeparador(210);
                break;
            case 5:
                cambiarTamanioSeparador(210);
                break;
            case 6:
                cambiarTamanioSeparador(285);
                break;
            case 7:
                cambiarTamanioSeparador(285);
                break;
            case 8:
                cambiarTamanioSeparador(285);
                break;
            case 9:
                cambiarTamanioSeparador(285);
                break;
            case 10:
                cambiarTamanioSeparador(285);
                break;
            case 11:
                cambiarTamanioSeparador(360);
                break;
            case 12:
                cambiarTamanioSeparador(360);
                break;
            case 13:
                cambiarTamanioSeparador(360);
                break;
            case 14:
                cambiarTamanioSeparador(360);
                break;
            case 15:
                cambiarTamanioSeparador(360);
                break;
            case 16:
                cambiarTamanioSeparador(435);
                break;
            case 17:
                cambiarTamanioSeparador(435);
                break;
            case 18:
                cambiarTamanioSeparador(435);
                break;
            case 19:
                cambiarTamanioSeparador(435);
                break;
            case 20:
                cambiarTamanioSeparador(435);
                break;

            default:
                cambiarTamanioSeparador(510);
                break;

        }
    }

    /**
     * Height is given in dp and converted here so it scales with screen density.
     */
    private void cambiarTamanioSeparador(int dp) {
        ViewGroup.LayoutParams params = linearLayoutSeparador.getLayoutParams();
        // For example, 210 dp at density 2.0 gives 420 px; the int cast drops any fraction.
        params.height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp , getResources().getDisplayMetrics());

        // Width is forced to MATCH_PARENT on every call. setLayoutParams then applies the change
        // and requests a new layout.
        params.width=ViewGroup.LayoutParams.MATCH_PARENT;
        linearLayoutSeparador.setLayoutParams(params);
    }

    /**
     * For each of the three networks, an empty link shows a "no disponible" toast and a non-empty
     * one opens through utils.abrirLink. The listener is chosen once, from the values the Club
     * holds now.
     */
    private void onClickRedesSociales(Club club) {

        // Precondition: each getter must return non-null, since equals is called on its result.
        if (club.getFacebook().equals("")){
            imgFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.showToast("Facebook no disponible");
                }
            });
        } else {
            imgFacebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirLink(club.getFacebook());
                }
            });
        }

        if (club.getInstagram().equals("")){
            imgInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    utils.showToast("Instagram no disponible");

                }
            });
        } else {
            imgInstagram.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    utils.abrirLink(club.getInstagram());

                }
            });
        }

        if (club.getTwitter().equals("")){
            imgTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.showToast("Twitter no disponible");
                }
            });
        } else {
            imgTwitter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    utils.abrirLink(club.getTwitter());
                }
            });
        }

    }
}
