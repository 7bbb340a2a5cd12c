/*
 * Shows the general table, reusing the layout and adapter of the per-Prode table screen. It reads
 * no extras: an empty PronosticoTabla list is wrapped by the adapter and passed, with the progress
 * bar and adapter, to obtenerResultadosProdeGeneral, which takes no Prode.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_usuarios_tabla_prode;
import com.em9.eltablon.Objetos.PronosticoTabla;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VerResultadosGeneralProde extends AppCompatActivity {

    MiServicioCampeonatos miServicioCampeonatos;
    MiServicioUsuario miServicioUsuario;
    Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    Utils utils;

    /**
     * Filled by the service call below and read by the adapter, which is built over this same
     * instance.
     */
    List<PronosticoTabla> pronosticoTablaList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the per-fecha layout, so the recycler and progressBar ids used below come from
        // that layout.
        setContentView(R.layout.activity_ver_resultados_fecha_prode);

        Intent intent = getIntent();
        // The Intent is checked although no extra is read; the title comes from a string resource.
        if(intent != null){
            setTitle(getString(R.string.tabla_general));

            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);

            miServicioCampeonatos = new MiServicioCampeonatos(VerResultadosGeneralProde.this);
            miServicioUsuario = new MiServicioUsuario(VerResultadosGeneralProde.this);
            utils = new Utils(VerResultadosGeneralProde.this);

            pronosticoTablaList = new ArrayList<>();
            adapter_usuarios_tabla_prode = new Adapter_usuarios_tabla_prode(pronosticoTablaList, VerResultadosGeneralProde.this);

            recyclerView.setLayoutManager(new LinearLayoutManager(VerResultadosGeneralProde.this));
            recyclerView.setAdapter(adapter_usuarios_tabla_prode);

            // Unlike the per-Prode screen, no Prode is passed, so the table is not limited to one
            // prode.
            miServicioCampeonatos.obtenerResultadosProdeGeneral(pronosticoTablaList, progressBar, adapter_usuarios_tabla_prode);
        }
    }
}
