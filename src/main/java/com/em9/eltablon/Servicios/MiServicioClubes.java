/*
 * Reads and writes Firestore data for clubs, their contacts, transfer-market entries and the
 * players listed under those entries, and pushes the results into views and adapters the caller
 * passes in. Every read is asynchronous: the method returns at once, and lists, adapters, spinners
 * or text views are filled later from callbacks. Some reads are one-shot get() calls; others
 * register snapshot listeners that clear and refill their list on every change. Instances made
 * with the activity constructor share one FirebaseFirestore, a MiServicioUsuario used for admin
 * checks and club updates, and a Utils used for images, toasts and notifications.
 */
package com.em9.eltablon.Servicios;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.em9.eltablon.Adaptadores.Adapter_contactos;
import com.em9.eltablon.Adaptadores.Adapter_jugadores_mercado_de_pases;
import com.em9.eltablon.Adaptadores.Adapter_mercado_de_pases;
import com.em9.eltablon.Adaptadores.Grid_adapter_clubes;
import com.em9.eltablon.Adaptadores.Grid_adapter_seleccionar_club;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.ClubTabla;
import com.em9.eltablon.Objetos.Contacto;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.MercadoDePases;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several methods run delete or write operations only after an AlertDialog confirmation; most
 * writes end with a toast shown from the Firestore completion callback.
 */
public class MiServicioClubes {
    // Coleccions de firestore
    public static String colleccionClubes = "clubes";
    public static String coleccionContactos = "contactos";
    public static String coleccionMercadoDePases = "mercado de pases";
    /**
     * Log tag used only by agregarJugadorAMercadoDePases; the other methods log under "clubes" or
     * colleccionClubes.
     */
    String tagClubes = "SERVICIO CLUBES";
    /**
     * Shared by obtenerClubUsuarioYMostrarEscudo: each call replaces it, and its read callback
     * reassigns it when the document arrives.
     */
    Club club;
    // Firestore
    FirebaseFirestore db;
    // Variables de clase
    AppCompatActivity appCompatActivity;
    /**
     * Used for isAdministrador to pick between the full and the filtered club query, and for
     * writing the user's chosen club.
     */
    MiServicioUsuario miServicioUsuario;
    Utils utils;

    /**
     * Leaves db, appCompatActivity, miServicioUsuario and utils null, so the Firestore and dialog
     * methods below need an instance built with the activity constructor.
     */
    public MiServicioClubes() {

    }

    public MiServicioClubes(AppCompatActivity appCompatActivity) {
        // One Firestore instance is reused by every query and write in this object.
        db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        this.miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.utils = new Utils(appCompatActivity);
    }

    // Club

