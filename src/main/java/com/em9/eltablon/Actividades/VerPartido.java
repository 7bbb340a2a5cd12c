/*
 * Shows one match: the two crests, the score and state, an extra-info label and four swipeable
 * tabs. For a user whose isPeriodista() is true, it also lets them edit the score, the finished
 * flag, the notification flag and the extra info. onCreate reads the Campeonato, Fixture, Fecha
 * and Partido from the launching Intent, fills the header, and then calls cargarTabs to build the
 * pager. Each edit dialog writes the new values into the shared partido object and into a
 * key-value map, then hands both to MiServicioCampeonatos together with the header views to
 * refresh. isPeriodista() is asked again at each decision rather than cached, so the action bar,
 * date, menu and edit access all follow its current answer.
 */
package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.em9.eltablon.Adaptadores.PagerAdapterNoticias;
import com.em9.eltablon.Fragmentos.Frag_arbitros_del_partido;
import com.em9.eltablon.Fragmentos.Frag_formacion;
import com.em9.eltablon.Fragmentos.Frag_incidencias;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VerPartido extends AppCompatActivity {

    /**
     * Header views, bound once in onCreate; several of them are later passed to service calls so
     * those calls can update them directly.
     */
    ImageView imgLocal;
    ImageView imgVisitante;
    TextView tvEstadio;
    TextView tvFecha;
    TextView tvGolesLocal;
    TextView tvGolesVisitante;
    TextView tvEstado;
    TextView tvInformacionAdicional;
    LinearLayout llResultado;

    /**
     * Built at the start of onCreate, before the first isPeriodista() check needs
     * miServicioUsuario.
     */
    MiServicioClubes miServicioClubes;
    MiServicioUsuario miServicioUsuario;
    MiServicioCampeonatos miServicioCampeonatos;
    Utils utils;

    /**
     * Taken from the Intent extras; every service call here receives all four. The dialogs change
     * partido in place, so the next dialog opens with the edited values.
     */
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;

    //viewpager stuff
    ProgressBar progressBar;
    /**
     * Pager views and collections, assigned in cargarTabs rather than onCreate.
     */
    ViewPager viewPager = null;
    PagerAdapterNoticias adapter;
    TitlePageIndicator titleIndicator;
    /**
     * Parallel lists: the title at index i in nombres labels the fragment at index i in fragments,
     * so both must grow in the same order.
     */
    List<Fragment> fragments;
    List<String> nombres;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_partido);

        miServicioClubes = new MiServicioClubes(VerPartido.this);
        miServicioUsuario = new MiServicioUsuario(VerPartido.this);
        miServicioCampeonatos = new MiServicioCampeonatos(VerPartido.this);
        utils = new Utils(VerPartido.this);

        imgLocal = (ImageView) findViewById(R.id.imgLocal);
        imgVisitante = (ImageView) findViewById(R.id.imgVisitante);
        tvEstadio = (TextView) findViewById(R.id.tvEstadio);
        tvFecha = (TextView) findViewById(R.id.tvFecha);
        tvGolesLocal = (TextView) findViewById(R.id.tvGolesLocal);
        tvGolesVisitante = (TextView) findViewById(R.id.tvGolesVisitante);
        tvEstado = (TextView) findViewById(R.id.tvEstado);
        tvInformacionAdicional = (TextView) findViewById(R.id.tvInformacionAdicional);
        llResultado = (LinearLayout) findViewById(R.id.llResultado);

        //si no es periodista oculta el action bar
        if (!miServicioUsuario.isPeriodista()) {
            // Non-periodista users get no action bar, so the edit menu is never reachable for
            // them.
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();

        // Everything below, including the tabs, depends on the extras; when the Intent is null the
        // screen keeps only the bare layout.
        if (intent != null) {
            // Plain casts of the extras; the keys must match the ones the launching screen puts,
            // and partido must be present because it is dereferenced right away.
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            fixture = (Fixture) intent.getSerializableExtra("fixture");
            fecha = (Fecha) intent.getSerializableExtra("fecha");
            partido = (Partido) intent.getSerializableExtra("partido");

            setTitle(partido.getLocal() + " - " + partido.getVisitante());

            // Crest loading is delegated: each call gets a team name from partido and the
            // ImageView to fill.
            miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getLocal(), imgLocal);
            miServicioClubes.obtenerClubUsuarioYMostrarEscudo(partido.getVisitante(), imgVisitante);

            if (miServicioUsuario.isPeriodista()) {
                // Only periodista users see the match date; everyone else gets an empty label.
                tvFecha.setText(utils.obtenerDia(partido.getFecha()));
            }else{
                tvFecha.setText("");
            }

            // A finished match shows its stored goals directly, for example 2 and 1 become "2" and
            // "1" through the "" concatenation. Otherwise the partial score is requested from the
            // service, which receives both goal TextViews.
            if(partido.isFinalizado()){
                tvEstado.setText(R.string.finalizado);
                tvGolesLocal.setText("" + partido.getGolesLocal());
                tvGolesVisitante.setText("" + partido.getGolesVisitante());
            }else{
                miServicioCampeonatos.cargarResultadoParcialPartido(campeonato, fixture, fecha, partido, tvGolesLocal, tvGolesVisitante);
            }

            tvEstadio.setVisibility(View.GONE);

            // A single listener whose role check runs at click time, choosing between the edit
            // dialog and the read-only dialog.
            tvInformacionAdicional.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (miServicioUsuario.isPeriodista()) {
                        showDialogoEditarInfoAdicional();
                    } else {
                        showDialogoVerInfoAdicional();
                    }
                }
            });

            // Periodista users always see the label so they can add text. Others see it only when
            // the text is non-null and non-empty; otherwise it keeps the visibility set in the
            // layout.
            if (miServicioUsuario.isPeriodista()) {
                tvInformacionAdicional.setVisibility(View.VISIBLE);
            } else {
                if (partido.getInformacionAdicional() != null && !partido.getInformacionAdicional().equals("")) {
                    tvInformacionAdicional.setVisibility(View.VISIBLE);
                }
            }

            // Called last because the tab bundles serialize the four objects read above.
            cargarTabs();
        }
    }

    /**
     * Read-only dialog with the stored extra info; the close button adds no action beyond the
     * dialog's own dismissal.
     */
    private void showDialogoVerInfoAdicional() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerPartido.this);
        builder.setTitle(getString(R.string.informacion_adicional));
        builder.setMessage(partido.getInformacionAdicional());
        builder.setPositiveButton(getString(R.string.cerrar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        builder.show();
    }

    /**
     * Edit dialog for the extra info, prefilled with the current text, or with "" when it is null.
     */
    private void showDialogoEditarInfoAdicional() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerPartido.this);
        builder.setTitle(getString(R.string.editar_info_adicional));

        LinearLayout linearLayout = new LinearLayout(VerPartido.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final EditText etInfoAdicional = new EditText(VerPartido.this);
        // Single-line text input that capitalizes the start of sentences.
        etInfoAdicional.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etInfoAdicional.setText(partido.getInformacionAdicional() != null ? partido.getInformacionAdicional() : "");

        linearLayout.addView(etInfoAdicional);
        builder.setView(linearLayout);

        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Map<String, Object> map = new HashMap<>();

                // partido is updated before the map is built, so the single "informacionAdicional"
                // entry mirrors the model. The label is passed to the service as well.
                partido.setInformacionAdicional(etInfoAdicional.getText().toString());
                map.put("informacionAdicional", partido.getInformacionAdicional());

                miServicioCampeonatos.modificarInformacionAdicionalDelPartido(campeonato, fixture, fecha, partido, map, tvInformacionAdicional);
            }
        });

        // Cancel leaves partido untouched.
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The edit menu is inflated only for periodista users, matching the action-bar rule in
        // onCreate.
        if (miServicioUsuario.isPeriodista()) {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_ver_partido, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_editar does anything, yet true is returned for every item, so no selection
        // reaches the superclass.
        if (item.getItemId() == R.id.menu_editar) {
            //editar partido
            showDialogoEditarPartido();
        }

        return true;
    }

    /**
     * Builds a vertical form from partido's current values: a label and a number field for each
     * side's goals, then the finished and notification checkboxes.
     */
    private void showDialogoEditarPartido() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VerPartido.this);
        builder.setTitle(getString(R.string.modificar_partido));

        LinearLayout linearLayout = new LinearLayout(VerPartido.this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvLabelGolesLocal = new TextView(VerPartido.this);
        tvLabelGolesLocal.setText(getString(R.string.goles_local));
        linearLayout.addView(tvLabelGolesLocal);

        final EditText etGolesLocal = new EditText(VerPartido.this);
        // TYPE_CLASS_NUMBER brings up a numeric keyboard for the goals.
        etGolesLocal.setInputType(InputType.TYPE_CLASS_NUMBER);
        etGolesLocal.setText("" + partido.getGolesLocal());
        // Selecting all on focus lets typing replace the prefilled count instead of appending to
        // it.
        etGolesLocal.setSelectAllOnFocus(true);
        linearLayout.addView(etGolesLocal);

        TextView tvLabelGolesVisitante = new TextView(VerPartido.this);
        tvLabelGolesVisitante.setText(getString(R.string.goles_visitante));
        linearLayout.addView(tvLabelGolesVisitante);

        final EditText etGolesVisitante = new EditText(VerPartido.this);
        etGolesVisitante.setInputType(InputType.TYPE_CLASS_NUMBER);
        etGolesVisitante.setText("" + partido.getGolesVisitante());
        etGolesVisitante.setSelectAllOnFocus(true);
        linearLayout.addView(etGolesVisitante);

        final CheckBox cbFinalizado = new CheckBox(VerPartido.this);
        cbFinalizado.setText(getString(R.string.finalizado2));
        cbFinalizado.setChecked(partido.isFinalizado());
        linearLayout.addView(cbFinalizado);

        final CheckBox cbEnviarNotificaciones = new CheckBox(VerPartido.this);
        cbEnviarNotificaciones.setText(getString(R.string.enviarNotificaciones));
        cbEnviarNotificaciones.setChecked(partido.isEnviarNotificaciones());
        linearLayout.addView(cbEnviarNotificaciones);

        builder.setView(linearLayout);

        builder.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int golesLocal;
                int golesVisitante;

                // An empty field stores 99; the two checks are written in opposite order but have
                // the same effect. For example, a blank local field with "3" for the visitor gives
                // 99 and 3.
                if(etGolesLocal.getText().toString().equals("")){
                    golesLocal = 99;
                }else{
                    golesLocal = Integer.parseInt(etGolesLocal.getText().toString());
                }

                if(!etGolesVisitante.getText().toString().equals("")){
                    golesVisitante = Integer.parseInt(etGolesVisitante.getText().toString());
                }else{
                    golesVisitante = 99;
                }

                // The map carries the four keys golesLocal, golesVisitante, finalizado and
                // enviarNotificaciones, each read back from partido after it is set.
                Map<String, Object> map = new HashMap<>();

                partido.setGolesLocal(golesLocal);
                map.put("golesLocal", partido.getGolesLocal());

                partido.setGolesVisitante(golesVisitante);
                map.put("golesVisitante", partido.getGolesVisitante());

                partido.setFinalizado(cbFinalizado.isChecked());
                map.put("finalizado", partido.isFinalizado());

                partido.setEnviarNotificaciones(cbEnviarNotificaciones.isChecked());
                map.put("enviarNotificaciones", partido.isEnviarNotificaciones());

                // The header views and llResultado go along so the service can refresh what is on
                // screen.
                miServicioCampeonatos.modificarPartido(campeonato, fixture, fecha, partido, map, tvGolesLocal, tvGolesVisitante, tvEstado, llResultado);
            }
        });

        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.show();
    }

    /**
     * Builds four tabs (incidents, home line-up, away line-up, referees) over the same four
     * serialized objects, and attaches the pager only after all of them are added.
     */
    private void cargarTabs() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        viewPager = (ViewPager) findViewById(R.id.pager);
        titleIndicator = (TitlePageIndicator) findViewById(R.id.titleIndicator);

        fragments = new ArrayList<Fragment>();
        nombres = new ArrayList<>();

        adapter = new PagerAdapterNoticias(getSupportFragmentManager(), fragments, nombres);

        // This first bundle carries club "local" and is given to both the incidents and the home
        // line-up fragments as the same Bundle instance.
        Bundle bundle = new Bundle();
        bundle.putSerializable("campeonato", campeonato);
        bundle.putSerializable("fixture", fixture);
        bundle.putSerializable("fecha", fecha);
        bundle.putSerializable("partido", partido);
        bundle.putSerializable("club", "local");

        Frag_incidencias frag_incidencias = new Frag_incidencias();
        frag_incidencias.setArguments(bundle);
        fragments.add(frag_incidencias);
        nombres.add("Incidencias");

        Frag_formacion frag_formacion = new Frag_formacion();
        frag_formacion.setArguments(bundle);
        fragments.add(frag_formacion);
        nombres.add("Formación local");

        // A fresh bundle, so the fragments already added keep "local" while this one carries
        // "visitante".
        bundle = new Bundle();
        bundle.putSerializable("campeonato", campeonato);
        bundle.putSerializable("fixture", fixture);
        bundle.putSerializable("fecha", fecha);
        bundle.putSerializable("partido", partido);
        bundle.putSerializable("club", "visitante");

        frag_formacion = new Frag_formacion();
        frag_formacion.setArguments(bundle);
        fragments.add(frag_formacion);
        nombres.add("Formación visitante");

        // The referees fragment reuses the second bundle, so its "club" argument is "visitante".
        Frag_arbitros_del_partido frag_arbitros_del_partido = new Frag_arbitros_del_partido();
        frag_arbitros_del_partido.setArguments(bundle);
        fragments.add(frag_arbitros_del_partido);
        nombres.add("Árbitros");

        // The TitlePageIndicator requires the ViewPager to already have an adapter, so setAdapter
        // must come before setViewPager.
        progressBar.setVisibility(View.GONE);
        viewPager.setAdapter(adapter);
        titleIndicator.setViewPager(viewPager);
    }

}
