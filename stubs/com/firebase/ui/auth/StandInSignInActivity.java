// Stand-in for FirebaseUI Auth's sign-in screens: signs in the device account given by system properties.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * eltablon.cuenta.email, eltablon.cuenta.nombre and eltablon.cuenta.foto name the account; without
 * an email it finishes with RESULT_CANCELED.
 */
public class StandInSignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("eltablon.cuenta.email");
        if (email == null || email.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            FirebaseAuth.getInstance().signIn(new FirebaseUser(email,
                    System.getProperty("eltablon.cuenta.nombre"), System.getProperty("eltablon.cuenta.foto")));
            setResult(RESULT_OK);
        }
        finish();
    }
}