    // obtiene el club indicado y muestra su escudo en el ImageView
    public Club obtenerClubUsuarioYMostrarEscudo(String idClub, ImageView ivEscudo) {
        // The returned value is this new empty Club; the read finishes later and puts the loaded
        // club in the field, not in the object the caller already holds.
        club = new Club();
        // An empty id skips the read, so the image view is left as it is; a null id throws here
        // because equals is called on it.
        if (!idClub.equals("")) {
            db.collection(colleccionClubes).document(idClub).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                @Override
                public void onSuccess(DocumentSnapshot documentSnapshot) {
                    if (documentSnapshot.exists()) {
                        // The document id is not one of the mapped fields, so it is copied onto
                        // the object by hand; the same pattern repeats in every read below.
                        club = documentSnapshot.toObject(Club.class);
                        club.setId(documentSnapshot.getId());
                        // The image view is optional; when it is null the club is loaded but
                        // nothing is drawn.
                        if (ivEscudo != null)
                            utils.cargarImagenUrl(club.getUrlEscudo(), ivEscudo, null);
                    } else {
                        // En caso de que no exista me aseguro de que este en blanco el ImageView
                        if (ivEscudo != null)
                            utils.cargarImagenUrl("", ivEscudo, null);
                    }
                }
            });
        }
        return club;
    }

    // obtiene todos los clubes de base de datos y los lista en en un gridview en el activity seleccionar club
    public void obtenerTodosLosClubesActiviy(final GridView gridView, final List<Club> listaClubes) {
        // The query is chosen once, when the method is called: administrators see every club,
        // everyone else only those with mostrarEnClubes set to true.
        Query queryClubes;
        if (miServicioUsuario.isAdministrador())
            queryClubes = db.collection(colleccionClubes);
        else
            queryClubes = db.collection(colleccionClubes).whereEqualTo("mostrarEnClubes", true);

        queryClubes.get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            // removeAll with the list itself empties it, so the list passed in
                            // holds only this result afterwards.
                            listaClubes.removeAll(listaClubes);
                            // An administrator who gets no clubs back is passed to
                            // utils.abrirActivityNT with a new MainActivity; the loop and the
                            // adapter below still run on the empty result.
                            if (task.getResult().size() == 0 && miServicioUsuario.isAdministrador()) {
                                utils.abrirActivityNT(new MainActivity());
                            }
                            for (DocumentSnapshot document : task.getResult()) {
                                Club club = document.toObject(Club.class);
                                club.setId(document.getId());
                                listaClubes.add(club);
                            }
                            // A new adapter is built on every successful call rather than
                            // notifying an existing one.
                            gridView.setAdapter(new Grid_adapter_seleccionar_club(appCompatActivity, listaClubes));
                        } else {
                            // On failure the list and grid are left untouched and only a log line
                            // is written.
                            Log.e("clubes", "Error getting documents: ", task.getException());
                        }
                    }
                });
    }

    // carga en un spinner los clubes de base de datos, o las categorias si es de app
    public void obtenerTodosLosClubesSpinner(final Spinner spinner, final ProgressBar pb, final String clubPreseleccionado, final boolean app, final boolean libre) {

        // Entries are plain strings; position 0 is always a prompt line, so a real choice starts
        // at index 1.
        final List<String> clubes = new ArrayList<>();

        // The whole club collection is read even when app is true, and the spinner is only filled
        // if this read succeeds.
        db.collection(colleccionClubes).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    clubes.removeAll(clubes);
                    // In app mode the fixed category list replaces the clubs entirely and the
                    // query result is ignored.
                    if (app) {
                        clubes.add("Selecciona una categoria");
                        clubes.add("App");
                        clubes.add("Grafico");
                        clubes.add("Turismo");
                        clubes.add("Productora");
                        clubes.add("Merchandising");
                    } else {
                        clubes.add("Selecciona un club");
                        // With libre set, "Libre" sits at index 1 and clubs start at index 2;
                        // without it they start at index 1.
                        if (libre)
                            clubes.add("Libre");
                        for (DocumentSnapshot document : task.getResult()) {
                            Club club = document.toObject(Club.class);
                            club.setId(document.getId());
                            // The spinner shows the document id, not the club name, so callers
                            // reading the selection get an id.
                            clubes.add(club.getId());
                        }
                    }
                    // The adapter uses the stock Android spinner layouts for the closed view and
                    // the dropdown.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(appCompatActivity, android.R.layout.simple_spinner_item, clubes);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    spinner.setAdapter(dataAdapter);

                    // The progress bar is optional and is only hidden on success; on failure it
                    // stays visible.
                    if (pb != null)
                        pb.setVisibility(View.GONE);

                    // Si hay un club preseleccionado lo seleccionamos en el spinner
                    if (clubPreseleccionado != null) {
                        // Example: libre true and clubs with ids A and B gives [prompt, Libre, A,
                        // B]; a preselection of B selects index 3. A value not in the list leaves
                        // the spinner on the prompt at index 0.
                        for (int i = 0; i < clubes.size(); i++) {
                            // The loop does not stop at the first match, so if a value appears
                            // twice the last position is the one selected.
                            if (clubPreseleccionado.equals(clubes.get(i))) {
                                spinner.setSelection(i);
                            }
                        }
                    }

                } else {
                    Log.e("clubes", "Error getting documents: ", task.getException());
                }
            }
        });


    }

    /**
     * Unlike obtenerTodosLosClubesActiviy this registers a live listener and reuses the caller's
     * adapter, so the grid keeps updating while the listener is registered.
     */
    public void obtenerTodosLosClubes(final Grid_adapter_clubes gridAdapterClubes, final List<Club> listaClubes, final ProgressBar pb) {
        Query query;
        // Same admin rule as the grid in the select-club screen: all clubs for administrators,
        // otherwise only those with mostrarEnClubes true.
        if (miServicioUsuario.isAdministrador())
            query = db.collection(colleccionClubes);
        else
            query = db.collection(colleccionClubes).whereEqualTo("mostrarEnClubes", true);

        // The listener registration is not kept, so it cannot be removed from here.
        query.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot quered, @Nullable FirebaseFirestoreException e) {
                // On a listener error the list keeps its last contents and only the progress bar
                // is hidden.
                if (e != null) {
                    pb.setVisibility(View.GONE);
                    Log.e("clubes", "Error getting documents", e);
                    return;
                }
                // Every result replaces listaClubes, so an empty one leaves the grid empty.
                listaClubes.removeAll(listaClubes);
                // Notifying right after clearing makes the grid show empty before the refill, so
                // removed clubs disappear even if nothing is added back.
                gridAdapterClubes.notifyDataSetChanged();
                // The progress bar is hidden on both branches, so after the first event it never
                // shows again for this listener.
                if (!quered.isEmpty()) {
                    pb.setVisibility(View.GONE);
                    for (DocumentSnapshot document : quered) {
                        Club club = document.toObject(Club.class);
                        club.setId(document.getId());
                        listaClubes.add(club);
                    }
                    gridAdapterClubes.notifyDataSetChanged();
                } else {
                    pb.setVisibility(View.GONE);
                    Log.e("clubes", "Error getting documents");
                }
            }
        });
    }

    /**
     * The dialog is built on the activity passed in, not on the one stored in this object; only
     * the positive button does anything.
     */
    public void mostrarDialogoElegirClub(final Club club, AppCompatActivity activity) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setTitle("Sos hincha de " + club.getNombre() + "?");
        builder1.setPositiveButton(R.string.si,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing yes hands the whole Club to MiServicioUsuario to store as the
                        // user's club; no confirmation toast is shown here.
                        miServicioUsuario.actualizarMiClub(club);

                    }
                });
        builder1.setNegativeButton(R.string.No,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert11 = builder1.create();
        alert11.show();

    }

    // Obtiene la cantidad de usuarios que pertenecen a dicho club
    public void obtenerCantidadDeUsuariosPorClub(String idClub, final TextView tv_cantidad_usuarios) {
        // Counts documents in the usuarios collection whose club field equals the given id,
        // fetching the full documents to get the count.
        db.collection("usuarios").whereEqualTo("club", idClub).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    // Zero and one use their own strings; anything else is the number and the
                    // plural word, for example 5 users gives "5 " followed by the hinchas string.
                    switch (task.getResult().getDocuments().size()) {
                        case 0:
                            tv_cantidad_usuarios.setText(R.string.ningunHincha);
                            break;
                        case 1:
                            tv_cantidad_usuarios.setText(R.string.unHincha);
                            break;
                        default:
                            tv_cantidad_usuarios.setText(task.getResult().getDocuments().size() + " " + appCompatActivity.getString(R.string.hinchas));
                            break;
                    }
                } else {
                    Log.e("clubes", "Error getting documents: ", task.getException());
                }
            }
        });
    }

    // Obtiene los contactos de dicho club
    public void obtenerContactosDelClub(Club club, final List<Contacto> contactoList, final ProgressBar pb, final Adapter_contactos adapter_contactos) {
        // Contacts live in a subcollection under the club document and are sorted by their index
        // field ascending, so a contact without that field is left out of the ordered result.
        db.collection(colleccionClubes).document(club.getId()).collection(coleccionContactos).orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot quered, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    pb.setVisibility(View.GONE);
                    Log.e(colleccionClubes, "Error getting documents", e);
                    return;
                }
                // Each event clears the list and notifies before adding, so deleted contacts
                // vanish from the adapter.
                contactoList.removeAll(contactoList);
                adapter_contactos.notifyDataSetChanged();
                // The progress bar is hidden on every successful event, whether contacts came back
                // or not.
                pb.setVisibility(View.GONE);
                if (!quered.isEmpty()) {
                    for (DocumentSnapshot document : quered) {
                        Contacto contacto = document.toObject(Contacto.class);
                        contacto.setId(document.getId());
                        contactoList.add(contacto);
                        adapter_contactos.notifyDataSetChanged();
                    }
                } else {
                    Log.e(colleccionClubes, "Error getting documents");
                }
            }
        });
    }


    // Metodomercado de pases
    public void obtenerMercadoDePases(final List<MercadoDePases> mercadoDePasesList, final ProgressBar pb, final Adapter_mercado_de_pases adapter_mercado_de_pases) {

        // Market entries are sorted by fecha ascending, so the oldest comes first; the listener
        // stays registered and refills the list on every change.
        db.collection(coleccionMercadoDePases).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot quered, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    pb.setVisibility(View.GONE);
                    Log.e(colleccionClubes, "Error getting documents", e);
                    return;
                }
                // The list is cleared without a notify here; the adapter is told after each added
                // entry or, when empty, in the else branch.
                mercadoDePasesList.removeAll(mercadoDePasesList);
                pb.setVisibility(View.GONE);
                if (!quered.isEmpty()) {
                    for (DocumentSnapshot document : quered) {
                        MercadoDePases mercadoDePases = document.toObject(MercadoDePases.class);
                        mercadoDePases.setId(document.getId());
                        mercadoDePasesList.add(mercadoDePases);
                        adapter_mercado_de_pases.notifyDataSetChanged();
                    }
                } else {
                    // This notify is what shows the cleared list when the last entry is removed.
                    adapter_mercado_de_pases.notifyDataSetChanged();
                    Log.e(colleccionClubes, "Error getting documents");
                }
            }
        });
    }

    // Obtiene los jugadores del mercado de pases de dicho club
    public void obtenerJugadoresMercadoDePases(String idMercadoDePases, final String coleccion, final List<Jugador> list, final ProgressBar pb, final Adapter_jugadores_mercado_de_pases adapter_jugadores_mercado_de_pases, final TextView textView) {
        // The coleccion argument names a subcollection under one market entry; each document there
        // holds only a player id, and the player itself is fetched from the jugadores collection.
        db.collection(coleccionMercadoDePases).document(idMercadoDePases).collection(coleccion).addSnapshotListener(new EventListener<QuerySnapshot>() {
            // The latest snapshot. Players still being fetched for an older one are not added.
            QuerySnapshot ultimo;

            @Override
            public void onEvent(@Nullable final QuerySnapshot quered, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    pb.setVisibility(View.GONE);
                    Log.e(colleccionClubes, "Error getting documents", e);
                    return;
                }
                // Recording the snapshot before the player reads start lets each callback tell
                // whether a newer event has arrived since.
                ultimo = quered;
                list.removeAll(list);
                pb.setVisibility(View.GONE);

                // The list is already cleared above, so with no documents only the notify in the
                // else branch is needed to show it empty.
                if (!quered.getDocuments().isEmpty()) {
                    for (DocumentSnapshot document : quered) {
                        // One read per listed player runs in parallel; they can finish in any
                        // order, so the list ends up in completion order, not subcollection order.
                        db.collection("jugadores").document(document.getString("idJugador")).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                // A player is added only if its read succeeded, the document still
                                // exists and no later snapshot has replaced this one; otherwise
                                // the result is dropped.
                                if (task.isSuccessful() && task.getResult().exists() && quered == ultimo) {
                                    Jugador jugador = task.getResult().toObject(Jugador.class);
                                    jugador.setId(task.getResult().getId());
                                    list.add(jugador);
                                    adapter_jugadores_mercado_de_pases.notifyDataSetChanged();
                                }

                                // The text view is made visible after every finished player read,
                                // including failed or stale ones, but not when the list is empty.
                                textView.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                } else {
                    pb.setVisibility(View.GONE);
                    adapter_jugadores_mercado_de_pases.notifyDataSetChanged();
                }
            }
        });
    }


    // agrega un club a la base de datos
    public void agregarClub(final Club club) {
        // The club name is used as the document id, so adding a club whose name already exists
        // overwrites that document with set.
        db.collection(colleccionClubes).document(club.getNombre()).set(club).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The toast is shown from onComplete, which runs whether the write succeeded or
                // not.
                utils.showToast(appCompatActivity.getResources().getString(R.string.agregado_correctamente));
            }
        });
    }

    public void modificarClub(Map<String, Object> clubMap) {
        // The map's nombre value picks the document, matching the name-as-id rule in agregarClub;
        // update only changes the given fields and fails if the document does not exist.
        db.collection(colleccionClubes).document(String.valueOf(clubMap.get("nombre"))).update(clubMap).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getResources().getString(R.string.modificado));
            }
        });

    }

    // pregunta si estas seguro si quiere eliminar un club
    public void showDialogEliminarClub(final Club club) {
        // The deletion runs only from the accept button; cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getString(R.string.eliminar_club));

        builder.setPositiveButton(appCompatActivity.getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        eliminarClub(club);
                    }
                });

        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    // elimina club en firestore
    private void eliminarClub(Club club) {
        // Deletes by name, which matches the document id only for clubs created through
        // agregarClub.
        db.collection(colleccionClubes).document(club.getNombre()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getString(R.string.eliminado));
            }
        });
    }

    public void agregarContacto(String idDocumento, Contacto contacto) {
        // add lets Firestore pick a new document id, so adding the same contact twice creates two
        // documents.
        db.collection(colleccionClubes).document(idDocumento).collection(coleccionContactos).add(contacto).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                utils.showToast(appCompatActivity.getResources().getString(R.string.agregado_correctamente));
            }
        });
    }

    public void modificarContacto(String idDocumento, Map<String, Object> contacto) {
        // The map's id entry selects the contact document, and the whole map, id included, is
        // written as fields.
        db.collection(colleccionClubes).document(idDocumento).collection(coleccionContactos).document(String.valueOf(contacto.get("id"))).update(contacto).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getResources().getString(R.string.modificado));
            }
        });

    }

    public void showDialogEliminarContacto(final String idDocumento, final Contacto contacto) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getString(R.string.eliminar_contacto));

        builder.setPositiveButton(appCompatActivity.getString(R.string.aceptar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The contact is deleted by its stored id; the completion callback is
                        // empty, so no toast or error is shown.
                        db.collection(colleccionClubes).document(idDocumento).collection(coleccionContactos).document(contacto.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {

                            }
                        });
                    }
                });

        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    // agrega mercado de pases a la base de datos
    public void agregarMercadoDePases(MercadoDePases mercadoDePases) {
        db.collection(coleccionMercadoDePases).add(mercadoDePases).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
            }
        });
    }

    // modifica mercado de pases a la base de datos
    public void modificarMercadoDePases(Map<String, Object> mercadoDePases) {
        // The map must contain an id entry; it selects the document and is also written back as a
        // field by update.
        db.collection(coleccionMercadoDePases).document(mercadoDePases.get("id").toString()).update(mercadoDePases).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getString(R.string.modificado));
            }
        });
    }

    // pregunta si estas seguro si quiere eliminar un mercado de pases
    public void showDialogEliminarMercadoDePases(final MercadoDePases mercadoDePases) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getString(R.string.eliminar_mercado_de_pases));
        builder.setPositiveButton(appCompatActivity.getString(R.string.eliminar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the market entry by its id; its players subcollection is handled
                        // only by the player dialog below.
                        db.collection(coleccionMercadoDePases).document(mercadoDePases.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                utils.showToast(appCompatActivity.getString(R.string.eliminado));
                            }
                        });
                    }
                });

        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    // dialog para eliminar jugador de mercado de pases
    public void showDialogEliminarJugadorMercadoDePases(final MercadoDePases mercadoDePases, final String coleccion, final Jugador jugador) {
        AlertDialog.Builder builder = new AlertDialog.Builder(appCompatActivity);
        builder.setTitle(appCompatActivity.getString(R.string.elminar_jug_mercado_pases));
        builder.setPositiveButton(appCompatActivity.getString(R.string.eliminar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        db.collection(coleccionMercadoDePases).document(mercadoDePases.getId()).collection(coleccion).whereEqualTo("idJugador", jugador.getId()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                                    // Only the first matching document is deleted;
                                    // agregarJugadorAMercadoDePases checks for an existing entry
                                    // before adding, so one match is expected.
                                    DocumentSnapshot ds = task.getResult().getDocuments().get(0);
                                    ds.getReference().delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            utils.showToast(appCompatActivity.getString(R.string.eliminado));
                                        }
                                    });
                                }
                            }
                        });


                    }
                });

        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.show();
    }

    public void agregarJugadorAMercadoDePases(final MercadoDePases mercadoDePases, final String coleccion, final Jugador jugador) {

        // The stored document holds just the player id; the rest of the player is read from
        // jugadores when listing.
        Map<String, Object> jugadorMpa = new HashMap<>();
        jugadorMpa.put("idJugador", jugador.getId());

        // Looks for the player in the chosen subcollection first, so the same player is not added
        // twice through this method.
        db.collection(coleccionMercadoDePases).document(mercadoDePases.getId()).collection(coleccion).whereEqualTo("idJugador", jugador.getId()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // A failed lookup only logs and adds nothing, with no toast shown to the user.
                if (!task.isSuccessful()) {
                    Log.e(tagClubes, "Error getting documents: ", task.getException());
                } else if (task.getResult().getDocuments().size() == 0) {
                    // Only when no entry exists is a new document added, and the toast and
                    // notification follow from its completion callback.
                    db.collection(coleccionMercadoDePases).document(mercadoDePases.getId()).collection(coleccion).add(jugadorMpa).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentReference> task) {
                            utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                            // The notification title is "Mercado de pases " plus the club, and the
                            // body is the subcollection name, a space and the player's name; it
                            // goes to the Frag_perfil topic and carries the market entry's id.
                            utils.enviarNotificacion(Frag_perfil.notificacionesMercadoDePases, "Mercado de pases " + mercadoDePases.getClub(), coleccion + " " + jugador.getNombre(), miServicioUsuario.obtenerJsonUsuario(), "MercadoDePases", coleccionMercadoDePases, mercadoDePases.getId(), null, null, null, null, null, null, null, null, null, null, null);
                        }
                    });
                } else {
                    // An existing entry shows the already-added message and writes nothing.
                    utils.showToast(appCompatActivity.getString(R.string.jugador_ya_agregado));
                }
            }
        });


    }

    /**
     * Three points per win and one per draw; losses add nothing. Example: 5 wins and 2 draws give
     * 5*3 + 2 = 17.
     */
    public int calcularPuntos(ClubTabla clubTabla) {
        int puntos = (clubTabla.getPartidosGanados() * 3) + (clubTabla.getPartidosEmpatados()); // un punto por empatar y tres por ganar
        return puntos;
    }

    public void obtenerEstadioDelClub(String idClub, final TextView textView) {
        // Only the success listener is used, so a failed read leaves the text view unchanged, as
        // does a missing document.
        db.collection(colleccionClubes).document(idClub).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
            @Override
            public void onSuccess(DocumentSnapshot documentSnapshot) {
                // The text view is optional and, when set, shows the club's nombreCancha after the
                // Estadio label.
                if (documentSnapshot.exists()) {
                    Club club = documentSnapshot.toObject(Club.class);
                    club.setId(documentSnapshot.getId());
                    if (textView != null) {
                        textView.setText("Estadio: " + club.getNombreCancha());
                    }
                }
            }
        });
    }

}
