/*
 * Screen that assigns a referee and a position to one match, or changes an existing assignment
 * when an ArbitroPartido arrives in the intent. The Campeonato, Fixture, Fecha and Partido objects
 * from the intent are passed unchanged to each add or edit call. The service fills the referee
 * spinner together with arbitroList, while the position spinner is built locally; validation
 * rejects position 0 in both. After validation one dialog method sends either a new assignment or
 * a map of changed fields.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.Objetos.ArbitroPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgregarArbitroAlPartido extends AppCompatActivity {

    MiServicioClubes miServicioClubes;
    Spinner spArbitro;
    Spinner spPosicion;
    MiServicioCampeonatos miServicioCampeonatos;
    Button btnAgregar;
    ArbitroPartido arbitroPartido = null;
    Utils utils;
    /**
     * Filled by obtenerTodosLosArbitrosSpinner and indexed with the referee spinner's selected
     * position, so its order must line up with the spinner's entries.
     */
    List<Arbitro> arbitroList;
    /**
     * Entry 0 is the prompt text, so the four real positions occupy indexes 1 to 4.
     */
    List<String> posicionesList;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_arbitro_al_partido);

        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioClubes = new MiServicioClubes(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        spArbitro = (Spinner) findViewById(R.id.spArbitro);
        spPosicion = (Spinner) findViewById(R.id.spPosicion);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);
        arbitroList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            fixture = (Fixture) intent.getSerializableExtra("fixture");
            fecha = (Fecha) intent.getSerializableExtra("fecha");
            partido = (Partido) intent.getSerializableExtra("partido");

            arbitroPartido = (ArbitroPartido) intent.getSerializableExtra("arbitroPartido");

            setTitle(R.string.agregar_arbitro_al_partido);
            cargarSpinnerPosiciones();

            if(arbitroPartido != null){
                setTitle(R.string.modificar_arbitro_del_partido);
                btnAgregar.setText(R.string.modificar);
                // Edit mode passes the assignment's current referee id to the service and leaves
                // the progress bar as it is. Create mode passes null instead.
                miServicioCampeonatos.obtenerTodosLosArbitrosSpinner(spArbitro,progressBar,arbitroList,arbitroPartido.getIdArbitro());
            }else{
                // Create mode hides the progress bar before requesting the list.
                progressBar.setVisibility(View.GONE);
                miServicioCampeonatos.obtenerTodosLosArbitrosSpinner(spArbitro,progressBar,arbitroList,null);
            }

            btnAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(camposCompletos()){
                        showDialogoAgregarArbitroPartido();
                    }
                }
            });
        }

    }

    /**
     * Muestra un dialog para editar o agregar un árbitro al partido
     */
    private void showDialogoAgregarArbitroPartido() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // One builder serves both modes, and only the title and positive action differ. The
        // spinner selections are read when the positive button is tapped.
        if(arbitroPartido == null) {
            builder.setTitle(getString(R.string.agregar_arbitro_al_partido));
            // A new assignment gets the literal "id", the selected referee's id, the position
            // label shown in the spinner and the current time.
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //Se agrega árbitro

                    miServicioCampeonatos.agregarArbitroPartido(new ArbitroPartido("id",arbitroList.get(spArbitro.getSelectedItemPosition()).getId(),spPosicion.getSelectedItem().toString(),new Date()),campeonato,fixture,fecha,partido);

                }
            });
        }else{
            builder.setTitle(getString(R.string.modificar_arbitro_del_partido));
            builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    //Se edita árbitro
                    Map<String,Object> map = new HashMap<>();
                    // The edit map holds only id, idArbitro and posicion, and the id is the
                    // existing assignment's.
                    map.put("id", arbitroPartido.getId());
                    map.put("idArbitro", arbitroList.get(spArbitro.getSelectedItemPosition()).getId());
                    map.put("posicion",spPosicion.getSelectedItem().toString());

                    miServicioCampeonatos.editarArbitroPartido(map,campeonato,fixture,fecha,partido);
                }
            });
        }

        builder.setNegativeButton(getString(R.string.cancelar), new
                DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.show();
    }

    /**
     * Verifica que todos los campos esten completos para agregar el árbitro
     */
    private boolean camposCompletos() {
        // Position 0 is the prompt in each spinner, so it counts as nothing chosen. The referee is
        // checked first, so at most one toast appears per tap.
        if(spArbitro.getSelectedItemPosition() == 0){
            utils.showToast(getString(R.string.selecciona_un_arbitro));
            return false;
        }
        if(spPosicion.getSelectedItemPosition() == 0){
            utils.showToast(getString(R.string.selecciona_la_posicion));
            return false;
        }
        return true;
    }

    /**
     * Muestra en el spinner la lista de posicionesList que puede tener un rol dentro de un partido
     */
    private void cargarSpinnerPosiciones() {
        // The list is rebuilt on each call. The label itself is what gets saved: choosing index 2
        // stores the 1°ASISTENTE text.
        posicionesList = new ArrayList<>();
        posicionesList.add(getString(R.string.selecciona_la_posicion));
        posicionesList.add("\u00c1RBITRO");
        posicionesList.add("1\u00b0ASISTENTE");
        posicionesList.add("2\u00b0ASISTENTE");
        posicionesList.add("4\u00b0\u00c1RBITRO");
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, posicionesList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPosicion.setAdapter(dataAdapter);
    }
}
