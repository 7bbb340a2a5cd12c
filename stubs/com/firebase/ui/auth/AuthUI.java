// Stand-in for FirebaseUI Auth's AuthUI: the sign-in intent opens StandInSignInActivity.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

public class AuthUI {

    private static final AuthUI instancia = new AuthUI();

    public static AuthUI getInstance() {
        return instancia;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** Listeners run on the main looper. */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    /** Listeners run on the main looper. */
    public Task<Void> delete(Context context) {
        // Only signs out; FirebaseUI's delete also deletes the user's account.
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class IdpConfig {

        public static class Builder {

            public Builder(String proveedor) {
            }

            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {

        /**
         * Ignores its argument, as the setters below do; FirebaseUI uses them on its sign-in
         * screens.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> proveedores) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setTosUrl(String url) {
            return this;
        }

        public SignInIntentBuilder setPrivacyPolicyUrl(String url) {
            return this;
        }

        public Intent build() {
            return new Intent(ActivityThread.currentApplication(), StandInSignInActivity.class);
        }
    }
}
