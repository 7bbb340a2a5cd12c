/*
 * Feedback screen that inflates its layout, creates a user service bound to this activity and sets
 * its title from a string resource.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;

public class Tickets extends AppCompatActivity {
    MiServicioUsuario miServicioUsuario;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tickets);
        miServicioUsuario = new MiServicioUsuario(this);

        setTitle(getString(R.string.dejanos_tu_opinion));
    }
}
