/*
 * Creates or edits a prode tied to a championship chosen from a spinner, with a name, extra
 * information and a numeric index. onCreate reads a Prode from the intent extra "prode"; if
 * present it prefills the fields, switches the title and button to the modify wording, shows the
 * link to FechasDelProde and passes that prode's championship id to the spinner load, otherwise it
 * hides the link and passes null. The same campeonatoList is handed to the service with the
 * spinner, and both dialogs later index it by the spinner's selected position, so the two must
 * stay in the same order. A click validates with camposCompletos, then opens the add or modify
 * confirmation dialog.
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
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgregarProde extends AppCompatActivity {

    /**
     * Null in add mode; a non-null value switches the click to the modify dialog, supplies the id
     * that is sent, and is passed on to FechasDelProde.
     */
    Prode prode = null;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    Utils utils;
    Button btnAgregar;
    EditText etNombre, etIndex, etInformacion;
    Spinner spCampeonato;
    List<Campeonato> campeonatoList;
    ProgressBar progressBar;
    TextView tvFechasDelProde;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_prode);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        etNombre = (EditText) findViewById(R.id.etNombre);
        etInformacion = (EditText) findViewById(R.id.etInformacion);
        etIndex = (EditText) findViewById(R.id.etIndex);
        spCampeonato = (Spinner) findViewById(R.id.spCampeonato);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvFechasDelProde = (TextView) findViewById(R.id.tvFechasDelProde);

        // Created once before the spinner load, so the list the service receives is the same
        // object the dialogs read from.
        campeonatoList = new ArrayList<>();

        setTitle(getResources().getString(R.string.nuevo_prode));

        Intent intent = getIntent();
        if(intent!=null){
            prode = (Prode) intent.getSerializableExtra("prode");
            if(prode!=null){
                setTitle(getResources().getString(R.string.modificar_prode));
                etNombre.setText(prode.getNombre());
                etInformacion.setText(prode.getInformacion());
                etIndex.setText(prode.getIndex() + "");
                btnAgregar.setText(getResources().getString(R.string.modificar));

                // The last argument is the championship id of the prode being edited; in add mode
                // null is passed in its place.
                miServicioCampeonatos.obtenerTodosLosCampeonatosSpinner(campeonatoList,spCampeonato,progressBar,prode.getIdCampeonato());
                tvFechasDelProde.setVisibility(View.VISIBLE);
            } else {
                // The link to the dates screen only shows for an existing prode, since its click
                // passes the prode field on.
                tvFechasDelProde.setVisibility(View.GONE);
                miServicioCampeonatos.obtenerTodosLosCampeonatosSpinner(campeonatoList,spCampeonato,progressBar,null);
            }
        }

        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(camposCompletos()){
                    if(prode == null){
                        showDialogoAgregar();
                    }
                    else{
                        showDialogoModificar();
                    }
                }
            }
        });

        tvFechasDelProde.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only in modify mode because the link is hidden otherwise, so the extra
                // carries the prode being edited.
                Intent intent = new Intent(AgregarProde.this,FechasDelProde.class);
                intent.putExtra("prode",prode);
                startActivity(intent);
            }
        });

    }

    /**
     * Checks name, then championship, then index, showing only the first failing message. Spinner
     * position 0 counts as no choice. An index such as "12" passes, while "", "1.5" or "abc" throw
     * NumberFormatException and show the missing-index message.
     */
    private boolean camposCompletos(){
        if(!etNombre.getText().toString().equals("")){
            if(spCampeonato.getSelectedItemPosition() != 0){
                // The index must be a whole number that fits an int, or the save would fail.
                try{
                    Integer.parseInt(etIndex.getText().toString());
                    return true;
                }catch (NumberFormatException e){
                    utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                }
            }else{
                utils.showSnackbarSinAction(getString(R.string.seleccionauncampeonato), btnAgregar);
            }
        }else{
            utils.showSnackbarSinAction(getString(R.string.faltanombre), btnAgregar);
        }
        return false;
    }

    private void showDialogoAgregar(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarProde.this);
        builder.setTitle(getResources().getString(R.string.agregarprode));
        builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is an empty string, the championship comes from campeonatoList at the
                // spinner's position, and the index is parsed again, which camposCompletos has
                // already seen succeed. The date and the three booleans are the same for every new
                // prode.
                Prode prode = new Prode("",campeonatoList.get(spCampeonato.getSelectedItemPosition()).getId(),
                        etNombre.getText().toString(),etInformacion.getText().toString(),new Date(),false,false,true,Integer.parseInt(etIndex.getText().toString()));
                miServicioCampeonatos.agregarProde(prode);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    private void showDialogoModificar(){
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarProde.this);
        builder.setTitle(getResources().getString(R.string.modificar_prode));
        builder.setPositiveButton(getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends id, name, information, index and championship id, so a changed spinner
                // choice moves the prode to another championship.
                Map<String,Object> param = new HashMap<>();
                param.put("id",prode.getId());
                param.put("nombre",etNombre.getText().toString());
                param.put("informacion",etInformacion.getText().toString());
                param.put("index",Integer.parseInt(etIndex.getText().toString()));
                param.put("idCampeonato",campeonatoList.get(spCampeonato.getSelectedItemPosition()).getId());
                miServicioCampeonatos.modificarProde(param);
            }
        });
        // Cancel does nothing beyond closing the dialog.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

}
