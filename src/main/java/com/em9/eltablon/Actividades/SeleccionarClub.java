/*
 * Club selection screen, opened by Login after a successful sign-in. It reads the logged-in user
 * and loads the background image from the stored parameters. It then passes the GridView and an
 * empty club list to MiServicioClubes.obtenerTodosLosClubesActiviy.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.ImageView;

import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class SeleccionarClub extends AppCompatActivity {

    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    Utils utils;
    List<Club> clubList;
    GridView gridview;
    Usuario usuario;
    ImageView imgFondo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionar_club);

        setTitle(R.string.selecciona_tu_club);

        miServicioUsuario = new MiServicioUsuario(this);
        miServicioClubes = new MiServicioClubes(this);
        utils = new Utils(this);
        // The logged-in user is read once, when the screen is created.
        usuario = miServicioUsuario.obtenerUsuarioLogueado();

        clubList = new ArrayList<Club>();
        gridview = (GridView) findViewById(R.id.customgrid);

        imgFondo = findViewById(R.id.imgFondo);
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        //Cargamos los datos
        miServicioClubes.obtenerTodosLosClubesActiviy(gridview,clubList);
    }
}
