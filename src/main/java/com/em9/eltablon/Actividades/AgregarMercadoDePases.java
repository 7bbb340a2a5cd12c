/*
 * Lets the user create a new transfer market or edit one passed in, with a coach, a description
 * and a club. An optional "mercadoDePases" extra switches the screen to edit mode, which pre-fills
 * the text fields and passes its club as the spinner's preselection. Otherwise the preselection is
 * null. The add button runs camposCompletos, then opens a confirm dialog. Adding builds a new
 * MercadoDePases stamped with the current date and sends it to
 * MiServicioClubes.agregarMercadoDePases. Modifying sends a map of the edited fields plus the
 * existing id to modificarMercadoDePases.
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
import android.widget.Spinner;

import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AgregarMercadoDePases extends AppCompatActivity {

    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;

    EditText etDt, etDescripcion;
    Spinner spClub;
    Button btnAgregar;
    ProgressBar progressBar;

    /**
     * Null means create mode and non-null means edit mode; this decides the title, the button text
     * and which dialog opens.
     */
    MercadoDePases mercadoDePases = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_mercado_de_pases);

        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        etDt = findViewById(R.id.etDt);
        etDescripcion = findViewById(R.id.etDescripcion);
        spClub = findViewById(R.id.spClub);
        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        setTitle(getResources().getString(R.string.nuevo_mercado_de_pases));

        // With no extra, or no intent, the screen stays in create mode.
        Intent intent = getIntent();
        if (intent != null) {
            mercadoDePases = (MercadoDePases) intent.getSerializableExtra("mercadoDePases");
            if (mercadoDePases != null) {
                setTitle(getResources().getString(R.string.modificar_mercado_de_pases));
                etDt.setText(mercadoDePases.getDt());
                etDescripcion.setText(mercadoDePases.getDescripcion());
                btnAgregar.setText(getResources().getString(R.string.modificar));
                // In edit mode the market's stored club is passed as the spinner's preselection.
                miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, mercadoDePases.getClub(), false, false);
            }else {
                miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, null, false, false);
            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (camposCompletos()) {
                    if (mercadoDePases == null) {
                        showdialogoAgregarMercadoDePases();
                    } else {
                        showDialogoModificarMercadoDePases();
                    }
                }
            }
        });

    }

    /**
     * Checks the coach, then the description, then the club, and stops at the first missing one
     * with its own snackbar. Spinner position 0 counts as no club chosen.
     */
    private boolean camposCompletos() {
        if (!etDt.getText().toString().equals("")) {
            if(!etDescripcion.getText().toString().equals("")) {
                if (spClub.getSelectedItemPosition() != 0) {
                    //Campos completos
                    return true;
                }else{
                    //No eligió un club
                    utils.showSnackbarSinAction(getString(R.string.seleccionaunclub), btnAgregar);
                    return false;
                }
            }else {
                //Falta la descripción
                utils.showSnackbarSinAction(getString(R.string.faltadescripcion), btnAgregar);
                return false;
            }
        }else {
            //Falta el dt
            utils.showSnackbarSinAction(getString(R.string.faltadt), btnAgregar);
            return false;
        }
    }

    private void showdialogoAgregarMercadoDePases() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregar_mercado_de_pases));

        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The date is taken when the user confirms, not when the screen opened. The id is
                // the literal "id", and the club is the text of the selected spinner item.
                miServicioClubes.agregarMercadoDePases(new MercadoDePases("id", spClub.getSelectedItem().toString(), etDt.getText().toString(), etDescripcion.getText().toString(), new Date()));
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    private void showDialogoModificarMercadoDePases() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificar_mercado_de_pases));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The map holds only id, dt, descripcion and club, so an edit sends no date field.
                Map<String, Object> map = new HashMap<>();
                // The id comes from the market received in the intent and is the only value in the
                // map not read from the screen.
                map.put("id", mercadoDePases.getId());
                map.put("dt", etDt.getText().toString());
                map.put("descripcion", etDescripcion.getText().toString());
                // As when adding, the club is stored as the spinner item's text.
                map.put("club", spClub.getSelectedItem().toString());

                miServicioClubes.modificarMercadoDePases(map);
            }
        });

        // The cancel button only closes the dialog, and no update is sent.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }
}
