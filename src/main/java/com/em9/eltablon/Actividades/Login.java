/*
 * Shows the sign-in screen and starts FirebaseUI sign-in with Google as the only provider, but
 * only while the terms checkbox is ticked. Ticking the box opens a terms dialog, and the box stays
 * checked only if the user accepts. The result comes back in onActivityResult under RC_SIGN_IN. On
 * RESULT_OK the current Firebase user is saved through MiServicioUsuario and SeleccionarClub is
 * opened. Any other result shows an error toast.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

public class Login extends AppCompatActivity {

    MiServicioUsuario miServicioUsuario;
    SignInButton sign_in_button;
    /**
     * Request code shared by the startActivityForResult call in lanzarInicioDeSesion and the check
     * in onActivityResult, so both must use this same constant.
     */
    private static final int RC_SIGN_IN = 123;
    Utils utils;
    CheckBox cbTerminos;
    ProgressBar progressBar;
    ImageView imgFondo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Sets up the default Firebase app before the services below are built and before
        // AuthUI.getInstance, which works on that default app, is used.
        FirebaseApp.initializeApp(this);

        utils = new Utils(this);
        miServicioUsuario = new MiServicioUsuario(this);

        setTitle(R.string.iniciar_sesion);
        getSupportActionBar().hide();

        progressBar = findViewById(R.id.progressBar);
        imgFondo = findViewById(R.id.imgFondo);

        sign_in_button = (SignInButton) findViewById(R.id.sign_in_button);
        cbTerminos = findViewById(R.id.cbTerminos);

        utils = new Utils(this);

        // Loads the background drawable into imgFondo, with progressBar handed along for the
        // loading state.
        utils.cargarImagenDrawable(R.drawable.fondo, imgFondo, progressBar);

        sign_in_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lanzarInicioDeSesion();
            }
        });

        // The click listener runs after the checkbox has already toggled, so isChecked being true
        // means the user has just ticked it. Unticking goes through without a dialog.
        cbTerminos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               if(cbTerminos.isChecked()){
                   showDialogTerminos();
               }
            }
        });

        // Runs on every creation of this activity, after all views and listeners are set up.
        utils.guardarParametrosDeFirestore();
    }

    private void showDialogTerminos() {
        // Clears the box first, so a dialog closed by back or an outside tap leaves it unchecked.
        // Only the accept button turns it back on.
        cbTerminos.setChecked(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Términos y condiciones");
        builder.setMessage(utils.obtenerTerminos());
        builder.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cbTerminos.setChecked(true);
            }
        });
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cbTerminos.setChecked(false);
            }
        });

        builder.show();
    }

    private void lanzarInicioDeSesion() {

        // Sign-in starts only while the checkbox is ticked. Otherwise a toast asks the user to
        // accept the terms and no sign-in starts.
        if(cbTerminos.isChecked()){
            // Arrays.asList gives a fixed-size list with a single entry, so Google is the only
            // provider shown.
            List<AuthUI.IdpConfig> proveedores = Arrays.asList(
                    new AuthUI.IdpConfig.Builder("google.com").build());

            startActivityForResult(
                    // Get an instance of AuthUI based on the default app
                    AuthUI.getInstance()
                            .createSignInIntentBuilder()
                            .setAvailableProviders(proveedores)
                            .setLogo(R.drawable.icono)
                            .setTosUrl("https://superapp.example.com/terms-of-service.html")
                            .setPrivacyPolicyUrl("https://superapp.example.com/privacy-policy.html")
                            .build(),
                    RC_SIGN_IN);
        }else {
            utils.showToast(getString(R.string.aceptar_terminos));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results from any other request code are ignored here apart from the super call above.
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

                //Guardamos el usuario y abrimos SeleccionarClub
                miServicioUsuario.guardarDatosUsuario(user);
                // The user is saved before the next screen opens, so SeleccionarClub is opened
                // only after guardarDatosUsuario has been called.
                utils.abrirActivityNT(new SeleccionarClub());
            } else {
                Toast.makeText(getApplicationContext(),"Error al iniciar sesión",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
