/*
 * Shows the activity_agregar_fixture layout; onCreate only sets the content view and adds no
 * fields, listeners or data.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.R;

public class AgregarFixture extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_fixture);


    }

}
