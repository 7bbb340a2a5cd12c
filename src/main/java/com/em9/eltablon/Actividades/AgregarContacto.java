/*
 * Adds a contact to, or edits a contact of, the document whose id arrives as the "idDocumento"
 * extra; a "contacto" extra selects edit mode and fills the form. A photo is required. The popup
 * offers the gallery or the camera, and onActivityResult turns the chosen URI into urlMultimedia
 * and passes the image to Utils. The camera's output URI survives recreation through the saved
 * state. The Agregar button validates every field, and a confirmation dialog then sends a new
 * Contacto or a map of values to MiServicioClubes under idDocumento.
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

import com.em9.eltablon.Objetos.Contacto;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

public class AgregarContacto extends AppCompatActivity {

    EditText etNombre, etCargo, etEmail, etTelefono, etIndex;

    FloatingActionButton fabAgregarMultimedia;
    CardView cardViewMultimedia;
    ProgressBar progressBarMultimedia;
    ImageView imgMultimedia;

    Button btnAgregar;
    ProgressBar progressBar;

    /**
     * Request codes told apart by onActivityResult's switch, so they must stay distinct.
     */
    final private static int SELECCIONAR_FOTO = 2;
    final private static int TOMAR_FOTO = 1;
    /**
     * Holds the camera's output URI between abrirCamaraFoto and the result, or else the last
     * gallery pick.
     */
    Uri uriSavedImage;

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;

    /**
     * Target document id. It becomes null when the extra is absent, because getStringExtra then
     * returns null and replaces the empty default.
     */
    String idDocumento = "";

    /**
     * Null means add mode and non-null means edit mode. The Agregar button reads it to choose a
     * dialog.
     */
    Contacto contacto = null;
    /**
     * Photo URL. It must be non-empty for camposCompletos to pass, so a new contact needs a picked
     * or taken photo first.
     */
    String urlMultimedia = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_contacto);

        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        etNombre = findViewById(R.id.etNombre);
        etCargo = findViewById(R.id.etCargo);
        etEmail = findViewById(R.id.etEmail);
        etTelefono = findViewById(R.id.etTelefono);
        etIndex = findViewById(R.id.etIndex);

        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        progressBarMultimedia = findViewById(R.id.progressBarMultimedia);
        imgMultimedia = findViewById(R.id.imgMultimedia);
        fabAgregarMultimedia = findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimedia = findViewById(R.id.cardMultimedia);

        setTitle(getResources().getString(R.string.nuevo_contacto));

        Intent intent = getIntent();
        if(intent != null){
            idDocumento = intent.getStringExtra("idDocumento");
            contacto = (Contacto) intent.getSerializableExtra("contacto");
            if(contacto != null){

                setTitle(getResources().getString(R.string.modificar_contacto));

                etNombre.setText(contacto.getNombre());
                etCargo.setText(contacto.getCargo());
                etEmail.setText(contacto.getEmail());
                etTelefono.setText(contacto.getTelefono());
                // The int index is shown by concatenating it with an empty string, and it is read
                // back with Integer.parseInt on save.
                etIndex.setText(contacto.getIndex()+"");

                btnAgregar.setText(getResources().getString(R.string.modificar));

                urlMultimedia = contacto.getUrlMultimedia();
                utils.logicaMultimedia(this, "id", urlMultimedia, cardViewMultimedia,
                        imgMultimedia, progressBarMultimedia, false);

            } else progressBarMultimedia.setVisibility(View.GONE);
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(camposCompletos()) {
                    if(contacto == null){
                        showDialogoAgregarContacto();
                    } else {
                        showDialogoModificarContacto();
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

        popUp.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menu) {

                switch (menu.getItemId()){

                    case R.id.menu_seleccionar_foto:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO, "image");
                        break;

                    case R.id.menu_tomar_foto:
                        // Utils returns the URI the camera will write to. It is stored here
                        // because the camera's result does not carry it.
                        uriSavedImage = utils.abrirCamaraFoto(TOMAR_FOTO, uriSavedImage);
                        break;


                }

                return true;

            }
        });

        popUp.show();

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
        uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            // data is read only in the gallery case, while the camera case relies on
            // uriSavedImage.
            switch (requestCode) {
                case TOMAR_FOTO:
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);
                    // Same URL form as the gallery case, built from the file URI's last segment.
                    // The file itself goes to subirFotoComprimida by path instead of to
                    // subirArchivo.
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos
                            + uriSavedImage.getLastPathSegment() + utils.altMedia;
                    utils.subirFotoComprimida(uriSavedImage.getPath());
                    break;

                case SELECCIONAR_FOTO:
                    uriSavedImage = data.getData();
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos
                            + uriSavedImage.getLastPathSegment() + utils.altMedia;
                    utils.subirArchivo(uriSavedImage, "fotos");
                    break;
            }
        }

    }

    /**
     * Checks nombre, cargo, email, telefono, index and photo, then whether the index parses, and
     * stops at the first failure with its snackbar. Example: "12a" passes the empty check but
     * fails parsing and shows faltaindex.
     */
    private boolean camposCompletos() {

        if(!etNombre.getText().toString().equals("")){
            if(!etCargo.getText().toString().equals("")){
                if(!etEmail.getText().toString().equals("")){
                    if(!etTelefono.getText().toString().equals("")){
                        if(!etIndex.getText().toString().equals("")){
                            if(!urlMultimedia.equals("")){
                                // An index too long for an int is reported like a missing one.
                                try {
                                    Integer.parseInt(etIndex.getText().toString());
                                    return  true;
                                } catch (NumberFormatException e) {
                                    utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                                }
                            }else utils.showSnackbarSinAction(getString(R.string.faltamultimedia), btnAgregar);
                        } else utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                    } else utils.showSnackbarSinAction(getString(R.string.faltatelefono), btnAgregar);
                } else utils.showSnackbarSinAction(getString(R.string.faltaemail), btnAgregar);
            } else utils.showSnackbarSinAction(getString(R.string.faltacargo), btnAgregar);
        } else utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);

        // Reached after any failed check, including a failed parse.
        return false;
    }


    private void showDialogoAgregarContacto() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregar_contacto));

        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // camposCompletos has checked that the index parses as an int.
                miServicioClubes.agregarContacto(idDocumento, new Contacto("id", etNombre.getText().toString(),
                        etCargo.getText().toString(), etEmail.getText().toString(),
                        etTelefono.getText().toString(), Integer.parseInt(etIndex.getText().toString()), urlMultimedia));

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

    private void showDialogoModificarContacto() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificar_contacto));


        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                Map<String, Object> mapContacto = new HashMap<>();
                // The existing contact's id travels with the edited values; it is the only entry
                // not taken from the form.
                mapContacto.put("id", contacto.getId());
                mapContacto.put("nombre", etNombre.getText().toString());
                mapContacto.put("cargo", etCargo.getText().toString());
                mapContacto.put("email", etEmail.getText().toString());
                mapContacto.put("telefono", etTelefono.getText().toString());
                // camposCompletos checked this parse before the dialog opened.
                mapContacto.put("index", Integer.parseInt(etIndex.getText().toString()));
                mapContacto.put("urlMultimedia", urlMultimedia);

                // Sent under the same idDocumento that came from the intent.
                miServicioClubes.modificarContacto(idDocumento, mapContacto);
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
