/*
 * Writes championship and prode data directly to Firestore for the prode tests, using the document
 * builders inherited from PruebaCampeonatos. Fechas, matches and predictions all nest under
 * fixture(), the path campeonatos/liga/fixtures/apertura. A prode refers to its fechas by id
 * through its own "fechas" subcollection. Each writer calls esperar() after writing and before
 * returning. verProde and partido open VerProde and reach one match row inside it.
 */
package com.em9.eltablon.personas;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.em9.eltablon.Actividades.VerProde;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.FechaProde;
import com.em9.eltablon.Objetos.Prode;
import com.em9.eltablon.Objetos.Pronostico;
import com.em9.eltablon.R;
import com.em9.eltablon.campeonatos.PruebaCampeonatos;
import com.google.firebase.firestore.DocumentReference;

import java.util.Date;

/**
 * A championship "liga" with fixture "apertura", as the championship screens store it, and the
 * prodes over its fechas.
 */
public abstract class PruebaProde extends PruebaCampeonatos {

    protected DocumentReference fixture() {
        return db.collection("campeonatos").document("liga").collection("fixtures").document("apertura");
    }

    protected void crearCampeonato() {
        db.collection("campeonatos").document("liga").set(new Campeonato("liga", "Liga", 2024, 1, true, true));
        fixture().set(nuevoFixture("Apertura", 1));
        esperar();
    }

    protected void crearFecha(String id, String nombre, long dia) {
        // The tests pass dia values of 1000 and 2000 for f1 and f2.
        fixture().collection("fechas").document(id).set(nuevaFecha(nombre, "apertura", dia));
        esperar();
    }

    protected void crearPartido(String idFecha, String id, String local, String visitante, int golesLocal, int golesVisitante, boolean finalizado) {
        fixture().collection("fechas").document(idFecha).collection("partidos").document(id)
                .set(nuevoPartido(local, visitante, golesLocal, golesVisitante, finalizado, new Date()));
        esperar();
    }

    protected Prode crearProde(String id, int index, boolean visible, boolean finalizado, boolean votacionActiva, String... fechas) {
        Prode prode = new Prode("", "liga", "Prode " + id, "", new Date(), visible, finalizado, votacionActiva, index);
        db.collection("prodes").document(id).set(prode);
        // Each vararg fecha id becomes a FechaProde document tied to fixture "apertura". Passing
        // none leaves the prode with no fechas, as in j41.
        for (String fecha : fechas) db.collection("prodes").document(id).collection("fechas").add(new FechaProde("id", "apertura", fecha));
        esperar();
        // setId runs after the write, so only the returned object carries the document id that the
        // tests pass on to the screens.
        prode.setId(id);
        return prode;
    }

    /** A prediction as VerProde stores it. */
    protected void pronosticar(String idFecha, String idPartido, String email, int golesLocal, int golesVisitante) {
        // The document id is the email, so each user has at most one prediction per match, and a
        // repeated call overwrites it.
        fixture().collection("fechas").document(idFecha).collection("partidos").document(idPartido)
                .collection("pronosticos").document(email).set(new Pronostico(email, golesLocal, golesVisitante));
        esperar();
    }

    /** VerProde for the prode, past its first-visit help. */
    protected static VerProde verProde(Prode prode) {
        VerProde ver = abrir(VerProde.class, "prode", prode);
        confirmar();
        return ver;
    }

    /** The row of a match inside the row of its fecha. */
    protected static View partido(VerProde ver, int fecha, int partido) {
        View filaFecha = fila((RecyclerView) ver.findViewById(R.id.recycler), fecha);
        // fecha indexes the outer list, and partido indexes the nested list with id recyclerView
        // inside that fecha's row.
        return fila((RecyclerView) filaFecha.findViewById(R.id.recyclerView), partido);
    }
}
