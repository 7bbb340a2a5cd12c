// Stand-in for Firebase Authentication's FirebaseUser: a Google account given by email, name and photo URL.
package com.google.firebase.auth;

import android.net.Uri;

import java.util.UUID;

public class FirebaseUser {

    private final String email;
    private final String nombre;
    private final String foto;

    public FirebaseUser(String email, String nombre, String foto) {
        this.email = email;
        this.nombre = nombre;
        this.foto = foto;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return nombre;
    }

    /** Null when no photo URL is set. */
    public Uri getPhotoUrl() {
        return foto == null ? null : Uri.parse(foto);
    }

    /** Google sign-in gives no phone number. */
    public String getPhoneNumber() {
        return null;
    }

    /** Stable for an email. */
    public String getUid() {
        return UUID.nameUUIDFromBytes(email.getBytes()).toString().replace("-", "");
    }

    public String getProviderId() {
        return "firebase";
    }
}
