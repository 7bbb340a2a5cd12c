/*
 * Shows the Prode list from MiServicioCampeonatos in a RecyclerView over a background image taken
 * from the stored parameters, with a button that opens VerResultadosGeneralProde. Only periodista
 * users see the floating button that opens AgregarProde. A rules dialog explains the prode states
 * and the points. It opens automatically on every entry until the user picks "No volver a
 * mostrar", which stores false under "mostrarAlert" in the "prodes" preferences. The menu's reglas
 * item reopens it at any time.
 */
package com.em9.eltablon.Actividades;

import android.content.Context;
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
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_prodes;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class Prodes extends AppCompatActivity {

    RecyclerView recyclerView;

    Utils utils;

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    FloatingActionButton fabAgregar;
    ProgressBar progressBar;

    List<Prode> prodeList;
    Adapter_prodes adapter_prodes;

    Button btnVerTablaGeneral;

    /**
     * prefs and editor open the same "prodes" file. isPrimeraVez reads through prefs and
     * guardarPrimeraVez writes through editor, so the file name and the "mostrarAlert" key must
     * match in both.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    ImageView imgFondo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prodes);

        setTitle("Prodes");

        utils = new Utils(this);

        miServicioCampeonatos = new MiServicioCampeonatos(this);
        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);

        //Para que muestre un aviso cuando entra por primera vez
        prefs = this.getSharedPreferences("prodes", Context.MODE_PRIVATE);
        editor = this.getSharedPreferences("prodes", Context.MODE_PRIVATE).edit();

        btnVerTablaGeneral = findViewById(R.id.btnVerTablaGeneral);
        recyclerView = findViewById(R.id.recycler);
        progressBar = findViewById(R.id.progressBar);
        fabAgregar = findViewById(R.id.fabAgregar);
        imgFondo = findViewById(R.id.imgFondo);

        // The background URL comes from utils.obtenerParametros(). null is passed where the other
        // screens pass a progress bar.
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        recargarRecycler();

        // Visibility is set explicitly in both branches, so the layout's default for fabAgregar
        // does not decide what the user sees.
        if(miServicioUsuario.isPeriodista()){
            fabAgregar.setVisibility(View.VISIBLE);
            fabAgregar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    utils.abrirActivity(new AgregarProde());
                }
            });
        }else {
            fabAgregar.setVisibility(View.GONE);
        }

        // Closing the dialog with Aceptar leaves the flag true, so the rules come back on the next
        // entry. Only the neutral button stops them.
        if (isPrimeraVez()){
            mostrarDialogoReglas();
        }

        btnVerTablaGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Prodes.this, VerResultadosGeneralProde.class);
                startActivity(intent);
            }
        });
    }

    private void recargarRecycler() {
        //Cargamos los datos en el recycler
        prodeList = new ArrayList<Prode>();
        // The adapter shares prodeList with the obtenerProdes call below, and the adapter is set
        // on the recycler before that call.
        adapter_prodes = new Adapter_prodes(prodeList,this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter_prodes);

        miServicioCampeonatos.obtenerProdes(prodeList, progressBar, adapter_prodes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.prodes, menu);
        // Returning true makes the inflated prodes menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the reglas item is handled here. Every other item goes to the default handling.
        if (id == R.id.reglas) {
            mostrarDialogoReglas();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the rules text as HTML, with <br> for line breaks and <b> for the state and point
     * labels, and shows it with Html.fromHtml. For example, a pick of 2-1 on a match that ends 2-1
     * scores 5 points. A pick of 1-0 on that same match scores 3, because only the winner matches.
     */
    private void mostrarDialogoReglas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.reglas_del_juego));
        builder.setMessage(Html.fromHtml(""
                +"* Los prodes están divididos por fechas, cada fecha con sus respectivos partidos."
                +"<br><br>* Los prodes puede estar en diferentes estados:"
                +"<br>  1) <b>Activo (VERDE):</b> antes de que se de inicio al primer partido de la fecha, es el momento en que se puede jugar."
                +"<br>  2) <b>En pausa (AMARILLO):</b> cuando se da inicio al primer partido, no se puede jugar, solo ver los partidos y el pronóstico propio, sin poder editarlo."
                +"<br>  3) <b>Finalizado (GRIS):</b> cuando termina el último partido, se puede ver los resultados y la tabla de usuarios según la puntuación obtenida."
                +"<br><br>* Los partidos pueden sumar:"
                +"<br>  1) <b>5 pts. (DORADO):</b> si le acertaste a la CANTIDAD DE GOLES de cada equipo."
                +"<br>  2) <b>3 pts. (VERDE):</b> si le acertaste al RESULTADO del partido."
                +"<br>  3) <b>0 pts. (ROJO):</b> si no le acertaste a nada."
                +"<br>  4) <b>0 pts. (GRIS):</b> si no le jugaste a ese partido."
                +"<br>"));
        // Aceptar only closes the dialog and leaves the first-time flag unchanged.
        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.setNeutralButton("No volver a mostrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                guardarPrimeraVez();
            }
        });
        // Shows the reglas96 drawable as the dialog icon.
        builder.setIcon(R.drawable.reglas96);
        builder.show();
    }

    public boolean isPrimeraVez(){
        // Defaults to true when the key has never been written, so a fresh install counts as a
        // first visit.
        return prefs.getBoolean("mostrarAlert", true);
    }

    public void guardarPrimeraVez(){
        editor.putBoolean("mostrarAlert",false);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // isPrimeraVez returns false right after this call.
        editor.apply();
    }
}
