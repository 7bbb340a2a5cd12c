// Stand-in for Firebase Authentication (firebase-auth): holds the account signed in by com.firebase.ui.auth.StandInSignInActivity.
package com.google.firebase.auth;

public class FirebaseAuth {

    private static final FirebaseAuth instancia = new FirebaseAuth();

    private FirebaseUser usuarioActual;

    public static FirebaseAuth getInstance() {
        return instancia;
    }

    public FirebaseUser getCurrentUser() {
        return usuarioActual;
    }

    public void signOut() {
        usuarioActual = null;
    }

    /** Stand-in only: the sign-in screen's result. */
    public void signIn(FirebaseUser usuario) {
        usuarioActual = usuario;
    }
}
