/*
 * Receives Firebase instance-ID token refreshes and only writes the new registration token to the
 * log; nothing here stores or sends it.
 */
package com.em9.eltablon.Servicios;

import android.util.Log;

import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MiFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "MyFirebaseIIDService";

    MiServicioUsuario miServicioUsuario;
    FirebaseUser firebaseUser;

    @Override
    public void onTokenRefresh() {
        // The new token is not passed in, so it is read back from the instance-ID singleton.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e(TAG, "Refreshed token: " + refreshedToken);
    }
}
