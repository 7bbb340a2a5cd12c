/*
 * Reads and writes one comment thread in Firestore, plus its likes and the audio, photo and file
 * uploads that go with it. The three-argument constructor fixes comentariosRef, and every other
 * method works through it. Live listeners refill comment and like lists and keep counts current.
 * Likes toggle by first querying for the user's own like, then adding or deleting it. grabarAudio
 * must run before detenerAudio: the recording's predicted download URL waits in urlAudio until
 * enviarComentario attaches it to the next comment, while the file is uploaded to Storage.
 */
package com.em9.eltablon.Servicios;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.em9.eltablon.Adaptadores.Adapter_comentarios;
import com.em9.eltablon.Adaptadores.Adapter_me_gustas;
import com.em9.eltablon.Fragmentos.Frag_comentarios;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.Objetos.Comentario;
import com.em9.eltablon.Objetos.MeGusta;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.List;

public class MiServicioComentarios {

    FirebaseFirestore db;
    AppCompatActivity appCompatActivity;
    String coleccionComentarios = "comentarios";
    String coleccionMeGustas = "meGustas";
    /**
     * When both are non-null they name the parent document whose "comentarios" subcollection holds
     * the thread; if either is null the top-level "comentarios" collection is used.
     */
    String coleccion, idDocumento;
    /**
     * Set only by the three-argument constructor; every Firestore method here dereferences it.
     */
    CollectionReference comentariosRef;
    MiServicioUsuario miServicioUsuario;
    StorageReference storageReference;
    /**
     * Non-null only between a successful start in grabarAudio and the release in detenerAudio.
     */
    private MediaRecorder miGrabacion;
    /**
     * Local path of the latest recording, read later by the upload in detenerAudio's accept
     * button.
     */
    private String outputFile = null;
    Utils utils;
    /**
     * Download URL of the pending audio, computed before the upload exists. enviarComentario
     * attaches it when no urlMultimedia is passed, then resets it to "".
     */
    String urlAudio = "";
    /**
     * True only for the top-level chat, and only then does a sent comment trigger a push
     * notification.
     */
    boolean enviarNotificacion = false;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    /**
     * Lets only the first non-empty comment snapshot broadcast the scroll request, so later
     * updates don't move the list again.
     */
    boolean bajar = true;

    /**
     * Leaves every field unset, including comentariosRef and miServicioUsuario, so none of the
     * other methods can run on an instance built this way.
     */
    public MiServicioComentarios() {}

    public MiServicioComentarios(AppCompatActivity appCompatActivity, String coleccion, String idDocumento){
        db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        this.coleccion = coleccion;
        this.idDocumento = idDocumento;
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
        storageReference = FirebaseStorage.getInstance().getReference();
        // prefs reads and editor writes the same private "comentarios" preferences file used by
        // isPrimeraVez and guardarPrimeraVez.
        prefs = appCompatActivity.getSharedPreferences("comentarios", Context.MODE_PRIVATE);
        editor = appCompatActivity.getSharedPreferences("comentarios", Context.MODE_PRIVATE).edit();

        if(coleccion != null && idDocumento != null){//si es NULL significa que el chat global es general
            // Example: coleccion "x" and idDocumento "y" give x/y/comentarios, with notifications
            // off.
            comentariosRef = db.collection(coleccion).document(idDocumento).collection(coleccionComentarios);
            enviarNotificacion = false;
        }else{
            comentariosRef = db.collection(coleccionComentarios);
            enviarNotificacion = true;
        }

    }

