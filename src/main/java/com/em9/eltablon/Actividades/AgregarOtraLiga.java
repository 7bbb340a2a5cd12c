/*
 * Lets the user create a league entry from a name and a link, or edit an existing one passed in
 * the launching intent under the key "otraLiga". onCreate picks the mode: a null otraLiga field
 * means add, otherwise the fields are prefilled and the title and button switch to the modify
 * wording. A button click first runs camposCompletos, and only when both fields are non-empty
 * opens a confirmation dialog. The dialog's positive button hands the data to
 * MiServicioCampeonatos, either as a new OtraLiga or as a map of the edited fields.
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

import com.em9.eltablon.Objetos.OtraLiga;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AgregarOtraLiga extends AppCompatActivity {

    /**
     * Stays null in add mode; a non-null value routes the button to the modify dialog and supplies
     * the id of the league to change.
     */
    OtraLiga otraLiga = null;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    Button btnAgregar;
    EditText etNombre, etUrl;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_otra_liga);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);

        etNombre = (EditText) findViewById(R.id.etNombre);
        etUrl = (EditText) findViewById(R.id.etUrl);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        setTitle(getResources().getString(R.string.nueva_liga));
        progressBar.setVisibility(View.GONE);

        Intent intent = getIntent();
        if(intent!=null){
            // A missing extra yields null here, which leaves the screen in add mode with the
            // default title and button text.
            otraLiga = (OtraLiga) intent.getSerializableExtra("otraLiga");
            if(otraLiga!=null){
                setTitle(getResources().getString(R.string.modificar_liga));
                etNombre.setText(otraLiga.getNombre());
                etUrl.setText(otraLiga.getUrl());
                btnAgregar.setText(getResources().getString(R.string.modificar));

            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent on this tap; an incomplete form only shows a snackbar, and a
                // complete one still waits for the user to confirm in a dialog.
                if(camposCompletos()){
                    if(otraLiga == null){
                        showDialogoAgregarLiga();
                    }
                    else{
                        showDialogoModificarLiga();
                    }
                }
            }
        });

    }

    /**
     * Checks the name before the link and reports only the first empty one, so with both empty
     * just the missing-title message appears; a field holding only spaces is not equal to "" and
     * passes.
     */
    private boolean camposCompletos(){
        if(!etNombre.getText().toString().equals("")){
            if(!etUrl.getText().toString().equals("")){
                return true;
            }else{
                utils.showSnackbarSinAction(getString(R.string.faltalink), btnAgregar);
            }
        }else{
            utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);
        }
        return false;
    }

    private void showDialogoAgregarLiga(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarOtraLiga.this);
        builder.setTitle(getResources().getString(R.string.agregarliga));
        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds the league with the literal id "id" and the current time; the texts are
                // read when the user confirms, so edits made while the dialog was open are not
                // possible but earlier ones are included.
                OtraLiga otraLiga = new OtraLiga("id",etNombre.getText().toString(),etUrl.getText().toString(),new Date());
                miServicioCampeonatos.agregarLiga(otraLiga);
            }
        });
        // The cancel handler is empty: the dialog closes and nothing is saved.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void showDialogoModificarLiga(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarOtraLiga.this);
        builder.setTitle(getResources().getString(R.string.modificar_liga));
        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only id, name and url are sent, keyed by those names; the id comes from the
                // league passed in, so the change targets that record.
                Map<String,Object> param = new HashMap<>();
                param.put("id",otraLiga.getId());
                param.put("nombre",etNombre.getText().toString());
                param.put("url",etUrl.getText().toString());
                miServicioCampeonatos.modificarLiga(param);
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
