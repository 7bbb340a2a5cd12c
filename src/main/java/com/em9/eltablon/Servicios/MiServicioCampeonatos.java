/*
 * Firestore data access for an activity: each method builds a path from the static collection
 * names, runs a one-shot read, a write or a live snapshot listener, and fills lists, spinners,
 * adapters and views owned by the caller. Live listeners empty and refill their list on each
 * snapshot; spinner loads put a placeholder at position 0 so list and spinner positions match.
 * Writes report through avisarAlTerminar, and deletes or flag flips go through
 * showDialogConfirmar. Standings, scorer tables and prode points are computed on the client by
 * nested asynchronous reads over fixtures, fechas, matches and their incidents or predictions,
 * updating shared maps as each read returns.
 */
package com.em9.eltablon.Servicios;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.em9.eltablon.Actividades.AgregarImagenFormacion;
import com.em9.eltablon.Adaptadores.Adapter_arbitros;
import com.em9.eltablon.Adaptadores.Adapter_arbitros_partidos;
import com.em9.eltablon.Adaptadores.Adapter_campeonatos;
import com.em9.eltablon.Adaptadores.Adapter_campeonatos_jugadores;
import com.em9.eltablon.Adaptadores.Adapter_categorias;
import com.em9.eltablon.Adaptadores.Adapter_clubes_tabla;
import com.em9.eltablon.Adaptadores.Adapter_fechas;
import com.em9.eltablon.Adaptadores.Adapter_fechas_del_prode;
import com.em9.eltablon.Adaptadores.Adapter_fechas_prode;
import com.em9.eltablon.Adaptadores.Adapter_fixtures_tabla;
import com.em9.eltablon.Adaptadores.Adapter_fixtures_tabla_incidencia;
import com.em9.eltablon.Adaptadores.Adapter_incidencias;
import com.em9.eltablon.Adaptadores.Adapter_jugadores;
import com.em9.eltablon.Adaptadores.Adapter_jugadores_mercado_de_pases;
import com.em9.eltablon.Adaptadores.Adapter_otras_ligas;
import com.em9.eltablon.Adaptadores.Adapter_partidos;
import com.em9.eltablon.Adaptadores.Adapter_partidos_prode;
import com.em9.eltablon.Adaptadores.Adapter_periodistas;
import com.em9.eltablon.Adaptadores.Adapter_prodes;
import com.em9.eltablon.Adaptadores.Adapter_ranking_clubes;
import com.em9.eltablon.Adaptadores.Adapter_tablas;
import com.em9.eltablon.Adaptadores.Adapter_tablas_incidencia;
import com.em9.eltablon.Adaptadores.Adapter_usuarios;
import com.em9.eltablon.Adaptadores.Adapter_usuarios_tabla_prode;
import com.em9.eltablon.Adaptadores.Grid_adapter_jugadores;
import com.em9.eltablon.Adaptadores.Listview_adapter_tabla_incidencia;
import com.em9.eltablon.Objetos.Arbitro;
import com.em9.eltablon.Objetos.ArbitroPartido;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Club;
import com.em9.eltablon.Objetos.ClubTabla;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.FechaProde;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Incidencia;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.JugadorTablaIncidencia;
import com.em9.eltablon.Objetos.OtraLiga;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.Objetos.Pronostico;
import com.em9.eltablon.Objetos.PronosticoTabla;
import com.em9.eltablon.Objetos.Tabla;
import com.em9.eltablon.Objetos.TablaIncidencia;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.em9.eltablon.Utils.Utils;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.Utils.DatePickerFragment;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Firestore reads and writes for championships and everything under them (fixtures, fechas,
 * matches, incidents, referees, tables), players, referees, other leagues, users and prodes.
 */
public class MiServicioCampeonatos {
    // Colecciones de firestore
    public static String coleccionCampeonatos = "campeonatos";
    /**
     * These names are both path segments and log tags; fixtures and fechas are reused below
     * tablas, tablasIncidencias and prodes documents, so changing one of these strings moves every
     * path built with it, in the championship tree and in those copies alike.
     */
    public static String coleccionFixtures = "fixtures";
    public static String coleccionTablas = "tablas";
    public static String coleccionTablasIncidencias = "tablasIncidencias";
    // campeonatos/{c}/fixtures/{f}/fechas/{fe}/partidos/{p}/incidencias (y arbitros); tablas y tablasIncidencias llevan sus fixtures, las tablas sus clubes
    public static String coleccionFechas = "fechas";
    public static String coleccionPartidos = "partidos";
    /**
     * incidencias only ever appears below a partido document, while arbitros, declared further
     * down, is used both as a root collection of referees and as a subcollection of each match
     * holding its assignments.
     */
    public static String coleccionIncidencias = "incidencias";

    /**
     * getInstance returns the app's default Firestore instance; every path in the class starts
     * from it.
     */
    FirebaseFirestore db;
    Utils utils;
    /**
     * Answers isPeriodista and the logged-in user's email; methods ask it at call time, so a live
     * listener keeps whatever visibility filter held when its query was built, even if the role
     * changes later.
     */
    MiServicioUsuario miServicioUsuario;
    /**
     * Supplies strings, colors, the fragment manager for date pickers and the context for dialogs
     * and spinner adapters; agregarLiga and modificarLiga also finish it once their write
     * completes.
     */
    AppCompatActivity appCompatActivity;

    /**
     * No Firestore read happens here; the user and utility helpers are built on the same activity,
     * so toasts and user checks follow that screen.
     */
    public MiServicioCampeonatos(AppCompatActivity appCompatActivity) {
        this.db = FirebaseFirestore.getInstance();
        this.appCompatActivity = appCompatActivity;
        this.miServicioUsuario = new MiServicioUsuario(appCompatActivity);
        this.utils = new Utils(appCompatActivity);
    }

    // Campeonatos

