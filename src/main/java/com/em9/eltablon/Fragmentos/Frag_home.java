/*
 * Builds the home screen: a background image from the app parameters, a championship list and a
 * news list embedded below it, and a prode button. The two embedded fragments are added through
 * the activity's fragment manager, each with a "home" argument. onResume decides on every return
 * to the screen whether the prode button is shown.
 */
package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.em9.eltablon.Actividades.Prodes;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

public class Frag_home extends Fragment {

    ImageView imgFondo;
    Button btnJugarProde;

    //servicios
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_home, container, false);

        //inicializo
        utils = new Utils((AppCompatActivity) getActivity());
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());

        imgFondo = view.findViewById(R.id.imgFondo);
        // The background URL comes from the parameters that Utils holds. Null is passed as the
        // progress bar, since this layout has none for the image.
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(),imgFondo, null);

        btnJugarProde = view.findViewById(R.id.btnJugarProde);

        //cargo los campeonatos
        cargarFragCampeonatos();

        //cargo las ultimas noticias
        cargarFragNoticias();

        return view;
    }

    @Override
    public void onResume() {
        // The prode flag is checked here rather than in onCreateView, so the button is shown or
        // hidden again each time the fragment resumes.
        super.onResume();

        //si los prodes estan activos en la app muestro el boton
        if (utils.obtenerParametros().isProdesActivos()) {

            btnJugarProde.setVisibility(View.VISIBLE);

            btnJugarProde.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prodes is opened first. The user service is then asked for the type-3 ads
                    // activity.
                    utils.abrirActivity(new Prodes());
                    miServicioUsuario.mostrarActivityPublicidadesTipo3();
                }
            });
        }
        else {
            btnJugarProde.setVisibility(View.GONE);
        }
    }

    private void cargarFragCampeonatos(){

        Frag_campeonatos frag_campeonatos;
        // commit() only schedules this transaction. It is not run at once, so it takes effect
        // after onCreateView has returned the inflated layout.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        //envio un dato al fragment
        Bundle arguemtos = new Bundle();
        // The "home" key tells the embedded list that it sits on the home screen.
        arguemtos.putString("home", "si" );
        frag_campeonatos = new Frag_campeonatos();
        frag_campeonatos.setArguments(arguemtos);

        fragmentTransaction.add(R.id.fragment_campeonatos, frag_campeonatos);
        fragmentTransaction.replace(R.id.fragment_campeonatos, frag_campeonatos);
        fragmentTransaction.commit();

    }

    private void cargarFragNoticias(){

        Frag_noticias frag_noticias;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Bundle arguemtos = new Bundle();
        // Frag_noticias hides its add button whenever "home" is present. "App" matches none of its
        // logo cases, so the embedded news list shows no logo and no add button.
        arguemtos.putString("club", "App"); //envio app como club
        arguemtos.putString("home", "si" );
        frag_noticias = new Frag_noticias();
        frag_noticias.setArguments(arguemtos);

        fragmentTransaction.add(R.id.fragment_noticias, frag_noticias);
        fragmentTransaction.replace(R.id.fragment_noticias, frag_noticias);

        fragmentTransaction.commit();

    }
}
