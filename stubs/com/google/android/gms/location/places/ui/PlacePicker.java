// Stand-in for Places' PlacePicker: the picker is the runner's part; the result intent carries the chosen place in extras.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlacePicker {

    /** Stand-in only: the result extras (address a String, latitude and longitude doubles). */
    public static final String EXTRA_ADDRESS = "eltablon.place.address";
    public static final String EXTRA_LATITUDE = "eltablon.place.latitude";
    public static final String EXTRA_LONGITUDE = "eltablon.place.longitude";

    /** Null when the intent carries no place. */
    public static Place getPlace(Intent intent, Context context) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE)) {
            return null;
        }
        final String direccion = intent.getStringExtra(EXTRA_ADDRESS);
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public CharSequence getAddress() {
                return direccion;
            }

            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    public static class IntentBuilder {

        public IntentBuilder() {
        }

        /** An intent with the picker's action, which nothing here handles. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
