/*
 * Hosts the radios screen. It sets the title and, in one fragment transaction that is committed at
 * the end of onCreate, places a new Frag_radios in the R.id.fragment container.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.Fragmentos.Frag_radios;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;

public class Radios extends AppCompatActivity {

    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radios);

        setTitle("Radios");

        utils = new Utils(this);

        FragmentTransaction fgt = getSupportFragmentManager().beginTransaction();
        Frag_radios frag_radios = new Frag_radios();
        fgt.add(R.id.fragment,frag_radios);
        fgt.replace(R.id.fragment,frag_radios);
        fgt.commit();
    }
}
