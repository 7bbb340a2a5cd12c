/*
 * Lets a user write a new news item or edit one passed in, and saves it through MiServicioNoticias
 * after a confirmation dialog. onCreate reads an optional Noticia and a club name from the
 * launching Intent. A Noticia switches the screen into edit mode, prefills the fields and makes
 * the spinner preselect its club; otherwise the spinner preselects the passed club. The button
 * runs camposCompletos first and only then opens the add or modify dialog, choosing by whether
 * noticia is null.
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

import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioNoticias;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.Date;

public class AgregarNoticia extends AppCompatActivity {

    // Herramientas
    Utils utils;

    // Servicios
    MiServicioNoticias miServicioNoticias;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;

    // Campos del Formulario
    EditText etTitulo, etNoticia;
    Spinner spClub;
    Button btnAgregar;
    ProgressBar progressBar;

    // Variable Noticia
    Noticia noticia = null;
    /**
     * Club to preselect when creating. The empty default is replaced by the Intent extra, which
     * getStringExtra returns as null when the extra is absent.
     */
    String club = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_noticia);

        // Inicializacion de herramientas
        utils = new Utils(AgregarNoticia.this);

        // Inicializacion de Servicios
        miServicioNoticias = new MiServicioNoticias(AgregarNoticia.this);
        miServicioUsuario = new MiServicioUsuario(AgregarNoticia.this);
        miServicioClubes = new MiServicioClubes(AgregarNoticia.this);

        // Inicializacion de los campos editTexts
        etTitulo = findViewById(R.id.etTitulo);
        etNoticia = findViewById(R.id.etNoticia);
        spClub = findViewById(R.id.spClub);
        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        // Ponemos el titulo
        setTitle(getResources().getString(R.string.nueva_noticia));

        // Obtenemos los datos de la actividad anterior
        Intent intent = getIntent();
        if(intent != null){
            // A null result keeps the screen in create mode, and from then on noticia is the only
            // flag that decides between adding and modifying.
            noticia = (Noticia) intent.getSerializableExtra("noticia");
            club = intent.getStringExtra("club");

            /* Verificamos si la noticia no es nula, si no es nula
             * estaremos frente a una edicion de noticia */
            if(noticia != null) {
                // Ponemos el titulo de edicion de noticia
                setTitle(getResources().getString(R.string.modificar_noticia));
                // Rellenamos los campos
                etTitulo.setText(noticia.getTitulo());
                etNoticia.setText(noticia.getNoticia());
                // Cambiamos el texto del boton Agregar por Modificar
                btnAgregar.setText(getResources().getString(R.string.modificar));
                // Rellenamos el spinner de todo los clubes y sselecionamos el select
                miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, noticia.getClub(), true, false);

            }else {
                // Cargamos el Spinner de clubes un con los clubes existentes
                // y selecionamos el club qui ya viene por parametro
                miServicioClubes.obtenerTodosLosClubesSpinner(spClub, progressBar, club, true, false);
            }
        }

        // Escuchador del boton Agregar
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When validation fails, at most one snackbar is shown and no dialog opens.
                if(camposCompletos()){
                    // Si la noticia es nula se agrega un nuevo, sino noticia se modifica
                    if (noticia == null){
                        showDialogoAgregarNoticia();
                    }else {
                        showDialogoModificarNoticia();
                    }
                }
            }
        });
    }

    // Verificacion de campos completos
    private boolean camposCompletos() {
        // Fields are checked in the order title, body, club, and only the first missing one is
        // reported. Text is compared exactly, so a title of only spaces passes.
        if (!etTitulo.getText().toString().equals("")){
            if (!etNoticia.getText().toString().equals("")){
                // Position 0 counts as no club chosen, so the spinner's first entry can never be
                // saved.
                if (spClub.getSelectedItemPosition() != 0){
                    return true;
                }else {
                    utils.showSnackbarSinAction(getString(R.string.seleccionaunacategoria), btnAgregar);
                    return false;
                }
            }else {
                utils.showSnackbarSinAction(getString(R.string.faltanoticia), btnAgregar);
                return false;
            }
        }else {
            utils.showSnackbarSinAction(getString(R.string.faltatitulo), btnAgregar);
            return false;
        }
    }

    private void showDialogoAgregarNoticia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarNoticia.this);
        builder.setTitle(getResources().getString(R.string.agregarnoticia));

        builder.setPositiveButton(getResources().getString(R.string.agregarnoticia), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The club is stored as the selected item's text, the author as the logged-in
                // user's name, and the date as the moment of confirmation. All values are read
                // when the positive button is tapped.
                miServicioNoticias.agregarNoticia(new Noticia("id", spClub.getSelectedItem().toString(),
                        etTitulo.getText().toString(), etNoticia.getText().toString(),
                        miServicioUsuario.obtenerUsuarioLogueado().getNombre(), new Date(),
                        false, false));
            }
        });

        // The empty handler means cancelling only closes the dialog and leaves the form as typed.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    private void showDialogoModificarNoticia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarNoticia.this);
        builder.setTitle(getResources().getString(R.string.modificar_noticia));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The Noticia received from the Intent is updated in place. Fields not set here,
                // such as the author name and date given at creation, are sent to modificarNoticia
                // unchanged.
                noticia.setTitulo(etTitulo.getText().toString());
                noticia.setNoticia(etNoticia.getText().toString());
                noticia.setClub(spClub.getSelectedItem().toString());

                miServicioNoticias.modificarNoticia(noticia);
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
