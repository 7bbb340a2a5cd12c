/*
 * Lists the Fecha entries of one Prode in a RecyclerView and shows a how-to-play dialog on entry
 * until the user opts out. onCreate reads the Prode from the Intent and attaches an adapter over
 * an initially empty list. It then asks MiServicioCampeonatos to fill that same list, passing
 * along the progress bar, the adapter and the RecyclerView. The opt-out is a boolean in the
 * private preferences file "verProde", and the rules dialog can be reopened from the menu at any
 * time.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_fechas_prode;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerProde extends AppCompatActivity {


    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Adapter_fechas_prode adapter_fechas_prode;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Utils utils;

    /**
     * fechaList is the one list shared by the adapter and the service call that loads it.
     */
    Prode prode;
    List<Fecha> fechaList;

    /**
     * Both point at the "verProde" preferences file; they are read and written only through
     * isPrimeraVez and guardarPrimeraVez.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_prode);

        Intent intent = getIntent();
        if(intent != null){
            // The "prode" extra must be present, because its name is read on the next line.
            prode = (Prode) intent.getSerializableExtra("prode");

            setTitle("Prode: " + prode.getNombre());

            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            miServicioCampeonatos = new MiServicioCampeonatos(VerProde.this);
            miServicioUsuario = new MiServicioUsuario(VerProde.this);
            utils = new Utils(VerProde.this);

            // The same list instance goes to the adapter and to the service, so rows the service
            // adds are the rows the adapter shows.
            fechaList = new ArrayList<>();
            adapter_fechas_prode = new Adapter_fechas_prode(VerProde.this, fechaList, prode, recyclerView);

            recyclerView.setLayoutManager(new LinearLayoutManager(VerProde.this));
            recyclerView.setAdapter(adapter_fechas_prode);

            miServicioCampeonatos.obtenerFechasDelFixtureProde(prode, fechaList, progressBar, adapter_fechas_prode, recyclerView);

            // prefs must be assigned before isPrimeraVez runs below, since that method reads it.
            prefs = getSharedPreferences("verProde", MODE_PRIVATE);
            editor = getSharedPreferences("verProde", MODE_PRIVATE).edit();

            if(isPrimeraVez()){
                mostrarDialogoReglas();
            }
        }
    }

    private void mostrarDialogoReglas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerProde.this);
        builder.setTitle(getString(R.string.como_jugar));
        // Html.fromHtml turns the <br> tags into line breaks in the message.
        builder.setMessage(Html.fromHtml("* En esta sección vas a ver todos los partidos correspondientes al prode seleccionado.<br>" +
                        "* Para activar el pronóstico en un partido primero tenes que apretar en el boton '+'.<br>" +
                        "* Ese pronóstico podés editarlo todas las veces que quieras, hasta el día antes de que empiece el primer partido de la fecha, es  " +
                        "decir, hasta que el prode se ponga 'En pausa'."));
        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Only this neutral button stores the opt-out; Accept leaves the flag unchanged, so the
        // dialog returns on the next visit.
        builder.setNeutralButton("No volver a mostrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                guardarPrimeraVez();
            }
        });
        builder.setIcon(R.drawable.reglas96);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.ver_prodes, menu);
        // Returning true makes the menu with the rules item visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The rules item reopens the dialog whatever the stored flag says; any other item goes to
        // the superclass.
        if (item.getItemId() == R.id.reglas) {
            mostrarDialogoReglas();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Defaults to true when the key has never been written, so the first visit shows the dialog.
     */
    public boolean isPrimeraVez() {
        return prefs.getBoolean("mostrarAlert", true);
    }

    /**
     * apply writes the flag asynchronously; the in-memory value changes at once, so a later
     * isPrimeraVez already returns false.
     */
    public void guardarPrimeraVez() {
        editor.putBoolean("mostrarAlert", false);
        editor.apply();
    }

}
