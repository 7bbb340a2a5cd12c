/*
 * Creates a new club or edits the one passed in the intent extra "club", and picks the mode once
 * in onCreate by whether that extra is present. In edit mode the form is filled from the Club. The
 * place picker and the gallery both answer through onActivityResult, which stores their results in
 * mapa, urlMultimedia and, when editing, the Club itself. The Agregar button runs camposCompletos
 * and then opens a confirmation dialog. That dialog's positive button builds either a new Club or
 * a map of values and hands it to MiServicioClubes.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.util.HashMap;
import java.util.Map;

public class AgregarClub extends AppCompatActivity {

    EditText etNombre, etAbreviacionNombre;
    EditText etLocalidad, etApodo, etCampeonatosGanados, etDireccion, etHistoria,
            etFacebook, etTwitter, etInstagram, etNombreCancha, etApodoCancha;

    TextView tvUbicacion;
    CheckBox cbMostrarEnClubes;
    FloatingActionButton fabAgregarMultimedia;
    CardView cardViewMultimedia;
    ProgressBar progressBarMultimedia;
    ImageView imgMultimedia;

    Button btnAgregar;
    ProgressBar progressBar;
    /**
     * Null means create mode and non-null means edit mode. It is set only in onCreate, and the
     * Agregar button and onActivityResult read it to choose their branch.
     */
    Club club;

    /**
     * Request code for the gallery pick. It must differ from PLACE_PICKER_REQUEST, because
     * onActivityResult tells the two results apart only by this code.
     */
    final private static int SELECCIONAR_FOTO  = 2;
    Uri uriSavedImage;

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;

    /**
     * Shield URL sent on save. It starts empty, is set from the club in edit mode, and is rebuilt
     * from the picked image's URI in onActivityResult.
     */
    String urlMultimedia = "";
    /**
     * Picked coordinates as "latitude,longitude", read only by the create dialog. It stays empty
     * if no place is picked before saving.
     */
    String mapa = "";

    int PLACE_PICKER_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_club);

        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        etNombre = findViewById(R.id.etNombre);
        etAbreviacionNombre = findViewById(R.id.etAbreviacionNombre);
        etLocalidad = findViewById(R.id.etLocalidad);
        etApodo = findViewById(R.id.etApodo);
        etCampeonatosGanados = findViewById(R.id.etCampeonatosGanados);
        etDireccion = findViewById(R.id.etDireccion);
        etHistoria = findViewById(R.id.etHistoria);
        etFacebook = findViewById(R.id.etFacebook);
        etTwitter = findViewById(R.id.etTwitter);
        etInstagram = findViewById(R.id.etInstagram);
        etNombreCancha = findViewById(R.id.etNombreCancha);
        etApodoCancha = findViewById(R.id.etApodoCancha);
        cbMostrarEnClubes = findViewById(R.id.cbMostrarEnClubes);
        tvUbicacion = findViewById(R.id.tvUbicacion);

        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        progressBarMultimedia = findViewById(R.id.progressBarMultimedia);
        imgMultimedia = findViewById(R.id.imgMultimedia);
        fabAgregarMultimedia = findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimedia = findViewById(R.id.cardMultimedia);

        setTitle(getResources().getString(R.string.nuevo_club));

        Intent intent = getIntent();
        if(intent != null){
            // A missing "club" extra leaves club null, which keeps this screen in create mode for
            // its whole life.
            club = (Club) intent.getSerializableExtra("club");
            if(club != null){

                setTitle(getResources().getString(R.string.modificar_club));

                etNombre.setText(club.getNombre());
                // The name is hidden but keeps its text, so camposCompletos still sees it filled
                // and the edit dialog sends the unchanged name under "nombre".
                etNombre.setVisibility(View.GONE);
                etAbreviacionNombre.setText(club.getAbreviacionNombre());
                etLocalidad.setText(club.getLocalidad());
                etApodo.setText(club.getApodo());
                etCampeonatosGanados.setText(club.getCampeonatosGanados());
                etDireccion.setText(club.getDireccion());

                etHistoria.setText(club.getHistoria());
                etFacebook.setText(club.getFacebook());
                etTwitter.setText(club.getTwitter());
                etInstagram.setText(club.getInstagram());
                etNombreCancha.setText(club.getNombreCancha());
                etApodoCancha.setText(club.getApodoCancha());

                cbMostrarEnClubes.setChecked(club.isMostrarEnClubes());
                // A stored location is shown only when it is non-null and non-empty. Otherwise the
                // label keeps its layout text, because the select-location prompt is set only in
                // create mode.
                if(club.getMapa() != null && !club.getMapa().equals("")){
                    tvUbicacion.setText(getString(R.string.ubicaci_n) + " (" + club.getMapa() + ")");
                }

                btnAgregar.setText(getResources().getString(R.string.modificar));

                // Kept unless a new image is picked, so saving without one resends the existing
                // shield URL.
                urlMultimedia = club.getUrlEscudo();
                utils.logicaMultimedia(this, "id", urlMultimedia, cardViewMultimedia,
                        imgMultimedia, progressBarMultimedia, false);

            } else {
                // Create mode has no image to load, so the progress bar is hidden at once.
                progressBarMultimedia.setVisibility(View.GONE);
                tvUbicacion.setText(R.string.seleccionarubicacion);
            }
        }

        tvUbicacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                try {
                    // The picker's answer returns to onActivityResult under PLACE_PICKER_REQUEST.
                    // If Play Services are missing or need repair, the exception is only printed
                    // and the tap shows nothing.
                    startActivityForResult(builder.build(AgregarClub.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }

            }
        });

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before either dialog, so neither dialog opens with an empty name
                // or abbreviation.
                if(camposCompletos()) {
                    if(club == null){
                        showDialogoAgregarClub();
                    } else {
                        showDialogoModificarClub();
                    }
                }
            }
        });

        fabAgregarMultimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpOpciones(fabAgregarMultimedia);
            }
        });

    }


    private void showPopUpOpciones(FloatingActionButton fabAgregarMultimedia) {

        PopupMenu popUp = new PopupMenu(this, fabAgregarMultimedia);
        MenuInflater inflater = popUp.getMenuInflater();
        inflater.inflate(R.menu.pop_up_agregar_fotos, popUp.getMenu());

        // Only the gallery entry is offered. This screen has no camera request code and no saved
        // URI to handle a camera result.
        popUp.getMenu().findItem(R.id.menu_tomar_foto).setVisible(false);

        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {

                switch (menu.getItemId()){

                    case R.id.menu_seleccionar_foto:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO, "image");
                        break;


                }

                // Returning true marks the tap as handled for every item, including ones the
                // switch ignores.
                return true;

            }
        });

        popUp.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker changes nothing, so the previous urlMultimedia and mapa remain.
        if(resultCode == RESULT_OK) {

            if (requestCode == SELECCIONAR_FOTO) {

                uriSavedImage = data.getData();
                utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);
                // The URL is Utils' prefix, then its photo folder, then the URI's last path
                // segment, then Utils' suffix. It is saved as urlEscudo, while subirArchivo
                // receives the same URI with the folder "fotos".
                urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos
                        + uriSavedImage.getLastPathSegment() + utils.altMedia;
                utils.subirArchivo(uriSavedImage, "fotos");
            }

            if (requestCode == PLACE_PICKER_REQUEST) {
                Place place = PlacePicker.getPlace(data, this);
                // Built by concatenating the two doubles. Example: a place at -34.6, -58.4 gives
                // "-34.6,-58.4".
                mapa = place.getLatLng().latitude + "," + place.getLatLng().longitude;
                // a new club has no Club object yet; its location travels in mapa
                if (club != null) {
                    club.setMapa(place.getLatLng().latitude + "," + place.getLatLng().longitude);
                }
                tvUbicacion.setText(getString(R.string.ubicaci_n)+" ("+place.getLatLng().latitude + "," + place.getLatLng().longitude+")");
                // The address field is overwritten with the place's address, which replaces
                // anything typed there.
                etDireccion.setText(place.getAddress());

            }

        }

    }

    /**
     * Checks the name first and then the abbreviation, and shows a snackbar only for the first
     * empty one. Example: with both empty only faltatitulo appears. Text made only of spaces
     * counts as filled.
     */
    private boolean camposCompletos() {

        if(!etNombre.getText().toString().equals("")){
            if(!etAbreviacionNombre.getText().toString().equals("")){
                return  true;
            } else utils.showSnackbarSinAction(getString(R.string.faltaAbreviacion), btnAgregar);
        } else utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);

        return false;
    }


    private void showDialogoAgregarClub() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregar_club));

        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The Club gets "id" as its id argument, the form's text, mapa and urlMultimedia.
                // The argument order must match the Club constructor, where facebook comes before
                // historia and instagram before twitter.
                miServicioClubes.agregarClub(new Club("id", etNombre.getText().toString(), etAbreviacionNombre.getText().toString(), etLocalidad.getText().toString(),
                        etApodo.getText().toString(), etCampeonatosGanados.getText().toString(), etDireccion.getText().toString(), mapa,
                        etFacebook.getText().toString(), etHistoria.getText().toString(), etInstagram.getText().toString(), etTwitter.getText().toString(), urlMultimedia,
                        etNombreCancha.getText().toString(), etApodoCancha.getText().toString(), cbMostrarEnClubes.isChecked()));


            }
        });

        // Cancelling only closes the dialog; the form keeps its values for another try.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //cancelar
            }
        });

        builder.show();

    }

    private void showDialogoModificarClub() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificar_club));


        // The field values are read when this button is pressed, not when the dialog opened.
        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Every editable field is sent, changed or not. mapa is the club's, changed only by a
                // picked place.
                Map<String, Object> mapClubes = new HashMap<>();
                mapClubes.put("nombre", etNombre.getText().toString());
                mapClubes.put("abreviacionNombre", etAbreviacionNombre.getText().toString());
                mapClubes.put("localidad", etLocalidad.getText().toString());
                mapClubes.put("apodo", etApodo.getText().toString());
                mapClubes.put("campeonatosGanados", etCampeonatosGanados.getText().toString());
                mapClubes.put("direccion", etDireccion.getText().toString());
                // May be null if the club had no location and none was picked, since the value is
                // passed through unchecked.
                mapClubes.put("mapa", club.getMapa());
                mapClubes.put("facebook", etFacebook.getText().toString());
                mapClubes.put("historia", etHistoria.getText().toString());
                mapClubes.put("instagram", etInstagram.getText().toString());
                mapClubes.put("twitter", etTwitter.getText().toString());
                mapClubes.put("urlEscudo", urlMultimedia);
                mapClubes.put("nombreCancha", etNombreCancha.getText().toString());
                mapClubes.put("apodoCancha", etApodoCancha.getText().toString());
                mapClubes.put("mostrarEnClubes", cbMostrarEnClubes.isChecked());

                // Runs only after camposCompletos and the user's confirmation.
                miServicioClubes.modificarClub(mapClubes);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //cancelar
            }
        });

        builder.show();

    }

}
