/*
 * Lets the user create a new player or edit one passed in, with an optional photo from the camera
 * or gallery. onCreate reads the optional "jugador" and "club" extras: a player switches the
 * screen to edit mode, pre-fills the fields and picks its current club in the spinner; otherwise
 * the "club" extra, if any, is preselected. The add button runs camposCompletos, then opens a
 * confirm dialog that either builds a new Jugador or updates the received one, and passes it to
 * MiServicioCampeonatos. The photo popup, onSaveInstanceState and onActivityResult share
 * uriSavedImage, and onActivityResult sets urlMultimedia, which both dialogs store as the photo
 * URL.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

public class AgregarJugador extends AppCompatActivity {

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;

    EditText etNombre, etPosicion;
    Spinner spClub;
    Button btnAgregar;
    ProgressBar progressBar, progressBarMultimedia;

    /**
     * Null means create mode and non-null means edit mode; this decides the title, the button text
     * and which dialog the add button opens.
     */
    Jugador jugador = null;
    ImageView imgMultimedia;

    FloatingActionButton fabAgregarMultimedia;
    CardView cardViewMultimedia;

    //Multimedia
    Uri uriSavedImage;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result, so
     * the two must differ.
     */
    private static final int TOMAR_FOTO = 1;
    private static final int SELECCIONAR_FOTO = 2;
    /**
     * Starts empty, so a new player saved without choosing a photo is stored with "" as its photo
     * URL.
     */
    String urlMultimedia = "";

    String club = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_jugador);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        etNombre = findViewById(R.id.etNombre);
        etPosicion = findViewById(R.id.etPosicion);
        spClub = findViewById(R.id.spClub);
        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);
        progressBarMultimedia = findViewById(R.id.progressBarMultimedia);
        imgMultimedia = findViewById(R.id.imgMultimedia);
        fabAgregarMultimedia = findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimedia = findViewById(R.id.cardMultimedia);

        setTitle(getResources().getString(R.string.nuevo_jugador));

        Intent intent = getIntent();
        if (intent != null) {
            jugador = (Jugador) intent.getSerializableExtra("jugador");
            // May be null when the caller sends no club; the create-mode branch below checks for
            // that.
            club = intent.getStringExtra("club");
            if (jugador != null) {
                setTitle(getResources().getString(R.string.modificarjugador));
                etNombre.setText(jugador.getNombre());
                etPosicion.setText(jugador.getPosicion());
                btnAgregar.setText(getResources().getString(R.string.modificar));
                // Copying the existing URL means saving an edit without picking a new photo keeps
                // the old one.
                urlMultimedia = jugador.getUrlFoto();
                utils.logicaMultimedia(this, "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);
                miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, jugador.getClubActual(), false, true);
            }else {
                // In create mode there is no existing photo to load, so the photo spinner is
                // hidden right away.
                progressBarMultimedia.setVisibility(View.GONE);
                // Both branches make the same call; only the preselected club differs, which is
                // the "club" extra when present and null otherwise.
                if (club != null) {
                    miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, club, false, true);
                }else{
                    miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, null, false, true);
                }
            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, and no dialog opens if a field is missing.
                if (camposCompletos()) {
                    if (jugador == null) {
                        showDialogoAgregarJugador();
                    }else {
                        showDialogoModificarJugador();
                    }
                }
            }
        });

        fabAgregarMultimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpOpciones(fabAgregarMultimedia);
            }
        });

    }

    private void showPopUpOpciones(FloatingActionButton fabAgregarMultimedia) {
        PopupMenu popupMenu = new PopupMenu(this, fabAgregarMultimedia);
        MenuInflater menuInflater = popupMenu.getMenuInflater();
        menuInflater.inflate(R.menu.pop_up_agregar_fotos, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                switch (item.getItemId()) {
                    case R.id.menu_tomar_foto:
                        // The URI returned here is what the TOMAR_FOTO branch of onActivityResult
                        // later reads, because the camera result itself has no URI.
                        uriSavedImage = utils.abrirCamaraFoto(TOMAR_FOTO, uriSavedImage);
                        break;

                    case R.id.menu_seleccionar_foto:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO, "image");
                        break;
                }

                // Returns true for every item, including unmatched ones, which marks the click as
                // handled.
                return true;
            }
        });

        popupMenu.show();
    }

    // The camera's result carries no URI, and the system may recreate this screen while the
    // camera is open, so the output URI is kept in the saved state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uriSavedImage", uriSavedImage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restoring the URI here lets the TOMAR_FOTO branch find it after the screen is recreated
        // while the camera is open.
        uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves urlMultimedia and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case TOMAR_FOTO:
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);
                    // The stored URL is the Utils prefix, then the photos folder, then the file's
                    // last path segment, then the Utils suffix; for a URI ending in "a.jpg",
                    // "a.jpg" sits between carpetaFotos and altMedia.
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImage.getLastPathSegment() + utils.altMedia;
                    // The camera photo is uploaded from its file path, while the gallery branch
                    // below uploads the content URI itself.
                    utils.subirFotoComprimida(uriSavedImage.getPath());
                    break;

                case SELECCIONAR_FOTO:
                    // The gallery returns its URI in the result intent, and it replaces any
                    // earlier camera URI.
                    uriSavedImage = data.getData();
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImage.getLastPathSegment() + utils.altMedia;
                    utils.subirArchivo(uriSavedImage, "fotos");
                    break;
            }
        }
    }

    /**
     * Checks name, then position, then club, and stops at the first missing one, so only one
     * snackbar shows at a time. Spinner position 0 counts as no club chosen.
     */
    private boolean camposCompletos() {
        if (!etNombre.getText().toString().equals("")) {
            if(!etPosicion.getText().toString().equals("")) {
                if (spClub.getSelectedItemPosition() != 0) {
                    //Campos completos
                    return true;
                }else{
                    //No eligió un club
                    utils.showSnackbarSinAction(getString(R.string.seleccionaunclub), btnAgregar);
                    return false;
                }
            }else {
                //Falta la posición
                utils.showSnackbarSinAction(getString(R.string.faltanoticia), btnAgregar);
                return false;
            }
        }else{
            //Falta el nombre
            utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);
            return false;
        }
    }

    private void showDialogoAgregarJugador() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregarjugador));

        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            // Values are read when the user confirms. The club is saved as the text of the
            // selected spinner item, and the id is the literal "id".
            miServicioCampeonatos.agregarJugador(new Jugador("id", spClub.getSelectedItem().toString(), etNombre.getText().toString(), etPosicion.getText().toString(), urlMultimedia));
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    private void showDialogoModificarJugador() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificarjugador));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Updates the Jugador received in the intent in place, then passes that same
                // object to modificarJugador.
                jugador.setNombre(etNombre.getText().toString());
                jugador.setPosicion(etPosicion.getText().toString());
                jugador.setClubActual(spClub.getSelectedItem().toString());
                jugador.setUrlFoto(urlMultimedia);
                miServicioCampeonatos.modificarJugador(jugador);
            }
        });

        // The cancel button only closes the dialog, and nothing is saved.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
