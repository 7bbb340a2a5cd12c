// Stand-in for Google Maps' MarkerOptions.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng posicion;
    private String titulo;

    /**
     * Keeps a null position; the Maps SDK throws IllegalArgumentException for it.
     */
    public MarkerOptions position(LatLng posicion) {
        this.posicion = posicion;
        return this;
    }

    public MarkerOptions title(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public LatLng getPosition() {
        return posicion;
    }

    public String getTitle() {
        return titulo;
    }
}
