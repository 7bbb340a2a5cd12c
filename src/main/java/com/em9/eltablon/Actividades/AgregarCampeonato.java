/*
 * Form screen that creates a championship or edits one received in the intent under "campeonato".
 * Button taps run camposCompletos, which requires a name plus a year and an index that parse as
 * ints, then open the add or modify confirmation dialog. Adding builds a fresh Campeonato.
 * Modifying writes the form values into the received object and passes that same object to the
 * service.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

public class AgregarCampeonato extends AppCompatActivity {

    EditText etNombre;
    EditText etAnio;
    EditText etIndex;
    CheckBox cbMostrarEnHome;
    Button btnAgregar;
    MiServicioUsuario miServicioUsuario;
    ProgressBar progressBar;
    MiServicioCampeonatos miServicioCampeonatos;
    /**
     * Null selects create mode. Otherwise it is the object the modify dialog edits in place.
     */
    Campeonato campeonato = null;
    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_campeonato);

        utils = new Utils(this);

        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        etNombre = (EditText) findViewById(R.id.etNombre);
        etAnio = (EditText) findViewById(R.id.etAnio);
        etIndex = (EditText) findViewById(R.id.etIndex);
        cbMostrarEnHome = (CheckBox) findViewById(R.id.cbMostrarEnHome);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        progressBar.setVisibility(View.GONE);
        setTitle(getResources().getString(R.string.nuevo_campeonato));

        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            if (campeonato != null) {
                setTitle(getResources().getString(R.string.modificar_campeonato));
                // The empty-string prefix turns the int year and index into text, because an int
                // passed straight to setText would be read as a string resource id. For example,
                // index 3 shows as "3". A null name would show as "null".
                etNombre.setText(""+campeonato.getNombre());
                etAnio.setText(""+campeonato.getAnio());
                etIndex.setText(""+campeonato.getIndex());
                // The checkbox mirrors isHome and is written back with setHome on modify.
                cbMostrarEnHome.setChecked(campeonato.isHome());

                btnAgregar.setText(getResources().getString(R.string.modificar));
            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (camposCompletos()) {
                    if (campeonato == null) {
                        showDialogoAgregarCampeonato();
                    } else {
                        showDialogoModificarCategoria();
                    }
                }
            }
        });
    }

    /**
     * Verifica que los campos esten completos
     */
    private boolean camposCompletos() {
        // Checks run in order: name, year and index for emptiness, then year and index for
        // parsing. The first failure shows its snackbar and stops, so one tap gives at most one
        // message.
        if (etNombre.getText().toString().equals("")) {
            utils.showSnackbarSinAction(getString(R.string.faltanombre), btnAgregar);
            return false;
        }
        if (etAnio.getText().toString().equals("")) {
            utils.showSnackbarSinAction(getString(R.string.faltaanio), btnAgregar);
            return false;
        }
        if (etIndex.getText().toString().equals("")) {
            utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
            return false;
        }
        // A year or index too long for an int is reported like a missing one.
        try {
            // Text with non-digits, such as "12a", also fails here. A leading minus sign is
            // accepted, so "-1" passes.
            Integer.parseInt(etAnio.getText().toString());
        } catch (NumberFormatException e) {
            utils.showSnackbarSinAction(getString(R.string.faltaanio), btnAgregar);
            return false;
        }
        try {
            Integer.parseInt(etIndex.getText().toString());
        } catch (NumberFormatException e) {
            utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
            return false;
        }
        return true;
    }


    /***
     * Muestra un dialogo de confirmación para agregar campeonato
     */
    private void showDialogoAgregarCampeonato() {
        // The new Campeonato gets the literal "id", the form values, the checkbox state and a
        // final false. All fields are read when the positive button is tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.agregarcategoria));
        // camposCompletos has checked that the year and index parse as ints.
        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Se agrega  campeonato
                miServicioCampeonatos.agregarCampeonato(new Campeonato("id",etNombre.getText().toString(),Integer.parseInt(etAnio.getText().toString()),Integer.parseInt(etIndex.getText().toString()),cbMostrarEnHome.isChecked(),false));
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
     * Muestra un dialogo de confirmación para modificar campeonato
     */
    private void showDialogoModificarCategoria() {
        // Shown only in edit mode, when campeonato is non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.modificar_noticia));
        // The received object changes only after confirmation, so cancelling leaves it untouched.
        // The same instance is then passed to modifcarCampeonato.
        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Modificar campeonato

                campeonato.setNombre(etNombre.getText().toString());
                campeonato.setAnio(Integer.parseInt(etAnio.getText().toString()));
                campeonato.setIndex(Integer.parseInt(etIndex.getText().toString()));
                campeonato.setHome(cbMostrarEnHome.isChecked());

                miServicioCampeonatos.modifcarCampeonato(campeonato);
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
