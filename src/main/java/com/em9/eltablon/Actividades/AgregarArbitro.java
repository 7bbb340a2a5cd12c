/*
 * Form screen that either creates a referee or edits one received in the launching intent,
 * depending on whether an Arbitro arrived. Tapping the button checks the name, then opens a
 * confirmation dialog whose positive button hands the data to MiServicioCampeonatos. A popup
 * offers the gallery or the camera. onActivityResult previews the chosen picture, starts its
 * upload through Utils and rewrites urlMultimedia, the photo URL later sent with the referee.
 * uriSavedImage links the camera launch to its result.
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

import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

public class AgregarArbitro extends AppCompatActivity {

    EditText etNombre;
    Button btnAgregar;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    ProgressBar progressBar;
    ProgressBar progressBarMultimedia;
    ImageView imgMultimedia;
    CardView cardViewMultimedia;
    FloatingActionButton fabAgregarMultimedia;
    MiServicioCampeonatos miServicioCampeonatos;
    /**
     * Null means create mode. It is set from the intent in onCreate and read by the button
     * listener to pick which dialog to show.
     */
    Arbitro arbitro = null;
    /**
     * URI of the current photo. It comes from abrirCamaraFoto before the camera opens, or from the
     * gallery result, and is then used to preview, name and upload the image.
     */
    Uri uriSavedImage;
    Utils utils;
    /**
     * Photo URL saved with the referee. It starts empty, so a new referee saved without a photo
     * sends an empty string. In edit mode it starts as the stored URL and is replaced only after a
     * successful camera or gallery result.
     */
    String urlMultimedia = "";
    /**
     * Request codes passed when opening the camera or gallery and matched again in
     * onActivityResult.
     */
    private static final int TOMAR_FOTO = 1;
    private static final int SELECCIONAR_FOTO = 2;
    String club = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_arbitro);

        utils = new Utils(this);

        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);
        etNombre = (EditText) findViewById(R.id.etNombre);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBarMultimedia = (ProgressBar) findViewById(R.id.progressBarMultimedia);
        imgMultimedia = (ImageView) findViewById(R.id.imgMultimedia);
        fabAgregarMultimedia = (FloatingActionButton) findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimedia = (CardView) findViewById(R.id.cardMultimedia);

        setTitle(getResources().getString(R.string.nuevo_arbitro));
        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent != null) {
            // The referee to edit arrives under the "arbitro" key. If it is non-null, the title,
            // button text and confirm dialog all switch to modification.
            arbitro = (Arbitro) intent.getSerializableExtra("arbitro");
            club = intent.getStringExtra("club");
            if (arbitro != null) {
                setTitle(getResources().getString(R.string.modificararbitro));
                etNombre.setText(arbitro.getNombre());
                btnAgregar.setText(getResources().getString(R.string.modificar));

                // Keeping the existing URL means an edit saved without choosing a new picture
                // leaves the referee's photo as it was.
                urlMultimedia = arbitro.getUrlFoto();
                utils.logicaMultimedia(this, "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);
            }else{
                // Create mode has no photo to load, so the media progress bar is hidden at once.
                progressBarMultimedia.setVisibility(View.GONE);
            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camposCompletos()) {
                    if (arbitro == null) {
                        showDialogoAgregarArbitro();
                    } else {
                        showDialogoModificarArbitro();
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


    /**
     * Anchors a two-item popup to the floating button. Each item starts another activity whose
     * outcome arrives in onActivityResult under the request code given here.
     */
    private void showPopUpOpciones(FloatingActionButton fab){
        PopupMenu popup = new PopupMenu(AgregarArbitro.this,fab);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_agregar_fotos,popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_seleccionar_foto:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO,"image");
                        break;
                    case R.id.menu_tomar_foto:
                        // The previous value is passed in and the returned URI replaces the field;
                        // onActivityResult later reads it for TOMAR_FOTO.
                        uriSavedImage = utils.abrirCamaraFoto(TOMAR_FOTO,uriSavedImage);
                        break;
                }
                return true;
            }
        });

        popup.show();
    }


    /**
     * Llamados del intent
     */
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
        // Restores the URI saved above so a TOMAR_FOTO result can still find the picture after the
        // activity was recreated.
        uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pick leaves the preview and urlMultimedia as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TOMAR_FOTO:
                    // Both branches build urlMultimedia by joining three Utils values around the
                    // URI's last path segment. For a URI ending in foto1.jpg it is
                    // urlMultimediaFirebase + carpetaFotos + "foto1.jpg" + altMedia.
                    utils.cargarImagenUri(uriSavedImage,imgMultimedia,progressBarMultimedia);
                    //Cargar la imagen a firebase
                    urlMultimedia = utils.urlMultimediaFirebase+utils.carpetaFotos+uriSavedImage.getLastPathSegment()+utils.altMedia;
                    // Camera pictures are uploaded by file path through the compressing method.
                    // Gallery picks go through subirArchivo by URI into "fotos".
                    utils.subirFotoComprimida(uriSavedImage.getPath());
                    break;
                case SELECCIONAR_FOTO:
                    // For a gallery pick the URI comes from the result intent and overwrites any
                    // earlier camera URI.
                    uriSavedImage = data.getData();
                    utils.cargarImagenUri(uriSavedImage,imgMultimedia,progressBarMultimedia);
                    //Cargar la imagen a firebase
                    urlMultimedia = utils.urlMultimediaFirebase+utils.carpetaFotos+uriSavedImage.getLastPathSegment()+utils.altMedia;
                    utils.subirArchivo(uriSavedImage,"fotos");
                    break;
            }
        }
    }

    /**
     * Verifica que los campos esten completos
     */
    private boolean camposCompletos() {
        // Only an exactly empty name is rejected; a name made only of spaces passes.
        if (etNombre.getText().toString().equals("")) {
            utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);
            return false;
        }
        return true;
    }

    /***
     * Muestra un dialogo de confirmación
     */
    private void showDialogoAgregarArbitro() {
        // The name and urlMultimedia are read when the positive button is tapped, not when the
        // dialog opens. The new Arbitro gets the literal "id". Cancelling only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregararbitro));
        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Se agrega el arbitro
                miServicioCampeonatos.agregarArbitro(new Arbitro("id",etNombre.getText().toString(),urlMultimedia));
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /***
     * Muestra un dialogo de confirmación
     */
    private void showDialogoModificarArbitro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificararbitro));
        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Modificar Arbitro
                Map<String,Object> map = new HashMap<>();
                // Only id, nombre and urlFoto are sent. The id comes from the referee received in
                // the intent, which is non-null here because the button listener opens this dialog
                // only in edit mode.
                map.put("id",arbitro.getId());
                map.put("nombre",etNombre.getText().toString());
                map.put("urlFoto",urlMultimedia);

                miServicioCampeonatos.modificarArbitro(map);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }
}
