/*
 * Keeps the signed-in user's profile in two places and moves it between them: a Firestore
 * "usuarios" collection and a private "usuario" SharedPreferences file. Sign-in calls
 * guardarDatosUsuario. It merges the remote role and chat block with the locally cached
 * notification choices, caches the result and writes it back. Later reads such as
 * obtenerUsuarioLogueado, isPeriodista and obtenerJsonUsuario rely only on the cache. Other
 * methods push single changes (club, notification flags) to Firestore and then mirror them
 * locally, and some fill views from any user's document. All Firestore work is asynchronous, so
 * callers see the cached values until the callbacks run.
 */
package com.em9.eltablon.Servicios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Actividades.Login;
import com.em9.eltablon.Actividades.SplashScreenPublicidades;
import com.em9.eltablon.Actividades.SplashScreenPublicidadesTipo3;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MiServicioUsuario {

    AppCompatActivity appCompatActivity;
    FirebaseFirestore db;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Utils utils;
    /**
     * Public so other classes can use the same collection; most lookups here address a document by
     * the user's email as its ID.
     */
    public static final String colleccionUsuarios = "usuarios";
    String tagUsuarios = "SERVICIO USUARIOS";

    /**
     * Leaves db, prefs, editor, utils and the activity null, so every method that reads them needs
     * the other constructor.
     */
    public MiServicioUsuario() {
    }

    public MiServicioUsuario(AppCompatActivity appCompatActivity) {
        this.db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        // prefs and editor point at the same "usuario" file; editor is one shared Editor, so puts
        // from different methods are committed together by whichever apply runs next.
        this.prefs = appCompatActivity.getSharedPreferences("usuario", Context.MODE_PRIVATE);
        this.editor = appCompatActivity.getSharedPreferences("usuario", Context.MODE_PRIVATE).edit();
        this.utils = new Utils(appCompatActivity);
    }

    public void agregarUsuario(String nombre) {
        // Uses add, so the document gets a generated ID rather than an email; the given name fills
        // all seven string fields, the club is "9 de Julio", every flag is false and the role is
        // "usuario".
        db.collection(colleccionUsuarios).add(new Usuario(nombre,nombre,nombre,nombre,nombre,nombre,nombre,"9 de Julio",false,false,false,false,"usuario",false));
    }

    /**
     * Needs a user with a non-null email, because the email is the document ID for both the read
     * and the later write.
     */
    public void guardarDatosUsuario(final FirebaseUser firebaseUser) {
        db.collection(colleccionUsuarios).document(firebaseUser.getEmail()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> taskDocumento) {
                String tipoUsuario;
                boolean chatBloqueado;
                // Role and chat block come from the stored document when it exists; a failed read
                // or a first sign-in falls back to role "usuario" with chat unblocked.
                if (taskDocumento.isSuccessful() && taskDocumento.getResult().exists()) {
                    tipoUsuario = taskDocumento.getResult().getString("tipoUsuario");
                    // The field may be absent, in which case getBoolean returns null and unboxing
                    // it would throw, so absence counts as false.
                    if (taskDocumento.getResult().getBoolean("chatBloqueado") != null){
                        chatBloqueado = taskDocumento.getResult().getBoolean("chatBloqueado");
                    }else{
                        chatBloqueado = false;
                    }
                }else{
                    tipoUsuario = "usuario";
                    chatBloqueado = false;
                }

                // The token is read synchronously and may be null if it hasn't been issued yet; it
                // is cached and stored as is.
                String updated_token = FirebaseInstanceId.getInstance().getToken();
                // Notification choices come from the cache, not from the remote document; on a
                // first run news, matches and transfers default to on and group chat to off.
                final String miClub = prefs.getString("club", "");
                boolean notificacionesNoticias = prefs.getBoolean("notificacionesNoticias", true);
                boolean notificacionesPartidos = prefs.getBoolean("notificacionesPartidos", true);
                boolean notificacionesChatGrupal = prefs.getBoolean("notificacionesChatGrupal", false);
                boolean notificacionesMercadoDePases = prefs.getBoolean("notificacionesMercadoDePases", true);



                // Only topics that are switched on get subscribed here; switched-off topics are
                // not unsubscribed, and group chat is never subscribed at this point.
                if (notificacionesNoticias) FirebaseMessaging.getInstance().subscribeToTopic("notificacionesNoticias");
                if (notificacionesPartidos) FirebaseMessaging.getInstance().subscribeToTopic("notificacionesPartidos");
                if (notificacionesMercadoDePases) FirebaseMessaging.getInstance().subscribeToTopic("notificacionesMercadoDePases");

                // String.valueOf turns a missing photo URL into the text "null", which is then
                // cached and stored.
                Usuario usuario = new Usuario(firebaseUser.getDisplayName(), firebaseUser.getEmail(), firebaseUser.getPhoneNumber(), firebaseUser.getUid(), firebaseUser.getProviderId(), String.valueOf(firebaseUser.getPhotoUrl()), updated_token, miClub,notificacionesNoticias,notificacionesPartidos,notificacionesChatGrupal,notificacionesMercadoDePases, tipoUsuario ,chatBloqueado);

                editor.putString("nombre", usuario.getNombre());
                editor.putString("email", usuario.getEmail());
                editor.putString("telefono", usuario.getTelefono());
                editor.putString("uId", usuario.getuId());
                editor.putString("providerId", usuario.getProviderId());
                editor.putString("urlFoto", String.valueOf(usuario.getUrlFoto()));
                editor.putString("tokenNotificaciones", updated_token);
                editor.putString("club", usuario.getClub());
                editor.putBoolean("notificacionesNoticias", notificacionesNoticias);
                editor.putBoolean("notificacionesPartidos", notificacionesPartidos);
                editor.putBoolean("notificacionesChatGrupal", notificacionesChatGrupal);
                editor.putBoolean("notificacionesMercadoDePases", notificacionesMercadoDePases);
                editor.putString("tipoUsuario", tipoUsuario);
                editor.putBoolean("chatBloqueado", chatBloqueado);
                // apply updates the in-memory cache at once and writes to disk in the background,
                // so the cache changes before, and independently of, the remote write below.
                editor.apply();

                // The write runs whenever the read succeeded, whether or not the document existed,
                // so set creates it on first sign-in and otherwise replaces all its fields with
                // the merged profile.
                if (taskDocumento.isSuccessful()) {
                    taskDocumento.getResult().getReference().set(usuario).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
                }
            }
        });
    }

    /**
     * Blanks the cached identity and removes the four notification keys (putString with null
     * removes a key), then opens the login screen.
     */
    public void borrarDatosUsuario() {
        editor.putString("nombre", "");
        editor.putString("email", "");
        editor.putString("telefono", "");
        editor.putString("uId", "");
        editor.putString("providerId", "");
        editor.putString("urlFoto", "");
        editor.putString("tokenNotificaciones", "");
        editor.putString("club", "");
        editor.putString("notificacionesNoticias", null);
        editor.putString("notificacionesPartidos", null);
        editor.putString("notificacionesChatGrupal", null);
        editor.putString("notificacionesMercadoDePases", null);
        editor.apply();
        utils.abrirActivityNT(new Login());
    }

    /**
     * Rebuilds the user from the cache only; missing strings become "" and missing flags false, so
     * before any sign-in the role is "" and both role checks below return false.
     */
    public Usuario obtenerUsuarioLogueado() {
        return new Usuario(prefs.getString("nombre", ""), prefs.getString("email", ""), prefs.getString("telefono", ""),
                prefs.getString("uId", ""), prefs.getString("providerId", ""), prefs.getString("urlFoto", ""),
                prefs.getString("tokenNotificaciones", ""), prefs.getString("club", ""),
                prefs.getBoolean("notificacionesNoticias", false), prefs.getBoolean("notificacionesPartidos", false),
                prefs.getBoolean("notificacionesChatGrupal", false),
                prefs.getBoolean("notificacionesMercadoDePases", false), prefs.getString("tipoUsuario", ""),
                prefs.getBoolean("chatBloqueado",false));
    }

    public boolean isPeriodista() {
        // Administrators count as journalists too.
        return obtenerUsuarioLogueado().getTipoUsuario().equals("periodista") || obtenerUsuarioLogueado().getTipoUsuario().equals("administrador");
    }
    public boolean isAdministrador() {
        if (obtenerUsuarioLogueado().getTipoUsuario().equals("administrador")){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Refreshes the cached chat block from the user's document; when the field is missing, it is
     * written as false both remotely and locally so that later reads find it.
     */
    public void guardarEstadoChatUsuario() {
        db.collection(colleccionUsuarios).document(obtenerUsuarioLogueado().getEmail()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful()) {
                    if (task.getResult().getBoolean("chatBloqueado") != null){
                        editor.putBoolean("chatBloqueado", task.getResult().getBoolean("chatBloqueado"));
                        editor.apply();
                    }else{
                        // update touches only this field and leaves the rest of the document as it
                        // is.
                        task.getResult().getReference().update("chatBloqueado",false);
                        editor.putBoolean("chatBloqueado", false);
                        editor.apply();
                    }


                }
            }
        });
    }

    /**
     * Null views are skipped. The club crest needs a second read from "clubes", whose document ID
     * is the club name stored on the user.
     */
    public void mostrarDatosUsuario(String emailUsuario, TextView tvUsuario, ImageView imageView,ImageView imgClub) {
        db.collection(colleccionUsuarios).document(emailUsuario).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                    final Usuario usuario = task.getResult().toObject(Usuario.class);

                    if (tvUsuario != null) {
                        tvUsuario.setText(usuario.getNombre());
                    }
                    if (imageView != null) {
                        try {
                            // Errors thrown while loading the photo are swallowed, so the crest
                            // lookup below still runs.
                            utils.cargarImagenUrl(usuario.getUrlFoto(), imageView, null);
                        } catch (Error ex) {
                        }
                    }
                    // An empty club means none has been chosen, so no crest lookup is made.
                    if (!usuario.getClub().equals("")) {
                        db.collection("clubes").document(usuario.getClub()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                            @Override
                            public void onSuccess(DocumentSnapshot documentSnapshot) {
                                if (documentSnapshot.exists()) {
                                    final Club club = documentSnapshot.toObject(Club.class);
                                    if (imgClub != null) {
                                        utils.cargarImagenUrl(club.getUrlEscudo(),imgClub,null);
                                        // Tapping the crest passes its URL to the photo viewer.
                                        imgClub.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                utils.abrirVerFoto(club.getUrlEscudo());
                                            }
                                        });
                                    }
                                }
                            }
                        });
                    }

                }
            }
        });
    }

    /**
     * The answer comes only from Firebase Auth and is returned at once; the role refresh below
     * finishes later, so a role check made right after this call sees the previously cached value.
     */
    public boolean secionIniciada() {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            actualizarTokenFirebase();
            db.collection(colleccionUsuarios).document(obtenerUsuarioLogueado().getEmail()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                @Override
                public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                    if (task.isSuccessful() && task.getResult() != null){
                        // If the document doesn't exist, the role read here is null, which removes
                        // the key, so obtenerUsuarioLogueado then reports "".
                        editor.putString("tipoUsuario", task.getResult().getString("tipoUsuario"));
                        editor.apply();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    private void actualizarTokenFirebase() {
        String updated_token = FirebaseInstanceId.getInstance().getToken();
        Map<String, Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("tokenNotificaciones", updated_token);
    }

    /**
     * Asks for confirmation first. On accept it signs out through FirebaseUI and, once that task
     * completes with or without success, clears the cache and returns to login; cancel only closes
     * the dialog.
     */
    public void cerrarSesion(){

        AlertDialog.Builder dialogSalir = new AlertDialog.Builder(appCompatActivity);
        dialogSalir.setTitle(appCompatActivity.getResources().getString(R.string.cerrar_sesion));
        dialogSalir.setPositiveButton(appCompatActivity.getResources().getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AuthUI.getInstance().signOut(appCompatActivity).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        borrarDatosUsuario();
                    }
                });
            }
        });
        dialogSalir.setNegativeButton(appCompatActivity.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialogSalir.show();
    }

    /**
     * Deletes the account through FirebaseUI; on success it opens the login screen, and on failure
     * it only logs the error.
     */
    public void borrarUsuario() {
        AuthUI.getInstance().delete(appCompatActivity).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    utils.abrirActivityNT(new Login());
                } else {
                    Log.e(tagUsuarios, "Error deleting user", task.getException());
                }
            }
        });
    }

    /**
     * The club is stored by name, and mostrarDatosUsuario later uses that name as the "clubes"
     * document ID.
     */
    public void actualizarMiClub(final Club club) {
        Map<String, Object> mapClub = new HashMap<>();
        mapClub.put("club", club.getNombre());
        db.collection(colleccionUsuarios).document(prefs.getString("email","")).update(mapClub).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The callback runs whether or not the update succeeded, so the cache change and
                // the relaunch of the main screen happen in both cases.
                SharedPreferences.Editor editor = appCompatActivity.getSharedPreferences("usuario", Context.MODE_PRIVATE).edit();
                editor.putString("club",club.getNombre());
                editor.apply();
                utils.abrirActivityNT(new MainActivity());
            }
        });
    }

    /**
     * nombreCategoria serves as the Firestore field, the cache key and the messaging topic at
     * once, so it must match a name used in guardarDatosUsuario, e.g. "notificacionesPartidos".
     */
    public void actualizarEstadoNotificacion(String emailUsuario, final String nombreCategoria, final boolean estado) {
        db.collection(colleccionUsuarios).document(emailUsuario).update(nombreCategoria,estado).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Runs on completion regardless of success, so the local flag and the topic
                // subscription change even if the remote update failed.
                editor.putBoolean(nombreCategoria,estado);
                editor.apply();
                if(estado){
                    FirebaseMessaging.getInstance().subscribeToTopic(nombreCategoria);
                }else{
                    FirebaseMessaging.getInstance().unsubscribeFromTopic(nombreCategoria);
                }
            }
        });
    }

    /**
     * Serializes the cached user with Gson and parses that text back; if parsing throws, the
     * method returns null, so callers must handle null.
     */
    public JSONObject obtenerJsonUsuario(){
        Usuario usuario = obtenerUsuarioLogueado();
        Gson gson = new Gson();
        String json = gson.toJson(usuario);
        JSONObject jsonUsuario = null;
        try {
            jsonUsuario = new JSONObject(json);
        } catch (Throwable tx) {
        }
        return jsonUsuario;
    }

    /**
     * autor is looked up as a document ID in the users collection; a failed read or a missing user
     * loads an empty URL into the image and clears the name.
     */
    public void obtenerUsuarioYMostrar(String autor, final ImageView imgAutor, final ProgressBar pbCargarFoto, final TextView tvAutor) {
        db.collection(colleccionUsuarios).document(autor).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if(task.isSuccessful() && task.getResult().exists()){
                    final Usuario usuario = task.getResult().toObject(Usuario.class);
                    utils.cargarImagenUrl(usuario.getUrlFoto(),imgAutor,pbCargarFoto);
                    tvAutor.setText(usuario.getNombre());
                }else{
                    utils.cargarImagenUrl("",imgAutor,pbCargarFoto);
                    tvAutor.setText("");
                }
            }
        });
    }

    /**
     * Opens only for a signed-in user who is neither journalist nor administrator; nothing opens
     * when no one is signed in.
     */
    public void mostrarActivityPublicidadesTipo2(){
        if (secionIniciada()) {
            if (!isPeriodista() && !isAdministrador()){
                appCompatActivity.startActivity(new Intent(appCompatActivity,SplashScreenPublicidades.class));
            }
        }
    }

    /**
     * Follows the same rule as the type 2 method but opens the type 3 splash.
     */
    public void mostrarActivityPublicidadesTipo3(){
        if (secionIniciada()) {
            if (!isPeriodista() && !isAdministrador()){
                appCompatActivity.startActivity(new Intent(appCompatActivity,SplashScreenPublicidadesTipo3.class));
            }
        }
    }

    public void mostrarFragmentoBannerPublicitario(AppCompatActivity appCompatActivity){
    }

    /**
     * Reads every user document just to count them; with 42 documents, the label shows a bold
     * "Hinchas" line followed by "(42)". A failed read leaves the label unchanged.
     */
    public void obtenerCantidadDeUsuarios(final TextView tvCantHinchas) {
        db.collection(colleccionUsuarios).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()){
                    tvCantHinchas.setText(Html.fromHtml("<b>Hinchas</b><br>("+task.getResult().size()+")"));
                }
            }
        });
    }
}
