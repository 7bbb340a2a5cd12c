/*
 * Form screen that creates a radio entry or edits one passed under the "radio" extra, prefilling
 * the five text fields and changing the title and button text in edit mode. The button runs
 * camposCompletos and then opens a confirmation dialog. Confirming either builds a new Radio dated
 * now, or copies the fields onto the passed object and hands it to the radio service.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioRadios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.Date;

public class AgregarRadio extends AppCompatActivity {



    //region Variables


    Utils utils;
    Button btnAgregar;
    ProgressBar progressBar;
    /**
     * Null means create mode; when the Intent carries a radio, this holds it and edits are written
     * back onto it.
     */
    Radio radio = null;
    MiServicioRadios miServicioRadios;
    MiServicioUsuario miServicioUsuario;
    /**
     * etIndex holds the integer index as text; it is parsed in validation and again when saving.
     */
    EditText etNombre, etDescripcion, etUrlAudio, etUrlImagen, etIndex;

    //endregion


    //region OnCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_radio);

        utils = new Utils(this);
        miServicioRadios = new MiServicioRadios(this);
        miServicioUsuario = new MiServicioUsuario(this);

        etNombre = findViewById(R.id.etNombre);
        etDescripcion = findViewById(R.id.etDescripcion);
        etUrlAudio = findViewById(R.id.etUrlAudio);
        etUrlImagen = findViewById(R.id.etUrlImagen);
        etIndex = findViewById(R.id.etIndex);
        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        setTitle(R.string.agregarradio);

        Intent intent = getIntent();
        if (intent != null){
            // The extra is read by the key "radio"; when it is missing the result is null and the
            // screen stays in create mode.
            radio = (Radio) intent.getSerializableExtra("radio");
            if (radio != null){
                setTitle(R.string.modificarradio);
                etNombre.setText(radio.getNombre());
                etDescripcion.setText(radio.getDescripcion());
                etUrlAudio.setText(radio.getUrlAudio());
                etUrlImagen.setText(radio.getUrlImagen());
                // The int is joined to "" to make a String, because setText with a plain int would
                // be read as a string resource id.
                etIndex.setText(""+radio.getIndex());
                btnAgregar.setText(getResources().getString(R.string.modificar));


            }
        }

        //endregion


        //region BtnAgregar


        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When validation fails a snackbar has already been shown, so no dialog opens.
                if (camposCompletos()){

                    if (radio == null){
                        showDialogoAgregarRadio();
                    }else{
                        showDialogoModificarRadio();
                    }
                }

            }
        });


        //endregion


    }




    //region CamposCompletos

    private boolean camposCompletos(){

        // All five fields are required and checked in this order, and only the first empty one is
        // reported. The check looks only at emptiness, not at content, except that the index must
        // also fit an int.
        if (!etNombre.getText().toString().equals("")){
            if (!etDescripcion.getText().toString().equals("")){
                if (!etUrlAudio.getText().toString().equals("")){
                    if (!etUrlImagen.getText().toString().equals("")){
                        if (!etIndex.getText().toString().equals("")){
                            try {
                                Integer.parseInt(etIndex.getText().toString());
                                return true;
                            } catch (NumberFormatException e) {
                                // Reported like an empty index below.
                            }
                        }
                        // This line is reached both for an empty index and for one that fails to
                        // parse, for example "12a" or "3000000000", which is above the int range.
                        utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                        return false;
                    }
                    utils.showSnackbarSinAction(getString(R.string.faltaurlimagen), btnAgregar);
                    return false;
                }
                utils.showSnackbarSinAction(getString(R.string.faltaurlaudio), btnAgregar);
                return false;
            }
            utils.showSnackbarSinAction(getString(R.string.faltadescripcion), btnAgregar);
            return false;
        }
        utils.showSnackbarSinAction(getString(R.string.faltanombre), btnAgregar);
        return false;
    }

    //endregion

    //region DialogoAgregarRadio

    private void showDialogoAgregarRadio() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.agregarradio));

        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // parseInt cannot throw here because camposCompletos already parsed the same text.
                // New entries take the current time as their date.
                miServicioRadios.agregarRadio(new Radio("id", etNombre.getText().toString(), etDescripcion.getText().toString(),
                        etUrlAudio.getText().toString(), etUrlImagen.getText().toString(), new Date(), Integer.parseInt(etIndex.getText().toString())));
            }
        });

        // Cancel leaves the form as it is.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    //endregion


    //region DialogoModificarRadio

    private void showDialogoModificarRadio() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.modificar_radio));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The fields are written onto the radio object from the Intent, so its id and date
                // stay as they were; that same object is then passed to the service.
                radio.setNombre(etNombre.getText().toString());
                radio.setDescripcion(etDescripcion.getText().toString());
                radio.setUrlAudio(etUrlAudio.getText().toString());
                radio.setUrlImagen(etUrlImagen.getText().toString());
                radio.setIndex(Integer.parseInt(etIndex.getText().toString()));

                miServicioRadios.modificarRadio(radio);
            }
        });

        // Cancel discards nothing; the radio object is only changed by the positive button.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    //endregion
}
