/*
 * Reads and writes news items and their polls in Firestore, and builds the Android dialogs that
 * start those writes. Live snapshot listeners rebuild caller-owned lists in place and then notify
 * the matching adapter, while one-shot tasks add, update or delete documents. Polls sit under a
 * parent document as coleccion/idDocumento/votacion/{idVotacion}, with sibling subcollections for
 * options and votes, and votes name their option through idOpcion. Every method uses the Firestore
 * handle, activity, user service and utils that the activity constructor sets. Creating or editing
 * a poll chains into a date picker that then writes fechaFinal.
 */
package com.em9.eltablon.Servicios;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.em9.eltablon.Adaptadores.Adapter_multimedia;
import com.em9.eltablon.Adaptadores.Adapter_noticias;
import com.em9.eltablon.Adaptadores.Adapter_opciones;
import com.em9.eltablon.Adaptadores.Adapter_votaciones;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Opcion;
import com.em9.eltablon.Objetos.Votacion;
import com.em9.eltablon.Objetos.Voto;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.DatePickerFragment;
import com.em9.eltablon.Utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiServicioNoticias {

    /**
     * Firestore handle. Only the activity constructor assigns it, so an instance made with the
     * no-argument constructor cannot run any method here.
     */
    FirebaseFirestore db;
    Utils utils;

    /**
     * Supplies the isPeriodista role check that selects the news query, and the logged-in user's
     * email that keys every vote lookup.
     */
    MiServicioUsuario miServicioUsuario;
    /**
     * Context for dialog builders, string and drawable resources, and the fragment manager that
     * hosts the date picker.
     */
    AppCompatActivity appCompatActivity;

    String tagNoticas = "SERVICIO NOTICIAS";
    /**
     * Fixed news collection used by cargarNoticias, agregarNoticia, modificarNoticia and
     * cargarPrimerImagenDeLaNoticia. The delete and toggle methods take the collection as a
     * parameter instead.
     */
    String coleccionNoticias = "noticias";
    /**
     * Name of the media subcollection, found under a news document or, in cargarMultimedia, under
     * a nested event document.
     */
    String coleccionMultimedia = "multimedia";
    String coleccionOpciones = "opciones";
    /**
     * Name of the poll subcollection under any parent document. Each poll document in turn holds
     * the option and vote subcollections.
     */
    String coleccionVotaciones = "votacion";
    /**
     * Votes are stored flat per poll, each carrying email and idOpcion, not nested under their
     * option. Per-option counts and the user's own vote are found by filtering on those fields.
     */
    String coleccionVotos ="votos";


    private static final String TAG = "SERVICIO NOTICIAS";

    public MiServicioNoticias() {
    }


    /**
     * Everything else in the class depends on the four fields set here. The user service and utils
     * are built from the same activity, so they share its context.
     */
    public MiServicioNoticias(AppCompatActivity appCompatActivity) {
        this.db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        this.miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.utils = new Utils(appCompatActivity);
    }

    /**
     * Picks one of eight queries from three inputs: whether limite is null (its value is never
     * read, so any non-null string caps the result at 3), whether the user is a journalist, and
     * whether club is given. Only non-journalists get the publicada filter, so journalists also
     * see hidden news. Example: a non-journalist with club "X" and limite "1" gets club == X,
     * publicada == true, newest first, at most 3 items.
     */
    public void cargarNoticias(final List<Noticia> noticiaList, final ProgressBar progressBar, final Adapter_noticias adapter_noticias, final String club, String limite) {

        //SI SE INGRESA UN VALOR EN LIMIT, ES PORQUE SE VA A MOSTRAR EN EL INICIO LAS ULTIMAS NOTICIAS
        //EN CASO QUE SEA NULO, ES PORQUE SE ESTA EN LA PESTAÑA DE NOTICIAS PARA LEER TODAS

        CollectionReference collectionReference = db.collection(coleccionNoticias);
        Query query;

        if (limite == null) {
            // The role is read once, when the query is built. A role change does not alter a
            // listener that is already registered.
            if(miServicioUsuario.isPeriodista()) {
                if (club != null) {
                    query = collectionReference.whereEqualTo("club", club).orderBy("fecha", Query.Direction.DESCENDING);
                } else {
                    query = collectionReference.orderBy("fecha", Query.Direction.DESCENDING);
                }
            }else {
                if (club != null) {
                    query = collectionReference.whereEqualTo("club", club).whereEqualTo("publicada", true).orderBy("fecha", Query.Direction.DESCENDING);
                } else {
                    query = collectionReference.orderBy("fecha", Query.Direction.DESCENDING).whereEqualTo("publicada", true);
                }
            }
        } else {
            // Mirrors the unlimited branch above and only appends limit(3), so the top-of-screen
            // view shows the three newest by fecha.
            if(miServicioUsuario.isPeriodista()) {
                if (club != null) {
                    query = collectionReference.whereEqualTo("club", club).orderBy("fecha", Query.Direction.DESCENDING).limit(3);
                } else {
                    query = collectionReference.orderBy("fecha", Query.Direction.DESCENDING).limit(3);
                }
            }else {
                if (club != null) {
                    query = collectionReference.whereEqualTo("club", club).whereEqualTo("publicada", true).orderBy("fecha", Query.Direction.DESCENDING).limit(3);
                } else {
                    query = collectionReference.orderBy("fecha", Query.Direction.DESCENDING).whereEqualTo("publicada", true).limit(3);
                }
            }
        }

        // The listener fires once with the current results and again on every change. Each event
        // rebuilds noticiaList from the full snapshot rather than applying deltas.
        query.addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                // The spinner is hidden on the first event, even when that event carries an error
                // and no snapshot.
                progressBar.setVisibility(View.GONE);
                // Clears the caller's list in place, so an adapter bound to this same list object
                // sees the new contents.
                noticiaList.removeAll(noticiaList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Noticia noticia = document.toObject(Noticia.class);
                        noticia.setId(document.getId());
                        // With a club filter every returned document is kept. Without one, items
                        // whose club is "App" are dropped, so those appear only when requested by
                        // club. That comparison needs a non-null club on each unfiltered item.
                        if (club != null) {
                            noticiaList.add(noticia);
                        } else {
                            if (!(club == null && noticia.getClub().equals("App"))) {
                                noticiaList.add(noticia);
                            }
                        }
                    }
                } else {
                    Log.e(coleccionNoticias, "Error getting documents");
                }
                // Called even when the snapshot is null, in which case the adapter redraws the
                // emptied list.
                adapter_noticias.notifyDataSetChanged();
            }
        });

    }

    /**
     * Chooses the media path by whether both event arguments are null:
     * coleccion/documento/multimedia, or
     * coleccion/documento/coleccionEvento/documentoEvento/multimedia. Callers must pass both event
     * arguments or neither. Items are delivered in ascending index order.
     */
    public void cargarMultimedia(final List<Multimedia> multimediaList, String coleccion, String documento, String coleccionEvento, String documentoEvento, final ProgressBar progressBar, final Adapter_multimedia adapter_multimedia) {

        CollectionReference collectionReference;

        if (coleccionEvento == null && documentoEvento == null) {
            collectionReference = db.collection(coleccion).document(documento).collection(coleccionMultimedia);
        } else {
            collectionReference = db.collection(coleccion).document(documento).collection(coleccionEvento).document(documentoEvento).collection(coleccionMultimedia);
        }

        collectionReference.orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                // An error event brings no snapshot; the list shown stays as it was.
                if (e != null) {
                    Log.e(coleccionMultimedia, "Error getting documents", e);
                    return;
                }
                // The list is cleared only after the error check, so an empty result still empties
                // it. The adapter is then notified and shows nothing.
                multimediaList.removeAll(multimediaList);
                if (!snapshots.isEmpty()) {
                    for (DocumentSnapshot document : snapshots) {
                        Multimedia multimedia = document.toObject(Multimedia.class);
                        multimedia.setId(document.getId());
                        multimediaList.add(multimedia);
                    }
                } else {
                    Log.e(coleccionMultimedia, "Error getting documents");
                }
                adapter_multimedia.notifyDataSetChanged();
            }
        });

    }

    /**
     * Live list of a document's polls, oldest fecha first. It follows the same clear, refill and
     * notify cycle as cargarMultimedia, including hiding the spinner before the error check.
     */
    public void cargarVotaciones(final List<Votacion> votacionList, String coleccion, String idDocumento, final ProgressBar progressBar, final Adapter_votaciones adapter_votaciones){

        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                if (e != null) {
                    Log.e(coleccionVotaciones, "Error getting documents", e);
                    return;
                }
                votacionList.removeAll(votacionList);
                if (!snapshots.isEmpty()) {
                    for (DocumentSnapshot document : snapshots) {
                        Votacion votacion = document.toObject(Votacion.class);
                        votacion.setId(document.getId());
                        votacionList.add(votacion);
                    }
                } else {
                    Log.e(coleccionOpciones, "Error getting documents: ");
                }
                adapter_votaciones.notifyDataSetChanged();
            }
        });

    }

    /**
     * Live list of one poll's options, oldest fecha first. Unlike the other loaders it takes no
     * spinner, and an empty result still clears the list and notifies.
     */
    public void cargarOpciones(final List<Opcion> opcionList, String coleccion, String idDocumento, String idVotacion, final Adapter_opciones adapter_opciones){

        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionOpciones).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(coleccionOpciones, "Error getting documents", e);
                    return;
                }
                opcionList.removeAll(opcionList);
                if (!snapshots.isEmpty()) {
                    for (DocumentSnapshot document : snapshots) {
                        Opcion opcion = document.toObject(Opcion.class);
                        opcion.setId(document.getId());
                        opcionList.add(opcion);
                    }
                } else {
                    Log.e(coleccionOpciones, "Error getting documents");
                }
                adapter_opciones.notifyDataSetChanged();
            }
        });

    }

    /**
     * Drives one option's bar with two listeners. The outer one watches every vote in the poll and
     * sets the bar's maximum to the total. The inner one, re-created on each outer event, counts
     * this option's votes. Example: with 10 votes in the poll and 4 for this option, the max is
     * 10, the progress is 4 and the text reads "Votos: 4".
     */
    public void mostrarTodosLosVotos(final String coleccion, final String idDocumento, final String idVotacion, final ProgressBar progressBar, final TextView tvTotalDeVotos, final Opcion opcion){

        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).addSnapshotListener(new EventListener<QuerySnapshot>() {
            // The option's own listener. Each event replaces it, so one stays registered.
            ListenerRegistration totalPorOpcion;

            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(coleccionVotos, "Error getting documents", e);
                    return;
                }
                // The maximum is set before the inner listener is re-registered, so its next
                // progress value is measured against the current total.
                progressBar.setMax(snapshots.size());
                // Removing the previous inner listener first keeps one per option. Otherwise every
                // vote change anywhere in the poll would stack another listener writing to the
                // same views.
                if (totalPorOpcion != null) totalPorOpcion.remove();
                totalPorOpcion = mostrarTotalPorOpcion(tvTotalDeVotos,coleccion,idDocumento,idVotacion,opcion,progressBar);
            }
        });

    }

    /**
     * Returns the registration so mostrarTodosLosVotos can remove it later. The option must carry
     * its Firestore id, because the vote filter matches idOpcion against it.
     */
    private ListenerRegistration mostrarTotalPorOpcion(final TextView tvTotalDeVotos, String coleccion, String idDocumento, String idVotacion, final Opcion opcion, final ProgressBar progressBar){

        return db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).whereEqualTo("idOpcion",opcion.getId()).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(coleccionVotos, "Error getting documents", e);
                    return;
                }
                // The text and the progress both use the count of this option's votes, and the bar
                // is scaled by the maximum the outer listener sets.
                tvTotalDeVotos.setText("Votos: "+snapshots.size());
                progressBar.setProgress(snapshots.getDocuments().size());
            }
        });

    }

    /**
     * Adds a vote document built from a null first argument, the logged-in email, the option id
     * and the current time. Firestore assigns the document ID. The completion result is ignored,
     * and the live listeners pick up the new vote.
     */
    public void votar(String coleccion, String idDocumento, String idVotacion, String idOpcion){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).add(new Voto(null,miServicioUsuario.obtenerUsuarioLogueado().getEmail(),idOpcion,new Date())).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {

            }
        });
    }

    /**
     * Deletes one vote document by its ID, with no completion handling. logicaVoto uses it to
     * clear the user's earlier votes.
     */
    public void quitarVoto(String coleccion, String idDocumento, String idVotacion, String idVoto){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).document(idVoto).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Toggles the user's vote in this poll. It looks up all of the user's votes across every
     * option. If any exist, all are deleted and no new vote is cast. Only when none exist is a
     * vote added for opcion. Example: a user with a vote on A who taps B loses the A vote, and a
     * second tap on B casts it.
     */
    public void logicaVoto(final String coleccion, final String idDocumento, final String idVotacion, final Opcion opcion){

        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).whereEqualTo("email",miServicioUsuario.obtenerUsuarioLogueado().getEmail()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // On a failed lookup nothing is deleted or added, so a read error never results in
                // a second vote.
                if (!task.isSuccessful()) {
                    Log.e(coleccionVotos, "Error getting documents", task.getException());
                    return;
                }
                if(task.getResult().getDocuments().size()>0){
                    //SI YA TIENE VOTOS, LOS BORRO
                    for(int i=0;i<task.getResult().getDocuments().size();i++){
                        String idVoto = task.getResult().getDocuments().get(i).getId();
                        quitarVoto(coleccion,idDocumento,idVotacion,idVoto);
                    }
                }else{
                    votar(coleccion,idDocumento,idVotacion,opcion.getId());
                }
            }
        });

    }

    /**
     * Colours one option's bar by whether the logged-in user has voted for it. The query matches
     * both email and idOpcion, so it returns at least one document only for the option this user
     * chose.
     */
    public void logicaColorProgress(String coleccion, String idDocumento, String idVotacion, Opcion opcion, final ProgressBar progressBar, final LottieAnimationView animationView){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).whereEqualTo("email",miServicioUsuario.obtenerUsuarioLogueado().getEmail()).whereEqualTo("idOpcion",opcion.getId()).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(coleccionVotos, "Error getting documents", e);
                    return;
                }
                // Each event first resets to the blue drawable and rewinds the animation. Removing
                // a vote therefore reverts the bar, because no branch below runs when the result
                // is empty.
                progressBar.setProgressDrawable(appCompatActivity.getResources().getDrawable(R.drawable.progress_celeste));
                animationView.setProgress(0);
                if(snapshots.size()>0){
                    progressBar.setProgressDrawable(appCompatActivity.getResources().getDrawable(R.drawable.progress_verde));
                    // Skips playAnimation while it is already running, so repeated events during
                    // playback do not restart it.
                    if(!animationView.isAnimating()){
                        animationView.playAnimation();
                    }
                }
            }
        });
    }

    /**
     * Adds the news item as a new document with a Firestore-generated ID. It shows a toast on
     * success and only logs on failure.
     */
    public void agregarNoticia(Noticia n) {
        db.collection(coleccionNoticias).add(n).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                //EN CASO DE CREAR UNA NUEVA NOTICIA
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                } else {
                    Log.e(coleccionNoticias, "Error adding document", task.getException());
                }
            }
        });
    }

    /**
     * Builds the new-poll dialog in code, with two text fields in a vertical layout. Only the
     * title is required, and the description may be empty. An AlertDialog button closes the
     * dialog, so an empty title shows a toast and the user must reopen it.
     */
    public void showDialogAgregarVotacion(final String coleccion, final String idDocumento){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.nueva_votacion));

        LinearLayout layout = new LinearLayout(appCompatActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText etTitulo = new EditText(appCompatActivity);
        etTitulo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etTitulo.setHint(appCompatActivity.getString(R.string.titulo));
        layout.addView(etTitulo);

        final EditText etDescripcion = new EditText(appCompatActivity);
        etDescripcion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etDescripcion.setHint(appCompatActivity.getString(R.string.descripcion));
        layout.addView(etDescripcion);

        alertDialog.setView(layout);

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (etTitulo.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltatitulo));
                } else {
                    // The "id" string is a placeholder, and the real ID comes from add() in
                    // agregarVotacion. Both dates are set to the current time, and the date picker
                    // that follows writes fechaFinal.
                    Votacion votacion = new Votacion("id", etTitulo.getText().toString(), etDescripcion.getText().toString(), new Date(), new Date());
                    agregarVotacion(coleccion,idDocumento,votacion);
                }
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Writes the new poll, and only on success opens the date picker with the generated document
     * ID, so the end date lands on the right poll. On failure no picker appears.
     */
    private void agregarVotacion(final String coleccion, final String idDocumento, Votacion votacion){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).add(votacion).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                if (task.isSuccessful()) {
                    showDatePickerFecha(coleccion,idDocumento,task.getResult().getId());
                } else {
                    Log.e(coleccionVotaciones, "Error adding document", task.getException());
                }
            }
        });
    }

    /**
     * Lets the user choose an end date and writes it to the poll's fechaFinal. The picker opens on
     * today, and the write happens only when onDateSet runs.
     */
    private void showDatePickerFecha(final String coleccion, final String idDocumento, final String idVotacion){

        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                final Calendar calendar = Calendar.getInstance();
                // DatePicker and Calendar both number months from 0, so month passes straight
                // through. Picking 15 March gives month 2. Hour and minute are set to 0, and
                // seconds and milliseconds keep the values from Calendar.getInstance().
                calendar.set(year, month, dayOfMonth, 0, 0);
                final Date newDate = calendar.getTime();
                //AGREGAR FECHA
                db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).update("fechaFinal",newDate).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });

            }
        };
        // Shown through the activity's support fragment manager under the tag "datePicker". The
        // listener above runs when a date is set.
        DatePickerFragment dialog = DatePickerFragment.newInstance(new Date(),listener);
        dialog.show(appCompatActivity.getSupportFragmentManager(), "datePicker");

    }

    /**
     * Same dialog as the new-poll one, but prefilled from votacion. On confirm it writes the
     * edited title and detail into that same object before saving, so the caller's object changes
     * even if the write later fails.
     */
    public void showDialogEditarVotacion(final String coleccion,  final String idDocumento, final Votacion votacion){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.editar_votacion));

        LinearLayout layout = new LinearLayout(appCompatActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText etTitulo = new EditText(appCompatActivity);
        etTitulo.setText(votacion.getTitulo());
        etTitulo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etTitulo.setHint(appCompatActivity.getString(R.string.titulo));
        layout.addView(etTitulo);

        final EditText etDescripcion = new EditText(appCompatActivity);
        etDescripcion.setText(votacion.getDetalle());
        etDescripcion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etDescripcion.setHint(appCompatActivity.getString(R.string.descripcion));
        layout.addView(etDescripcion);

        alertDialog.setView(layout);

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (etTitulo.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltatitulo));
                } else {
                    votacion.setTitulo(etTitulo.getText().toString());
                    votacion.setDetalle(etDescripcion.getText().toString());
                    editarVotacion(coleccion,idDocumento,votacion);
                }
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Updates only titulo and detalle, leaving dates and subcollections untouched. It then always
     * reopens the date picker, even when the update failed, so each edit also offers a new end
     * date.
     */
    private void editarVotacion(final String coleccion, final String idDocumento, final Votacion votacion){
        Map<String,Object> m = new HashMap<>();
        m.put("titulo",votacion.getTitulo());
        m.put("detalle",votacion.getDetalle());
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(votacion.getId()).update(m).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                showDatePickerFecha(coleccion,idDocumento,votacion.getId());
            }
        });
    }

    /**
     * Asks for confirmation, then deletes the poll. Cancel does nothing.
     */
    public void showDialogEliminarVotacion(final String coleccion, final String idDocumento, final Votacion votacion){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.eliminar_votacion));

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eliminarVotacion(coleccion,idDocumento,votacion);
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Deletes only the poll document at votacion.getId(), and ignores the completion result.
     */
    private void eliminarVotacion(final String coleccion, final String idDocumento, final Votacion votacion){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(votacion.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * Dialog with a single text field for a new option. An empty entry shows a toast and writes
     * nothing.
     */
    public void showDialogAgregarOpcion(final String coleccion, final String idDocumento, final String idVotacion){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.nueva_opcion));

        LinearLayout layout = new LinearLayout(appCompatActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText etOpcion = new EditText(appCompatActivity);
        etOpcion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etOpcion.setHint(appCompatActivity.getString(R.string.opcion));
        layout.addView(etOpcion);

        alertDialog.setView(layout);

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (etOpcion.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltaopcion));
                } else {
                    // "id" is a placeholder replaced by the ID add() assigns, and the option gets
                    // the current Date.
                    Opcion opcion = new Opcion("id", etOpcion.getText().toString(), new Date());
                    agregarOpcion(coleccion,idDocumento,idVotacion,opcion);
                }
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Appends the option to the poll's opciones subcollection. The result is ignored, and
     * cargarOpciones listeners show the new option.
     */
    private void agregarOpcion(final String coleccion, final String idDocumento, String idVotacion, Opcion opcion){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionOpciones).add(opcion).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {

            }
        });
    }

    /**
     * Asks for confirmation before eliminarOpcion removes the option and its votes.
     */
    public void showDialogElimiarOpcion(final String coleccion, final String idDocumento, final String idVotacion, final Opcion opcion){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.eliminar_opcion));

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eliminarOpcion(coleccion,idDocumento,idVotacion,opcion);
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Starts two independent requests at the same time: deleting the option document, and querying
     * then deleting every vote whose idOpcion matches it. Neither waits for the other, so their
     * completion order is not fixed.
     */
    private void eliminarOpcion(final String coleccion, final String idDocumento, final String idVotacion, Opcion opcion){
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionOpciones).document(opcion.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });

        //SE DEBEN ELIMINAR TODOS LOS VOTOS DE DICHA OPCION
        db.collection(coleccion).document(idDocumento).collection(coleccionVotaciones).document(idVotacion).collection(coleccionVotos).whereEqualTo("idOpcion",opcion.getId()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                // Each matching vote is deleted with its own request, and a failed or empty query
                // deletes nothing.
                if(task.isSuccessful() && !task.getResult().isEmpty()){
                    for(int i=0;i<task.getResult().getDocuments().size();i++){
                        task.getResult().getDocuments().get(i).getReference().delete();
                    }
                }

            }
        });
    }

    /**
     * Confirmation dialog for deleting a news item. The collection comes from the caller rather
     * than the fixed noticias name.
     */
    public void showDialogEliminarNoticia(final String coleccion, final Noticia noticia){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        alertDialog.setTitle(appCompatActivity.getString(R.string.eliminar_noticia));

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                eliminarNoticia(coleccion,noticia);
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Deletes the document at coleccion/noticia.getId(). No completion handling follows.
     */
    private void eliminarNoticia(String coleccion, Noticia noticia){
        db.collection(coleccion).document(noticia.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

            }
        });
    }

    /**
     * The title shows the action the confirm will take: hide when the news is currently published,
     * publish otherwise.
     */
    public void showDialogCambiarEstadoNoticia(final String coleccion, final Noticia noticia){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        if(noticia.isPublicada()) {
            alertDialog.setTitle(appCompatActivity.getString(R.string.ocultar_noticia));
        }else{
            alertDialog.setTitle(appCompatActivity.getString(R.string.publicar_noticia));
        }

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cambiarEstadoNoticia(coleccion,noticia);
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Writes the negation of the flag held in memory and does not change the noticia object
     * itself. Views that must show the new state rely on their snapshot listeners rather than on
     * this object.
     */
    private void cambiarEstadoNoticia(final String coleccion, final Noticia noticia){
        db.collection(coleccion).document(noticia.getId()).update("publicada",!noticia.isPublicada()).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // The noticia object still holds the state from before the update, so a false
                // isPublicada() here means the news has just been published. Only that direction
                // sends a notification; hiding a news item, or a failed update, sends nothing.
                if (task.isSuccessful() && !noticia.isPublicada()) {
                    // Example: club "X" with title "T" sends the title "Nueva noticia - X" and the
                    // subtitle "T", carrying the news ID and object.
                    String nombre = noticia.getClub();
                    String titulo = "Nueva noticia - "+nombre;
                    String subtitulo = noticia.getTitulo();
                    utils.enviarNotificacion(Frag_perfil.notificacionesNoticias,titulo,subtitulo, miServicioUsuario.obtenerJsonUsuario(),"VerNoticia",coleccion,noticia.getId(),null,null,null,null,null,null,noticia,null,null,null,null);
                }
            }
        });
    }

    /**
     * Toggles mostrarPrimerImagen by negating the in-memory value, with the dialog title chosen
     * from that same value. The update runs directly inside the click handler and its result is
     * ignored.
     */
    public void showDialogCambiarEstadoImagenNoticia(final String coleccion, final Noticia noticia){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(appCompatActivity);
        if(noticia.isMostrarPrimerImagen()) {
            alertDialog.setTitle(appCompatActivity.getString(R.string.ocular_primer_imagen));
        }else{
            alertDialog.setTitle(appCompatActivity.getString(R.string.mostrar_primer_imagen));
        }

        alertDialog.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.collection(coleccion).document(noticia.getId()).update("mostrarPrimerImagen",!noticia.isMostrarPrimerImagen()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                    }
                });
            }
        });

        alertDialog.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        alertDialog.show();

    }

    /**
     * Updates only titulo, noticia and club of an existing document in the fixed noticias
     * collection. Fields such as publicada, fecha and mostrarPrimerImagen stay as they are.
     * noticia.getId() must be set.
     */
    public void modificarNoticia(Noticia noticia) {
        Map<String, Object> m = new HashMap<>();
        m.put("titulo", noticia.getTitulo());
        m.put("noticia", noticia.getNoticia());
        m.put("club", noticia.getClub());
        db.collection(coleccionNoticias).document(noticia.getId()).update(m).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    utils.showToast(appCompatActivity.getResources().getString(R.string.modificado));
                } else {
                    Log.e(coleccionNoticias, "Error updating document", task.getException());
                }
            }
        });
    }

    /**
     * Keeps a news item's header image in step with its media subcollection, which is read in
     * ascending index order. When the collection is empty nothing in the body runs, so the views
     * keep their previous state. Each media item needs a non-null URL for the check below.
     */
    public void cargarPrimerImagenDeLaNoticia(final Noticia noticia, final ImageView imgNoticia, final ProgressBar progressBar, final RelativeLayout rlImagen) {
        db.collection(coleccionNoticias).document(noticia.getId()).collection(coleccionMultimedia).orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    Log.e(coleccionMultimedia, "Error getting documents", e);
                    return;
                }
                if (!snapshots.isEmpty()) {
                    boolean hayImagen = false;
                    for (DocumentSnapshot doc : snapshots) {
                        Multimedia multimedia = doc.toObject(Multimedia.class);
                        multimedia.setId(doc.getId());
                        // An item counts as an image when its URL contains "fotos"; items are
                        // visited in ascending index order and the first image is kept.
                        if(multimedia.getUrlMultimedia().contains("fotos")){
                            utils.cargarImagenUrl(multimedia.getUrlMultimedia(),imgNoticia,progressBar);
                            rlImagen.setVisibility(View.VISIBLE);
                            imgNoticia.setVisibility(View.VISIBLE);
                            hayImagen = true;
                            break;
                        }
                    }
                    // No item matched the check, so the spinner, the container and the image view
                    // are all hidden, and the header takes no space.
                    if(hayImagen==false) {
                        //PONEMOS LA IMAGEN POR DEFECTO
                        utils.cargarImagenUrl("", imgNoticia, progressBar);
                        progressBar.setVisibility(View.GONE);
                        rlImagen.setVisibility(View.GONE);
                        imgNoticia.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