    // carga los campeonatos ordenados por index; con home solo los destacados, y los no publicados solo para periodistas
    public void obtenerCampeonatos(final List<Campeonato> campeonatoList, final ProgressBar progressBar, final Adapter_campeonatos adapter_campeonatos, String home) {
        Query query = db.collection(coleccionCampeonatos);
        // Only whether home is null matters: any non-null string, even an empty one, adds the home
        // equals true filter, and the string's text is never read.
        if (home != null)
            query = query.whereEqualTo("home", true);
        // isPeriodista is asked once, while the query is built, so this listener keeps the same
        // visibility filter for as long as it runs.
        if (!miServicioUsuario.isPeriodista())
            query = query.whereEqualTo("visible", true);

        // A snapshot listener fires once with the current results and again after each change to
        // any matching document, so the body below rebuilds the whole list every time rather than
        // patching it.
        query.orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                // Hidden on every event, errors included, since the first event ends the initial
                // load either way.
                progressBar.setVisibility(View.GONE);
                // removeAll with the list itself empties it in place, keeping the instance the
                // adapter already holds; every list-filling method in this class clears its target
                // the same way before refilling.
                campeonatoList.removeAll(campeonatoList);
                // On a failed listen snapshots is null; the list stays empty and the adapter is
                // still notified, so the screen shows no rows rather than stale ones, and only a
                // log line records the error.
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Campeonato campeonato = document.toObject(Campeonato.class);
                        // toObject leaves id unset, so it is copied from the document id; the
                        // edit, toggle and delete methods later address the document through this
                        // value.
                        campeonato.setId(document.getId());
                        campeonatoList.add(campeonato);
                    }
                } else {
                    Log.e(coleccionCampeonatos, "Error getting documents");
                }
                adapter_campeonatos.notifyDataSetChanged();
            }
        });
    }

    /**
     * The three wrappers differ only in which subcollection of the championship decides whether
     * its link is shown: fixtures, tablas or tablasIncidencias.
     */
    public void ocultarTvFixtures(TextView textView, Campeonato campeonato) {
        ocultarTvSiEstaVacia(textView, campeonato, coleccionFixtures);
    }

    public void ocultarTvTablas(TextView textView, Campeonato campeonato) {
        ocultarTvSiEstaVacia(textView, campeonato, coleccionTablas);
    }

    public void ocultarTvTablasIncidencias(TextView textView, Campeonato campeonato) {
        ocultarTvSiEstaVacia(textView, campeonato, coleccionTablasIncidencias);
    }

    // el periodista siempre ve el link (desde ahi agrega); los demas solo si la subcoleccion tiene documentos
    private void ocultarTvSiEstaVacia(final TextView textView, Campeonato campeonato, String coleccion) {
        if (miServicioUsuario.isPeriodista()) {
            textView.setVisibility(View.VISIBLE);
            return;
        }
        // limit(1) reads at most one document, which is enough to learn whether the subcollection
        // has any, whatever its size.
        db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccion).limit(1).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        // A failed read hides the link exactly as an empty subcollection does, so
                        // a user who is not a periodista and cannot reach Firestore sees no link.
                        if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * add lets Firestore generate a new document id; an id already held by the object does not
     * choose the document, so calling this twice creates two championships.
     */
    public void agregarCampeonato(Campeonato campeonato) {
        avisarAlTerminar(db.collection(coleccionCampeonatos).add(campeonato), R.string.agregado_correctamente);
    }

    /**
     * set without merge replaces the whole stored document, so any field that the Campeonato
     * object does not carry is removed; subcollections such as fixtures and tablas are separate
     * documents and are not touched.
     */
    public void modifcarCampeonato(Campeonato campeonato) {
        avisarAlTerminar(db.collection(coleccionCampeonatos).document(campeonato.getId()).set(campeonato), R.string.modificado);
    }

    // publica el campeonato oculto u oculta el publicado
    public void showDialogoCambiarEstadoCampeonato(Campeonato campeonato) {
        // The new value is the negation of the state when the dialog opens; example: a visible
        // championship gets visible false written on confirm, and a hidden one gets true.
        Map<String, Object> map = new HashMap<>();
        map.put("visible", !campeonato.isVisible());
        // The title comes from the same state, so it names the action the confirm will perform.
        showDialogConfirmar(appCompatActivity.getString(campeonato.isVisible() ? R.string.ocultar_campeonato : R.string.publicar_campeonato), db.collection(coleccionCampeonatos).document(campeonato.getId()), map);
    }

    public void showDialogEliminarCampeonato(Campeonato campeonato) {
        // Passing null as the change map makes showDialogConfirmar delete the championship
        // document when the user accepts.
        showDialogConfirmar("Eliminar campeonato", db.collection(coleccionCampeonatos).document(campeonato.getId()), null);
    }

    // la posicion 0 de la lista y del spinner es el aviso, asi la posicion del spinner indexa la lista
    public void obtenerTodosLosCampeonatosSpinner(final List<Campeonato> campeonatoList, final Spinner spinner, final ProgressBar progressBar, final String idCampeonatoPreseleccionado) {
        // A one-shot get, so the spinner does not follow later changes, and unlike
        // obtenerCampeonatos it lists every championship, visible or not, by index.
        db.collection(coleccionCampeonatos).orderBy("index", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                List<String> nombres = new ArrayList<>();
                int seleccion = 0;
                // Example: with championships A and B, campeonatoList becomes [empty placeholder,
                // A, B] and the labels [prompt, A - year, B - year], so choosing B gives position
                // 2 and campeonatoList.get(2) is B.
                campeonatoList.removeAll(campeonatoList);
                campeonatoList.add(new Campeonato());
                nombres.add(appCompatActivity.getString(R.string.seleccionauncampeonato));
                for (DocumentSnapshot document : task.getResult()) {
                    Campeonato campeonato = document.toObject(Campeonato.class);
                    campeonato.setId(document.getId());
                    // size() read before the add equals the index the championship is about to
                    // take, which is also its spinner position; a null or unmatched preselected id
                    // never matches, leaving the prompt at 0 selected.
                    if (campeonato.getId().equals(idCampeonatoPreseleccionado))
                        seleccion = campeonatoList.size();
                    campeonatoList.add(campeonato);
                    nombres.add(campeonato.getNombre() + " - " + campeonato.getAnio());
                }
                cargarSpinner(spinner, progressBar, nombres, seleccion);
            }
        });
    }

    /**
     * Shared by every spinner load: wraps the labels in the platform's simple spinner layouts,
     * selects seleccion, and hides progressBar only when one is given, since some callers pass
     * null.
     */
    private void cargarSpinner(Spinner spinner, ProgressBar progressBar, List<String> nombres, int seleccion) {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(appCompatActivity, android.R.layout.simple_spinner_item, nombres);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);
        spinner.setSelection(seleccion);
        if (progressBar != null)
            progressBar.setVisibility(View.GONE);
    }

    // fixtures, tablas y tablas de incidencias: nombre e index; sin id agrega un documento, con id lo modifica
    private void showDialogNombreEIndex(String titulo, final CollectionReference coleccion, final String id, String nombre, int index) {
        LinearLayout layout = new LinearLayout(appCompatActivity);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText etNombre = new EditText(appCompatActivity);
        etNombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etNombre.setHint("Nombre");
        etNombre.setText(nombre);
        layout.addView(etNombre);

        final EditText etIndex = new EditText(appCompatActivity);
        etIndex.setInputType(InputType.TYPE_CLASS_NUMBER);
        etIndex.setHint("Index");
        // index is shown as text, so a new fixture or table opens with 0 prefilled and an edit
        // shows the stored value.
        etIndex.setText("" + index);
        layout.addView(etIndex);

        showDialogAceptar(titulo, layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // AlertDialog closes itself when the positive button is pressed, so with an empty
                // field the dialog is already gone when the toast shows, and nothing is written
                // until the user opens it again.
                if (etNombre.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltanombre));
                } else if (etIndex.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltaindex));
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("nombre", etNombre.getText().toString());
                    // The number-only input type admits digits alone, so parseInt never sees a
                    // sign or letters; the empty case has been caught above.
                    map.put("index", Integer.parseInt(etIndex.getText().toString()));
                    // A null id adds a document with a generated id; otherwise update changes only
                    // nombre and index, leaves every other stored field as it was, and fails if
                    // the document no longer exists.
                    if (id == null)
                        avisarAlTerminar(coleccion.add(map), R.string.agregado_correctamente);
                    else
                        avisarAlTerminar(coleccion.document(id).update(map), R.string.modificado);
                }
            }
        });
    }

    // pide el dia y lo guarda en el campo fecha del documento (una fecha o un partido)
    private void showDatePickerDia(final DocumentReference documento, Date dia) {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month arrives zero-based from the picker and Calendar also counts months from
                // zero, so it passes through unchanged; hour and minute are set to 0, while
                // seconds and milliseconds keep the values getInstance took from the clock.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth, 0, 0);
                // The write happens only when a day is picked; dismissing the picker leaves the
                // stored fecha as it was, which for a fecha or match just added is its creation
                // time.
                documento.update("fecha", calendar.getTime());
            }
        };
        DatePickerFragment.newInstance(dia, listener).show(appCompatActivity.getSupportFragmentManager(), "datePicker");
    }

    // Fixtures y fechas

    public void showDialogAgregarFixture(Campeonato campeonato) {
        // An empty name and index 0 prefill the form, and the null id makes the shared dialog add
        // a fixture rather than update one.
        showDialogNombreEIndex("Agregar fixture", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionFixtures), null, "", 0);
    }

    public void showDialogEditarFixture(Campeonato campeonato, Fixture fixture) {
        showDialogNombreEIndex("Editar fixture", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionFixtures), fixture.getId(), fixture.getNombre(), fixture.getIndex());
    }

    public void borrarFixture(Campeonato campeonato, Fixture fixture) {
        showDialogConfirmar("Eliminar fixture", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionFixtures).document(fixture.getId()), null);
    }

    public void obtenerTodosLosFixturesDelCampeonato(Campeonato campeonato, List<Fixture> fixtureList, Spinner spinner, ProgressBar progressBar) {
        // Forwards only the championship id; the id-based overload serves callers that hold the id
        // but not the Campeonato.
        obtenerTodosLosFixturesSpinner(fixtureList, spinner, progressBar, campeonato.getId());
    }

    // la posicion 0 de la lista y del spinner es el aviso
    public void obtenerTodosLosFixturesSpinner(final List<Fixture> fixtureList, final Spinner spinner, final ProgressBar progressBar, String idCampeonato) {
        // A one-shot get ordered by index, with the placeholder Fixture and prompt first; there is
        // no preselection, so the spinner always starts on the prompt at 0.
        db.collection(coleccionCampeonatos).document(idCampeonato).collection(coleccionFixtures).orderBy("index", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                List<String> nombres = new ArrayList<>();
                fixtureList.removeAll(fixtureList);
                fixtureList.add(new Fixture());
                nombres.add(appCompatActivity.getString(R.string.seleccionar_fixture));
                for (DocumentSnapshot document : task.getResult()) {
                    Fixture fixture = document.toObject(Fixture.class);
                    fixture.setId(document.getId());
                    fixtureList.add(fixture);
                    nombres.add(fixture.getNombre());
                }
                cargarSpinner(spinner, progressBar, nombres, 0);
            }
        });
    }

    /**
     * Every fechas path below a championship goes through this helper, including the prode paths,
     * which hold only a championship id and a fixture id.
     */
    private CollectionReference coleccionFechasDe(String idCampeonato, String idFixture) {
        return db.collection(coleccionCampeonatos).document(idCampeonato).collection(coleccionFixtures).document(idFixture).collection(coleccionFechas);
    }

    /**
     * Needs the ids of all four objects; the returned match document is the base for incident,
     * referee and field updates and for the single-match reads in this class.
     */
    private DocumentReference documentoPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        return coleccionFechasDe(campeonato.getId(), fixture.getId()).document(fecha.getId()).collection(coleccionPartidos).document(partido.getId());
    }

    public void agregarFechaFixture(Campeonato campeonato, Fixture fixture) {
        // Passes the fixture id so the new fecha stores which fixture it belongs to, through
        // setIdDelFixture.
        showDialogFecha("Agregar fecha", coleccionFechasDe(campeonato.getId(), fixture.getId()), fixture.getId(), null);
    }

    // pide el nombre y despues el dia; sin fecha agrega una nueva al fixture
    private void showDialogFecha(String titulo, final CollectionReference fechas, final String idFixture, final Fecha fecha) {
        final EditText etNombre = new EditText(appCompatActivity);
        etNombre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etNombre.setHint("Nombre");
        etNombre.setText(fecha != null ? fecha.getNombre() : "");

        // The dialog view is the single name field; validation runs after the dialog has closed,
        // as in showDialogNombreEIndex.
        showDialogAceptar(titulo, etNombre, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (etNombre.getText().toString().equals("")) {
                    utils.showToast(appCompatActivity.getString(R.string.faltanombre));
                } else if (fecha == null) {
                    Fecha nueva = new Fecha();
                    nueva.setNombre(etNombre.getText().toString());
                    nueva.setIdDelFixture(idFixture);
                    // A new fecha is dated now so it has a value to sort by; the picker that opens
                    // after the add replaces it, and cancelling the picker keeps now.
                    nueva.setFecha(new Date());
                    // Setting the day is a second write: the picker opens only after the add
                    // completes and writes to the new document's reference taken from the task
                    // result.
                    fechas.add(nueva).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentReference> task) {
                            utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                            showDatePickerDia(task.getResult(), new Date());
                        }
                    });
                } else {
                    // Editing updates only nombre, then opens the picker on the stored day so the
                    // date can be changed in the same flow; fechaActual and every other field stay
                    // as stored.
                    fechas.document(fecha.getId()).update("nombre", etNombre.getText().toString()).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            utils.showToast(appCompatActivity.getString(R.string.modificado));
                            showDatePickerDia(fechas.document(fecha.getId()), fecha.getFecha());
                        }
                    });
                }
            }
        });
    }

    // las fechas del fixture por dia
    public void obtenerFechasDelFixture(Campeonato campeonato, Fixture fixture, final List<Fecha> fechaList, final ProgressBar progressBar, final Adapter_fechas adapter_fechas, RecyclerView recyclerView) {
        // Ordered by the fecha field, the same order irALaFechaActual uses, so the position it
        // computes matches this adapter's rows.
        coleccionFechasDe(campeonato.getId(), fixture.getId()).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                fechaList.removeAll(fechaList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Fecha fecha = document.toObject(Fecha.class);
                        fecha.setId(document.getId());
                        fechaList.add(fecha);
                    }
                } else {
                    Log.e(coleccionFechas, "Error getting documents");
                }
                adapter_fechas.notifyDataSetChanged();
            }
        });
    }

    // "ir a la fecha actual" baja hasta la fecha actual y se oculta si el fixture no tiene
    public void irALaFechaActual(Campeonato campeonato, Fixture fixture, final LinearLayout llBajar, final TextView tvFechaActual, final RecyclerView recyclerView) {
        coleccionFechasDe(campeonato.getId(), fixture.getId()).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                // The loop keeps the last fecha flagged as current, and -1 means none; example:
                // fechas ordered [1, 2, 3] with 2 flagged give posicion 1, which is 2's row in
                // obtenerFechasDelFixture.
                int posicion = -1;
                for (int i = 0; i < snapshots.size(); i++) {
                    if (snapshots.getDocuments().get(i).toObject(Fecha.class).isFechaActual())
                        posicion = i;
                }
                // Copied into a final local so the click listener created in this event can
                // capture it.
                final int posicionFechaActual = posicion;
                // The shortcut row hides when no fecha is flagged and shows again as soon as a
                // snapshot finds one.
                llBajar.setVisibility(posicion == -1 ? View.GONE : View.VISIBLE);
                // The click listener is replaced on each snapshot, so a tap always scrolls to the
                // position from the latest snapshot, not the first.
                tvFechaActual.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recyclerView.scrollToPosition(posicionFechaActual);
                    }
                });
            }
        });
    }

    public void showDialogEditarFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
        showDialogFecha("Editar fecha", coleccionFechasDe(campeonato.getId(), fixture.getId()), fixture.getId(), fecha);
    }

    public void showDialogEliminarFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
        showDialogConfirmar("Eliminar fecha", coleccionFechasDe(campeonato.getId(), fixture.getId()).document(fecha.getId()), null);
    }

    // una sola fecha actual por fixture: la elegida queda en true y las demas en false
    public void setFechaActual(Campeonato campeonato, Fixture fixture, final Fecha fecha) {
        // Reads every fecha of the fixture and writes each one separately rather than in one
        // batch; the toast shows when the read finishes, before those updates complete.
        coleccionFechasDe(campeonato.getId(), fixture.getId()).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                // Example: fechas f1, f2 and f3 with f2 chosen get false, true and false, so any
                // earlier current fecha is cleared by the same pass.
                for (DocumentSnapshot document : task.getResult())
                    document.getReference().update("fechaActual", document.getId().equals(fecha.getId()));
                utils.showToast(appCompatActivity.getString(R.string.modificado));
            }
        });
    }

    // la posicion 0 de la lista y del spinner es el aviso; con el aviso de fixtures (sin id) no hay fechas que cargar
    public void obtenerTodosLasFechasSpinner(final List<Fecha> fechaList, final Spinner spinner, final ProgressBar progressBar, String idCampeonato, String idFixture) {
        final List<String> nombres = new ArrayList<>();
        // The list and prompt are reset before any read, so even when no fixture is chosen the
        // spinner ends holding just the prompt.
        fechaList.removeAll(fechaList);
        fechaList.add(new Fecha());
        nombres.add(appCompatActivity.getString(R.string.seleccionar_fecha));
        // The placeholder Fixture at position 0 of the fixture spinner carries a null id, which
        // lands here; no query runs and only the prompt is shown.
        if (idFixture == null) {
            cargarSpinner(spinner, progressBar, nombres, 0);
            return;
        }
        coleccionFechasDe(idCampeonato, idFixture).orderBy("fecha", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                for (DocumentSnapshot document : task.getResult()) {
                    Fecha fecha = document.toObject(Fecha.class);
                    fecha.setId(document.getId());
                    fechaList.add(fecha);
                    nombres.add(fecha.getNombre());
                }
                // No preselection: position 0, the prompt, is selected after every load.
                cargarSpinner(spinner, progressBar, nombres, 0);
            }
        });
    }

    // Partidos

    public void agregarPartidoFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
        // A null partido tells the dialog to add a new match to this fecha.
        showDialogPartido(coleccionFechasDe(campeonato.getId(), fixture.getId()).document(fecha.getId()).collection(coleccionPartidos), null);
    }

    // los partidos de la fecha por dia; la fecha actual baja la lista de fechas hasta su posicion
    public void obtenerPartidosDeLaFecha(Campeonato campeonato, Fixture fixture, Fecha fecha, final List<Partido> partidoList, final ProgressBar progressBar, final Adapter_partidos adapter_partidos, final boolean fechaActual, final RecyclerView recyclerViewFechas, final int position) {
        // Matches are ordered by their own fecha field, which showDatePickerDia sets after
        // creation.
        coleccionFechasDe(campeonato.getId(), fixture.getId()).document(fecha.getId()).collection(coleccionPartidos).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                partidoList.removeAll(partidoList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Partido partido = document.toObject(Partido.class);
                        partido.setId(document.getId());
                        partidoList.add(partido);
                    }
                } else {
                    Log.e(coleccionPartidos, "Error getting documents");
                }
                adapter_partidos.notifyDataSetChanged();
                // The scroll runs after every snapshot, not only the first, so a later change to
                // these matches also moves the fechas list back to position.
                if (fechaActual)
                    recyclerViewFechas.scrollToPosition(position);
            }
        });
    }

    public void editarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Club clubLocal, Club clubVisitante) {
        showDialogPartido(coleccionFechasDe(campeonato.getId(), fixture.getId()).document(fecha.getId()).collection(coleccionPartidos), partido);
    }

    // elige local y visitante ("Libre" marca la fecha libre) y despues el dia; sin partido agrega uno con los goles en 99 (sin cargar)
    private void showDialogPartido(final CollectionReference partidos, final Partido partido) {
        LinearLayout layout = new LinearLayout(appCompatActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final Spinner spLocal = new Spinner(appCompatActivity);
        layout.addView(spLocal);
        final Spinner spVisitante = new Spinner(appCompatActivity);
        layout.addView(spVisitante);

        // Both club spinners are filled through MiServicioClubes, passing the stored local or
        // visitante when editing and null when adding; those loads are asynchronous, so the
        // spinners may still be filling when the dialog shows.
        MiServicioClubes miServicioClubes = new MiServicioClubes(appCompatActivity);
        miServicioClubes.obtenerTodosLosClubesSpinner(spLocal, null, partido != null ? partido.getLocal() : null, false, true);
        miServicioClubes.obtenerTodosLosClubesSpinner(spVisitante, null, partido != null ? partido.getVisitante() : null, false, true);

        showDialogAceptar(partido == null ? "Agregar partido" : appCompatActivity.getString(R.string.modificar_partido), layout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 in either spinner counts as no club chosen; the dialog is already
                // closed when the toast shows.
                if (spLocal.getSelectedItemPosition() == 0 || spVisitante.getSelectedItemPosition() == 0) {
                    utils.showToast(appCompatActivity.getString(R.string.seleccionaunclub));
                } else if (partido == null) {
                    Partido nuevo = new Partido();
                    // Each side is stored as the selected item's text.
                    nuevo.setLocal(spLocal.getSelectedItem().toString());
                    nuevo.setVisitante(spVisitante.getSelectedItem().toString());
                    // Both goals start at 99, the value the standings, the header and the prode
                    // scoring read as no result yet.
                    nuevo.setGolesLocal(99);
                    nuevo.setGolesVisitante(99);
                    // Dated now until the picker that opens after the add sets the day; the new
                    // match's reference comes from the add result.
                    nuevo.setFecha(new Date());
                    partidos.add(nuevo).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentReference> task) {
                            utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                            showDatePickerDia(task.getResult(), new Date());
                        }
                    });
                } else {
                    // Editing rewrites only local and visitante; goals, finalizado, notifications
                    // and formation urls stay as stored.
                    Map<String, Object> map = new HashMap<>();
                    map.put("local", spLocal.getSelectedItem().toString());
                    map.put("visitante", spVisitante.getSelectedItem().toString());
                    partidos.document(partido.getId()).update(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            utils.showToast(appCompatActivity.getString(R.string.modificado));
                            showDatePickerDia(partidos.document(partido.getId()), partido.getFecha());
                        }
                    });
                }
            }
        });
    }

    // guarda resultado, finalizado y notificaciones (partido ya trae los valores nuevos) y refresca el encabezado
    public void modificarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, final Partido partido, Map<String, Object> map, final TextView tvGolesLocal, final TextView tvGolesVisitante, final TextView tvEstado, LinearLayout llResultado) {
        // The header views are refreshed from partido, not from map, so the caller must put the
        // same goals and finalizado in both or the header will differ from what was stored.
        documentoPartido(campeonato, fixture, fecha, partido).update(map).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getString(R.string.modificado));
                mostrarGoles(partido, tvGolesLocal, tvGolesVisitante);
                // Shows the finalizado string only when partido is finished; otherwise the status
                // text is cleared.
                tvEstado.setText(partido.isFinalizado() ? appCompatActivity.getString(R.string.finalizado) : "");
            }
        });
    }

    // 99 es el gol sin cargar y se muestra vacio
    private void mostrarGoles(Partido partido, TextView tvGolesLocal, TextView tvGolesVisitante) {
        // Example: goals 2 and 99 show as 2 and an empty box; a real 0 shows as 0, since only 99
        // is treated as missing.
        tvGolesLocal.setText(partido.getGolesLocal() != 99 ? "" + partido.getGolesLocal() : "");
        tvGolesVisitante.setText(partido.getGolesVisitante() != 99 ? "" + partido.getGolesVisitante() : "");
    }

    public void showDialogEliminarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        showDialogConfirmar("Eliminar partido", documentoPartido(campeonato, fixture, fecha, partido), null);
    }

    // el resultado guardado del partido sin terminar, que puede ser mas nuevo que el recibido
    public void cargarResultadoParcialPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, final TextView tvGolesLocal, final TextView tvGolesVisitante) {
        // A one-shot read of the stored match; its goals go through the same 99 rule as the
        // header.
        documentoPartido(campeonato, fixture, fecha, partido).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                mostrarGoles(task.getResult().toObject(Partido.class), tvGolesLocal, tvGolesVisitante);
            }
        });
    }

    public void modificarInformacionAdicionalDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Map<String, Object> map, TextView tvInformacionAdicional) {
        // Writes map as a partial update, so only the keys it carries change.
        avisarAlTerminar(documentoPartido(campeonato, fixture, fecha, partido).update(map), R.string.modificado);
    }

    // club es "local" o "visitante"
    public void actualizarImagenFormacion(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, String club, String urlFormacion) {
        // Only the exact text local writes urlFormacionLocal; every other value writes
        // urlFormacionVisitante, and a null club throws when equals is called on it.
        avisarAlTerminar(documentoPartido(campeonato, fixture, fecha, partido).update(club.equals("local") ? "urlFormacionLocal" : "urlFormacionVisitante", urlFormacion), R.string.modificado);
    }

    public void obtenerJugadoresAgregarFormacion(String idCampeonato, String club, List<Jugador> jugadorList, ProgressBar progressBar, AgregarImagenFormacion.Grid_adapter_jugadores_formacion adapter) {
        // Same two-step player load that obtenerJugadoresPorCategorias uses, here feeding the
        // formation screen's grid adapter.
        cargarJugadoresDelClubEnElCampeonato(idCampeonato, club, jugadorList, progressBar, adapter);
    }

    // Incidencias

    // las incidencias por minuto; la lista queda en la ultima
    public void obtenerIncidenciasDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, final List<Incidencia> incidenciaList, final ProgressBar progressBar, final Adapter_incidencias adapter_incidencias, final RecyclerView recyclerView) {
        // Incidents are ordered by their minutos field, so one entered late with an early minute
        // still appears in match order.
        documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionIncidencias).orderBy("minutos", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                incidenciaList.removeAll(incidenciaList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Incidencia incidencia = document.toObject(Incidencia.class);
                        incidencia.setId(document.getId());
                        incidenciaList.add(incidencia);
                    }
                } else {
                    Log.e(coleccionIncidencias, "Error getting documents");
                }
                adapter_incidencias.notifyDataSetChanged();
                // Scrolls after every snapshot so the highest-minute incident stays in view; with
                // an empty list the position passed is -1.
                recyclerView.scrollToPosition(incidenciaList.size() - 1);
            }
        });
    }

    // agrega la incidencia y, si el partido guardado envia notificaciones, la avisa a los suscriptos a los partidos
    public void agregarIncidencia(final Incidencia incidencia, final Campeonato campeonato, final Fixture fixture, final Fecha fecha, final Partido partido) {
        // The match document is taken once and reused for both the incident add and the reread of
        // the match.
        final DocumentReference documento = documentoPartido(campeonato, fixture, fecha, partido);
        documento.collection(coleccionIncidencias).add(incidencia).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                // Rereads the match after the incident is stored so that the stored
                // enviarNotificaciones decides, not the copy passed in, which may be older.
                documento.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        // The notification call gets Frag_perfil.notificacionesPartidos, a title
                        // of local - visitante, a body of the minute, an apostrophe and
                        // utils.capitalizar of the incident, then VerPartido with the collection
                        // and id pairs from the championship down to the match, and the four
                        // objects.
                        if (task.getResult().toObject(Partido.class).isEnviarNotificaciones())
                            utils.enviarNotificacion(Frag_perfil.notificacionesPartidos, partido.getLocal() + " - " + partido.getVisitante(), incidencia.getMinutos() + "' " + utils.capitalizar(incidencia.getIncidencia()), miServicioUsuario.obtenerJsonUsuario(), "VerPartido", coleccionCampeonatos, campeonato.getId(), coleccionFixtures, fixture.getId(), coleccionFechas, fecha.getId(), coleccionPartidos, partido.getId(), null, campeonato, fixture, fecha, partido);
                    }
                });
            }
        });
    }

    // el map lleva el id de la incidencia
    public void editarIncidencia(Map<String, Object> incidencia, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        // The map needs an id entry, which picks the document and is also written back as a field;
        // without one String.valueOf yields the text null and the update targets a document of
        // that name, which fails if it does not exist.
        avisarAlTerminar(documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionIncidencias).document(String.valueOf(incidencia.get("id"))).update(incidencia), R.string.modificado);
    }

    public void showDialogEliminarIncidencia(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Incidencia incidencia) {
        showDialogConfirmar("Eliminar incidencia", documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionIncidencias).document(incidencia.getId()), null);
    }

    // la incidencia sin club guarda "" como jugador y no lleva nombre
    public void obtenerJugadorIncidencia(String idJugador, final TextView tvIzq, final TextView tvDer) {
        // The empty id clears both views without a read; a null idJugador would throw on equals.
        if (idJugador.equals("")) {
            tvIzq.setText("");
            tvDer.setText("");
            return;
        }
        // Players are read from the root jugadores collection by id.
        db.collection(coleccionJugadores).document(idJugador).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                tvIzq.setText(task.getResult().getString("nombre"));
                tvDer.setText(task.getResult().getString("nombre"));
            }
        });
    }

    public void mostrarNotificacionesActivas(final TextView tvNotificacionesActivas, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        documentoPartido(campeonato, fixture, fecha, partido).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // Reads the stored flag, so the text follows the document rather than the partido
                // argument.
                tvNotificacionesActivas.setText(task.getResult().toObject(Partido.class).isEnviarNotificaciones() ? "Notificaciones activas" : "Notificaciones desactivadas");
            }
        });
    }

    // jugadores del club en el campeonato; la posicion 0 es el aviso sin jugador (conVacio) y sigue "En contra", el gol en contra
    public void obtenerTodosLosJugadoresSpinner(final Spinner spinner, final ProgressBar progressBar, Campeonato campeonato, final String club, final List<Jugador> jugadorList, final String idJugadorPreseleccionado, final boolean conVacio) {
        // Reuses the two-step club player load, then builds the spinner from its result.
        obtenerJugadoresDelClubEnElCampeonato(campeonato.getId(), club, new OnSuccessListener<List<DocumentSnapshot>>() {
            @Override
            public void onSuccess(List<DocumentSnapshot> documentos) {
                List<String> nombres = new ArrayList<>();
                int seleccion = 0;
                jugadorList.removeAll(jugadorList);
                // The list is ordered: the optional prompt entry, then En contra, then the players
                // in the order the club query returned them, and nombres is built from that same
                // list.
                if (conVacio)
                    jugadorList.add(new Jugador("", club, appCompatActivity.getString(R.string.selecciona_un_jugador), "", ""));
                jugadorList.add(new Jugador("En contra", club, "En contra", "", ""));
                for (DocumentSnapshot document : documentos) {
                    Jugador jugador = document.toObject(Jugador.class);
                    jugador.setId(document.getId());
                    jugadorList.add(jugador);
                }
                // Because nombres grows in step with this loop, seleccion is the spinner position
                // in the full list, placeholders included; with no match it stays 0, and if
                // several match, the last wins.
                for (Jugador jugador : jugadorList) {
                    if (jugador.getId().equals(idJugadorPreseleccionado))
                        seleccion = nombres.size();
                    nombres.add(jugador.getNombre());
                }
                cargarSpinner(spinner, progressBar, nombres, seleccion);
            }
        });
    }

    // los jugadores del club en el campeonato: campeonatos/{c}/jugadores/{idJugador} guarda el club con que lo juega
    private void obtenerJugadoresDelClubEnElCampeonato(String idCampeonato, String club, final OnSuccessListener<List<DocumentSnapshot>> listener) {
        // Two steps: the championship's jugadores subcollection, keyed by player id, names the
        // players of the club, then each id is read from the root jugadores collection for the
        // full record.
        db.collection(coleccionCampeonatos).document(idCampeonato).collection(coleccionJugadores).whereEqualTo("club", club).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                List<Task<DocumentSnapshot>> jugadores = new ArrayList<>();
                // The query has no orderBy, so documents come in document-id order, and the
                // per-player reads are started in that order.
                for (DocumentSnapshot document : task.getResult())
                    jugadores.add(db.collection(coleccionJugadores).document(document.getId()).get());
                // whenAllSuccess delivers the player snapshots in the order the tasks were added;
                // with no players it completes at once with an empty list, and if any read fails
                // the listener is never called.
                Tasks.<DocumentSnapshot>whenAllSuccess(jugadores).addOnSuccessListener(listener);
            }
        });
    }

    private void cargarJugadoresDelClubEnElCampeonato(String idCampeonato, String club, final List<Jugador> jugadorList, final ProgressBar progressBar, final BaseAdapter adapter) {
        obtenerJugadoresDelClubEnElCampeonato(idCampeonato, club, new OnSuccessListener<List<DocumentSnapshot>>() {
            @Override
            public void onSuccess(List<DocumentSnapshot> documentos) {
                // The progress bar is hidden only when every player read succeeds.
                progressBar.setVisibility(View.GONE);
                jugadorList.removeAll(jugadorList);
                for (DocumentSnapshot document : documentos) {
                    Jugador jugador = document.toObject(Jugador.class);
                    jugador.setId(document.getId());
                    jugadorList.add(jugador);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    // Arbitros del partido

    // los arbitros del partido (subcoleccion arbitros del partido), en el orden en que se asignaron
    public void obtenerArbitrosDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, final List<ArbitroPartido> arbitroPartidoList, final ProgressBar progressBar, final Adapter_arbitros_partidos adapter_arbitros_partidos) {
        // Ordered by each assignment's own fecha field.
        documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionArbitros).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                arbitroPartidoList.removeAll(arbitroPartidoList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        ArbitroPartido arbitroPartido = document.toObject(ArbitroPartido.class);
                        arbitroPartido.setId(document.getId());
                        arbitroPartidoList.add(arbitroPartido);
                    }
                } else {
                    Log.e(coleccionArbitros, "Error getting documents");
                }
                adapter_arbitros_partidos.notifyDataSetChanged();
            }
        });
    }

    public void agregarArbitroPartido(ArbitroPartido arbitroPartido, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        // add stores a new assignment with a generated id each time.
        avisarAlTerminar(documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionArbitros).add(arbitroPartido), R.string.agregado_correctamente);
    }

    // el map lleva el id de la asignacion
    public void editarArbitroPartido(Map<String, Object> map, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
        // As with editarIncidencia, the id entry picks the document and is also written back as a
        // field.
        avisarAlTerminar(documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionArbitros).document(String.valueOf(map.get("id"))).update(map), R.string.modificado);
    }

    public void showDialogEliminarArbitroPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, ArbitroPartido arbitroPartido) {
        showDialogConfirmar("Quitar árbitro del partido", documentoPartido(campeonato, fixture, fecha, partido).collection(coleccionArbitros).document(arbitroPartido.getId()), null);
    }

    // nombre y foto del arbitro del registro
    public void obtenerArbitro(String idArbitro, final TextView tvNombre, final ImageView imgFoto, final ProgressBar progressBar) {
        // The id points into the root arbitros collection; urlFoto goes to utils.cargarImagenUrl
        // along with the image view and progress bar.
        db.collection(coleccionArbitros).document(idArbitro).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                tvNombre.setText(task.getResult().getString("nombre"));
                utils.cargarImagenUrl(task.getResult().getString("urlFoto"), imgFoto, progressBar);
            }
        });
    }

    // la posicion 0 de la lista y del spinner es el aviso
    public void obtenerTodosLosArbitrosSpinner(final Spinner spinner, final ProgressBar progressBar, final List<Arbitro> arbitroList, final String idArbitroPreseleccionado) {
        // Same placeholder layout as the championship spinner: an empty Arbitro and the prompt
        // first, then referees by name, with the preselected one found by id.
        db.collection(coleccionArbitros).orderBy("nombre", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                List<String> nombres = new ArrayList<>();
                int seleccion = 0;
                arbitroList.removeAll(arbitroList);
                arbitroList.add(new Arbitro());
                nombres.add(appCompatActivity.getString(R.string.selecciona_un_arbitro));
                for (DocumentSnapshot document : task.getResult()) {
                    Arbitro arbitro = document.toObject(Arbitro.class);
                    arbitro.setId(document.getId());
                    if (arbitro.getId().equals(idArbitroPreseleccionado))
                        seleccion = arbitroList.size();
                    arbitroList.add(arbitro);
                    nombres.add(arbitro.getNombre());
                }
                cargarSpinner(spinner, progressBar, nombres, seleccion);
            }
        });
    }

    // Tablas

    public void showDialogAgregarTabla(Campeonato campeonato) {
        // Tables share showDialogNombreEIndex with fixtures and scorer tables, so the dialog
        // writes just nombre and index to a table document.
        showDialogNombreEIndex("Agregar tabla", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablas), null, "", 0);
    }

    public void showDialogEditarTabla(Campeonato campeonato, Tabla tabla) {
        showDialogNombreEIndex("Editar tabla", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablas), tabla.getId(), tabla.getNombre(), tabla.getIndex());
    }

    public void borrarTabla(Campeonato campeonato, Tabla tabla) {
        showDialogConfirmar("Eliminar tabla", documentoTabla(campeonato, tabla), null);
    }

    /**
     * Base path for the table's clubes and fixtures subcollections.
     */
    private DocumentReference documentoTabla(Campeonato campeonato, Tabla tabla) {
        return db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablas).document(tabla.getId());
    }

    // posiciones de los clubes de la tabla con los partidos finalizados entre ellos en los fixtures de la tabla:
    // 3 puntos el partido ganado y 1 el empatado; ordena por puntos, diferencia de gol y goles a favor
    public void obtenerTabla(Campeonato campeonato, Tabla tabla, final List<ClubTabla> clubTablaList, final ProgressBar progressBar, final Adapter_tablas adapter_tablas) {
        final String idCampeonato = campeonato.getId();
        final DocumentReference documentoTabla = documentoTabla(campeonato, tabla);
        // Maps club document id to the row object that also sits in clubTablaList, so counting
        // into the map changes the listed rows directly.
        final Map<String, ClubTabla> clubes = new HashMap<>();
        // A one-shot read; rows are appended to clubTablaList without clearing it, so the caller
        // passes an empty list.
        documentoTabla.collection(MiServicioClubes.colleccionClubes).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                progressBar.setVisibility(View.GONE);
                for (DocumentSnapshot document : task.getResult()) {
                    ClubTabla clubTabla = new ClubTabla();
                    clubTabla.setClub(document.getId());
                    clubTabla.setUrlEscudo(document.getString("urlEscudo"));
                    clubes.put(document.getId(), clubTabla);
                    // Each row starts with zero totals and takes its club id and urlEscudo from
                    // the table's copy of the club.
                    clubTablaList.add(clubTabla);
                }
                // The rows show first with zero totals and fill in as match batches arrive.
                adapter_tablas.notifyDataSetChanged();
                // recorrerPartidos calls back once per fecha, so the counting, sort and notify
                // below repeat for each batch; example: two fixtures with five and four fechas
                // give nine calls.
                recorrerPartidos(idCampeonato, documentoTabla, new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot partidos) {
                        for (DocumentSnapshot document : partidos) {
                            Partido partido = document.toObject(Partido.class);
                            ClubTabla local = clubes.get(partido.getLocal());
                            ClubTabla visitante = clubes.get(partido.getVisitante());
                            // Only finished matches with both goals entered and both sides among
                            // the table's clubs count, so a match against a side not in the table
                            // counts for neither side.
                            if (partido.isFinalizado() && partido.getGolesLocal() != 99 && partido.getGolesVisitante() != 99 && local != null && visitante != null) {
                                sumarPartido(local, partido.getGolesLocal(), partido.getGolesVisitante());
                                sumarPartido(visitante, partido.getGolesVisitante(), partido.getGolesLocal());
                            }
                        }
                        // calcularPuntos comes from MiServicioClubes, built here without an
                        // activity.
                        final MiServicioClubes miServicioClubes = new MiServicioClubes();
                        // Re-sorted after every batch, so the order is final once the last fecha
                        // has arrived.
                        Collections.sort(clubTablaList, new Comparator<ClubTabla>() {
                            @Override
                            public int compare(ClubTabla a, ClubTabla b) {
                                int puntosA = miServicioClubes.calcularPuntos(a), puntosB = miServicioClubes.calcularPuntos(b);
                                if (puntosA != puntosB)
                                    return puntosB - puntosA;
                                // Example: two clubs on 10 points with differences +5 and +3 put
                                // the +5 club first; with equal points and differences, 12 goals
                                // for beats 9.
                                if (a.getGolesAFavor() - a.getGolesEnContra() != b.getGolesAFavor() - b.getGolesEnContra())
                                    return (b.getGolesAFavor() - b.getGolesEnContra()) - (a.getGolesAFavor() - a.getGolesEnContra());
                                return b.getGolesAFavor() - a.getGolesAFavor();
                            }
                        });
                        adapter_tablas.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Adds one match from one side; example: a 2-1 home win gives the local row 2 for, 1 against
     * and a win, and the visitante row 1 for, 2 against and a loss.
     */
    private void sumarPartido(ClubTabla clubTabla, int golesAFavor, int golesEnContra) {
        clubTabla.setGolesAFavor(clubTabla.getGolesAFavor() + golesAFavor);
        clubTabla.setGolesEnContra(clubTabla.getGolesEnContra() + golesEnContra);
        // Equal goals, including 0-0, fall to the draw branch.
        if (golesAFavor > golesEnContra)
            clubTabla.setPartidosGanados(clubTabla.getPartidosGanados() + 1);
        else if (golesAFavor == golesEnContra)
            clubTabla.setPartidosEmpatados(clubTabla.getPartidosEmpatados() + 1);
        else
            clubTabla.setPartidosPerdidos(clubTabla.getPartidosPerdidos() + 1);
    }

    // entrega al listener los partidos de cada fecha de cada fixture de la tabla (o tabla de incidencias)
    private void recorrerPartidos(String idCampeonato, DocumentReference documentoTabla, final OnSuccessListener<QuerySnapshot> listener) {
        // Fixture documents under a table share their ids with the championship's fixtures, so the
        // fechas are read from the championship's fixture, not from the copy.
        final CollectionReference fixtures = db.collection(coleccionCampeonatos).document(idCampeonato).collection(coleccionFixtures);
        // Only success listeners are attached: a failed read skips its branch, and nothing tells
        // the caller when the last fecha has been delivered.
        documentoTabla.collection(coleccionFixtures).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot fixturesDeLaTabla) {
                for (DocumentSnapshot fixture : fixturesDeLaTabla) {
                    fixtures.document(fixture.getId()).collection(coleccionFechas).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot fechas) {
                            // Each fecha's partidos snapshot goes to listener as soon as it
                            // arrives, in whatever order the reads finish, so the listener must
                            // accept one batch at a time.
                            for (DocumentSnapshot fecha : fechas)
                                fecha.getReference().collection(coleccionPartidos).get().addOnSuccessListener(listener);
                        }
                    });
                }
            }
        });
    }

    public void obtenerFixturesDeLaTabla(Campeonato campeonato, Tabla tabla, List<Fixture> fixtureList, ProgressBar progressBar, Adapter_fixtures_tabla adapter_fixtures_tabla) {
        // Lists, live, the fixture copies stored under the table.
        cargarFixtures(documentoTabla(campeonato, tabla).collection(coleccionFixtures), fixtureList, progressBar, adapter_fixtures_tabla);
    }

    /**
     * Live listener over a fixtures collection ordered by index, shared by the table and
     * scorer-table screens through their RecyclerView adapters.
     */
    private void cargarFixtures(CollectionReference coleccion, final List<Fixture> fixtureList, final ProgressBar progressBar, final RecyclerView.Adapter adapter) {
        coleccion.orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                fixtureList.removeAll(fixtureList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Fixture fixture = document.toObject(Fixture.class);
                        fixture.setId(document.getId());
                        fixtureList.add(fixture);
                    }
                } else {
                    Log.e(coleccionFixtures, "Error getting documents");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    // el documento del fixture en la tabla tiene el id del fixture del campeonato
    public void agregarFixtureATabla(Campeonato campeonato, Tabla tabla, Fixture fixture) {
        // set under the fixture's own id means adding the same fixture again overwrites the copy
        // rather than duplicating it; recorrerPartidos relies on that id to find the championship
        // fixture.
        avisarAlTerminar(documentoTabla(campeonato, tabla).collection(coleccionFixtures).document(fixture.getId()).set(fixture), R.string.agregado_correctamente);
    }

    public void showDialogEliminarFixtureDeLaTabla(Campeonato campeonato, Tabla tabla, Fixture fixture) {
        showDialogConfirmar("Quitar fixture de la tabla", documentoTabla(campeonato, tabla).collection(coleccionFixtures).document(fixture.getId()), null);
    }

    public void obtenerClubesDeLaTabla(Campeonato campeonato, Tabla tabla, final List<Club> clubList, final ProgressBar progressBar, final Adapter_clubes_tabla adapter_clubes_tabla) {
        // A live listener, unlike the one-shot read of the same clubs in obtenerTabla, so this
        // list follows additions and removals.
        documentoTabla(campeonato, tabla).collection(MiServicioClubes.colleccionClubes).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                clubList.removeAll(clubList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Club club = document.toObject(Club.class);
                        club.setId(document.getId());
                        clubList.add(club);
                    }
                } else {
                    Log.e(coleccionTablas, "Error getting documents");
                }
                adapter_clubes_tabla.notifyDataSetChanged();
            }
        });
    }

    // copia el club (con su escudo) a los clubes de la tabla, con el id del club
    public void agregarClubATabla(Campeonato campeonato, Tabla tabla, final String idClub) {
        // Reads the club from the root clubes collection and writes it under the table with set
        // and the same id, so adding a club twice replaces the earlier copy.
        final DocumentReference documentoTabla = documentoTabla(campeonato, tabla);
        db.collection(MiServicioClubes.colleccionClubes).document(idClub).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                avisarAlTerminar(documentoTabla.collection(MiServicioClubes.colleccionClubes).document(idClub).set(task.getResult().toObject(Club.class)), R.string.agregado_correctamente);
            }
        });
    }

    public void showDialogEliminarClubDeLaTabla(Campeonato campeonato, Tabla tabla, Club club) {
        // Removing the club here also drops it from the club map obtenerTabla builds next time, so
        // its matches no longer count.
        showDialogConfirmar("Quitar club de la tabla", documentoTabla(campeonato, tabla).collection(MiServicioClubes.colleccionClubes).document(club.getId()), null);
    }

    // Tablas de incidencias

    public void showDialogAgregarTablaIncidencia(Campeonato campeonato) {
        // The titles call these goleadores tables; they are stored in tablasIncidencias with
        // nombre and index.
        showDialogNombreEIndex("Agregar tabla de goleadores", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablasIncidencias), null, "", 0);
    }

    public void showDialogEditarTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia) {
        showDialogNombreEIndex("Editar tabla de goleadores", db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablasIncidencias), tablaIncidencia.getId(), tablaIncidencia.getNombre(), tablaIncidencia.getIndex());
    }

    public void borrarTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia) {
        showDialogConfirmar("Eliminar tabla de goleadores", documentoTablaIncidencia(campeonato, tablaIncidencia), null);
    }

    private DocumentReference documentoTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia) {
        return db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionTablasIncidencias).document(tablaIncidencia.getId());
    }

    /**
     * Both entry points share cargarGoleadores; only the adapter kind differs, and the one not
     * used is passed as null.
     */
    public void obtenerTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, List<JugadorTablaIncidencia> jugadorTablaIncidencias, ProgressBar progressBar, Adapter_tablas_incidencia adapter_tablas_incidencia) {
        cargarGoleadores(campeonato, tablaIncidencia, jugadorTablaIncidencias, progressBar, adapter_tablas_incidencia, null);
    }

    public void obtenerTablaIncidenciaListView(Campeonato campeonato, TablaIncidencia tablaIncidencia, ArrayList<JugadorTablaIncidencia> jugadorTablaIncidencias, ProgressBar progressBar, Listview_adapter_tabla_incidencia adapter) {
        cargarGoleadores(campeonato, tablaIncidencia, jugadorTablaIncidencias, progressBar, null, adapter);
    }

    // goleadores: los goles de cada jugador en las incidencias de los partidos de los fixtures de la tabla, de mas a menos;
    // el gol en contra y el gol sin jugador no suman, y el club es el del lado del partido en que hizo el gol
    private void cargarGoleadores(Campeonato campeonato, TablaIncidencia tablaIncidencia, final List<JugadorTablaIncidencia> jugadorTablaIncidencias, ProgressBar progressBar, final RecyclerView.Adapter adapter, final BaseAdapter listAdapter) {
        // Maps player id to row and is shared by every match callback, so goals from different
        // matches add to one row.
        final Map<String, JugadorTablaIncidencia> goleadores = new HashMap<>();
        // Hidden before any read starts, so it does not stay visible while scorers load.
        progressBar.setVisibility(View.GONE);
        // jugadorTablaIncidencias is appended to and never cleared, so the caller passes an empty
        // list.
        recorrerPartidos(campeonato.getId(), documentoTablaIncidencia(campeonato, tablaIncidencia), new OnSuccessListener<QuerySnapshot>() {
            @Override
            public void onSuccess(QuerySnapshot partidos) {
                for (DocumentSnapshot documentoPartido : partidos) {
                    final Partido partido = documentoPartido.toObject(Partido.class);
                    // One read per match, of the incidents whose incidencia field is exactly gol.
                    documentoPartido.getReference().collection(coleccionIncidencias).whereEqualTo("incidencia", "gol").get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot incidencias) {
                            for (DocumentSnapshot documento : incidencias) {
                                Incidencia incidencia = documento.toObject(Incidencia.class);
                                // The two skipped values are the empty text and En contra, the
                                // same strings the player spinner's two fixed entries carry;
                                // neither gets a row.
                                if (incidencia.getIdJugadorUno().equals("") || incidencia.getIdJugadorUno().equals("En contra"))
                                    continue;
                                if (!goleadores.containsKey(incidencia.getIdJugadorUno())) {
                                    final JugadorTablaIncidencia goleador = new JugadorTablaIncidencia();
                                    // The club is fixed when the player's first goal is seen:
                                    // ubicacion 1 credits the local side and any other value the
                                    // visitante.
                                    goleador.setClub(incidencia.getUbicacion() == 1 ? partido.getLocal() : partido.getVisitante());
                                    goleadores.put(incidencia.getIdJugadorUno(), goleador);
                                    // The row is listed before its name and photo arrive from the
                                    // player read below.
                                    jugadorTablaIncidencias.add(goleador);
                                    // This read notifies whichever adapter was given once the name
                                    // and photo are set.
                                    db.collection(coleccionJugadores).document(incidencia.getIdJugadorUno()).get().addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                        @Override
                                        public void onSuccess(DocumentSnapshot jugador) {
                                            goleador.setNombre(jugador.getString("nombre"));
                                            goleador.setUrlImagen(jugador.getString("urlFoto"));
                                            if (adapter != null) adapter.notifyDataSetChanged();
                                            else listAdapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Example: a player with two goals in one match and one in another
                                // ends with cantidad 3 once both matches' callbacks have run.
                                goleadores.get(incidencia.getIdJugadorUno()).setCantidad(goleadores.get(incidencia.getIdJugadorUno()).getCantidad() + 1);
                            }
                            // Re-sorted after each match's incidents; Collections.sort is stable,
                            // so players with equal goals keep their earlier relative order.
                            Collections.sort(jugadorTablaIncidencias, new Comparator<JugadorTablaIncidencia>() {
                                @Override
                                public int compare(JugadorTablaIncidencia a, JugadorTablaIncidencia b) {
                                    return b.getCantidad() - a.getCantidad();
                                }
                            });
                            if (adapter != null) adapter.notifyDataSetChanged();
                            else listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    public void obtenerFixturesDeLaTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, List<Fixture> fixtureList, ProgressBar progressBar, Adapter_fixtures_tabla_incidencia adapter_fixtures_tabla_incidencia) {
        // Same live fixtures listener as the table version, under tablasIncidencias.
        cargarFixtures(documentoTablaIncidencia(campeonato, tablaIncidencia).collection(coleccionFixtures), fixtureList, progressBar, adapter_fixtures_tabla_incidencia);
    }

    public void agregarFixtureATablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, Fixture fixture) {
        // As with tables, set under the fixture's own id overwrites on a repeat add.
        avisarAlTerminar(documentoTablaIncidencia(campeonato, tablaIncidencia).collection(coleccionFixtures).document(fixture.getId()).set(fixture), R.string.agregado_correctamente);
    }

    public void showDialogEliminarFixtureDeLaTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, Fixture fixture) {
        showDialogConfirmar("Quitar fixture de la tabla", documentoTablaIncidencia(campeonato, tablaIncidencia).collection(coleccionFixtures).document(fixture.getId()), null);
    }

    // Categorias (campeonatos de un club) y campeonatos de un jugador

    // los campeonatos en que el club tiene jugadores; los no publicados solo para periodistas
    public void obtenerCategorias(final List<Campeonato> campeonatoList, final ProgressBar progressBar, final Adapter_categorias adapter_categorias, final Club club) {
        // Same visibility rule as obtenerCampeonatos, without the home filter.
        Query query = db.collection(coleccionCampeonatos);
        if (!miServicioUsuario.isPeriodista())
            query = query.whereEqualTo("visible", true);
        // Reads every championship once, then runs one player check per championship.
        query.orderBy("index", Query.Direction.ASCENDING).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                progressBar.setVisibility(View.GONE);
                campeonatoList.removeAll(campeonatoList);
                for (DocumentSnapshot document : task.getResult()) {
                    final Campeonato campeonato = document.toObject(Campeonato.class);
                    campeonato.setId(document.getId());
                    // limit(1): a single player of the club is enough to list the championship;
                    // the club field is compared with the club's document id.
                    document.getReference().collection(coleccionJugadores).whereEqualTo("club", club.getId()).limit(1).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            // Each championship is appended when its own check returns, so the
                            // final list follows the order the checks complete, not index.
                            if (!task.getResult().isEmpty()) {
                                campeonatoList.add(campeonato);
                                adapter_categorias.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
    }

    public void obtenerJugadoresPorCategorias(String idCampeonato, Club club, List<Jugador> jugadorList, ProgressBar progressBar, Grid_adapter_jugadores grid_adapter_jugadores) {
        // Passes the club's document id, which is matched against the club field of each
        // championship's jugadores entries.
        cargarJugadoresDelClubEnElCampeonato(idCampeonato, club.getId(), jugadorList, progressBar, grid_adapter_jugadores);
    }

    // jugadores/{j}/campeonatos guarda cada campeonato del jugador con el club con que lo juega
    public void obtenerCampeonatosDelJugador(Jugador jugador, final List<Campeonato> campeonatoList, final ProgressBar progressBar, final Adapter_campeonatos_jugadores adapter_campeonatos_jugadores) {
        // Lists the copies made when each championship was added to the player, so their nombre
        // and index are those of that moment.
        db.collection(coleccionJugadores).document(jugador.getId()).collection(coleccionCampeonatos).orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                campeonatoList.removeAll(campeonatoList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Campeonato campeonato = document.toObject(Campeonato.class);
                        campeonato.setId(document.getId());
                        campeonatoList.add(campeonato);
                    }
                } else {
                    Log.e(coleccionCampeonatos, "Error getting documents");
                }
                adapter_campeonatos_jugadores.notifyDataSetChanged();
            }
        });
    }

    // el campeonato llega con el club del jugador ya puesto (setClub)
    // lo guarda en los dos lados: en el jugador (para sus campeonatos) y en el campeonato (para los jugadores de cada club)
    public void agregarCampeonatoAlJugador(Campeonato campeonato, Jugador jugador) {
        // The championship side stores only the club, which is the field the club queries filter
        // on.
        Map<String, Object> map = new HashMap<>();
        map.put("club", campeonato.getClub());
        // This write is not awaited; the toast follows only the second write.
        db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionJugadores).document(jugador.getId()).set(map);
        // The player's copy is the whole Campeonato, club included, under the championship's id.
        avisarAlTerminar(db.collection(coleccionJugadores).document(jugador.getId()).collection(coleccionCampeonatos).document(campeonato.getId()).set(campeonato), R.string.agregado_correctamente);
    }

    public void showDialogEliminarCampeonatoDelJugador(final Campeonato campeonato, final Jugador jugador) {
        showDialogAceptar("Quitar campeonato del jugador", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both deletes start at once; the toast follows only the player-side one.
                db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionJugadores).document(jugador.getId()).delete();
                avisarAlTerminar(db.collection(coleccionJugadores).document(jugador.getId()).collection(coleccionCampeonatos).document(campeonato.getId()).delete(), R.string.eliminado);
            }
        });
    }

    // Arbitros

    public static String coleccionArbitros = "arbitros";

    // carga todos los arbitros ordenados por nombre
    public void obtenerArbitros(final List<Arbitro> arbitroList, final ProgressBar progressBar, final Adapter_arbitros adapter_arbitros) {
        // Live list of every referee by name, with no visibility filter.
        db.collection(coleccionArbitros).orderBy("nombre", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                arbitroList.removeAll(arbitroList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Arbitro arbitro = document.toObject(Arbitro.class);
                        arbitro.setId(document.getId());
                        arbitroList.add(arbitro);
                    }
                } else {
                    Log.e(coleccionArbitros, "Error getting documents");
                }
                adapter_arbitros.notifyDataSetChanged();
            }
        });
    }

    /**
     * add creates a referee with a generated id.
     */
    public void agregarArbitro(Arbitro arbitro) {
        avisarAlTerminar(db.collection(coleccionArbitros).add(arbitro), R.string.agregado_correctamente);
    }

    // map lleva el id del arbitro junto a los campos que cambian
    public void modificarArbitro(Map<String, Object> map) {
        // The id entry picks the document and is written back as a field with the rest of the map.
        avisarAlTerminar(db.collection(coleccionArbitros).document(String.valueOf(map.get("id"))).update(map), R.string.modificado);
    }

    public void showDialogEliminarArbitro(Arbitro arbitro) {
        showDialogConfirmar("Eliminar árbitro", db.collection(coleccionArbitros).document(arbitro.getId()), null);
    }

    // Jugadores

    public static String coleccionJugadores = "jugadores";

    public void obtenerJugadores(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores adapter_jugadores, String nombre) {
        // An empty nombre lists every player, and nombre must not be null, as it is lowercased for
        // each document.
        cargarJugadores(db.collection(coleccionJugadores), jugadorList, progressBar, adapter_jugadores, nombre);
    }

    // clubActual guarda el nombre del club, o "Libre"
    public void obtenerJugadoresDelClub(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores adapter_jugadores, String nombre, String club) {
        // clubActual is compared exactly, so the club argument must be spelled as stored.
        cargarJugadores(db.collection(coleccionJugadores).whereEqualTo("clubActual", club), jugadorList, progressBar, adapter_jugadores, nombre);
    }

    public void obtenerJugadoresParaMercadoDePases(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores_mercado_de_pases adapter_jugadores_mercado_de_pases, String nombre) {
        // Same unfiltered load as obtenerJugadores, feeding the transfer screen's adapter.
        cargarJugadores(db.collection(coleccionJugadores), jugadorList, progressBar, adapter_jugadores_mercado_de_pases, nombre);
    }

    // carga los jugadores de la consulta ordenados por nombre, solo los que contienen el texto buscado (vacio: todos)
    private void cargarJugadores(Query query, final List<Jugador> jugadorList, final ProgressBar progressBar, final RecyclerView.Adapter adapter, final String nombre) {
        query.orderBy("nombre", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                jugadorList.removeAll(jugadorList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Jugador jugador = document.toObject(Jugador.class);
                        jugador.setId(document.getId());
                        // The search is case-insensitive and runs on the client after all
                        // documents of the query arrive; example: juan matches Juan Pérez.
                        if (jugador.getNombre().toLowerCase().contains(nombre.toLowerCase()))
                            jugadorList.add(jugador);
                    }
                } else {
                    Log.e(coleccionJugadores, "Error getting documents");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * add creates a player with a generated id.
     */
    public void agregarJugador(Jugador jugador) {
        avisarAlTerminar(db.collection(coleccionJugadores).add(jugador), R.string.agregado_correctamente);
    }

    public void modificarJugador(Jugador jugador) {
        // set without merge replaces every stored field with the Jugador's; the campeonatos
        // subcollection is a separate set of documents and stays.
        avisarAlTerminar(db.collection(coleccionJugadores).document(jugador.getId()).set(jugador), R.string.modificado);
    }

    // al aceptar quita al jugador de sus campeonatos (los dos lados, como showDialogEliminarCampeonatoDelJugador) y lo elimina
    public void showDialogEliminarJugador(final Jugador jugador) {
        showDialogAceptar("Eliminar jugador", null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final DocumentReference documento = db.collection(coleccionJugadores).document(jugador.getId());
                // Reads the player's championship entries first so both sides of each link can be
                // deleted.
                documento.collection(coleccionCampeonatos).get().addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot campeonatos) {
                        // For each entry the championship's player link and the player's own entry
                        // are deleted, without waiting for either.
                        for (DocumentSnapshot campeonato : campeonatos) {
                            db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccionJugadores).document(jugador.getId()).delete();
                            campeonato.getReference().delete();
                        }
                        // The player document is deleted right after those deletes are started;
                        // the toast tracks only this one.
                        avisarAlTerminar(documento.delete(), R.string.eliminado);
                    }
                });
            }
        });
    }

    // muestra el mensaje cuando termina la escritura
    private <T> void avisarAlTerminar(Task<T> task, final int mensaje) {
        // onComplete runs for failed tasks too, so the message appears whatever the outcome.
        task.addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(@NonNull Task<T> task) {
                utils.showToast(appCompatActivity.getString(mensaje));
            }
        });
    }

    // pide confirmacion; al aceptar modifica el documento con los cambios o, si no hay cambios, lo elimina
    private void showDialogConfirmar(String titulo, final DocumentReference documento, final Map<String, Object> cambios) {
        showDialogAceptar(titulo, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: showDialogoCambiarEstadoCampeonato passes a map and gets an update;
                // showDialogEliminarCampeonato passes null and gets a delete.
                if (cambios != null)
                    avisarAlTerminar(documento.update(cambios), R.string.modificado);
                else
                    avisarAlTerminar(documento.delete(), R.string.eliminado);
            }
        });
    }

    // dialogo con aceptar y cancelar; vista puede ser null
    private void showDialogAceptar(String titulo, View vista, DialogInterface.OnClickListener alAceptar) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(appCompatActivity);
        builder.setTitle(titulo);
        // setView accepts null, which the confirmations use for a dialog with only a title and two
        // buttons.
        builder.setView(vista);
        builder.setPositiveButton(appCompatActivity.getString(R.string.aceptar), alAceptar);
        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar), null);
        builder.show();
    }

    // Otras ligas

    public static String coleccionOtrasLigas = "otrasLigas";

    public void cargarOtrasLigas(final List<OtraLiga> otraLigas, final ProgressBar progressBar, final Adapter_otras_ligas adapter_otras_ligas) {
        // Leagues are listed oldest first by their fecha field.
        db.collection(coleccionOtrasLigas).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                otraLigas.removeAll(otraLigas);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        OtraLiga otraLiga = document.toObject(OtraLiga.class);
                        otraLiga.setId(document.getId());
                        otraLigas.add(otraLiga);
                    }
                } else {
                    Log.e(coleccionOtrasLigas, "Error getting documents");
                }
                adapter_otras_ligas.notifyDataSetChanged();
            }
        });
    }

    public void agregarLiga(OtraLiga otraLiga) {
        db.collection(coleccionOtrasLigas).add(otraLiga).addOnCompleteListener(new OnCompleteListener<DocumentReference>() {
            @Override
            public void onComplete(@NonNull Task<DocumentReference> task) {
                utils.showToast(appCompatActivity.getString(R.string.agregado_correctamente));
                // finish runs on completion even if the add failed, so this must be called from
                // the screen meant to close.
                appCompatActivity.finish();
            }
        });
    }

    // param lleva el id del documento junto a los campos que cambian
    public void modificarLiga(Map<String, Object> param) {
        // The id is cast to String, so it must be stored as one; it is also written back as a
        // field, and finish follows as in agregarLiga.
        db.collection(coleccionOtrasLigas).document((String) param.get("id")).update(param).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getString(R.string.modificado));
                appCompatActivity.finish();
            }
        });
    }

    public void showDialogEliminarLiga(final OtraLiga otraLiga) {
        // Builds its own support-library dialog rather than using showDialogConfirmar, so the
        // positive label is eliminar and the title carries the league name.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(appCompatActivity);
        builder.setTitle("Eliminar " + otraLiga.getNombre());
        builder.setPositiveButton(appCompatActivity.getString(R.string.eliminar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                db.collection(coleccionOtrasLigas).document(otraLiga.getId()).delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        utils.showToast(appCompatActivity.getString(R.string.eliminado));
                    }
                });
            }
        });
        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    // Usuarios y periodistas

    public void obtenerUsuarios(List<Usuario> usuarioList, ProgressBar progressBar, Adapter_usuarios adapter_usuarios, String nombre) {
        cargarUsuarios(db.collection(MiServicioUsuario.colleccionUsuarios), usuarioList, progressBar, adapter_usuarios, nombre);
    }

    public void obtenerPeriodistas(List<Usuario> usuarioList, ProgressBar progressBar, Adapter_periodistas adapter_periodistas, String nombre) {
        // Only documents whose tipoUsuario is exactly periodista, the value
        // showDialogPonerComoPeriodista writes.
        cargarUsuarios(db.collection(MiServicioUsuario.colleccionUsuarios).whereEqualTo("tipoUsuario", "periodista"), usuarioList, progressBar, adapter_periodistas, nombre);
    }

    // carga los usuarios de la consulta ordenados por nombre, solo los que contienen el texto buscado (vacio: todos)
    private void cargarUsuarios(Query query, final List<Usuario> usuarioList, final ProgressBar progressBar, final RecyclerView.Adapter adapter, final String nombre) {
        query.orderBy("nombre", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                usuarioList.removeAll(usuarioList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        // No id is set: user documents are addressed by email, as in
                        // showDialogCambiarUsuario and showDialogEliminarUsuario.
                        Usuario usuario = document.toObject(Usuario.class);
                        // Same case-insensitive client-side filter as cargarJugadores.
                        if (usuario.getNombre().toLowerCase().contains(nombre.toLowerCase()))
                            usuarioList.add(usuario);
                    }
                } else {
                    Log.e(MiServicioUsuario.colleccionUsuarios, "Error getting documents");
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void showDialogBloquearChat(Usuario usuario) {
        // Each of these four dialogs writes one field of the user's document on confirm:
        // chatBloqueado true or false, or tipoUsuario periodista or usuario.
        showDialogCambiarUsuario("Bloquear chat de " + usuario.getNombre(), usuario, "chatBloqueado", true);
    }

    public void showDialogDesbloquearChat(Usuario usuario) {
        showDialogCambiarUsuario("Desbloquear chat de " + usuario.getNombre(), usuario, "chatBloqueado", false);
    }

    public void showDialogPonerComoPeriodista(Usuario usuario) {
        showDialogCambiarUsuario("Poner a " + usuario.getNombre() + " como periodista", usuario, "tipoUsuario", "periodista");
    }

    public void showDialogPonerComoUsuario(Usuario usuario) {
        showDialogCambiarUsuario("Poner a " + usuario.getNombre() + " como usuario", usuario, "tipoUsuario", "usuario");
    }

    public void showDialogEliminarUsuario(Usuario usuario) {
        showDialogConfirmar("Eliminar a " + usuario.getNombre(), db.collection(MiServicioUsuario.colleccionUsuarios).document(usuario.getEmail()), null);
    }

    // el documento del usuario es su email
    private void showDialogCambiarUsuario(String titulo, Usuario usuario, String campo, Object valor) {
        Map<String, Object> map = new HashMap<>();
        map.put(campo, valor);
        showDialogConfirmar(titulo, db.collection(MiServicioUsuario.colleccionUsuarios).document(usuario.getEmail()), map);
    }

    // Ranking

    // cuenta los usuarios de cada club, de mas a menos hinchas; tvCantHinchas muestra el total de usuarios
    public void obtenerClubesOrdenadosPorCantidadDeHinchas(final List<String> clubes, final List<Integer> cantUsuarios, final ProgressBar progressBar, final Adapter_ranking_clubes adapter_ranking_clubes, TextView tvCantHinchas) {
        // The total in tvCantHinchas comes from a separate call, independent of this count.
        miServicioUsuario.obtenerCantidadDeUsuarios(tvCantHinchas);
        // Reads every user document in one get and counts on the client.
        db.collection(MiServicioUsuario.colleccionUsuarios).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                progressBar.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    // A TreeMap keeps club names in natural string order, and the stable sort
                    // below keeps that order among ties; example: A 3, B 5, C 3 ends as B, A, C.
                    final Map<String, Integer> cantidades = new TreeMap<>();
                    for (DocumentSnapshot document : task.getResult()) {
                        String club = document.getString("club");
                        // quien todavia no eligio club no suma
                        if (!TextUtils.isEmpty(club))
                            cantidades.put(club, cantidades.containsKey(club) ? cantidades.get(club) + 1 : 1);
                    }
                    // clubes and cantUsuarios are appended, not cleared, and stay parallel:
                    // cantUsuarios.get(i) is the count of clubes.get(i).
                    clubes.addAll(cantidades.keySet());
                    Collections.sort(clubes, new Comparator<String>() {
                        @Override
                        public int compare(String a, String b) {
                            return cantidades.get(b) - cantidades.get(a);
                        }
                    });
                    for (String club : clubes)
                        cantUsuarios.add(cantidades.get(club));
                    adapter_ranking_clubes.notifyDataSetChanged();
                }
            }
        });
    }

    // Prodes

    public static String coleccionProdes = "prodes";
    public static String coleccionPronosticos = "pronosticos";

    // carga los prodes ordenados por index; los no visibles solo para periodistas
    public void obtenerProdes(final List<Prode> prodeList, final ProgressBar progressBar, final Adapter_prodes adapter_prodes) {
        Query query = db.collection(coleccionProdes);
        // Users who are not periodistas see only visible prodes.
        if (!miServicioUsuario.isPeriodista())
            query = query.whereEqualTo("visible", true);

        query.orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                prodeList.removeAll(prodeList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Prode prode = document.toObject(Prode.class);
                        prode.setId(document.getId());
                        prodeList.add(prode);
                    }
                } else {
                    Log.e(coleccionProdes, "Error getting documents");
                }
                adapter_prodes.notifyDataSetChanged();
            }
        });
    }

    public void agregarProde(Prode prode) {
        avisarAlTerminar(db.collection(coleccionProdes).add(prode), R.string.agregado_correctamente);
    }

    // param lleva el id del prode junto a los campos que cambian
    public void modificarProde(Map<String, Object> param) {
        avisarAlTerminar(db.collection(coleccionProdes).document(String.valueOf(param.get("id"))).update(param), R.string.modificado);
    }

    public void showDialogEliminarProde(Prode prode) {
        showDialogConfirmar("Eliminar prode", db.collection(coleccionProdes).document(prode.getId()), null);
    }

    public void showDialogCambiarVisibleProde(Prode prode) {
        // Example: a visible prode shows ocultar_prode and writes visible false.
        showDialogCambiarProde(prode.isVisible() ? R.string.ocultar_prode : R.string.publicar_prode, prode, "visible", !prode.isVisible());
    }

    public void showDialogCambiarFinalizadoProde(Prode prode) {
        showDialogCambiarProde(prode.isFinalizado() ? R.string.iniciar_prode : R.string.finalzar_prode, prode, "finalizado", !prode.isFinalizado());
    }

    public void showDialogCambiarVotacionActivaProde(Prode prode) {
        showDialogCambiarProde(prode.isVotacionActiva() ? R.string.desactivar_votacion : R.string.activar_votacion, prode, "votacionActiva", !prode.isVotacionActiva());
    }

    /**
     * All three flag dialogs end here, writing one boolean field through showDialogConfirmar.
     */
    private void showDialogCambiarProde(int titulo, Prode prode, String campo, boolean valor) {
        Map<String, Object> map = new HashMap<>();
        map.put(campo, valor);
        showDialogConfirmar(appCompatActivity.getString(titulo), db.collection(coleccionProdes).document(prode.getId()), map);
    }

    // las fechas del prode (prodes/{id}/fechas) guardan el id del fixture y de la fecha del campeonato del prode
    public void obtenerFechasDelProde(Prode prode, final List<FechaProde> fechaProdeList, final ProgressBar progressBar, final Adapter_fechas_del_prode adapter_fechas_del_prode) {
        // No orderBy, so fechas arrive in document-id order.
        db.collection(coleccionProdes).document(prode.getId()).collection(coleccionFechas).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                fechaProdeList.removeAll(fechaProdeList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        FechaProde fechaProde = document.toObject(FechaProde.class);
                        fechaProde.setId(document.getId());
                        fechaProdeList.add(fechaProde);
                    }
                } else {
                    Log.e(coleccionProdes, "Error getting documents");
                }
                adapter_fechas_del_prode.notifyDataSetChanged();
            }
        });
    }

    public void agregarFechaAlProde(Prode prode, FechaProde fechaProde) {
        // add gives each fecha of the prode its own generated id; the FechaProde carries the
        // fixture and fecha ids used to reach the championship data.
        avisarAlTerminar(db.collection(coleccionProdes).document(prode.getId()).collection(coleccionFechas).add(fechaProde), R.string.agregado_correctamente);
    }

    public void showDialogEliminarFechaDelProde(Prode prode, FechaProde fechaProde) {
        showDialogConfirmar("Quitar fecha del prode", db.collection(coleccionProdes).document(prode.getId()).collection(coleccionFechas).document(fechaProde.getId()), null);
    }

    // muestra "fixture - fecha"
    public void obtenerFixtureYFecha(final Prode prode, final FechaProde fechaProde, final TextView tvNombre) {
        // Two chained reads: the championship fixture for its name, then the fecha for its own;
        // the text is set only when both exist, otherwise it keeps its previous value.
        db.collection(coleccionCampeonatos).document(prode.getIdCampeonato()).collection(coleccionFixtures).document(fechaProde.getIdFixture()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && task.getResult().exists()) {
                    final Fixture fixture = task.getResult().toObject(Fixture.class);
                    coleccionFechasDe(prode.getIdCampeonato(), fechaProde.getIdFixture()).document(fechaProde.getIdFecha()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            if (task.isSuccessful() && task.getResult().exists())
                                tvNombre.setText(fixture.getNombre() + " - " + task.getResult().toObject(Fecha.class).getNombre());
                        }
                    });
                }
            }
        });
    }

    // las fechas del prode por dia, cada una con el id de su fixture
    public void obtenerFechasDelFixtureProde(final Prode prode, final List<Fecha> fechaList, final ProgressBar progressBar, final Adapter_fechas_prode adapter_fechas_prode, RecyclerView recyclerView) {
        db.collection(coleccionProdes).document(prode.getId()).collection(coleccionFechas).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                // The list is cleared and the adapter notified right away; each fecha then
                // reappears as its own read returns.
                fechaList.removeAll(fechaList);
                adapter_fechas_prode.notifyDataSetChanged();
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        final FechaProde fechaProde = document.toObject(FechaProde.class);
                        // One read per prode fecha, into the championship path given by the stored
                        // fixture and fecha ids.
                        coleccionFechasDe(prode.getIdCampeonato(), fechaProde.getIdFixture()).document(fechaProde.getIdFecha()).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                if (task.isSuccessful() && task.getResult().exists()) {
                                    Fecha fecha = task.getResult().toObject(Fecha.class);
                                    fecha.setId(task.getResult().getId());
                                    // Stores the fixture id on the Fecha so later match and
                                    // prediction paths can be built from it alone.
                                    fecha.setIdDelFixture(fechaProde.getIdFixture());
                                    fechaList.add(fecha);
                                    // The whole list is re-sorted by day after each arrival, so it
                                    // ends ascending however the reads finish.
                                    Collections.sort(fechaList, new Comparator<Fecha>() {
                                        @Override
                                        public int compare(Fecha a, Fecha b) {
                                            return a.getFecha().compareTo(b.getFecha());
                                        }
                                    });
                                    adapter_fechas_prode.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                } else {
                    Log.e(coleccionProdes, "Error getting documents");
                }
            }
        });
    }

    public void obtenerPartidosDeLaFechaProde(String idCampeonato, String idFixture, Fecha fecha, final List<Partido> partidoList, final ProgressBar progressBar, final Adapter_partidos_prode adapter_partidos_prode, boolean fechaActual, RecyclerView recyclerViewFechas, int position) {
        // Same live match listener as obtenerPartidosDeLaFecha but addressed by ids, since the
        // prode screens hold only the fixture id.
        coleccionFechasDe(idCampeonato, idFixture).document(fecha.getId()).collection(coleccionPartidos).orderBy("fecha", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                progressBar.setVisibility(View.GONE);
                partidoList.removeAll(partidoList);
                if (snapshots != null) {
                    for (DocumentSnapshot document : snapshots) {
                        Partido partido = document.toObject(Partido.class);
                        partido.setId(document.getId());
                        partidoList.add(partido);
                    }
                } else {
                    Log.e(coleccionProdes, "Error getting documents");
                }
                adapter_partidos_prode.notifyDataSetChanged();
            }
        });
    }

    // Pronosticos

    // un pronostico por usuario y partido: .../partidos/{idPartido}/pronosticos/{email}
    private CollectionReference pronosticosDelPartido(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
        // Because the writers use document(email), a second write by the same user updates that
        // prediction rather than adding one.
        return coleccionFechasDe(idCampeonato, idFixture).document(fecha.getId()).collection(coleccionPartidos).document(partido.getId()).collection(coleccionPronosticos);
    }

    public void obtenerPronosticoDelPartidoDelUsuarioLogueado(String idCampeonato, String idFixture, Fecha fecha, Partido partido, final TextView tvGolesLocalPronostico, final TextView tvGolesVisitantePronostico) {
        // Queried by the email field rather than the document id; both lead to the same document
        // because cambiarGolesPronostico stores the email in the document named with it.
        pronosticosDelPartido(idCampeonato, idFixture, fecha, partido).whereEqualTo("email", miServicioUsuario.obtenerUsuarioLogueado().getEmail()).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshots, @Nullable FirebaseFirestoreException e) {
                // Only the first document is used; with none, or on a failed listen, both boxes
                // show -.
                if (snapshots != null && !snapshots.isEmpty()) {
                    Pronostico pronostico = snapshots.getDocuments().get(0).toObject(Pronostico.class);
                    tvGolesLocalPronostico.setText(pronostico.getGolesLocal() + "");
                    tvGolesVisitantePronostico.setText(pronostico.getGolesVisitante() + "");
                } else {
                    tvGolesLocalPronostico.setText("-");
                    tvGolesVisitantePronostico.setText("-");
                }
            }
        });
    }

    // muestra el pronostico del usuario logueado y, si el partido termino con resultado cargado, los puntos que suma
    public void obtenerPronosticoFinalizado(String idCampeonato, String idFixture, Fecha fecha, final Partido partido, final TextView tvPronostico, TextView tvResultado) {
        final String email = miServicioUsuario.obtenerUsuarioLogueado().getEmail();
        // The email doubles as the prediction's document id, so one get finds it.
        pronosticosDelPartido(idCampeonato, idFixture, fecha, partido).document(email).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!task.isSuccessful())
                    return;
                // jugado decides whether points are shown at all; before a result, a prediction
                // shows without points on grey.
                boolean jugado = isPartidoConResultado(partido);
                String texto = "Sin pronóstico";
                int color = R.color.gris;
                // Example: result 2-1 and prediction 2-1 gives 5 pts. on colorAccent, 3-0 gives 3
                // pts. on verde, 1-1 gives 0 pts. on holo_red_light; with no prediction a played
                // match shows Sin pronóstico (0 pts.) on grey.
                if (task.getResult().exists()) {
                    Pronostico pronostico = task.getResult().toObject(Pronostico.class);
                    texto = "Tu pronóstico: " + pronostico.getGolesLocal() + " - " + pronostico.getGolesVisitante();
                    if (jugado) {
                        int puntos = calcularPuntosPronostico(partido, pronostico);
                        texto += " (" + puntos + " pts.)";
                        color = puntos == 5 ? R.color.colorAccent : puntos == 3 ? R.color.verde : android.R.color.holo_red_light;
                    }
                } else if (jugado) {
                    texto += " (0 pts.)";
                }
                tvPronostico.setText(texto);
                tvPronostico.setBackgroundColor(appCompatActivity.getResources().getColor(color));
            }
        });
    }

    public void agregarGolLocalPronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
        // The four buttons pass a delta of plus or minus one on one side.
        cambiarGolesPronostico(idCampeonato, idFixture, fecha, partido, 1, 0);
    }

    public void quitarGolLocalPronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
        cambiarGolesPronostico(idCampeonato, idFixture, fecha, partido, -1, 0);
    }

    public void agregarGolVisitantePronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
        cambiarGolesPronostico(idCampeonato, idFixture, fecha, partido, 0, 1);
    }

    public void quitarGolVisitantePronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
        cambiarGolesPronostico(idCampeonato, idFixture, fecha, partido, 0, -1);
    }

    // el primer + crea el pronostico 0-0; despues suma o resta goles, sin bajar de 0
    private void cambiarGolesPronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido, final int local, final int visitante) {
        final String email = miServicioUsuario.obtenerUsuarioLogueado().getEmail();
        final DocumentReference documento = pronosticosDelPartido(idCampeonato, idFixture, fecha, partido).document(email);
        documento.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (!task.isSuccessful())
                    return;
                if (!task.getResult().exists()) {
                    // local + visitante > 0 holds only for the two plus buttons, so a minus on a
                    // missing prediction does nothing and the first plus creates 0-0 without
                    // adding its goal.
                    if (local + visitante > 0)
                        documento.set(new Pronostico(email, 0, 0));
                } else {
                    Pronostico pronostico = task.getResult().toObject(Pronostico.class);
                    // Example: from 1-0 a local minus gives 0-0, and a second local minus would
                    // give -1, so it is skipped.
                    if (pronostico.getGolesLocal() + local >= 0 && pronostico.getGolesVisitante() + visitante >= 0)
                        documento.update("golesLocal", pronostico.getGolesLocal() + local, "golesVisitante", pronostico.getGolesVisitante() + visitante);
                }
            }
        });
    }

    // los goles quedan en 99 hasta que se carga el resultado
    private boolean isPartidoConResultado(Partido partido) {
        // Example: finalizado true with 3 and 99 still counts as not played, as does finalizado
        // false with 2-1.
        return partido.isFinalizado() && partido.getGolesLocal() != 99 && partido.getGolesVisitante() != 99;
    }

    // 5 puntos por los goles exactos, 3 por el resultado (gana local, empate o gana visitante), 0 si no
    private int calcularPuntosPronostico(Partido partido, Pronostico pronostico) {
        // Example with result 2-1: prediction 2-1 matches both goals and gives 5.
        if (partido.getGolesLocal() == pronostico.getGolesLocal() && partido.getGolesVisitante() == pronostico.getGolesVisitante())
            return 5;
        // signum of each goal difference is 1, 0 or -1 for a home win, draw or away win; with
        // result 2-1, 3-0 gives 3 and 1-1 gives 0, and a 0-0 prediction for a 1-1 result gives 3.
        if (Integer.signum(partido.getGolesLocal() - partido.getGolesVisitante()) == Integer.signum(pronostico.getGolesLocal() - pronostico.getGolesVisitante()))
            return 3;
        return 0;
    }

    public void obtenerResultadosProdeFecha(List<PronosticoTabla> pronosticoTablaList, ProgressBar progressBar, Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode, Prode prode) {
        // A fresh map means rows are keyed only within this prode.
        sumarPuntosDelProde(prode, new HashMap<String, PronosticoTabla>(), pronosticoTablaList, progressBar, adapter_usuarios_tabla_prode);
    }

    // suma los puntos de todos los prodes en una sola tabla
    public void obtenerResultadosProdeGeneral(final List<PronosticoTabla> pronosticoTablaList, final ProgressBar progressBar, final Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode) {
        // filas is shared by every prode's pass, so points for the same email add into one row
        // across prodes.
        final Map<String, PronosticoTabla> filas = new HashMap<>();
        // pronosticoTablaList is appended to and never cleared, so the caller passes an empty
        // list.
        db.collection(coleccionProdes).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                progressBar.setVisibility(View.GONE);
                if (task.isSuccessful()) {
                    for (DocumentSnapshot document : task.getResult()) {
                        Prode prode = document.toObject(Prode.class);
                        prode.setId(document.getId());
                        // Each prode's pass runs on its own; the table is re-sorted and redrawn as
                        // each match's predictions arrive, with no final signal.
                        sumarPuntosDelProde(prode, filas, pronosticoTablaList, progressBar, adapter_usuarios_tabla_prode);
                    }
                }
            }
        });
    }

    // recorre las fechas del prode y sus partidos finalizados con resultado; filas guarda la fila de cada email
    private void sumarPuntosDelProde(final Prode prode, final Map<String, PronosticoTabla> filas, final List<PronosticoTabla> pronosticoTablaList, final ProgressBar progressBar, final Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode) {
        db.collection(coleccionProdes).document(prode.getId()).collection(coleccionFechas).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                progressBar.setVisibility(View.GONE);
                if (!task.isSuccessful())
                    return;
                for (DocumentSnapshot document : task.getResult()) {
                    FechaProde fechaProde = document.toObject(FechaProde.class);
                    // The query keeps finished matches, and isPartidoConResultado below also drops
                    // those still holding a 99.
                    coleccionFechasDe(prode.getIdCampeonato(), fechaProde.getIdFixture()).document(fechaProde.getIdFecha()).collection(coleccionPartidos).whereEqualTo("finalizado", true).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                            if (!task.isSuccessful())
                                return;
                            for (DocumentSnapshot document : task.getResult()) {
                                final Partido partido = document.toObject(Partido.class);
                                if (isPartidoConResultado(partido))
                                    sumarPuntosDelPartido(document.getReference(), partido, filas, pronosticoTablaList, adapter_usuarios_tabla_prode);
                            }
                        }
                    });
                }
            }
        });
    }

    private void sumarPuntosDelPartido(DocumentReference documentoPartido, final Partido partido, final Map<String, PronosticoTabla> filas, final List<PronosticoTabla> pronosticoTablaList, final Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode) {
        documentoPartido.collection(coleccionPronosticos).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (!task.isSuccessful())
                    return;
                for (DocumentSnapshot document : task.getResult()) {
                    Pronostico pronostico = document.toObject(Pronostico.class);
                    // Rows are keyed by the email stored in the prediction.
                    PronosticoTabla fila = filas.get(pronostico.getEmail());
                    if (fila == null) {
                        fila = new PronosticoTabla();
                        filas.put(pronostico.getEmail(), fila);
                        // A new row enters the list with 0 points and no name;
                        // mostrarUsuarioEnLaTabla fills the name later.
                        pronosticoTablaList.add(fila);
                        mostrarUsuarioEnLaTabla(pronostico.getEmail(), fila, adapter_usuarios_tabla_prode);
                    }
                    // Adds this match's 5, 3 or 0 to the row.
                    fila.setPuntos(fila.getPuntos() + calcularPuntosPronostico(partido, pronostico));
                }
                // Sorted by points after each match, highest first; Collections.sort is stable, so
                // ties keep their earlier order.
                Collections.sort(pronosticoTablaList, new Comparator<PronosticoTabla>() {
                    @Override
                    public int compare(PronosticoTabla a, PronosticoTabla b) {
                        return b.getPuntos() - a.getPuntos();
                    }
                });
                adapter_usuarios_tabla_prode.notifyDataSetChanged();
            }
        });
    }

    private void mostrarUsuarioEnLaTabla(String email, final PronosticoTabla fila, final Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode) {
        db.collection(MiServicioUsuario.colleccionUsuarios).document(email).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // A missing user document leaves the row without name or photo but keeps its
                // points.
                if (task.isSuccessful() && task.getResult().exists()) {
                    Usuario usuario = task.getResult().toObject(Usuario.class);
                    fila.setNombre(usuario.getNombre());
                    fila.setUrlImagen(usuario.getUrlFoto());
                    adapter_usuarios_tabla_prode.notifyDataSetChanged();
                }
            }
        });
    }
}
