/*
 * Reads and writes the Firestore "publicidades" collection on behalf of one activity, filling
 * lists, adapters, images and progress bars that the caller passes in. Banners are fetched once
 * and then rotated in a RecyclerView by a background thread; the full ad list is kept in sync by a
 * live listener; add, update and delete show a toast on success; two loaders show one random ad
 * image for different tipoPublicidad ranges. Every result arrives in an asynchronous Firestore
 * callback, so the caller's lists change in place after the method has returned.
 */
package com.em9.eltablon.Servicios;

import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_banner_publicidad;
import com.em9.eltablon.Adaptadores.Adapter_publicidades;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MiServicioPublicidades {
    /**
     * The collection name also serves as the log tag for every error this class logs.
     */
    final String coleccionPublicidades = "publicidades";

    FirebaseFirestore db;
    AppCompatActivity appCompatActivity;
    Utils utils;
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;


    /**
     * Leaves db, the activity and utils null, so only the activity constructor gives an instance
     * whose methods can run.
     */
    public MiServicioPublicidades() {
    }

    /**
     * Takes the shared Firestore instance and builds helpers bound to the same activity that later
     * shows toasts and dialogs.
     */
    public MiServicioPublicidades(AppCompatActivity appCompatActivity) {
        db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        utils = new Utils(appCompatActivity);
        miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);

    }

    /**
     * Runs a single query with no live listener, so later changes to the collection do not reach
     * the banners. The range filter on tipoPublicidad keeps values 3 and below, and Firestore
     * leaves out documents that lack the field.
     */
    public void cargarBanners(final List<Publicidad> publicidadList, final ProgressBar progressBar, final Adapter_banner_publicidad adapter_banner_publicidad, final RecyclerView recyclerView) {
        db.collection(coleccionPublicidades).whereLessThan("tipoPublicidad", 4).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Removing the list from itself empties it in place, so the adapter keeps working
                // on the same list object it already holds.
                publicidadList.removeAll(publicidadList);
                progressBar.setVisibility(View.GONE);
                // A failed fetch is only logged, and the rotation thread below still starts; with
                // no banners it ends at once.
                if (task.isSuccessful() && task.getResult() != null) {
                    for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                        // Unlike the other loaders, the document id is not copied, so banner items
                        // carry no id for later updates or deletes.
                        Publicidad publicidad = documentSnapshot.toObject(Publicidad.class);
                        publicidadList.add(publicidad);
                        // Calling notify inside the loop redraws the adapter once for each
                        // document, not once per fetch.
                        adapter_banner_publicidad.notifyDataSetChanged();
                    }
                } else {
                    Log.e(coleccionPublicidades, "Error getting documents", task.getException());
                }

                // Rotates the banners every 3 seconds, starting at a random position, until the
                // activity is destroyed or there are no banners
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {

                            // With 5 banners, i starts at 0–4. It then moves one step every 3
                            // seconds and wraps from 5 (or past the end of a shrunk list) back to 0.
                            int i = (int) (Math.random() * publicidadList.size());
                             // The condition is checked before every sleep, and the activity state
                             // is read from this background thread; a list emptied elsewhere also
                             // stops the loop.
                             while (!publicidadList.isEmpty() && appCompatActivity.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                                sleep(3000);
                                 i++;
                                 if (i >= publicidadList.size()) {
                                     i = 0;
                                 }
                                 // The anonymous Runnable can capture only a final local, so the
                                 // moving index is copied for each step.
                                 final int posicion = i;
                                 // The view is scrolled on the main thread.
                                 recyclerView.post(new Runnable() {
                                     @Override
                                     public void run() {
                                         recyclerView.smoothScrollToPosition(posicion);
                                     }
                                 });
                            }
                        } catch (InterruptedException e) {
                            // An interruption ends the rotation for good; it is only printed, and
                            // nothing restarts the thread.
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
            }
        });
    }

    /**
     * Listens to the whole collection with no filter and fires once at once and again on every
     * change. No registration is returned, so the caller has no handle to stop it.
     */
    public void obtenerPublicdades(final List<Publicidad> publicidadList, final ProgressBar progressBar, final Adapter_publicidades adapter_publicidades) {

        db.collection(coleccionPublicidades).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // An error event brings no snapshot; the ads shown stay as they were.
                if (e != null) {
                    progressBar.setVisibility(View.GONE);
                    Log.e(coleccionPublicidades, "Error getting documents", e);
                    return;
                }
                // Clearing and notifying before the loop means an empty snapshot also empties the
                // list on screen.
                publicidadList.removeAll(publicidadList);
                adapter_publicidades.notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots.getDocuments()) {
                    Publicidad publicidad = documentSnapshot.toObject(Publicidad.class);
                    // The document id is kept on each ad so modificarPublicidad and the delete
                    // dialog can address the same document later.
                    publicidad.setId(documentSnapshot.getId());
                    publicidadList.add(publicidad);
                    adapter_publicidades.notifyDataSetChanged();
                }
            }
        });
    }

    public void agregarPublicidad(Publicidad publicidad) {
        // The toast and finish() follow a stored ad only; a failed add is logged and the form
        // stays open.
        db.collection(coleccionPublicidades).add(publicidad).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                    appCompatActivity.finish();
                } else {
                    Log.e(coleccionPublicidades, "Error adding document", task.getException());
                }
            }

        });
    }

    /**
     * Only the keys in map are written, and publicidad supplies nothing but the document id. A
     * Firestore update fails when the document does not exist, and that case only reaches the log.
     */
    public void modificarPublicidad(Map<String, Object> map, Publicidad publicidad) {
        db.collection(coleccionPublicidades).document(publicidad.getId()).update(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getString(R.string.modificado));
                } else {
                    Log.e(coleccionPublicidades, "Error updating document", task.getException());
                }
            }
        });
    }

    /**
     * The delete runs only from the positive button, and the negative button does nothing beyond
     * the dialog closing itself.
     */
    public void showDialogEliminarPublicidad(final Publicidad publicidad) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getResources().getString(R.string.eliminar_publicidad));
        builder.setPositiveButton(appCompatActivity.getResources().getString(R.string.eliminar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.collection(coleccionPublicidades).document(publicidad.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The toast is the only feedback; lists fed by obtenerPublicdades drop
                            // the ad through their own listener.
                            utils.showToast(appCompatActivity.getString(R.string.eliminado));
                        } else {
                            Log.e(coleccionPublicidades, "Error deleting document", task.getException());
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(appCompatActivity.getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    /**
     * Shows one random ad with tipoPublicidad above 1 (2 and up) using its first image, and clicks
     * on the image then open that ad's link.
     */
    public void cargarImagenPublicidadAleatoriaPlan2(final ImageView img, final ProgressBar progressBar) {
        db.collection(coleccionPublicidades).whereGreaterThan("tipoPublicidad", 1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed query leaves the image as it was and only hides the progress bar.
                if (!task.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Log.e(coleccionPublicidades, "Error getting documents", task.getException());
                    return;
                }
                final List<Publicidad> publicidadList = new ArrayList<>();
                // The index is drawn from the document count: with 3 documents it is 0, 1 or 2.
                // With none it is 0, and the size check below keeps it from being used.
                final int numeroAleatorio = (int) (Math.random() * (task.getResult().getDocuments().size()));

                for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                    Publicidad publicidad = documentSnapshot.toObject(Publicidad.class);
                    publicidad.setId(documentSnapshot.getId());
                    publicidadList.add(publicidad);
                }
                if (publicidadList.size() > 0) {
                    utils.cargarImagenUrl(publicidadList.get(numeroAleatorio).getUrlImagen(), img, progressBar);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click handler captures this list and index, so it opens the link
                            // of the ad that was loaded, even after a later load.
                            utils.abrirLink(publicidadList.get(numeroAleatorio).getLink());
                        }
                    });
                } else {
                    // With no matching ads the image and any earlier click handler stay as they
                    // were; only the spinner goes away.
                    progressBar.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * Works like the Plan2 loader, but keeps only tipoPublicidad above 2 (3 and up) and loads the
     * ad's second image, urlImagen2.
     */
    public void cargarImagenPublicidadAleatoriaPlan3(final ImageView img, final ProgressBar progressBar) {
        db.collection(coleccionPublicidades).whereGreaterThan("tipoPublicidad", 2).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (!task.isSuccessful()) {
                    progressBar.setVisibility(View.GONE);
                    Log.e(coleccionPublicidades, "Error getting documents", task.getException());
                    return;
                }
                final List<Publicidad> publicidadList = new ArrayList<>();
                final int numeroAleatorio = (int) (Math.random() * (task.getResult().getDocuments().size()));

                for (DocumentSnapshot documentSnapshot : task.getResult().getDocuments()) {
                    Publicidad publicidad = documentSnapshot.toObject(Publicidad.class);
                    publicidad.setId(documentSnapshot.getId());
                    publicidadList.add(publicidad);
                }
                if (publicidadList.size() > 0) {
                    utils.cargarImagenUrl(publicidadList.get(numeroAleatorio).getUrlImagen2(), img, progressBar);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            utils.abrirLink(publicidadList.get(numeroAleatorio).getLink());
                        }
                    });
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }
}
