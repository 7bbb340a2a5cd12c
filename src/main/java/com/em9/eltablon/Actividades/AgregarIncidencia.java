/*
 * Lets the user record a new incident of a match, or edit one passed in, through a form of
 * spinners and text fields. onCreate reads the championship, fixture, date, match and optional
 * incident from the intent, fills the incident-type and club spinners, and asks
 * MiServicioCampeonatos to load four player spinners, two per side. Listeners on the type and club
 * spinners decide which fields are visible and reset selections when the choice changes. The
 * button validates the minutes in camposCompletos, then showDialogoAgregarIncidencia turns the
 * club choice into player ids and a location code and, once confirmed, sends either a new
 * Incidencia or a map of edited fields to the service.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Jugador;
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

public class AgregarIncidencia extends AppCompatActivity {
    Utils utils;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;
    /**
     * Null means the form adds a new incident; a non-null value, read from the intent, switches
     * onCreate, the dialog and both spinner listeners into edit mode.
     */
    Incidencia incidencia = null;
    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioClubes miServicioClubes;
    ProgressBar progressBar;
    EditText etDescripcion;
    EditText etMinutos;
    Spinner spClub;
    Spinner spIncidencia;
    Spinner spJugadorUnoLocal;
    Spinner spJugadorDosLocal;
    Spinner spJugadorUnoVisitante;
    Spinner spJugadorDosVisitante;
    /**
     * Position 0 is a prompt entry, so positions 1 and 2 are the local and visiting club; the
     * switches in showDialogoAgregarIncidencia and the club listener rely on that order.
     */
    List<String> clubesList;
    /**
     * Its order fixes the positions used by acomodarSpIncidencia and by the type listener's
     * switch.
     */
    List<String> incidenciasList;
    /**
     * One list per player spinner, handed to the service with its spinner;
     * showDialogoAgregarIncidencia indexes each list by its spinner's selected position, so a list
     * must stay in the same order as its spinner.
     */
    List<Jugador> jugadorLocalUnoList;
    List<Jugador> jugadorLocalDosList;
    List<Jugador> jugadorVisitanteUnoList;
    List<Jugador> jugadorVisitanteDosList;
    Button btnAgregar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_incidencia);

        utils = new Utils(AgregarIncidencia.this);
        miServicioCampeonatos = new MiServicioCampeonatos(AgregarIncidencia.this);
        miServicioClubes = new MiServicioClubes(AgregarIncidencia.this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        etDescripcion = (EditText) findViewById(R.id.etDescripcion);
        etMinutos = (EditText) findViewById(R.id.etMinutos);
        spClub = (Spinner) findViewById(R.id.spClub);
        spIncidencia = (Spinner) findViewById(R.id.spIncidencia);
        spJugadorUnoLocal = (Spinner) findViewById(R.id.spJugadorUnoLocal);
        spJugadorDosLocal = (Spinner) findViewById(R.id.spJugadorDosLocal);
        spJugadorUnoVisitante = (Spinner) findViewById(R.id.spJugadorUnoVisitante);
        spJugadorDosVisitante = (Spinner) findViewById(R.id.spJugadorDosVisitante);
        btnAgregar = (Button) findViewById(R.id.btnAgregar);

        // Created before the intent is read so each list exists by the time it is handed to the
        // service together with its spinner.
        jugadorLocalUnoList = new ArrayList<>();
        jugadorLocalDosList = new ArrayList<>();
        jugadorVisitanteUnoList = new ArrayList<>();
        jugadorVisitanteDosList = new ArrayList<>();

        Intent intent = getIntent();
        // With no intent nothing past this point runs, including wiring the button.
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            fixture = (Fixture) intent.getSerializableExtra("fixture");
            fecha = (Fecha) intent.getSerializableExtra("fecha");
            partido = (Partido) intent.getSerializableExtra("partido");
            incidencia = (Incidencia) intent.getSerializableExtra("incidencia");
            // Add-mode title; edit mode overwrites it a few lines below.
            setTitle(R.string.agregar_incidencia);

            // The type spinner is filled after the incident is read so it can preselect the stored
            // type, and the club spinner must have its adapter before acomodarSpClub selects a
            // position in it.
            cargarSpinnerIncidencias();
            cargarSpinnerClubes();

            if (incidencia != null) {
                setTitle(R.string.modificar_incidencia);
                btnAgregar.setText(R.string.modificar);
                acomodarSpClub();

                etDescripcion.setText(incidencia.getDescripcion());
                // Appending "" makes a String; passing the bare int to setText would be taken as a
                // string resource id.
                etMinutos.setText(incidencia.getMinutos() + "");

                // Edit mode passes the stored player ids to the spinners of both sides, where the
                // add branch below passes null.
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorUnoLocal, progressBar, campeonato, partido.getLocal(), jugadorLocalUnoList, incidencia.getIdJugadorUno(), true);
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorDosLocal, progressBar, campeonato, partido.getLocal(), jugadorLocalDosList, incidencia.getIdJugadorDos(), true);

                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorUnoVisitante, progressBar, campeonato, partido.getVisitante(), jugadorVisitanteUnoList, incidencia.getIdJugadorUno(), true);
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorDosVisitante, progressBar, campeonato, partido.getVisitante(), jugadorVisitanteDosList, incidencia.getIdJugadorDos(), true);
            } else {
                // In add mode the progress bar is hidden here, before the players are requested.
                progressBar.setVisibility(View.GONE);
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorUnoLocal, progressBar, campeonato, partido.getLocal(), jugadorLocalUnoList, null, true);
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorDosLocal, progressBar, campeonato, partido.getLocal(), jugadorLocalDosList, null, true);

                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorUnoVisitante, progressBar, campeonato, partido.getVisitante(), jugadorVisitanteUnoList, null, true);
                miServicioCampeonatos.obtenerTodosLosJugadoresSpinner(spJugadorDosVisitante, progressBar, campeonato, partido.getVisitante(), jugadorVisitanteDosList, null, true);
            }
            btnAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation dialog opens only when the minutes field holds an int.
                    if (camposCompletos()) {
                        showDialogoAgregarIncidencia();
                    }
                }
            });
        }
    }

    private void showDialogoAgregarIncidencia() {
        // Empty ids are what a neutral incident sends, and what any club position outside 0 to 2
        // would keep.
        String idJugadorUno = "";
        String idJugadorDos = "";
        // Example: club spinner on the visitor (position 2) with the first visitor spinner at
        // position 3 gives jugadorVisitanteUnoList.get(3).getId(). The second id is read even for
        // types whose second spinner the club listener hides.
        switch (spClub.getSelectedItemPosition()) {
            case 0:
                idJugadorUno = "";
                idJugadorDos = "";
                break;
            case 1:
                idJugadorUno = jugadorLocalUnoList.get(spJugadorUnoLocal.getSelectedItemPosition()).getId();
                idJugadorDos = jugadorLocalDosList.get(spJugadorDosLocal.getSelectedItemPosition()).getId();
                break;
            case 2:
                idJugadorUno = jugadorVisitanteUnoList.get(spJugadorUnoVisitante.getSelectedItemPosition()).getId();
                idJugadorDos = jugadorVisitanteDosList.get(spJugadorDosVisitante.getSelectedItemPosition()).getId();
                break;
        }

        // Ubicacion: 1 = local, 2 = neutral, 3 = visitante
        int ubicacion = 0;
        // Turns the club position into the location code of the comment above; acomodarSpClub
        // applies the inverse mapping when editing.
        switch (spClub.getSelectedItemPosition()) {
            case 0:
                ubicacion = 2;
                break;
            case 1:
                ubicacion = 1;
                break;
            case 2:
                ubicacion = 3;
                break;
        }

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(AgregarIncidencia.this);

        if (incidencia == null) {
            alertDialog.setTitle(getString(R.string.agregar_incidencia));

            // The anonymous listener can only capture effectively final locals, so the ids and
            // location are copied here; they are fixed when the button is pressed, while type,
            // description and minutes are read when the dialog is confirmed.
            String finalIdJugadorUno = idJugadorUno;
            String finalIdJugadorDos = idJugadorDos;
            int finalUbicacion = ubicacion;
            // Confirming builds a fresh Incidencia with the literal "id" as its first argument and
            // passes it with the championship, fixture, date and match to agregarIncidencia.
            alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // camposCompletos has checked that the minutes parse as an int. New incidents
                    // are stamped with the current time.
                    miServicioCampeonatos.agregarIncidencia(new Incidencia("id",
                            spIncidencia.getSelectedItem().toString(),
                            finalIdJugadorUno,
                            finalIdJugadorDos,
                            etDescripcion.getText().toString(),
                            Integer.parseInt(etMinutos.getText().toString()),
                            finalUbicacion, new Date()), campeonato, fixture, fecha, partido);
                }
            });
        } else {
            alertDialog.setTitle(getString(R.string.modificar_incidencia));

            String finalIdJugadorUno = idJugadorUno;
            String finalIdJugadorDos = idJugadorDos;
            int finalUbicacion = ubicacion;
            alertDialog.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The edit is sent as a map of field names to new values, keeping the stored
                    // incident's id; it holds no date, so the edit sends no new timestamp.
                    Map<String, Object> nuevaIncidencia = new HashMap<>();
                    nuevaIncidencia.put("id", incidencia.getId());
                    nuevaIncidencia.put("incidencia", spIncidencia.getSelectedItem().toString());
                    nuevaIncidencia.put("idJugadorUno", finalIdJugadorUno);
                    nuevaIncidencia.put("idJugadorDos", finalIdJugadorDos);
                    nuevaIncidencia.put("descripcion", etDescripcion.getText().toString());
                    nuevaIncidencia.put("minutos", Integer.parseInt(etMinutos.getText().toString()));
                    nuevaIncidencia.put("ubicacion", finalUbicacion);
                    miServicioCampeonatos.editarIncidencia(nuevaIncidencia, campeonato, fixture, fecha, partido);
                }
            });
        }
        // Cancelling only closes the dialog; nothing is sent to the service.
        alertDialog.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nada :)
            }
        });
        alertDialog.show();
    }


    /**
     * Only the minutes field is checked; description, club and players are not. Example: "45" and
     * "-3" pass, while "" and "45'" show the same toast and return false.
     */
    private boolean camposCompletos() {
        // "0" counts as a valid minute; text that is no int is reported like an empty field.
        if (etMinutos.getText().toString().equals("")) {
            utils.showToast(getString(R.string.faltanminutos));
            return false;
        } else {
            try {
                // The parsed value is discarded; the call serves only as a test that the text is
                // an int.
                Integer.parseInt(etMinutos.getText().toString());
                return true;
            } catch (NumberFormatException e) {
                utils.showToast(getString(R.string.faltanminutos));
                return false;
            }
        }
    }

    /**
     * Each position here must match the order items are added in cargarSpinnerIncidencias; a
     * stored type that is not in that list leaves the current selection unchanged.
     */
    private void acomodarSpIncidencia() {
        switch (incidencia.getIncidencia()) {
            case "gol":
                spIncidencia.setSelection(0);
                break;
            case "cambio":
                spIncidencia.setSelection(1);
                break;
            case "amarilla":
                spIncidencia.setSelection(2);
                break;
            case "roja":
                spIncidencia.setSelection(3);
                break;
            case "penal":
                spIncidencia.setSelection(4);
                break;
            case "inicio primer tiempo":
                spIncidencia.setSelection(5);
                break;
            case "fin primer tiempo":
                spIncidencia.setSelection(6);
                break;
            case "inicio segundo tiempo":
                spIncidencia.setSelection(7);
                break;
            case "fin segundo tiempo":
                spIncidencia.setSelection(8);
                break;
            case "suspendido":
                spIncidencia.setSelection(9);
                break;
            case "reanudado":
                spIncidencia.setSelection(10);
                break;
            case "otro":
                spIncidencia.setSelection(11);
                break;
        }
    }

    /**
     * Inverse of the location switch in showDialogoAgregarIncidencia: 1 selects the local club, 2
     * the prompt entry, 3 the visitor; any other value leaves the spinner as it is.
     */
    private void acomodarSpClub() {
        if (incidencia != null) {
            switch (incidencia.getUbicacion()) {
                case 1: //local
                    spClub.setSelection(1);
                    break;
                case 2: //neutral
                    spClub.setSelection(0);
                    break;
                case 3: //visitante
                    spClub.setSelection(2);
                    break;
            }
        }
    }

    /**
     * The prompt entry stands for a neutral incident, which is saved with location 2 and no
     * players.
     */
    private void cargarSpinnerClubes() {
        clubesList = new ArrayList<>();
        clubesList.add("Selecciona un club");
        clubesList.add(partido.getLocal());
        clubesList.add(partido.getVisitante());
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AgregarIncidencia.this, android.R.layout.simple_spinner_item, clubesList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spClub.setAdapter(adapter);
    }

    /**
     * These strings are what the dialog saves as the incident type, so acomodarSpIncidencia and
     * the stored incidents must use the same spelling.
     */
    private void cargarSpinnerIncidencias() {
        incidenciasList = new ArrayList<>();
        incidenciasList.add("gol");
        incidenciasList.add("cambio");
        incidenciasList.add("amarilla");
        incidenciasList.add("roja");
        incidenciasList.add("penal");
        incidenciasList.add("inicio primer tiempo");
        incidenciasList.add("fin primer tiempo");
        incidenciasList.add("inicio segundo tiempo");
        incidenciasList.add("fin segundo tiempo");
        incidenciasList.add("suspendido");
        incidenciasList.add("reanudado");
        incidenciasList.add("otro");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AgregarIncidencia.this, android.R.layout.simple_spinner_item, incidenciasList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spIncidencia.setAdapter(adapter);

        // The stored type is selected before the listener below is attached, and that listener
        // compares against incidencia to keep the stored club and players when it reports this
        // selection.
        if (incidencia != null) {
            acomodarSpIncidencia();
        }

        spIncidencia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every change of incident type resets the club to neutral and hides all player
                // spinners, so the user has to pick the club and players again. The type of the
                // incident being edited keeps its club and players.
                if (incidencia == null || !incidenciasList.get(position).equals(incidencia.getIncidencia())) {
                    spClub.setSelection(0);

                    spJugadorUnoLocal.setVisibility(View.GONE);
                    spJugadorDosLocal.setVisibility(View.GONE);

                    spJugadorUnoVisitante.setVisibility(View.GONE);
                    spJugadorDosVisitante.setVisibility(View.GONE);
                }

                // Types 0 to 4 (gol to penal) show the club spinner; 5 to 8, the half-time
                // markers, show neither club nor description; 9 to 11 hide the club and show the
                // description field.
                switch (position) {
                    case 0: //gol
                        spClub.setVisibility(View.VISIBLE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 1: //cambio
                        spClub.setVisibility(View.VISIBLE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 2: //amarilla
                        spClub.setVisibility(View.VISIBLE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 3: //roja
                        spClub.setVisibility(View.VISIBLE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 4: //penal
                        spClub.setVisibility(View.VISIBLE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 5: //inicio primer tiempo
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 6: //fin primer tiempo
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 7: //inicio segundo tiempo
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 8: //fin segundo tiempo
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.GONE);
                        break;
                    case 9: //suspendido
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.VISIBLE);
                        break;
                    case 10: //reanudado
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.VISIBLE);
                        break;
                    case 11: //otro
                        spClub.setVisibility(View.GONE);
                        etDescripcion.setVisibility(View.VISIBLE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Attached here, before cargarSpinnerClubes gives spClub its adapter; it shows the player
        // spinners of the chosen side and hides the other side's.
        spClub.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt entry, treated as neutral with no players.
                switch (position) {
                    case 0: //neutral
                        spJugadorUnoLocal.setVisibility(View.GONE);
                        spJugadorDosLocal.setVisibility(View.GONE);

                        spJugadorUnoVisitante.setVisibility(View.GONE);
                        spJugadorDosVisitante.setVisibility(View.GONE);
                        break;
                    case 1: //local
                        spJugadorUnoLocal.setVisibility(View.VISIBLE);
                        spJugadorDosLocal.setVisibility(View.VISIBLE);

                        spJugadorUnoVisitante.setVisibility(View.GONE);
                        spJugadorDosVisitante.setVisibility(View.GONE);
                        break;
                    case 2: //visitante
                        spJugadorUnoLocal.setVisibility(View.GONE);
                        spJugadorDosLocal.setVisibility(View.GONE);

                        spJugadorUnoVisitante.setVisibility(View.VISIBLE);
                        spJugadorDosVisitante.setVisibility(View.VISIBLE);
                        break;
                }

                // This leaves cambio as the only type that shows a second player spinner.
                if (spIncidencia.getSelectedItemPosition() == 0 || spIncidencia.getSelectedItemPosition() == 2 || spIncidencia.getSelectedItemPosition() == 3 || spIncidencia.getSelectedItemPosition() == 4) {
                    //Gol, amarilla, roja, penal
                    spJugadorDosLocal.setVisibility(View.GONE);
                    spJugadorDosVisitante.setVisibility(View.GONE);
                }

                // Changing the club resets every player spinner to its first entry, so no
                // selection carries over from the other side. The side of the incident being
                // edited (positions 0, 1, 2 are ubicacion 2, 1, 3) keeps its players.
                if (incidencia == null || incidencia.getUbicacion() != new int[]{2, 1, 3}[position]) {
                    // Example: editing an incident with location 3 and choosing local (position 1)
                    // gives 3 != 1, so all four spinners go back to their first entry; choosing
                    // the visitor (position 2) gives 3 == 3, so the stored players stay selected.
                    spJugadorUnoLocal.setSelection(0);
                    spJugadorDosLocal.setSelection(0);

                    spJugadorUnoVisitante.setSelection(0);
                    spJugadorDosVisitante.setSelection(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
