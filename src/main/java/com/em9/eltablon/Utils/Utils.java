/*
 * Collects the app's shared Android helpers around one host activity. The activity constructor
 * initialises Firebase, Firestore, the 'parametros' preferences, Storage and a media player, and
 * most methods depend on those. guardarParametrosDeFirestore caches the remote feature flags
 * locally, obtenerParametros reads them back, and enviarNotificacion posts a push message only
 * when that cached flag is on. Camera, gallery and recorder helpers create local files, upload
 * them to Storage folders and delete the local copy on success. logicaMultimedia reads markers in
 * a stored URL to pick the thumbnail and tap action, and grabarAudio must run before detenerAudio
 * because they share the recorder and its output path.
 */
package com.em9.eltablon.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.em9.eltablon.Actividades.AgregarNoticia;
import com.em9.eltablon.Actividades.Comentarios;
import com.em9.eltablon.Actividades.VerClub;
import com.em9.eltablon.Actividades.VerDeporte;
import com.em9.eltablon.Actividades.VerFoto;
import com.em9.eltablon.Actividades.VerJugadoresPorCampeonato;
import com.em9.eltablon.Actividades.VerMapa;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Actividades.VerVideo;
import com.em9.eltablon.Adaptadores.Adapter_comentarios;
import com.em9.eltablon.Fragmentos.Frag_comentarios;
import com.em9.eltablon.Fragmentos.Frag_multimedia;
import com.em9.eltablon.Fragmentos.Frag_votacion;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.Deporte;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Parametros;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Utils {

    /**
     * Host activity captured by the second constructor. Intents, toasts, dialogs, Glide requests
     * and system services are launched through it, so it stays null with the no-argument
     * constructor.
     */
    AppCompatActivity appCompatActivity;

    /**
     * prefs and editor both point at the private 'parametros' preferences file.
     * guardarParametrosDeFirestore writes through editor, and obtenerParametros and
     * obtenerTerminos read through prefs.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Recording state shared between grabarAudio, which creates and starts the recorder, and
     * detenerAudio, which stops, releases and uploads. miGrabacion is null whenever no recording
     * is in progress.
     */
    private MediaRecorder miGrabacion;
    private String outputFile = null;
    /**
     * One player shared by every audio thumbnail that logicaMultimedia wires up, so only one clip
     * plays at a time for this Utils.
     */
    MediaPlayer mediaPlayer;

    /**
     * Download-URL prefix for Storage objects, overridable through the eltablon.urlStorage system
     * property. Full URLs are built as prefix + folder + file name + altMedia, as grabarAudio does
     * with the audios folder.
     */
    public String urlMultimediaFirebase = System.getProperty("eltablon.urlStorage", "https://firebasestorage.googleapis.com/v0/b/YOUR_STORAGE_BUCKET/o/");
    public String altMedia = "?alt=media";
    /**
     * Folder segments end in %2F, the percent-encoded slash, so the folder and file name form one
     * encoded object path. logicaMultimedia later recognises a URL's type by the plain folder word
     * inside it.
     */
    public String carpetaFotos = "fotos%2F";
    public String carpetaVideo = "videos%2F";
    public String carpetaPdf = "pdfs%2F";
    public String carpetaExcels = "excels%2F";
    public String carpetaWord = "words%2F";
    public String carpetaAudios = "audios%2F";

    /**
     * Endpoint for enviarNotificacion's POST, overridable through the eltablon.urlFcm system
     * property.
     */
    String apiNotificaciones = System.getProperty("eltablon.urlFcm", "https://fcm.googleapis.com/fcm/send");
    /**
     * enviarNotificacion sends this as the Authorization header value key=<this>.
     */
    final String keyNotificaciones = "YOUR_FCM_SERVER_KEY";

    /**
     * Folder under the external storage root where abrirCamaraFoto and abrirCamaraVideo write
     * captures. Names come from formatoFecha, which has one-second resolution, so two captures in
     * the same second map to the same file.
     */
    String DIRECTORIO_IMAGEN = "eltablon";
    String formatoFecha = "yyyyMMdd_HHmmss";

    /**
     * Name of the subcollection that holds multimedia documents under a parent document; the add,
     * modify and delete methods all use it.
     */
    String coleccionMultimedia = "multimedia";

    FirebaseFirestore db;
    StorageReference storageReference;

    /**
     * Leaves every field except the string constants unset. Methods that touch the activity,
     * prefs, Firestore, Storage or the player need the activity constructor.
     */
    public Utils() {
    }

    public Utils(final AppCompatActivity appCompatActivity) {

        // Firebase must be initialised before FirebaseFirestore.getInstance and
        // FirebaseStorage.getInstance run below.
        FirebaseApp.initializeApp(appCompatActivity);
        db = FirebaseFirestore.getInstance();

        this.appCompatActivity = appCompatActivity;
        prefs = appCompatActivity.getSharedPreferences("parametros", Context.MODE_PRIVATE);

        editor = appCompatActivity.getSharedPreferences("parametros", Context.MODE_PRIVATE).edit();

        storageReference = FirebaseStorage.getInstance().getReference();

        // Created once here; logicaMultimedia's audio branch hands it to reproducirAudio, which
        // resets it before each new source.
        mediaPlayer = new MediaPlayer();

    }

    /**
     * Requests all five permissions together, with request code 1, as soon as any one is missing.
     * The result arrives in the host activity's onRequestPermissionsResult.
     */
    public void solicitarPermisos() {
        String[] PERMISOS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION
        };
        if (!hasPermissions(appCompatActivity, PERMISOS)) {
            ActivityCompat.requestPermissions(appCompatActivity, PERMISOS, 1);
        }
    }

    /**
     * Returns false at the first permission not granted. A null context or null array skips the
     * loop and reports true, as does an empty array.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Sets the title, then removes every registered fragment, each in its own commit, before
     * putting the new fragment into R.id.fragment_contenedor, so earlier fragments are not left
     * stacked in the container.
     */
    public void cambiarDeFragmento(AppCompatActivity appCompatActivity, Fragment fragment, String toolbarTitle) {
        appCompatActivity.setTitle(toolbarTitle);

        List<Fragment> fragments = appCompatActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }

        FragmentTransaction fragmentTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_contenedor, fragment);
        fragmentTransaction.replace(R.id.fragment_contenedor, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Fetches the whole parametros collection asynchronously and mirrors each document's flags and
     * texts into SharedPreferences. Every document writes the same keys, so with several documents
     * the last one iterated wins. Nothing is written on failure, so obtenerParametros keeps the
     * previous values.
     */
    public void guardarParametrosDeFirestore() {

        db.collection("parametros").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    for (DocumentSnapshot doc : task.getResult()) {
                        Parametros parametros = doc.toObject(Parametros.class);
                        // toObject fills only the stored fields, so the document id is copied in
                        // separately before it is cached under "id".
                        parametros.setId(doc.getId());
                        editor.putString("id", parametros.getId());
                        editor.putBoolean("chatActivos", parametros.isChatActivos());
                        editor.putBoolean("mercadoDePasesActivos", parametros.isMercadoDePasesActivos());
                        editor.putBoolean("noticiasActivas", parametros.isNoticiasActivas());
                        editor.putBoolean("notificacionesActivas", parametros.isNotificacionesActivas());
                        editor.putBoolean("radiosActivas", parametros.isRadiosActivas());
                        editor.putBoolean("votacionesActivas", parametros.isVotacionesActivas());
                        editor.putString("terminos", parametros.getTerminos());
                        editor.putString("imagenFondo", parametros.getImagenFondo());
                        editor.putString("informacionChats", parametros.getInformacionChats());
                        editor.putBoolean("prodesActivos", parametros.isProdesActivos());
                        // apply persists to disk asynchronously, but the new values are visible to
                        // prefs reads at once.
                        editor.apply();
                    }
                } else {
                    Log.e("parametros", "Error getting documents: ", task.getException());
                }
            }
        });
    }

    /**
     * Rebuilds Parametros purely from the local cache, never from Firestore. Keys not yet saved
     * default to false or an empty string, so every feature reads as disabled until
     * guardarParametrosDeFirestore has succeeded once.
     */
    public Parametros obtenerParametros() {
        Parametros parametros = new Parametros(prefs.getString("id", ""), prefs.getBoolean("chatActivos", false),
                prefs.getBoolean("mercadoDePasesActivos", false), prefs.getBoolean("noticiasActivas", false),
                prefs.getBoolean("notificacionesActivas", false), prefs.getBoolean("radiosActivas", false),
                prefs.getBoolean("votacionesActivas", false), prefs.getString("terminos", ""),
                prefs.getString("imagenFondo", ""), prefs.getString("informacionChats", ""),
                prefs.getBoolean("prodesActivos", false));
        return parametros;
    }

    public String obtenerTerminos() {
        return prefs.getString("terminos", "");
    }

    /**
     * Only the class of the passed instance is used. A new instance starts from the stored host
     * activity, and the clear-task flags make it the only activity of a fresh task, so Back does
     * not return to earlier screens.
     */
    public void abrirActivityNT(AppCompatActivity appCompatActivity) {
        Intent intent = new Intent(this.appCompatActivity, appCompatActivity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.appCompatActivity.startActivity(intent);
    }

    /**
     * Same as abrirActivityNT but with only FLAG_ACTIVITY_NEW_TASK, so the existing back stack
     * stays.
     */
    public void abrirActivity(AppCompatActivity appCompatActivity) {
        Intent intent = new Intent(this.appCompatActivity, appCompatActivity.getClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.appCompatActivity.startActivity(intent);
    }

    /**
     * Loads through the application context, which ties the request to the app lifecycle rather
     * than the activity's. The listener only hides the optional progress bar on success or
     * failure; returning false in both lets Glide go on setting the image or running its own error
     * handling.
     */
    public void cargarImagenUri(final Uri uri, final ImageView imageView, final ProgressBar progressBar) {
        Glide.with(appCompatActivity.getApplicationContext())
                .load(uri)
                .listener(new RequestListener<Uri, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * Same flow as cargarImagenUri for a String URL; logicaMultimedia uses it for photo
     * thumbnails.
     */
    public void cargarImagenUrl(final String url, final ImageView imageView, final ProgressBar progressBar) {
        Glide.with(appCompatActivity.getApplicationContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * Same flow for a drawable resource id; logicaMultimedia uses it for the fixed per-type icons.
     */
    public void cargarImagenDrawable(final int drawable, final ImageView imageView, final ProgressBar progressBar) {
        Glide.with(appCompatActivity.getApplicationContext())
                .load(drawable)
                .listener(new RequestListener<Integer, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(imageView);
    }
    /**
     * Formats 24-hour time in the default time zone. The hour is never padded and only minutes
     * below 10 get a leading zero, so hour 9 minute 5 gives "9:05" and hour 14 minute 30 gives
     * "14:30".
     */
    public String obtenerHora(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        int hora = calendar.get(Calendar.HOUR_OF_DAY);
        int minutos = calendar.get(Calendar.MINUTE);

        //si los minutos son menos de 10 anteceder un 0
        if (minutos < 10) {
            return hora + ":0" + minutos;
        } else {
            return hora + ":" + minutos;
        }
    }
    /**
     * Builds day/month/year in the default time zone with no zero padding. Calendar.MONTH is
     * zero-based, hence the +1, so month index 2 prints as 3.
     */
    public String obtenerDia(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);

        int anio = calendar.get(Calendar.YEAR);
        int mes = calendar.get(Calendar.MONTH) + 1;
        int dia = calendar.get(Calendar.DAY_OF_MONTH);

        return dia + "/" + mes + "/" + anio;
    }
    public int obtenerAnio(Date fecha) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fecha);
        int anio = calendar.get(Calendar.YEAR);
        return anio;
    }

    /**
     * Keeps the first maxLengtht characters and appends "..." once the length reaches the limit.
     * Because of >=, text exactly at the limit also gains the ellipsis: "hola" with limit 4
     * becomes "hola...", while with limit 5 it is returned unchanged.
     */
    public String recortarTexto(String texto, int maxLengtht) {
        if (texto.length() >= maxLengtht) {
            return texto.substring(0, maxLengtht) + "...";
        }
        return texto;
    }
    /**
     * Needs the focused view's window token; with nothing focused there is no window to hide the
     * keyboard from, so the method does nothing.
     */
    public void hideSoftKeyboard() {
        if (appCompatActivity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(appCompatActivity.getCurrentFocus().getWindowToken(), 0);
        }
    }
    /**
     * Focus is requested first because the input method shows only for the view that holds focus.
     */
    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) appCompatActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    public void abrirVerNoticia(Noticia noticia) {
        Intent intent = new Intent(appCompatActivity, VerNoticia.class);
        intent.putExtra("noticia", noticia);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);

    }
    /**
     * Reuses the AgregarNoticia screen for editing by handing it the existing item under the same
     * "noticia" key that abrirVerNoticia uses.
     */
    public void abrirModificarNoticia(Noticia noticia) {
        Intent intent = new Intent(appCompatActivity, AgregarNoticia.class);
        intent.putExtra("noticia", noticia);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Opens the photo viewer; logicaMultimedia wires this to photo thumbnails, passing the Storage
     * download URL.
     */
    public void abrirVerFoto(String url) {
        Intent intent = new Intent(appCompatActivity, VerFoto.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Counterpart for the video URLs from logicaMultimedia's videos branch.
     */
    public void abrirVerVideo(String url) {

        Intent intent = new Intent(appCompatActivity, VerVideo.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }

    /**
     * Asks for confirmation before queuing a download. Only the positive button reaches
     * descargarArchivo; the negative one just closes the dialog.
     */
    public void alertDialogDescargarArchivo(final Activity activity, final String nombre, final String extension, final String directorioDestino, final String url) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Descargar el archivo?");
        alertDialogBuilder.setPositiveButton("Si",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        descargarArchivo(nombre, extension, directorioDestino, url);
                    }
                });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Hands the URL to the system DownloadManager, which downloads in the background and keeps a
     * notification visible while running and after completion. The file lands in the app-specific
     * external files directory under directorioDestino as nombre + extension. The returned value
     * is the download id.
     */
    public long descargarArchivo(String nombre, String extension, String directorioDestino, String url) {
        Toast.makeText(appCompatActivity, R.string.descargando, Toast.LENGTH_SHORT).show();
        DownloadManager downloadManager = (DownloadManager) appCompatActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        final DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(nombre);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        request.setDestinationInExternalFilesDir(appCompatActivity, directorioDestino, nombre + extension);
        return downloadManager.enqueue(request);
    }

    /**
     * Converts dp to pixels with the screen density and rounds to nearest by adding 0.5 before
     * truncating. 50 dp at density 1.5 gives 75.5, stored as 75; at density 2 it gives 100. The
     * params are changed in place, and the view picks up the size on its next layout pass.
     */
    public void cambiarTamanio(View view, int alto, int ancho) {
        Resources r = appCompatActivity.getResources();
        float px = r.getDisplayMetrics().density;
        view.getLayoutParams().height = (int) (alto * px + 0.5f);
        view.getLayoutParams().width = (int) (ancho * px + 0.5f);
    }

    /**
     * Activity counterpart of abrirFragComentarios: the same collection name and document id go as
     * intent extras instead of fragment arguments.
     */
    public void abrirActivityComentarios(String coleccion, String idDocumento) {
        Intent intent = new Intent(appCompatActivity, Comentarios.class);
        intent.putExtra("coleccion", coleccion);
        intent.putExtra("idDocumento", idDocumento);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Removes every registered fragment, each in its own commit, then shows a new comments
     * fragment in the container the caller chooses, with the collection and document id as
     * arguments. Unlike cambiarDeFragmento, it leaves the title unchanged.
     */
    public void abrirFragComentarios(AppCompatActivity appCompatActivity, int idContenedor, String coleccion, String idDocumento) {
        List<Fragment> fragments = appCompatActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        Frag_comentarios frag_comentarios = new Frag_comentarios();
        Bundle bundle = new Bundle();

        bundle.putString("coleccion", coleccion);
        bundle.putString("idDocumento", idDocumento);
        frag_comentarios.setArguments(bundle);

        FragmentTransaction fragmentTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(idContenedor, frag_comentarios);
        fragmentTransaction.replace(idContenedor, frag_comentarios);
        fragmentTransaction.commit();
    }
    /**
     * Same clearing pattern as abrirFragComentarios. It carries a second collection/document pair
     * alongside the first, the same two-level shape that agregarMultimedia, modificarMultimedia
     * and showDialogEliminarMultimedia take.
     */
    public void abrirFragMultimedia(AppCompatActivity appCompatActivity, int idContenedor, String coleccion, String idDocumento, String coleccion2, String idDocumento2) {
        List<Fragment> fragments = appCompatActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        Frag_multimedia frag_multimedia = new Frag_multimedia();
        Bundle bundle = new Bundle();

        bundle.putString("coleccion", coleccion);
        bundle.putString("idDocumento", idDocumento);
        bundle.putString("coleccion2", coleccion2);
        bundle.putString("idDocumento2", idDocumento2);
        frag_multimedia.setArguments(bundle);

        FragmentTransaction fragmentTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(idContenedor, frag_multimedia);
        fragmentTransaction.replace(idContenedor, frag_multimedia);
        fragmentTransaction.commit();
    }
    /**
     * Same clearing pattern, showing the voting fragment for one collection/document pair.
     */
    public void abrirFragVotaciones(AppCompatActivity appCompatActivity, int idContenedor, String coleccion, String idDocumento) {
        List<Fragment> fragments = appCompatActivity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            appCompatActivity.getSupportFragmentManager().beginTransaction().remove(f).commit();
        }
        Frag_votacion frag_votacion = new Frag_votacion();
        Bundle bundle = new Bundle();

        bundle.putString("coleccion", coleccion);
        bundle.putString("idDocumento", idDocumento);
        frag_votacion.setArguments(bundle);

        FragmentTransaction fragmentTransaction = appCompatActivity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(idContenedor, frag_votacion);
        fragmentTransaction.replace(idContenedor, frag_votacion);
        fragmentTransaction.commit();
    }

    /**
     * Toggles playback on the given player. When idle, it shows the pause icon, resets the player
     * and loads the new URL; when playing, it stops and restores the audio icon. prepare() is
     * synchronous, so a remote URL blocks the calling thread while buffering. With the shared
     * player, tapping any audio thumbnail during playback stops it instead of starting the new
     * clip.
     */
    public void reproducirAudio(final MediaPlayer player, final String url, final ImageView img) {
        try {
            if (!player.isPlaying()) {
                if (img != null) {
                    Glide.with(appCompatActivity)
                            .load(R.drawable.pausagris96)
                            .into(img);
                }
                // reset returns the player to the idle state, which setDataSource requires after
                // an earlier clip or a stop.
                player.reset();
                player.setDataSource(url);
                player.prepare();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // Restores the audio icon when the clip ends on its own, so the next tap starts
                // playback again.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (img != null) {
                            Glide.with(appCompatActivity)
                                    .load(R.drawable.audio96)
                                    .into(img);
                        }
                    }
                });
            } else {
                player.stop();
                if (img != null) {
                    Glide.with(appCompatActivity)
                            .load(R.drawable.audio96)
                            .into(img);
                }
            }
        } catch (IOException e) {
            // A source that cannot be loaded leaves the player unstarted, so the icon goes back to
            // the audio symbol to show that nothing is playing.
            if (img != null) {
                Glide.with(appCompatActivity)
                        .load(R.drawable.audio96)
                        .into(img);
            }
        }
    }
    /**
     * Takes the text between the first and second "=" as the video id, so "...idYoutube=abc123"
     * yields "abc123", and opens it through the vnd.youtube scheme. A string with no "=" has no
     * index 1, which logicaMultimedia avoids by calling this only for URLs containing
     * "idYoutube=".
     */
    public void abrirAppYoutube(String url) {
        String[] urlYoutube = url.split("=");
        String idVideo = urlYoutube[0];
        String idVideo2 = urlYoutube[1];

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + idVideo2));
        intent.putExtra("VIDEO_ID", idVideo2);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Chooses a multimedia item's thumbnail and tap action from markers in its URL. The checks run
     * in a fixed order and the first match wins: "idYoutube=" and "link=" come before the folder
     * words fotos, videos, pdfs, words, excels and audios, so a link whose address contains
     * "fotos" is still treated as a link. A URL matching nothing gets no click listener.
     */
    public void logicaMultimedia(final Activity activity, final String id, final String urlMultimedia, final CardView cardView, final ImageView imageView, final ProgressBar progressBar, final boolean pequeno) {

        if (urlMultimedia.equals("")) {
            progressBar.setVisibility(View.GONE);
        }

        if (urlMultimedia.contains("idYoutube=")) {
            cargarImagenDrawable(R.drawable.youtube96, imageView, progressBar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrirAppYoutube(urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("link=")) {

            // A split limit of 2 keeps everything after the first "=" intact, so
            // "link=host/page?a=b" yields "host/page?a=b".
            String[] urlLink = urlMultimedia.split("=", 2);
            String link = urlLink[0];
            final String url = urlLink[1];

            cargarImagenDrawable(R.drawable.link96, imageView, progressBar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrirLink(url);
                }
            });
        } else if (urlMultimedia.contains("fotos")) {
            cargarImagenUrl(urlMultimedia, imageView, progressBar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrirVerFoto(urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("videos")) {
            cargarImagenDrawable(R.drawable.play96, imageView, progressBar);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abrirVerVideo(urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("pdfs")) {
            cargarImagenDrawable(R.drawable.pdf96, imageView, progressBar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Document downloads are named after the item id, take the extension chosen by
                    // their branch and are stored under the "lcfya" folder of the app's external
                    // files directory.
                    alertDialogDescargarArchivo(activity, id, ".pdf", "lcfya", urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("words")) {
            cargarImagenDrawable(R.drawable.word96, imageView, progressBar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogDescargarArchivo(activity, id, ".docx", "lcfya", urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("excels")) {
            cargarImagenDrawable(R.drawable.excel96, imageView, progressBar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogDescargarArchivo(activity, id, ".xls", "lcfya", urlMultimedia);
                }
            });
        } else if (urlMultimedia.contains("audios")) {
            cargarImagenDrawable(R.drawable.audio96, imageView, progressBar);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the shared mediaPlayer field, so every audio item handled by this
                    // Utils toggles the same player.
                    reproducirAudio(mediaPlayer, urlMultimedia, imageView);
                }
            });
        }

        // Photos keep their layout size so the picture sets its own shape. Every other case,
        // including an empty URL, gets a fixed square of 50x50 dp when pequeno is set and 120x120
        // dp otherwise, applied to both the image and its card.
        if (!urlMultimedia.contains("fotos") && pequeno) {
            cambiarTamanio(imageView, 50, 50);
            cambiarTamanio(cardView, 50, 50);
        } else if (!urlMultimedia.contains("fotos") && !pequeno) {
            cambiarTamanio(imageView, 120, 120);
            cambiarTamanio(cardView, 120, 120);
        }
    }

    public void abrirVerClub(Club club) {
        Intent intent = new Intent(appCompatActivity, VerClub.class);
        intent.putExtra("club", club);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Forwards the sport together with the collection/document path values that VerDeporte
     * receives as extras; coleccion2 travels without a second document id.
     */
    public void abrirVerDeporte(Deporte deporte, String coleccion, String idDocumento, String coleccion2) {

        Intent intent = new Intent(appCompatActivity, VerDeporte.class);
        intent.putExtra("deporte", deporte);
        intent.putExtra("coleccion", coleccion);
        intent.putExtra("idDocumento", idDocumento);
        intent.putExtra("coleccion2", coleccion2);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }
    /**
     * Opens VerJugadoresPorCampeonato and passes the championship and the club together, so the
     * screen receives both.
     */
    public void abrirVerJugadoresPorCategoria(Club club, Campeonato campeonato) {
        Intent intent = new Intent(appCompatActivity, VerJugadoresPorCampeonato.class);
        intent.putExtra("campeonato", campeonato);
        intent.putExtra("club", club);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appCompatActivity.startActivity(intent);
    }

    public void showToast(String mensaje) {
        Toast.makeText(appCompatActivity, mensaje, Toast.LENGTH_SHORT).show();
    }
    public void showSnackbarSinAction(String mensaje, View view) {
        Snackbar.make(view, mensaje, Snackbar.LENGTH_LONG)
                .setActionTextColor(appCompatActivity.getResources().getColor(android.R.color.holo_red_light))
                .show();
    }
    /**
     * An empty coordinate string short-circuits to a "location unavailable" toast. Otherwise the
     * raw latLong text and place name go to the in-app map screen unparsed.
     */
    public void openMap(String latLong, String nombre) {
        if (latLong.equals("")) {
            showToast(appCompatActivity.getString(R.string.ubicacion_no_disponible));
        } else {
            Intent intent = new Intent(appCompatActivity, VerMapa.class);
            intent.putExtra("latLong", latLong);
            intent.putExtra("nombre", nombre);
            appCompatActivity.startActivity(intent);
        }
    }
    /**
     * EXTRA_EMAIL must be a String array, hence the one-element array. The chooser lets the user
     * pick the mail app on each call.
     */
    public void sendEmail(String email, String subject, String body) {
        Intent email1 = new Intent(Intent.ACTION_SEND);
        email1.setType("text/html");
        email1.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        email1.putExtra(Intent.EXTRA_SUBJECT, subject);
        email1.putExtra(Intent.EXTRA_TEXT, body);
        appCompatActivity.startActivity(Intent.createChooser(email1, "Enviar email"));
    }
    /**
     * ACTION_DIAL only fills the dialer with the number and the user places the call, so no call
     * permission is needed.
     */
    public void dialNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phoneNumber, null));
        appCompatActivity.startActivity(intent);
    }

    /**
     * Builds the data payload first, then sends only if the cached notificacionesActivas flag is
     * on. The message targets devices subscribed to the topic through a condition expression,
     * carries title and body as the visible notification, and puts the payload under "data".
     */
    public void enviarNotificacion(String topicNotificacion, String titulo, String cuerpo, JSONObject usuario, String actividad, String coleccion, String idDocumento,
                                   String coleccion2, String idDocumento2, String coleccion3, String idDocumento3, String coleccion4, String idDocumento4,
                                   Noticia noticia, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {

        Gson gson = new Gson();
        JSONObject jdata = new JSONObject();
        try {
            jdata.put("usuario", usuario);
            jdata.put("actividad", actividad);
            jdata.put("coleccion", coleccion);
            jdata.put("idDocumento", idDocumento);
            jdata.put("coleccion2", coleccion2);
            jdata.put("idDocumento2", idDocumento2);
            jdata.put("coleccion3", coleccion3);
            jdata.put("idDocumento3", idDocumento3);
            jdata.put("coleccion4", coleccion4);
            jdata.put("idDocumento4", idDocumento4);
            // Gson turns each model object into a JSON string, so these values travel as text
            // inside the payload rather than as nested objects.
            jdata.put("noticia", gson.toJson(noticia));
            jdata.put("campeonato", gson.toJson(campeonato));
            jdata.put("fixture", gson.toJson(fixture));
            jdata.put("fecha", gson.toJson(fecha));
            jdata.put("partido", gson.toJson(partido));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gates on the flag cached by guardarParametrosDeFirestore; when that flag is off or was
        // never fetched, nothing is sent.
        if (obtenerParametros().isNotificacionesActivas()) {

            RequestQueue requestQueue = Volley.newRequestQueue(appCompatActivity);
            JSONObject json = new JSONObject();
            try {
                // Condition syntax needs the topic in single quotes, so topic futbol becomes
                // "'futbol' in topics".
                json.put("condition", "'" + topicNotificacion + "' in topics");
                json.put("notification", new JSONObject()
                        .put("title", titulo)
                        .put("body", cuerpo)
                );
                json.put("data", jdata);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Serialised once here; getBody below returns these UTF-8 bytes as the body of the
            // POST.
            final String requestBody = json.toString();

            JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, apiNotificaciones,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("Response", String.valueOf(response));
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            VolleyLog.e("Error: ", error);
                        }
                    }) {

                /**
                 * Passing some request headers
                 * */
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // Headers are built for each request: the JSON content type plus the
                    // key=<keyNotificaciones> authorization value.
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/json");
                    headers.put("Authorization", "key=" + keyNotificaciones);
                    return headers;
                }

                @Override
                public byte[] getBody() {
                    try {
                        return requestBody == null ? null : requestBody.getBytes("utf-8");
                    } catch (UnsupportedEncodingException uee) {
                        VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", requestBody, "utf-8");
                        return null;
                    }
                }
            };
            // 10-second timeout with zero retries, so a failed or slow send is only logged by the
            // error listener and never repeated. The backoff multiplier only applies between
            // retries, so here it has no effect.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(postRequest);
        }
    }


    /**
     * Starts the camera app writing a full-size JPEG to the eltablon folder, named with the
     * yyyyMMdd_HHmmss timestamp, and returns that file's Uri. The caller has to keep this Uri,
     * because the photo is read from the file when onActivityResult arrives with requestCode.
     */
    public Uri abrirCamaraFoto(int requestCode, Uri uri) {
        //funcion para volver los archivos publicos
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //abrir la camara
        Intent camara = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        //generar un nombre atraves de la fecha y hora
        String nombreFoto = new SimpleDateFormat(formatoFecha).format(new Date());

        //verificar si existe el directorio donde se grabaran las fotos y crearlo
        File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
        // mkdirs returns false when the folder already exists; the result is ignored either way.
        directorioImagen.mkdirs();

        //crear un archivo con extension jpeg
        File file = new File(directorioImagen, nombreFoto + ".jpeg");
        //obtener la url de almacenamiento
        Uri outputFileUri = Uri.fromFile(file);
        //definir donde se almacenara el archivo
        camara.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        //abrir actividad
        appCompatActivity.startActivityForResult(camara, requestCode);

        return outputFileUri;
    }
    /**
     * Same flow as abrirCamaraFoto for video: same folder, a timestamp name with .mp4, and a
     * returned Uri that the caller keeps for onActivityResult.
     */
    public Uri abrirCamaraVideo(int requestCode, Uri uri) {
        //funcion para volver los archivos publicos
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //generar nombre atraves de la fecha y hora para el video
        String nombreVideo = new SimpleDateFormat(formatoFecha).format(new Date());
        //verificar si existe el directorio donde se grabaran las imagenes y crearlo
        File directorioImagen = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
        directorioImagen.mkdirs();
        //crear un archivo de video con extension .mp4
        File fileVideo = new File(directorioImagen, nombreVideo + ".mp4");
        Uri outputFileUriVideo = Uri.fromFile(fileVideo);
        //abrir el intent de video con un limite de duracion de 5 segundos
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);

        //guardar el archivo con la url de almacenamiento creada
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUriVideo);
        //abrir aplicacion
        appCompatActivity.startActivityForResult(intent, requestCode);

        return outputFileUriVideo;
    }
    /**
     * Starts recording microphone audio to <external storage root>/<seconds>.3gp and returns the
     * URL the file will have once detenerAudio uploads it to audios/. A recording named 123.3gp
     * maps to prefix + audios%2F123.3gp + ?alt=media. Returns null, with the recorder released,
     * when prepare or start fails.
     */
    public String grabarAudio() {

        //generar nombre para el archivo atraves de los segundos de hoy en milisegundos dividido entre 1000
        Long milis = System.currentTimeMillis() / 1000;
        //path en el que se almacenara la grabacion
        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + milis + ".3gp";

        miGrabacion = new MediaRecorder();
        // MediaRecorder's state machine requires this order: source, then output format, then
        // encoder and file, then prepare and start.
        miGrabacion.setAudioSource(MediaRecorder.AudioSource.MIC);
        miGrabacion.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        miGrabacion.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        miGrabacion.setOutputFile(outputFile);
        try {
            miGrabacion.prepare();
            miGrabacion.start();
            Toast.makeText(appCompatActivity, "La grabación comenzó", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            miGrabacion.release();
            miGrabacion = null;
            return null;
        }

        return urlMultimediaFirebase + carpetaAudios + milis + ".3gp" + altMedia;
    }
    public void detenerAudio() {
        if (miGrabacion != null) {
            try {
                miGrabacion.stop();
            } catch (RuntimeException e) {
                // Stopped before any audio was written: there is no file to upload.
                miGrabacion.release();
                miGrabacion = null;
                return;
            }
            miGrabacion.release();
            miGrabacion = null;
            Toast.makeText(appCompatActivity, "Guardando el audio...", Toast.LENGTH_LONG).show();

            final Uri uri = Uri.fromFile(new File(outputFile));

            storageReference.child("audios").child(uri.getLastPathSegment()).putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                            deleteFromUri(uri);
                        }
                    });
        }
    }
    public void abrirGaleriaSeleccionarArchivo(int requestCode, String tipo) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(tipo + "/*");
        appCompatActivity.startActivityForResult(intent, requestCode);
    }
    public void abrirGaleriaSeleccionarGif(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/gif");
        appCompatActivity.startActivityForResult(intent, requestCode);
    }
    /**
     * Here tipo is the application subtype, so "pdf" gives application/pdf. ACTION_GET_CONTENT
     * opens the content picker rather than a gallery.
     */
    public void abrirGaleriaSeleccionarPdf(int requestCode, String tipo) {
        //abrir el selector de archivos del tipo indicado
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/" + tipo);
        appCompatActivity.startActivityForResult(intent, requestCode);
    }
    public void abrirGaleriaSeleccionarAudio(int requestCode) {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        appCompatActivity.startActivityForResult(intent, requestCode);
    }
    /**
     * Uploads to <coleccionNombre>/<last path segment of uri>, then deletes the local file after
     * success. deleteFromUri only acts when the Uri's path is an existing file.
     */
    public void subirArchivo(final Uri uri, String coleccionNombre) {
        storageReference.child(coleccionNombre).child(uri.getLastPathSegment()).putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                        deleteFromUri(uri);
                    }
                });
    }
    /**
     * Same upload as subirArchivo, and it also refreshes the comments adapter after success, so
     * its rows redraw once the file exists in Storage.
     */
    public void subirArchivoChat(final Uri uri, String storage, final Adapter_comentarios adapter_comentarios){
        storageReference.child(storage).child(uri.getLastPathSegment()).putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                        deleteFromUri(uri);
                        adapter_comentarios.notifyDataSetChanged();
                    }
                });
    }
    public void subirFotoComprimida(String imagePath) {
        Bitmap bmpaux = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        int width = bmpaux.getWidth();
        int height = bmpaux.getHeight();

        // toda foto se sube; solo las de mas de 600 px de ancho se escalan a 600 manteniendo la proporcion
        Bitmap bmpImage = width > 600 ? Bitmap.createScaledBitmap(bmpaux, 600, height * 600 / width, false) : bmpaux;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, bStream);

        File f = new File(imagePath);
        try {
            // createNewFile does nothing when the file exists; the FileOutputStream below
            // truncates and rewrites it.
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bStream.toByteArray());
            fo.close();

            final Uri uri = Uri.fromFile(f);

            storageReference.child("fotos").child(uri.getLastPathSegment()).putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                            Log.e("url foto", snapshot.toString());
                            deleteFromUri(uri);
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Same compression and upload as subirFotoComprimida, and it also refreshes the comments
     * adapter once the photo is in Storage.
     */
    public void subirFotoComprimidaChat(String imagePath, final Adapter_comentarios adapter_comentarios){
        Bitmap bmpaux = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
        int width = bmpaux.getWidth();
        int height = bmpaux.getHeight();

        // toda foto se sube; solo las de mas de 600 px de ancho se escalan a 600 manteniendo la proporcion
        Bitmap bmpImage = width > 600 ? Bitmap.createScaledBitmap(bmpaux, 600, height * 600 / width, false) : bmpaux;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bmpImage.compress(Bitmap.CompressFormat.JPEG, 100, bStream);

        File f = new File(imagePath);
        try {
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bStream.toByteArray());
            fo.close();

            final Uri uri = Uri.fromFile(f);

            storageReference.child("fotos").child(uri.getLastPathSegment()).putFile(uri)
                    .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot snapshot) {
                            Log.e("url foto", snapshot.toString());
                            deleteFromUri(uri);
                            adapter_comentarios.notifyDataSetChanged();
                        }
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a Uri to a local file through its path. It deletes only when that path is an existing
     * file and logs whether the deletion succeeded.
     */
    private void deleteFromUri(Uri uri) {
        File file = new File(uri.getPath());
        if (file.exists()) {
            if (file.delete()) {
                Log.e("file Deleted :", uri.getPath());
            } else {
                Log.e("file v Deleted :", uri.getPath());
            }
        }
    }
    /**
     * Confirms, then deletes the multimedia document by its id. The path is
     * coleccion/idDocumento/multimedia when coleccion2 is null, and
     * coleccion/idDocumento/coleccion2/idDocumento2/multimedia otherwise. The toast fires when the
     * delete task completes.
     */
    public void showDialogEliminarMultimedia(final String coleccion, final String idDocumento, final String coleccion2, final String idDocumento2, final Multimedia multimedia) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getString(R.string.eliminar_multimedia));
        builder.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (coleccion2 == null) {
                    db.collection(coleccion).document(idDocumento).collection(coleccionMultimedia).document(multimedia.getId()).delete()
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    showToast(appCompatActivity.getString(R.string.elminado_correctamente));
                                }
                            });
                } else {
                    db.collection(coleccion).document(idDocumento).collection(coleccion2).document(idDocumento2).collection(coleccionMultimedia).document(multimedia.getId()).delete()
                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    showToast(appCompatActivity.getString(R.string.elminado_correctamente));
                                }
                            });
                }

            }
        });
        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }
    /**
     * Adds the item under a Firestore-generated id. It picks the one-level or two-level multimedia
     * path by whether col2 is null, the same rule as showDialogEliminarMultimedia.
     */
    public void agregarMultimedia(String col, String id, String col2, String id2, Multimedia multimedia) {
        if (col2 == null) {
            db.collection(col).document(id).collection(coleccionMultimedia).add(multimedia).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(@NonNull Task<DocumentReference> task) {
                    showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                }
            });
        } else {
            db.collection(col).document(id).collection(col2).document(id2).collection(coleccionMultimedia).add(multimedia).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                @Override
                public void onComplete(@NonNull Task<DocumentReference> task) {
                    showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                }
            });
        }

    }
    /**
     * Updates only these four fields of an existing multimedia document and leaves the rest
     * untouched. A Firestore update needs the document named by multimedia.getId() to exist, so
     * the id must come from an item that was added earlier.
     */
    public void modificarMultimedia(String col, String id, String col2, String id2, Multimedia multimedia) {
        Map<String, Object> map = new HashMap<>();
        map.put("nombreMultimedia", multimedia.getNombreMultimedia());
        map.put("descripcionMultimedia", multimedia.getDescripcionMultimedia());
        map.put("urlMultimedia", multimedia.getUrlMultimedia());
        map.put("index", multimedia.getIndex());
        if (col2 == null) {
            db.collection(col).document(id).collection(coleccionMultimedia).document(multimedia.getId()).update(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            showToast(appCompatActivity.getString(R.string.modificado));
                        }
                    });
        } else {
            db.collection(col).document(id).collection(col2).document(id2).collection(coleccionMultimedia).document(multimedia.getId()).update(map)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            showToast(appCompatActivity.getString(R.string.modificado));
                        }
                    });
        }
    }
    /**
     * Writes the bitmap as PNG to a fixed formacion.png in the external storage root, replacing
     * any earlier file, so each call overwrites the last image. The File is returned even if the
     * write threw.
     */
    public File saveBitmap(Bitmap bitmap) {
        String extr = Environment.getExternalStorageDirectory().toString();
        File mFolder = new File(extr, "formacion" + (".png"));
        if (mFolder.exists()) {
            mFolder.delete();
            mFolder = new File(extr, "formacion" + (".png"));
        }
        OutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mFolder);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.e("file", "" + mFolder);
        return mFolder;
    }
    /**
     * Upper-cases only the first character and keeps the rest as it is, so "futbol" gives
     * "Futbol". The text needs at least one character, because charAt(0) throws on an empty
     * string.
     */
    public String capitalizar(String textoaCapitalizar) {
        return Character.toUpperCase(textoaCapitalizar.charAt(0)) + textoaCapitalizar.substring(1);
    }

    public void abrirLink(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (uri.contains("https://")) {
            intent.setData(Uri.parse(uri));
        } else {
            intent.setData(Uri.parse("https://" + uri));
        }

        appCompatActivity.startActivity(intent);
    }

    /**
     * Tries the Play Store app through the market scheme. When no app handles it,
     * ActivityNotFoundException falls back to the store's web page in a browser.
     */
    public void calificarApp() {
        Uri uri = Uri.parse("market://details?id=" + appCompatActivity.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            appCompatActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            appCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appCompatActivity.getPackageName())));
        }
    }

    /**
     * Shares a plain-text message whose store address is built from this app's package name.
     */
    public void compartirApp() {
        String share = "Ya podés descargarte la aplicación 'El Tablón Digital' desde: https://play.google.com/store/apps/details?id=" + appCompatActivity.getPackageName();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, share);
        intent.setType("text/plain");
        Intent.createChooser(intent, "Compartir por");
        appCompatActivity.startActivity(intent);
    }
}
