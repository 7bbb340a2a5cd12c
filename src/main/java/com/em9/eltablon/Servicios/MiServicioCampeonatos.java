package com.em9.eltablon.Servicios;

import android.content.DialogInterface;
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
    public static String coleccionFixtures = "fixtures";
    public static String coleccionTablas = "tablas";
    public static String coleccionTablasIncidencias = "tablasIncidencias";

    FirebaseFirestore db;
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    AppCompatActivity appCompatActivity;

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
        if (home != null)
            query = query.whereEqualTo("home", true);
        if (!miServicioUsuario.isPeriodista())
            query = query.whereEqualTo("visible", true);

        query.orderBy("index", Query.Direction.ASCENDING).addSnapshotListener(new EventListener<QuerySnapshot>() {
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
                adapter_campeonatos.notifyDataSetChanged();
            }
        });
    }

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
        db.collection(coleccionCampeonatos).document(campeonato.getId()).collection(coleccion).limit(1).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful() && !task.getResult().isEmpty()) {
                            textView.setVisibility(View.VISIBLE);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    public void agregarCampeonato(Campeonato campeonato) {
    }

    public void modifcarCampeonato(Campeonato campeonato) {
    }

    public void showDialogoCambiarEstadoCampeonato(Campeonato campeonato) {
    }

    public void showDialogEliminarCampeonato(Campeonato campeonato) {
    }

    public void obtenerTodosLosCampeonatosSpinner(List<Campeonato> campeonatoList, Spinner spinner, ProgressBar progressBar, String idCampeonatoPreseleccionado) {
    }

    // Fixtures y fechas

    public void showDialogAgregarFixture(Campeonato campeonato) {
    }

    public void showDialogEditarFixture(Campeonato campeonato, Fixture fixture) {
    }

    public void borrarFixture(Campeonato campeonato, Fixture fixture) {
    }

    public void obtenerTodosLosFixturesDelCampeonato(Campeonato campeonato, List<Fixture> fixtureList, Spinner spinner, ProgressBar progressBar) {
    }

    public void obtenerTodosLosFixturesSpinner(List<Fixture> fixtureList, Spinner spinner, ProgressBar progressBar, String idCampeonato) {
    }

    public void agregarFechaFixture(Campeonato campeonato, Fixture fixture) {
    }

    public void obtenerFechasDelFixture(Campeonato campeonato, Fixture fixture, List<Fecha> fechaList, ProgressBar progressBar, Adapter_fechas adapter_fechas, RecyclerView recyclerView) {
    }

    public void irALaFechaActual(Campeonato campeonato, Fixture fixture, LinearLayout llBajar, TextView tvFechaActual, RecyclerView recyclerView) {
    }

    public void showDialogEditarFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
    }

    public void showDialogEliminarFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
    }

    public void setFechaActual(Campeonato campeonato, Fixture fixture, Fecha fecha) {
    }

    public void obtenerTodosLasFechasSpinner(List<Fecha> fechaList, Spinner spinner, ProgressBar progressBar, String idCampeonato, String idFixture) {
    }

    // Partidos

    public void agregarPartidoFecha(Campeonato campeonato, Fixture fixture, Fecha fecha) {
    }

    public void obtenerPartidosDeLaFecha(Campeonato campeonato, Fixture fixture, Fecha fecha, List<Partido> partidoList, ProgressBar progressBar, Adapter_partidos adapter_partidos, boolean fechaActual, RecyclerView recyclerViewFechas, int position) {
    }

    public void editarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Club clubLocal, Club clubVisitante) {
    }

    public void modificarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Map<String, Object> map, TextView tvGolesLocal, TextView tvGolesVisitante, TextView tvEstado, LinearLayout llResultado) {
    }

    public void showDialogEliminarPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void cargarResultadoParcialPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, TextView tvGolesLocal, TextView tvGolesVisitante) {
    }

    public void modificarInformacionAdicionalDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Map<String, Object> map, TextView tvInformacionAdicional) {
    }

    public void actualizarImagenFormacion(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, String club, String urlFormacion) {
    }

    public void obtenerJugadoresAgregarFormacion(String idCampeonato, String club, List<Jugador> jugadorList, ProgressBar progressBar, AgregarImagenFormacion.Grid_adapter_jugadores_formacion adapter) {
    }

    // Incidencias

    public void obtenerIncidenciasDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, List<Incidencia> incidenciaList, ProgressBar progressBar, Adapter_incidencias adapter_incidencias, RecyclerView recyclerView) {
    }

    public void agregarIncidencia(Incidencia incidencia, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void editarIncidencia(Map<String, Object> incidencia, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void showDialogEliminarIncidencia(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, Incidencia incidencia) {
    }

    public void obtenerJugadorIncidencia(String idJugador, TextView tvIzq, TextView tvDer) {
    }

    public void mostrarNotificacionesActivas(TextView tvNotificacionesActivas, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void obtenerTodosLosJugadoresSpinner(Spinner spinner, ProgressBar progressBar, Campeonato campeonato, String club, List<Jugador> jugadorList, String idJugadorPreseleccionado, boolean conVacio) {
    }

    // Arbitros del partido

    public void obtenerArbitrosDelPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, List<ArbitroPartido> arbitroPartidoList, ProgressBar progressBar, Adapter_arbitros_partidos adapter_arbitros_partidos) {
    }

    public void agregarArbitroPartido(ArbitroPartido arbitroPartido, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void editarArbitroPartido(Map<String, Object> map, Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido) {
    }

    public void showDialogEliminarArbitroPartido(Campeonato campeonato, Fixture fixture, Fecha fecha, Partido partido, ArbitroPartido arbitroPartido) {
    }

    public void obtenerArbitro(String idArbitro, TextView tvNombre, ImageView imgFoto, ProgressBar progressBar) {
    }

    public void obtenerTodosLosArbitrosSpinner(Spinner spinner, ProgressBar progressBar, List<Arbitro> arbitroList, String idArbitroPreseleccionado) {
    }

    // Tablas

    public void showDialogAgregarTabla(Campeonato campeonato) {
    }

    public void showDialogEditarTabla(Campeonato campeonato, Tabla tabla) {
    }

    public void borrarTabla(Campeonato campeonato, Tabla tabla) {
    }

    public void obtenerTabla(Campeonato campeonato, Tabla tabla, List<ClubTabla> clubTablaList, ProgressBar progressBar, Adapter_tablas adapter_tablas) {
    }

    public void obtenerFixturesDeLaTabla(Campeonato campeonato, Tabla tabla, List<Fixture> fixtureList, ProgressBar progressBar, Adapter_fixtures_tabla adapter_fixtures_tabla) {
    }

    public void agregarFixtureATabla(Campeonato campeonato, Tabla tabla, Fixture fixture) {
    }

    public void showDialogEliminarFixtureDeLaTabla(Campeonato campeonato, Tabla tabla, Fixture fixture) {
    }

    public void obtenerClubesDeLaTabla(Campeonato campeonato, Tabla tabla, List<Club> clubList, ProgressBar progressBar, Adapter_clubes_tabla adapter_clubes_tabla) {
    }

    public void agregarClubATabla(Campeonato campeonato, Tabla tabla, String idClub) {
    }

    public void showDialogEliminarClubDeLaTabla(Campeonato campeonato, Tabla tabla, Club club) {
    }

    // Tablas de incidencias

    public void showDialogAgregarTablaIncidencia(Campeonato campeonato) {
    }

    public void showDialogEditarTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia) {
    }

    public void borrarTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia) {
    }

    public void obtenerTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, List<JugadorTablaIncidencia> jugadorTablaIncidencias, ProgressBar progressBar, Adapter_tablas_incidencia adapter_tablas_incidencia) {
    }

    public void obtenerTablaIncidenciaListView(Campeonato campeonato, TablaIncidencia tablaIncidencia, ArrayList<JugadorTablaIncidencia> jugadorTablaIncidencias, ProgressBar progressBar, Listview_adapter_tabla_incidencia adapter) {
    }

    public void obtenerFixturesDeLaTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, List<Fixture> fixtureList, ProgressBar progressBar, Adapter_fixtures_tabla_incidencia adapter_fixtures_tabla_incidencia) {
    }

    public void agregarFixtureATablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, Fixture fixture) {
    }

    public void showDialogEliminarFixtureDeLaTablaIncidencia(Campeonato campeonato, TablaIncidencia tablaIncidencia, Fixture fixture) {
    }

    // Categorias (campeonatos de un club) y campeonatos de un jugador

    public void obtenerCategorias(List<Campeonato> campeonatoList, ProgressBar progressBar, Adapter_categorias adapter_categorias, Club club) {
    }

    public void obtenerJugadoresPorCategorias(String idCampeonato, Club club, List<Jugador> jugadorList, ProgressBar progressBar, Grid_adapter_jugadores grid_adapter_jugadores) {
    }

    public void obtenerCampeonatosDelJugador(Jugador jugador, List<Campeonato> campeonatoList, ProgressBar progressBar, Adapter_campeonatos_jugadores adapter_campeonatos_jugadores) {
    }

    // el campeonato llega con el club del jugador ya puesto (setClub)
    public void agregarCampeonatoAlJugador(Campeonato campeonato, Jugador jugador) {
    }

    public void showDialogEliminarCampeonatoDelJugador(Campeonato campeonato, Jugador jugador) {
    }

    // Arbitros

    public static String coleccionArbitros = "arbitros";

    // carga todos los arbitros ordenados por nombre
    public void obtenerArbitros(final List<Arbitro> arbitroList, final ProgressBar progressBar, final Adapter_arbitros adapter_arbitros) {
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

    public void agregarArbitro(Arbitro arbitro) {
        avisarAlTerminar(db.collection(coleccionArbitros).add(arbitro), R.string.agregado_correctamente);
    }

    // map lleva el id del arbitro junto a los campos que cambian
    public void modificarArbitro(Map<String, Object> map) {
        avisarAlTerminar(db.collection(coleccionArbitros).document(String.valueOf(map.get("id"))).update(map), R.string.modificado);
    }

    public void showDialogEliminarArbitro(Arbitro arbitro) {
        showDialogConfirmar("Eliminar árbitro", db.collection(coleccionArbitros).document(arbitro.getId()), null);
    }

    // Jugadores

    public static String coleccionJugadores = "jugadores";

    public void obtenerJugadores(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores adapter_jugadores, String nombre) {
        cargarJugadores(db.collection(coleccionJugadores), jugadorList, progressBar, adapter_jugadores, nombre);
    }

    // clubActual guarda el nombre del club, o "Libre"
    public void obtenerJugadoresDelClub(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores adapter_jugadores, String nombre, String club) {
        cargarJugadores(db.collection(coleccionJugadores).whereEqualTo("clubActual", club), jugadorList, progressBar, adapter_jugadores, nombre);
    }

    public void obtenerJugadoresParaMercadoDePases(List<Jugador> jugadorList, ProgressBar progressBar, Adapter_jugadores_mercado_de_pases adapter_jugadores_mercado_de_pases, String nombre) {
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

    public void agregarJugador(Jugador jugador) {
        avisarAlTerminar(db.collection(coleccionJugadores).add(jugador), R.string.agregado_correctamente);
    }

    public void modificarJugador(Jugador jugador) {
        avisarAlTerminar(db.collection(coleccionJugadores).document(jugador.getId()).set(jugador), R.string.modificado);
    }

    public void showDialogEliminarJugador(Jugador jugador) {
        showDialogConfirmar("Eliminar jugador", db.collection(coleccionJugadores).document(jugador.getId()), null);
    }

    // muestra el mensaje cuando termina la escritura
    private <T> void avisarAlTerminar(Task<T> task, final int mensaje) {
        task.addOnCompleteListener(new OnCompleteListener<T>() {
            @Override
            public void onComplete(@NonNull Task<T> task) {
                utils.showToast(appCompatActivity.getString(mensaje));
            }
        });
    }

    // pide confirmacion; al aceptar modifica el documento con los cambios o, si no hay cambios, lo elimina
    private void showDialogConfirmar(String titulo, final DocumentReference documento, final Map<String, Object> cambios) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(appCompatActivity);
        builder.setTitle(titulo);
        builder.setPositiveButton(appCompatActivity.getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cambios != null)
                    avisarAlTerminar(documento.update(cambios), R.string.modificado);
                else
                    avisarAlTerminar(documento.delete(), R.string.eliminado);
            }
        });
        builder.setNegativeButton(appCompatActivity.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    // Otras ligas

    public static String coleccionOtrasLigas = "otrasLigas";

    public void cargarOtrasLigas(final List<OtraLiga> otraLigas, final ProgressBar progressBar, final Adapter_otras_ligas adapter_otras_ligas) {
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
                appCompatActivity.finish();
            }
        });
    }

    // param lleva el id del documento junto a los campos que cambian
    public void modificarLiga(Map<String, Object> param) {
        db.collection(coleccionOtrasLigas).document((String) param.get("id")).update(param).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                utils.showToast(appCompatActivity.getString(R.string.modificado));
                appCompatActivity.finish();
            }
        });
    }

    public void showDialogEliminarLiga(final OtraLiga otraLiga) {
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
    }

    public void obtenerPeriodistas(List<Usuario> usuarioList, ProgressBar progressBar, Adapter_periodistas adapter_periodistas, String nombre) {
    }

    public void showDialogBloquearChat(Usuario usuario) {
    }

    public void showDialogDesbloquearChat(Usuario usuario) {
    }

    public void showDialogPonerComoPeriodista(Usuario usuario) {
    }

    public void showDialogPonerComoUsuario(Usuario usuario) {
    }

    public void showDialogEliminarUsuario(Usuario usuario) {
    }

    // Ranking

    public void obtenerClubesOrdenadosPorCantidadDeHinchas(List<String> clubes, List<Integer> cantUsuarios, ProgressBar progressBar, Adapter_ranking_clubes adapter_ranking_clubes, TextView tvCantHinchas) {
    }

    // Prodes

    public void obtenerProdes(List<Prode> prodeList, ProgressBar progressBar, Adapter_prodes adapter_prodes) {
    }

    public void agregarProde(Prode prode) {
    }

    public void modificarProde(Map<String, Object> param) {
    }

    public void showDialogEliminarProde(Prode prode) {
    }

    public void showDialogCambiarVisibleProde(Prode prode) {
    }

    public void showDialogCambiarFinalizadoProde(Prode prode) {
    }

    public void showDialogCambiarVotacionActivaProde(Prode prode) {
    }

    public void obtenerFechasDelProde(Prode prode, List<FechaProde> fechaProdeList, ProgressBar progressBar, Adapter_fechas_del_prode adapter_fechas_del_prode) {
    }

    public void agregarFechaAlProde(Prode prode, FechaProde fechaProde) {
    }

    public void showDialogEliminarFechaDelProde(Prode prode, FechaProde fechaProde) {
    }

    public void obtenerFixtureYFecha(Prode prode, FechaProde fechaProde, TextView tvNombre) {
    }

    public void obtenerFechasDelFixtureProde(Prode prode, List<Fecha> fechaList, ProgressBar progressBar, Adapter_fechas_prode adapter_fechas_prode, RecyclerView recyclerView) {
    }

    public void obtenerPartidosDeLaFechaProde(String idCampeonato, String idFixture, Fecha fecha, List<Partido> partidoList, ProgressBar progressBar, Adapter_partidos_prode adapter_partidos_prode, boolean fechaActual, RecyclerView recyclerViewFechas, int position) {
    }

    // Pronosticos

    public void obtenerPronosticoDelPartidoDelUsuarioLogueado(String idCampeonato, String idFixture, Fecha fecha, Partido partido, TextView tvGolesLocalPronostico, TextView tvGolesVisitantePronostico) {
    }

    public void obtenerPronosticoFinalizado(String idCampeonato, String idFixture, Fecha fecha, Partido partido, TextView tvPronostico, TextView tvResultado) {
    }

    public void agregarGolLocalPronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
    }

    public void quitarGolLocalPronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
    }

    public void agregarGolVisitantePronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
    }

    public void quitarGolVisitantePronostico(String idCampeonato, String idFixture, Fecha fecha, Partido partido) {
    }

    public void obtenerResultadosProdeFecha(List<PronosticoTabla> pronosticoTablaList, ProgressBar progressBar, Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode, Prode prode) {
    }

    public void obtenerResultadosProdeGeneral(List<PronosticoTabla> pronosticoTablaList, ProgressBar progressBar, Adapter_usuarios_tabla_prode adapter_usuarios_tabla_prode) {
    }
}
