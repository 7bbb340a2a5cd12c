// Stand-in for Google Maps' GoogleMap: keeps map type, markers and camera, and lists the markers' titles in the fragment's view.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_SATELLITE = 2;

    private int tipo = 1;
    private final List<MarkerOptions> marcadores = new ArrayList<>();
    private LatLng camara;
    private float zoom = 2.0f;
    TextView vista;

    public void setMapType(int tipo) {
        this.tipo = tipo;
    }

    public int getMapType() {
        return tipo;
    }

    public void addMarker(MarkerOptions marcador) {
        marcadores.add(marcador);
        mostrar();
    }

    public void moveCamera(CameraUpdate update) {
        mover(update);
    }

    /** Ends where the animation would. */
    public void animateCamera(CameraUpdate update) {
        mover(update);
    }

    private void mover(CameraUpdate update) {
        camara = update.objetivo;
        if (update.zoom != null) {
            zoom = update.zoom;
        }
    }

    /** Stand-in only: the markers added. */
    public List<MarkerOptions> getMarkers() {
        return marcadores;
    }

    /** Stand-in only: the camera's target, null before the first move. */
    public LatLng getCameraTarget() {
        return camara;
    }

    /** Stand-in only: the camera's zoom. */
    public float getCameraZoom() {
        return zoom;
    }

    void mostrar() {
        if (vista != null) {
            StringBuilder texto = new StringBuilder();
            for (MarkerOptions marcador : marcadores) {
                texto.append(texto.length() == 0 ? "" : "\n").append(marcador.getTitle());
            }
            vista.setText(texto);
        }
    }
}
