/*
 * Shows a table of PronosticoTabla rows for the Prode passed in the Intent, under the title
 * "Tabla: " plus the prode's name. The list starts empty and is wrapped by
 * Adapter_usuarios_tabla_prode. It is then handed, with the progress bar, the adapter and the
 * Prode, to obtenerResultadosProdeFecha, which does the loading.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_usuarios_tabla_prode;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.Objetos.PronosticoTabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerResultadosFechaProde extends AppCompatActivity {

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Utils utils;

    Prode prode;
    /**
     * Shared by the adapter and the service call; the adapter shows whatever rows the service puts
     * here.
     */
    List<PronosticoTabla> pronosticoTablaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_resultados_fecha_prode);

        Intent intent = getIntent();
        if(intent != null){
            // The "prode" extra must be present, because its name is read right away.
            prode = (Prode) intent.getSerializableExtra("prode");

            setTitle("Tabla: " + prode.getNombre());

            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            miServicioCampeonatos = new MiServicioCampeonatos(VerResultadosFechaProde.this);
            miServicioUsuario = new MiServicioUsuario(VerResultadosFechaProde.this);
            utils = new Utils(VerResultadosFechaProde.this);

            // The list is created empty before the adapter so both refer to one instance.
            pronosticoTablaList = new ArrayList<>();
            adapter_usuarios_tabla_prode = new Adapter_usuarios_tabla_prode(pronosticoTablaList, VerResultadosFechaProde.this);

            recyclerView.setLayoutManager(new LinearLayoutManager(VerResultadosFechaProde.this));
            recyclerView.setAdapter(adapter_usuarios_tabla_prode);

            // The progress bar and adapter are passed in so the service can update them once rows
            // arrive.
            miServicioCampeonatos.obtenerResultadosProdeFecha(pronosticoTablaList, progressBar, adapter_usuarios_tabla_prode, prode);
        }
    }
}
