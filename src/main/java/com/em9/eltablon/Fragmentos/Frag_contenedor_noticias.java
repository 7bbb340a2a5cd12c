package com.em9.eltablon.Fragmentos;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.PagerAdapterNoticias;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class Frag_contenedor_noticias extends Fragment {
    PagerAdapterNoticias adapter;
    ImageView imgFondo;
    ProgressBar progressBar;
    List<Fragment> fragments;
    List<String> nombres;
    TitlePageIndicator titleIndicator;
    Utils utils;
    ViewPager viewPager = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_contenedor_noticias, container, false);
        utils = new Utils((AppCompatActivity) getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        viewPager = (ViewPager) view.findViewById(R.id.pager);
        titleIndicator = (TitlePageIndicator) view.findViewById(R.id.titleIndicator);
        imgFondo = (ImageView) view.findViewById(R.id.imgFondo);
        // The background image URL comes from the parameters object that Utils returns.
        utils.cargarImagenUrl(utils.obtenerParametros().getImagenFondo(), imgFondo, null);

        fragments = new ArrayList<>();
        nombres = new ArrayList<>();
        // The adapter holds the same two lists, so entries added later appear in it. Index i of
        // fragments is shown under title i of nombres.
        adapter = new PagerAdapterNoticias(getChildFragmentManager(), fragments, nombres);

        Bundle argumentos = new Bundle();
        argumentos.putString("club", "App");
        Frag_noticias frag_noticias = new Frag_noticias();
        frag_noticias.setArguments(argumentos);

        fragments.add(frag_noticias);
        nombres.add("App");

        // This tab gets no arguments at all, unlike the others, which each carry a "club" value.
        fragments.add(new Frag_noticias());
        nombres.add("Todos los clubes");

        FirebaseFirestore.getInstance()
                .collection("clubes")
                .whereEqualTo("mostrarEnClubes", true)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // If the query fails, the pager shows only the two fixed tabs.
                        if (task.isSuccessful()) {
                            // Each club becomes a tab. Its document id serves both as the "club"
                            // argument and as the tab title.
                            for (int i = 0; i < task.getResult().getDocuments().size(); i++) {
                                String idClub = task.getResult().getDocuments().get(i).getId();
                                Bundle argumentos = new Bundle();
                                argumentos.putString("club", idClub);
                                Frag_noticias frag_noticias = new Frag_noticias();
                                frag_noticias.setArguments(argumentos);
                                fragments.add(frag_noticias);
                                nombres.add(idClub);
                            }
                        }
                        progressBar.setVisibility(View.GONE);
                        // The adapter is attached only after all tabs have been added, so the
                        // pager never sees the lists change after attachment. The indicator is
                        // linked after this, since it reads the pager's adapter.
                        viewPager.setAdapter(adapter);
                        titleIndicator.setViewPager(viewPager);
                    }
                });
        return view;
    }
}