    /**
     * Each call registers a further listener that stays attached. The progress bar is hidden on
     * the first event, whether it carries data or an error.
     */
    public void cargarComentarios(final List<Comentario> comentarioList, final ProgressBar progressBar, final Adapter_comentarios adapter_comentarios){
        comentariosRef.orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                // An error event brings no snapshot; the comments shown stay as they were.
                if(e != null){
                    Log.e(coleccionComentarios, "Error getting documents: ", e);
                    return;
                }
                // Each snapshot replaces the whole list in "fecha" order. An empty snapshot
                // also logs, and leaves the list empty.
                comentarioList.removeAll(comentarioList);
                // Notifying right after clearing keeps the adapter in step with the empty list
                // before the refill starts.
                adapter_comentarios.notifyDataSetChanged();
                if(!snapshot.isEmpty()){
                    for(DocumentSnapshot dc :
                            snapshot.getDocuments()){
                        // The document id isn't part of the mapped fields, so it is copied in by
                        // hand; eliminarMensaje and the like methods need it.
                        Comentario comentario = dc.toObject(Comentario.class);
                        comentario.setId(dc.getId());
                        comentarioList.add(comentario);
                        adapter_comentarios.notifyDataSetChanged();
                    }
                    if(bajar){
                    bajar = false;
                    enviarIntentBajarRecycler();
                    }
                }else{
                    Log.e(coleccionComentarios, "Error getting documents: ", e);
                }
            }
        });
    }

    /**
     * Live count with singular/plural wording: 1 document shows "1 " plus the singular string, 3
     * show "3 " plus the plural, and none shows the empty-thread string.
     */
    public void mostrarCantidadDeMensajes( final TextView tvCantComentarios) {
        comentariosRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                if(e != null){
                    Log.e(coleccionComentarios, "Error getting documents: ", e);
                    return;
                }
                if (!snapshot.isEmpty()) {
                    if(snapshot.size() == 1) {
                        tvCantComentarios.setText(snapshot.getDocuments().size() + " " + appCompatActivity.getResources().getString(R.string.comentario));
                    }else{
                        tvCantComentarios.setText(snapshot.getDocuments().size() + " " + appCompatActivity.getResources().getString(R.string.comentarios));
                    }
                }else{
                    tvCantComentarios.setText(R.string.sin_comentarios);
                }
            }
        });
    }

    /**
     * Returns without writing when the logged-in user's email is empty. An explicit urlMultimedia
     * wins; null falls back to urlAudio, which is how detenerAudio sends a recording.
     */
    public void enviarComentario(EditText etComentario, final String urlMultimedia){
        Comentario comentario = new Comentario();
        comentario.setEmail(miServicioUsuario.obtenerUsuarioLogueado().getEmail());
        if(comentario.getEmail().equals(""))
            return;
        comentario.setFecha(new Date());
        comentario.setTexto(etComentario.getText().toString());
        if(urlMultimedia != null){
            comentario.setUrlMultimedia(urlMultimedia);
        }else{
            comentario.setUrlMultimedia(urlAudio);
        }

        // The input and urlAudio are cleared before the write is known to succeed, so the comment
        // object is the only remaining copy of the text.
        etComentario.setText("");
        urlAudio = "";
        // onComplete runs on success and on failure alike, so the notification and the scroll
        // broadcast happen either way.
        comentariosRef.add(comentario).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                String tv = comentario.getTexto();
                // The "Multimedia" label replaces empty text only when a non-empty urlMultimedia
                // was passed in. An audio comment (null urlMultimedia) keeps its empty text.
                if(tv != null && urlMultimedia != null){
                    if(tv.equals("") && !urlMultimedia.equals("")){
                        tv = "Multimedia";
                    }
                }
                // Both conditions hold only for the top-level chat, matching the constructor's
                // branch.
                if(enviarNotificacion && (coleccion == null || idDocumento == null))
                    utils.enviarNotificacion(Frag_perfil.notificacionesChatGrupal, "Chat del hincha - " + miServicioUsuario.obtenerUsuarioLogueado().getNombre(), tv, miServicioUsuario.obtenerJsonUsuario(), "Comentarios", coleccionComentarios, null, null,null,null,null,null,null,null, null, null, null, null);
                enviarIntentBajarRecycler();
            }
        });
    }

    /**
     * Broadcasts the action string held in Frag_comentarios.bajarRecycler. Any receiver registered
     * for it reacts; nothing is sent back here.
     */
    private void enviarIntentBajarRecycler() {
        Intent i = new Intent(Frag_comentarios.bajarRecycler);
        appCompatActivity.sendBroadcast(i);
    }


    /**
     * Adds a like document holding the user's email and the current time. The animation is started
     * only if it isn't already playing, whatever the write's outcome.
     */
    private void ponerMeGusta(final LottieAnimationView animationView, String idComentario){
        CollectionReference meGustasRef = comentariosRef.document(idComentario).collection(coleccionMeGustas);
        MeGusta meGusta = new MeGusta();
        meGusta.setEmail(miServicioUsuario.obtenerUsuarioLogueado().getEmail());
        meGusta.setFecha(new Date());
        meGustasRef.add(meGusta).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if(!animationView.isAnimating())
                    animationView.playAnimation();
            }
        });
    }

    /**
     * Deletes the given like document and rewinds the animation to its start frame once the delete
     * completes.
     */
    private void quitarMeGuta(final LottieAnimationView animationView, String idComentario, String idMeGusta){
        CollectionReference meGustasRef = comentariosRef.document(idComentario).collection(coleccionMeGustas);
        meGustasRef.document(idMeGusta).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                animationView.setProgress(0);
            }
        });
    }

    /**
     * Toggles the user's like on a comment. The query by email decides the branch, and the label
     * is set to the opposite action before the write finishes.
     */
    public void logicaMeGusta(final LottieAnimationView animationView, final TextView tvPonerMG, final String idComentario){
        final CollectionReference meGustasRef = comentariosRef.document(idComentario).collection(coleccionMeGustas);

        meGustasRef.whereEqualTo("email", miServicioUsuario.obtenerUsuarioLogueado().getEmail()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(!task.isSuccessful()){
                    Log.e(coleccionMeGustas, "Error getting documents: ", task.getException());
                    return;
                }
                if(task.getResult().getDocuments().size() > 0){//si ya puso me gusta
                    tvPonerMG.setText(R.string.megusta);
                    // Only the first matching like is removed; any other like with the same email
                    // stays.
                    quitarMeGuta(animationView, idComentario, task.getResult().getDocuments().get(0).getId());
                }else{
                    tvPonerMG.setText(R.string.quitar);
                    ponerMeGusta(animationView, idComentario);
                }
            }
        });
    }

    /**
     * Same lookup as logicaMeGusta but writes nothing: it only sets the animation and label to the
     * current state. Progress 1 is the liked end frame and 0 the start.
     */
    public void acomodarAnimacion(final LottieAnimationView animationView, final TextView tvPonerMG, final String idComentario){
        final CollectionReference meGustasRef = comentariosRef.document(idComentario).collection(coleccionMeGustas);

        meGustasRef.whereEqualTo("email", miServicioUsuario.obtenerUsuarioLogueado().getEmail()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if(!task.isSuccessful()){
                    Log.e(coleccionMeGustas, "Error getting documents: ", task.getException());
                    return;
                }
                if(task.getResult().getDocuments().size() > 0){//si ya puso me gusta
                    animationView.setProgress(1);
                    tvPonerMG.setText(R.string.quitar);
                }else{
                    animationView.setProgress(0);
                    tvPonerMG.setText(R.string.megusta);
                }
            }
        });
    }
    /**
     * Live like count; a comment with no likes shows "0".
     */
    public void obtenerCantidadDeMeGustas(final TextView tvMeGustas, final String idComentario){
        final CollectionReference meGustasRef = comentariosRef.document(idComentario).collection(coleccionMeGustas);
        meGustasRef.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                if(e != null){
                    Log.e(coleccionMeGustas, "Error getting documents: ", e);
                    return;
                }
                tvMeGustas.setText(snapshot.getDocuments().size() + "");
            }
        });
    }

    /**
     * The Unix time in seconds names both the local file and its Storage object, so urlAudio
     * matches what detenerAudio will upload. With tsLong 12345 the local file is 12345.3gp and
     * urlAudio ends in "audios%2F12345.3gp?alt=media", where %2F is the encoded slash of the
     * "audios" folder.
     */
    public void grabarAudio(){
        Long tsLong = System.currentTimeMillis()/1000;
        outputFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + tsLong + ".3gp";
        urlAudio = utils.urlMultimediaFirebase + "audios%2F" + tsLong + ".3gp?alt=media";
        miGrabacion = new MediaRecorder();
        miGrabacion.setAudioSource(MediaRecorder.AudioSource.MIC);
        miGrabacion.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        miGrabacion.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        miGrabacion.setOutputFile(outputFile);
        try {
            miGrabacion.prepare();
            miGrabacion.start();
            Toast.makeText(appCompatActivity, "La grabación comenzó", Toast.LENGTH_LONG).show();
        } catch (IllegalStateException | IOException e) {
            e.printStackTrace();
            // No recording runs, so detenerAudio has nothing to stop or send.
            miGrabacion.release();
            miGrabacion = null;
        }
    }

    /**
     * On accept, the comment is sent with urlAudio and the file is uploaded; Cancel does nothing,
     * so urlAudio and the local file stay as they are.
     */
    public void detenerAudio(final EditText etMensaje){
        // This does nothing unless grabarAudio started a recorder. After release the field is
        // cleared, so a second call is a no-op.
        if(miGrabacion != null){
            try {
                miGrabacion.stop();
            } catch (RuntimeException e) {
                // Stopped before any audio was written: the file holds no audio, so nothing is
                // offered for sending.
                miGrabacion.release();
                miGrabacion = null;
                return;
            }
            miGrabacion.release();
            miGrabacion = null;
            AlertDialog.Builder dialogo = new AlertDialog.Builder(appCompatActivity);
            dialogo.setTitle("¿Enviar el audio?");
            dialogo.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo, int a) {
                    Toast.makeText(appCompatActivity, "Enviando el audio...", Toast.LENGTH_LONG).show();
                    // The comment is written before the upload starts, so its audio URL points at
                    // an object that exists only once putFile succeeds.
                    enviarComentario(etMensaje, null);
                    // The last path segment is the timestamp file name chosen in grabarAudio, so
                    // the object lands at audios/<name>, the path urlAudio points to.
                    final Uri uri = Uri.fromFile(new File(outputFile));
                    storageReference.child("audios").child(uri.getLastPathSegment()).putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                            deleteFromUri(uri);
                        }
                    });
                }
            });
            dialogo.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogo, int a) {

                }
            });
            dialogo.show();
        }
    }

    public void subirArchivo(final Uri uri, String publicacion){//publicacion es la referencia de Storage
        storageReference.child(publicacion).child(uri.getLastPathSegment()).putFile(uri)
                .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        deleteFromUri(uri);
                    }
                });
    }


    public void subirFotoComprimida(String ruta){
        String filename = ruta;
        Bitmap bitmap = BitmapFactory.decodeFile(new File(filename).getAbsolutePath());
        //ESCALADO BITMAP
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 600;
        // Every photo is rewritten and uploaded; only one wider than 600 px is first scaled to
        // that width, keeping its proportion.
        Bitmap newBitmap = width > newWidth ? Bitmap.createScaledBitmap(bitmap, newWidth, height * newWidth / width, false) : bitmap;
        //COMPRIMIR BITMAP
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        //ESCRIBIR BITMAP EN DISCO DE NUEVO
        File dst = new File(filename);
        try {
            // createNewFile returns false for an existing file, which is ignored; FileOutputStream
            // truncates it before the new bytes go in.
            dst.createNewFile();
            FileOutputStream fos = new FileOutputStream(dst);
            fos.write(baos.toByteArray());
            fos.close();
            final Uri upFile = Uri.fromFile(dst);
            // The local copy is removed only after the upload succeeds.
            storageReference.child("fotos").child(upFile.getLastPathSegment()).putFile(upFile).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    Log.e("url foto", taskSnapshot.toString());
                    deleteFromUri(upFile);
                }
            });
        } catch (IOException e2) {
            e2.printStackTrace();
        }

    }

    private void deleteFromUri(Uri upFile) {
        // Uses only the path part of the Uri, which matches the file for the file: Uris built in
        // this class. Both outcomes are only logged.
        File f = new File(upFile.getPath());
        if (f.exists()) {
            if (f.delete()) {
                Log.e("file Deleted :", upFile.getPath());
            } else {
                Log.e("file v Deleted :", upFile.getPath());
            }
        }
    }

    /**
     * Same clear-and-refill listener as cargarComentarios, but for one comment's likes and without
     * the scroll broadcast. Each call adds another listener.
     */
    public void cargarMeGustas(final List<MeGusta> meGustaList, Comentario comentario, final ProgressBar progressBar, final Adapter_me_gustas adapter_me_gustas){
        comentariosRef.document(comentario.getId()).collection(coleccionMeGustas).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot snapshot, FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                if(e != null){
                    Log.e(coleccionMeGustas, "Error getting documents: ", e);
                    return;
                }
                meGustaList.removeAll(meGustaList);
                adapter_me_gustas.notifyDataSetChanged();
                if(!snapshot.isEmpty()){
                    for(DocumentSnapshot dc :
                            snapshot.getDocuments()){
                        MeGusta meGusta = dc.toObject(MeGusta.class);
                        meGusta.setId(dc.getId());
                        meGustaList.add(meGusta);
                        adapter_me_gustas.notifyDataSetChanged();
                    }
                }else{
                    Log.e(coleccionComentarios, "Error getting documents: ", e);
                }
            }
        });
    }

    /**
     * The parameter shadows the field: here it is a comment's id inside comentariosRef, not the
     * parent document.
     */
    public void eliminarMensaje(final String idDocumento){
        AlertDialog.Builder dialogo = new AlertDialog.Builder(appCompatActivity);
        dialogo.setMessage("Borrar el comentario");
        dialogo.setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int a) {
                // Runs only after the user accepts; the open comment listener then drops the
                // deleted entry from the list.
                comentariosRef.document(idDocumento).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            Toast.makeText(appCompatActivity, R.string.comentarioBorrado, Toast.LENGTH_SHORT).show();
                        }else{
                            Log.e(coleccionComentarios, "Error deleting document: ", task.getException());
                        }
                    }
                });
            }
        });
        dialogo.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo, int a) {

            }
        });
        AlertDialog alertDialog = dialogo.create();
        alertDialog.show();
    }

    /**
     * True until guardarPrimeraVez has stored false, and also when the key was never written.
     */
    public boolean isPrimeraVez() {
        return prefs.getBoolean("mostrarAlert", true);
    }

    public void guardarPrimeraVez() {
        editor.putBoolean("mostrarAlert", false);
        // apply writes in the background, but prefs sees the new value at once because both share
        // the same preferences file.
        editor.apply();
    }
}
