/*
 * Hosts the profile screen. It sets the title and, in one fragment transaction that is committed
 * at the end of onCreate, places a new Frag_perfil in the R.id.fragment container.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;

public class MiPerfil extends AppCompatActivity {

    Utils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_perfil);

        setTitle("Mi perfil");

        utils = new Utils(this);

        FragmentTransaction fgt = getSupportFragmentManager().beginTransaction();
        Frag_perfil frag_perfil = new Frag_perfil();
        fgt.add(R.id.fragment,frag_perfil);
        fgt.replace(R.id.fragment,frag_perfil);
        fgt.commit();
    }
}
