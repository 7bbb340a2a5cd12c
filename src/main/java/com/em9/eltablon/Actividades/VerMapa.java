/*
 * Shows one named place as a marker on a satellite map. onCreate asks the map fragment for its map
 * and stores the "latLong" and "nombre" extras. onMapReady, which the map delivers after onCreate
 * has returned, parses the coordinates, drops the marker and zooms the camera onto it.
 */
package com.em9.eltablon.Actividades;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.em9.eltablon.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class VerMapa extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap mMap;
    String latLong, nombre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_mapa);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        Intent intent = getIntent();
        if (intent != null) {
            // Expected as "latitude,longitude" in decimal degrees. onMapReady relies on this
            // format.
            latLong = intent.getStringExtra("latLong");
            nombre = intent.getStringExtra("nombre");
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // For example "10.5,-20.25" splits into "10.5" and "-20.25". A value without a comma fails
        // at divide[1], and a non-numeric part makes parseDouble throw.
        String divide[] = latLong.split(",");
        String lat = divide[0];
        String lon = divide[1];
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);

        LatLng ubicacion = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

        mMap.addMarker(new MarkerOptions().position(ubicacion).title(nombre));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(ubicacion));
        // moveCamera first centres the map instantly, then the animation zooms to level 20 on the
        // same point.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ubicacion, 20.0f));
    }
}
