/*
 * Opens the comment thread named by the "coleccion" and "idDocumento" extras, passing both values
 * to MiServicioComentarios and to the fragment. The title is "Chat" only when both extras are null
 * and the capitalized comments string otherwise. The fragment is added only on a fresh creation.
 * After that the information dialog is shown when the service reports a first visit.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Utils.Utils;

/**
 * Hosts Frag_comentarios for the "coleccion" and "idDocumento" extras. Both null is the group
 * chat. The chat information from parametros is shown on the first visit only.
 */
public class Comentarios extends AppCompatActivity {
    Utils utils;
    MiServicioComentarios miServicioComentarios;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comentarios);

        String coleccion = getIntent().getStringExtra("coleccion");
        String idDocumento = getIntent().getStringExtra("idDocumento");

        utils = new Utils(this);
        // Built with the same two values the fragment gets, so its first-visit flag belongs to
        // this thread or to the chat.
        miServicioComentarios = new MiServicioComentarios(this, coleccion, idDocumento);

        // Only when both are null is this the chat; a single null still gets the comments title.
        if (coleccion == null && idDocumento == null) {
            setTitle("Chat");
        } else {
            setTitle(utils.capitalizar(getString(R.string.comentarios)));
        }

        // On a recreation the restored fragment stays, with its pending camera result.
        if (savedInstanceState == null) utils.abrirFragComentarios(this, R.id.contenedorComentarios, coleccion, idDocumento);

        if (miServicioComentarios.isPrimeraVez()) {
            mostrarInformacionChats();
        }
    }

    /**
     * Builds a dialog whose message is the chat information from utils.obtenerParametros(); the
     * Aceptar button has an empty listener, so it only closes the dialog.
     */
    private void mostrarInformacionChats() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.informacion));
        builder.setMessage(utils.obtenerParametros().getInformacionChats());
        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        // Saved right after show(), not on Aceptar, so closing the dialog any other way still
        // counts as having seen it.
        miServicioComentarios.guardarPrimeraVez();
    }
}
