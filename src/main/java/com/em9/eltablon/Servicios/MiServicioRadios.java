/*
 * Reads and writes the Firestore "radios" collection for one activity: it keeps a live,
 * index-ordered list of radios in the caller's adapter, adds radios and overwrites them with
 * toasts on success, and deletes them after a confirmation dialog. The caller owns the listener
 * that cargarRadios returns and must remove it to stop updates.
 */
package com.em9.eltablon.Servicios;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.em9.eltablon.Adaptadores.Adapter_radios;
import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.List;

public class MiServicioRadios {
    /**
     * The collection name doubles as the log tag.
     */
    String coleccionRadios = "radios";

    FirebaseFirestore db;
    AppCompatActivity appCompatActivity;

    Utils utils;
    MiServicioUsuario miServicioUsuario;

    /**
     * Leaves db, the activity and utils null, so the methods can run only on an instance made with
     * the activity constructor.
     */
    public MiServicioRadios() {

    }
    public MiServicioRadios(AppCompatActivity appCompatActivity) {
        db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        utils = new Utils(appCompatActivity);
    }

    public ListenerRegistration cargarRadios(final List<Radio> radioList, final ProgressBar progressBar, final Adapter_radios adapter_radios) {

        // Ordering by "index" makes Firestore leave out radios without that field. The listener
        // stays registered until the caller removes the returned registration.
        return db.collection(coleccionRadios).orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // An error event brings no snapshot; the radios shown stay as they were.
                if (e != null) {
                    progressBar.setVisibility(View.GONE);
                    Log.e(coleccionRadios, "Error getting documents", e);
                    return;
                }
                // Every snapshot replaces the whole list, so edits made through this class show up
                // as a fresh, reordered list.
                radioList.removeAll(radioList);
                progressBar.setVisibility(View.GONE);
                if (!queryDocumentSnapshots.isEmpty()) {
                    for (DocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                        Radio radio = documentSnapshot.toObject(Radio.class);
                        radio.setId(documentSnapshot.getId());
                        radioList.add(radio);
                    }
                } else {
                    // An empty result is logged at error level even though the query succeeded;
                    // the list stays cleared and the adapter is still notified below.
                    Log.e(coleccionRadios, "Error getting documents");
                }
                // The adapter is notified once per event, after the list is rebuilt, and this also
                // happens when the list is empty.
                adapter_radios.notifyDataSetChanged();
            }
        });

    }


    public void agregarRadio(Radio radio) {
        db.collection(coleccionRadios).add(radio).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                } else {
                    Log.e(coleccionRadios, "Error adding document", task.getException());
                }
            }
        });
    }

    public void modificarRadio(Radio radio) {
        // set replaces the whole document with the radio's fields and creates it if the id is not
        // yet present, unlike the partial update used for ads.
        db.collection(coleccionRadios).document(radio.getId()).set(radio).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getString(R.string.modificado));
                } else {
                    Log.e(coleccionRadios, "Error updating document", task.getException());
                }
            }
        });
    }

    /**
     * Confirming runs elimiarRadio, and cancelling leaves the radio untouched.
     */
    public void showDialogEliminarRadio(final Radio radio) {
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(appCompatActivity);
        dialogo1.setTitle(appCompatActivity.getString(R.string.eliminar_radio));
        dialogo1.setPositiveButton(appCompatActivity.getString(R.string.eliminar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {
                elimiarRadio(radio);
            }
        });
        dialogo1.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogo1, int id) {

            }
        });
        dialogo1.show();
    }

    public void elimiarRadio(Radio radio) {
        // The result is ignored, with no toast and no log; a list fed by cargarRadios still drops
        // the radio through its listener.
        db.collection(coleccionRadios).document(radio.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }
}
