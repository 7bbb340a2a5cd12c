package com.em9.eltablon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.em9.eltablon.Objetos.Parametros;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: a clean stand-in Firestore and sign-in, what the Firebase console
 * would hold (parametros, roles), and the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaBase {

    protected FirebaseFirestore db;

    @Before
    public void prepararBase() {
        FirebaseFirestore.reset();
        FirebaseAuth.getInstance().signOut();
        System.clearProperty("eltablon.cuenta.email");
        db = FirebaseFirestore.getInstance();
    }

    protected static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The parametros document, as the console holds it; every feature on unless turned off. */
    protected void sembrarParametros(boolean activos) {
        db.collection("parametros").document("parametros").set(new Parametros("parametros", activos, activos, activos,
                activos, activos, activos, "Términos de uso", "", "Información de los chats", activos));
        esperar();
    }

    /**
     * Signs in a user with the role the console gave it, through the app's own
     * MiServicioUsuario.guardarDatosUsuario, with the club already chosen.
     */
    protected void iniciarSesion(String email, String tipoUsuario, String club) {
        db.collection(MiServicioUsuario.colleccionUsuarios).document(email).set(new Usuario("Nombre " + email, email, "",
                "", "", "", "", club, true, true, false, true, tipoUsuario, false));
        esperar();
        Context contexto = RuntimeEnvironment.getApplication();
        contexto.getSharedPreferences("usuario", Context.MODE_PRIVATE).edit().putString("club", club).apply();
        FirebaseUser usuario = new FirebaseUser(email, "Nombre " + email, "");
        FirebaseAuth.getInstance().signIn(usuario);
        AppCompatActivity actividad = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        new Utils(actividad).guardarParametrosDeFirestore();
        new MiServicioUsuario(actividad).guardarDatosUsuario(usuario);
        esperar();
    }

    /** Presses the positive button of the dialog shown last, of either AlertDialog kind. */
    protected static void aceptarDialogo() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        if (dialogo instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.support.v7.app.AlertDialog) dialogo).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        esperar();
    }

    /** The activity that the given one started last, created and shown as Android would. */
    protected static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(clase.getName(), intent.getComponent().getClassName());
        T actividad = Robolectric.buildActivity(clase, intent).setup().get();
        esperar();
        return actividad;
    }
}
