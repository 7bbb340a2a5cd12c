/*
 * Hosts the main screen: a toolbar, a bottom bar and a side drawer, whose items either swap the
 * content fragment through utils.cambiarDeFragmento or open another activity. onCreate starts a
 * service and uses MiServicioUsuario to choose between login, club selection and the home
 * fragment. It then removes menu items by role and by stored feature flags, and routes a
 * notification's extras to the matching screen. Receivers registered through addReceiver are
 * unregistered on each drawer choice and on destroy. Each resume checks Google Play for a newer
 * version.
 */
package com.em9.eltablon;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em9.eltablon.Actividades.Arbitros;
import com.em9.eltablon.Actividades.Comentarios;
import com.em9.eltablon.Actividades.Jugadores;
import com.em9.eltablon.Actividades.Login;
import com.em9.eltablon.Actividades.MiPerfil;
import com.em9.eltablon.Actividades.Periodistas;
import com.em9.eltablon.Actividades.Publicidades;
import com.em9.eltablon.Actividades.Radios;
import com.em9.eltablon.Actividades.RankingDeClubes;
import com.em9.eltablon.Actividades.SeleccionarClub;
import com.em9.eltablon.Actividades.Tickets;
import com.em9.eltablon.Actividades.Usuarios;
import com.em9.eltablon.Actividades.VerFixturesCampeonato;
import com.em9.eltablon.Actividades.VerNoticia;
import com.em9.eltablon.Actividades.VerPartido;
import com.em9.eltablon.Adaptadores.Adapter_banner_publicidad;
import com.em9.eltablon.Fragmentos.Frag_campeonatos;
import com.em9.eltablon.Fragmentos.Frag_clubes;
import com.em9.eltablon.Fragmentos.Frag_home;
import com.em9.eltablon.Fragmentos.Frag_mercado_de_pases;
import com.em9.eltablon.Fragmentos.Frag_noticias;
import com.em9.eltablon.Fragmentos.Frag_otras_ligas;
import com.em9.eltablon.Fragmentos.Frag_perfil;
import com.em9.eltablon.Fragmentos.Frag_videos_youtube;
import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Noticia;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Servicios.MiServicioPublicidades;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Servicios.StartedService;
import com.em9.eltablon.Utils.Utils;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * One list per instance, so each receiver is unregistered through the instance that
     * registered it.
     */
    private List<BroadcastReceiver> broadcastReceivers = new LinkedList<BroadcastReceiver>();

    /**
     * Built in onCreate with this activity. Every fragment switch, activity launch, toast and
     * parameter lookup goes through it, so it must exist before any listener or helper below runs.
     */
    Utils utils;
    MiServicioUsuario miServicioUsuario;
    MiServicioClubes miServicioClubes;
    /**
     * Set true in onResume and false in onPause. The update listener reads it so that its dialog
     * is shown only while the activity is in the foreground.
     */
    boolean runnig=true;

    /**
     * Bottom bar whose menu ocultarItemBotton edits, so it must be assigned before parametros
     * runs.
     */
    private BottomNavigationView mainNav;

    /**
     * Handles the bottom bar. Returning true marks the tapped item as selected, while an unknown
     * ID returns false and leaves the selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Any navigation restarts the double-back exit count, so a single earlier back press
            // no longer counts toward leaving.
            salir=0;
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    utils.cambiarDeFragmento(MainActivity.this, new Frag_home(),getResources().getString(R.string.inicio));
                    return true;
                case R.id.navigation_campeonatos:
                    utils.cambiarDeFragmento(MainActivity.this, new Frag_campeonatos(),getResources().getString(R.string.tablon_digital_hoy));
                    return true;
                case R.id.navigation_clubes:
                    utils.cambiarDeFragmento(MainActivity.this, new Frag_clubes(),getResources().getString(R.string.clubes));
                    return true;
                case R.id.navigation_noticias:
                    // Every news section reuses Frag_noticias and differs only in the "club"
                    // argument: "App" here, while the drawer passes "Productora", "Turismo",
                    // "Merchandising" or "Grafico".
                    Bundle bundle = new Bundle();
                    bundle.putString("club","App");
                    Frag_noticias frag_noticias = new Frag_noticias();
                    frag_noticias.setArguments(bundle);
                    utils.cambiarDeFragmento(MainActivity.this,frag_noticias ,getResources().getString(R.string.noticias));
                    return true;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or those lookups find nothing.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Runs on every creation of this activity; while the service is still running, a repeated
        // startService reaches the same instance.
        startService(new Intent(getApplicationContext(), StartedService.class));
        // These three helpers are used by parametros, the session check and
        // cargarBannersPublicidad, so they must be created first.
        utils=new Utils(MainActivity.this);
        miServicioUsuario=new MiServicioUsuario(this);
        miServicioClubes=new MiServicioClubes(this);

        mainNav = (BottomNavigationView) findViewById(R.id.bottomNavigationView);
        mainNav.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        utils.solicitarPermisos();

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Assigned before parametros and the role checks, because ocultarItemNav removes entries
        // from this view's menu.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // parametros reads these flags back through utils.obtenerParametros immediately after this
        // call.
        utils.guardarParametrosDeFirestore();
        parametros();

        // Routing: with no session, Login opens. With a session and an empty club, SeleccionarClub
        // opens unless the user is an administrator. Otherwise the drawer header is filled and
        // home is shown.
        Usuario u=miServicioUsuario.obtenerUsuarioLogueado();
        if(miServicioUsuario.secionIniciada()){
            if(u.getClub().equals("") ){
                if(!miServicioUsuario.isAdministrador()) {//Los administradores pueden no tener club
                    // In this branch the drawer header stays unfilled and no fragment is placed,
                    // since the club must be chosen first.
                    utils.abrirActivityNT(new SeleccionarClub());
                }else{
                    cargarInfoNavigationDrawer(navigationView, u);
                    utils.cambiarDeFragmento(MainActivity.this, new Frag_home(),getResources().getString(R.string.inicio));
                }
            }else{
                cargarInfoNavigationDrawer(navigationView, u);
                utils.cambiarDeFragmento(MainActivity.this, new Frag_home(),getResources().getString(R.string.inicio));
            }
        }else{
            utils.abrirActivityNT(new Login());
        }

        // Only journalists keep the players, referees and send-notification items, and only
        // administrators keep the ads, users and journalists items. The removals last until the
        // activity is created again.
        if(!miServicioUsuario.isPeriodista()){
            ocultarItemNav(R.id.nav_jugadores);
            ocultarItemNav(R.id.nav_arbitros);
            ocultarItemNav(R.id.nav_enviar_notificacion);
        }

        if(!miServicioUsuario.isAdministrador() ){
            ocultarItemNav(R.id.nav_publicidad);
            ocultarItemNav(R.id.nav_usuarios);
            ocultarItemNav(R.id.nav_periodistas);
        }

        // A notification is routed only when it carries "coleccion"; "actividad" then picks the
        // target screen.
        Bundle extras = getIntent().getExtras();//viene con la notificacion
        if (extras != null) {
            if(extras.getString("coleccion")!=null){
                Intent i=null;
                switch (extras.getString("actividad")){
                    case "Comentarios":
                        i=new Intent(getApplicationContext(), Comentarios.class);
                        break;
                    case "VerNoticia":
                        i=new Intent(getApplicationContext(), VerNoticia.class);
                        break;
                    case "MercadoDePases":
                        // The transfer market is a fragment of this same activity. The switch runs
                        // now, so home, loaded above, is replaced before it builds its view.
                        utils.cambiarDeFragmento(MainActivity.this, new Frag_mercado_de_pases(),getResources().getString(R.string.mercado_de_pases));
                        getSupportFragmentManager().executePendingTransactions();
                        break;
                    case "VerPartido":
                        i=new Intent(getApplicationContext(), VerPartido.class);
                        break;
                    case "VerCampeonato":
                        i=new Intent(getApplicationContext(), VerFixturesCampeonato.class);
                        break;
                    // "MainActivity", like any unmatched value, leaves i null, so no screen is
                    // launched and the fragment loaded above stays.
                    case "MainActivity":
                        break;
                }
                // Copies up to four collection and document-id pairs as strings. The JSON payloads
                // are parsed with Gson into model objects and passed as Serializable; a missing
                // key gives a null string, which Gson turns into a null extra.
                if(i!=null){
                    Gson gson = new Gson();
                    i.putExtra("coleccion",extras.getString("coleccion"));
                    i.putExtra("idDocumento",extras.getString("idDocumento"));
                    i.putExtra("coleccion2",extras.getString("coleccion2"));
                    i.putExtra("idDocumento2",extras.getString("idDocumento2"));
                    i.putExtra("coleccion3",extras.getString("coleccion3"));
                    i.putExtra("idDocumento3",extras.getString("idDocumento3"));
                    i.putExtra("coleccion4",extras.getString("coleccion4"));
                    i.putExtra("idDocumento4",extras.getString("idDocumento4"));
                    i.putExtra("noticia",(Serializable) gson.fromJson(extras.getString("noticia"),Noticia.class));
                    i.putExtra("campeonato",(Serializable) gson.fromJson(extras.getString("campeonato"),Campeonato.class));
                    i.putExtra("fixture",(Serializable) gson.fromJson(extras.getString("fixture"),Fixture.class));
                    i.putExtra("fecha",(Serializable) gson.fromJson(extras.getString("fecha"),Fecha.class));
                    i.putExtra("partido",(Serializable) gson.fromJson(extras.getString("partido"),Partido.class));
                    startActivity(i);

                }
                // The type-3 ad activity is shown with no extras at all, or with extras that carry
                // "coleccion"; extras without "coleccion" skip it.
                miServicioUsuario.mostrarActivityPublicidadesTipo3();
            }
        }else{
            miServicioUsuario.mostrarActivityPublicidadesTipo3();

        }
        // Banners load after routing, whatever branch was taken.
        cargarBannersPublicidad();
        // The chat state is saved only when a session exists, since otherwise there is no user to
        // store it for.
        if(miServicioUsuario.secionIniciada()) miServicioUsuario.guardarEstadoChatUsuario();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Set before the update check starts, so a result that arrives during this resume can show
        // its dialog.
        runnig=true;

        actualizarApp();
    }

    @Override
    protected void onPause() {
        super.onPause();
        runnig=false;
    }

    @Override
    protected void onDestroy() {
        // Receivers added through addReceiver are registered with this instance and end with it.
        removeAllReceivers();
        super.onDestroy();
    }
    /**
     * Gives everyone except journalists a horizontal banner strip. It binds an adapter to an empty
     * list, then hands the list, adapter, recycler and progress bar to
     * MiServicioPublicidades.cargarBanners to fill. For journalists the whole container is hidden.
     */
    private void cargarBannersPublicidad() {
        final RelativeLayout rl;
        RecyclerView recycler;
        ProgressBar progressBar;
        rl=(RelativeLayout)findViewById(R.id.rlBannerPublicidades);
        recycler=(RecyclerView) findViewById(R.id.recycler);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        if (!miServicioUsuario.isPeriodista()) {
            MiServicioPublicidades miServicioPublicidades = new MiServicioPublicidades(MainActivity.this);
            ArrayList<Publicidad> publicidades = new ArrayList<>();
            Adapter_banner_publicidad adapter_publicidades = new Adapter_banner_publicidad(MainActivity.this, publicidades);
            recycler.setLayoutManager(new LinearLayoutManager(MainActivity.this, LinearLayoutManager.HORIZONTAL, false));
            recycler.setAdapter(adapter_publicidades);

            miServicioPublicidades.cargarBanners(publicidades,progressBar,adapter_publicidades,recycler);
        }else{
            rl.setVisibility(View.GONE);
        }
    }

    /**
     * Feature flags remove menu entries: chat, transfer market and radios leave the drawer, and
     * news leaves the bottom bar. A news entry in the drawer menu is not touched here.
     */
    private void parametros() {
        if(!utils.obtenerParametros().isChatActivos()) ocultarItemNav(R.id.navigation_chat_grupal);
        if(!utils.obtenerParametros().isMercadoDePasesActivos()) ocultarItemNav(R.id.navigation_mercado_de_pases);
        if(!utils.obtenerParametros().isNoticiasActivas()) ocultarItemBotton(R.id.navigation_noticias);
        if(!utils.obtenerParametros().isRadiosActivas()) ocultarItemNav(R.id.nav_radios);
    }

    NavigationView navigationView;
    /**
     * Menu.removeItem does nothing when the ID is absent, so calling it for an item that was
     * already removed or never existed is harmless.
     */
    private void ocultarItemNav(int id){
        navigationView.getMenu().removeItem(id);
    }
    private void ocultarItemBotton(int id){
        mainNav.getMenu().removeItem(id);
    }
    /**
     * With the drawer open, back closes it and resets the count. Otherwise the first press sets
     * salir to 1 and shows a toast, and the second sets it to 2 and lets the system finish the
     * activity. Any navigation between presses resets the count to 0.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            salir=0;
        } else {
            // Se sale solo al pulsar atras dos veces seguidas
            salir=salir+1;
            if(salir==2){
                super.onBackPressed();
            }else{
                utils.showToast(getString(R.string.vuelveapresionar));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only logout is handled here; other action-bar items go to the superclass.
        if (id == R.id.cerrar_sesion) {
            miServicioUsuario.cerrarSesion();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handles drawer items. Receivers added by the outgoing screen are dropped first, for
        // every item, even those that open another activity or a dialog. The method always returns
        // true, so the tapped item shows as selected.
        int id = item.getItemId();
        salir=0;
        removeAllReceivers();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        switch (id){

            case R.id.navigation_campeonatos:
                utils.cambiarDeFragmento(MainActivity.this, new Frag_campeonatos(),getResources().getString(R.string.campeonatos));
                break;
            case R.id.navigation_home:
                utils.cambiarDeFragmento(MainActivity.this, new Frag_home(),getResources().getString(R.string.inicio));
                break;
            case R.id.navigation_clubes:
                utils.cambiarDeFragmento(MainActivity.this, new Frag_clubes(),getResources().getString(R.string.clubes));
                break;
            case R.id.navigation_otras_ligas:
                utils.cambiarDeFragmento(MainActivity.this, new Frag_otras_ligas(),getResources().getString(R.string.otras_ligas));
                break;
            case R.id.nav_mi_perfil:
                utils.abrirActivity(new MiPerfil());
                break;
            case R.id.nav_radios:
                utils.abrirActivity(new Radios());
                break;
            case R.id.navigation_chat_grupal:
                // Group chat opens the comments screen with both arguments null.
                utils.abrirActivityComentarios(null,null);
                break;
            case R.id.navigation_noticias:
                Bundle bundle = new Bundle();
                bundle.putString("club","App");
                Frag_noticias frag_noticias = new Frag_noticias();
                frag_noticias.setArguments(bundle);
                utils.cambiarDeFragmento(MainActivity.this,frag_noticias ,getResources().getString(R.string.noticias));
                break;
            case R.id.nav_productora:
                Bundle bundleProd = new Bundle();
                bundleProd.putString("club","Productora");
                Frag_noticias frag_noticiasProd = new Frag_noticias();
                frag_noticiasProd.setArguments(bundleProd);
                utils.cambiarDeFragmento(MainActivity.this,frag_noticiasProd ,getResources().getString(R.string.productora_multimedia));
                break;
            case R.id.nav_turismo:
                Bundle bundleTurismo = new Bundle();
                bundleTurismo.putString("club","Turismo");
                Frag_noticias frag_noticiasTurismo = new Frag_noticias();
                frag_noticiasTurismo.setArguments(bundleTurismo);
                utils.cambiarDeFragmento(MainActivity.this,frag_noticiasTurismo ,getResources().getString(R.string.break_turismo));
                break;
            case R.id.nav_el_10:
                Bundle bundleEl10 = new Bundle();
                bundleEl10.putString("club","Merchandising");
                Frag_noticias frag_noticiasEl10 = new Frag_noticias();
                frag_noticiasEl10.setArguments(bundleEl10);
                utils.cambiarDeFragmento(MainActivity.this,frag_noticiasEl10 ,getResources().getString(R.string.el_10));
                break;
            case R.id.navigation_mercado_de_pases:
                utils.cambiarDeFragmento(MainActivity.this, new Frag_mercado_de_pases(),getResources().getString(R.string.mercado_de_pases));
                break;
            case R.id.nav_jugadores:
                utils.abrirActivity(new Jugadores());
                break;
            // Rating and the update dialog's positive button share this same utils.calificarApp
            // action.
            case R.id.nav_calificar:
                utils.calificarApp();
                break;
            case R.id.nav_arbitros:
                utils.abrirActivity(new Arbitros());
                break;
            case R.id.nav_usuarios:
                utils.abrirActivity(new Usuarios());
                break;
            case R.id.nav_publicidad:
                utils.abrirActivity(new Publicidades());
                break;
            case R.id.nav_periodistas:
                utils.abrirActivity(new Periodistas());
                break;
            case R.id.nav_compartir:
                utils.compartirApp();
                break;
            case R.id.navigation_ranking_clubes:
                utils.abrirActivity(new RankingDeClubes());
                break;
            case R.id.navigation_tablon_grafico:
                Bundle bundleGrafico = new Bundle();
                bundleGrafico.putString("club","Grafico");
                Frag_noticias frag_noticiasGrafico = new Frag_noticias();
                frag_noticiasGrafico.setArguments(bundleGrafico);
                utils.cambiarDeFragmento(this, frag_noticiasGrafico, getResources().getString(R.string.tablon_digital_grafico));
                break;
            case R.id.navigation_tablon_videos:
                utils.cambiarDeFragmento(this, new Frag_videos_youtube(), getResources().getString(R.string.tablon_digital_video));
                break;
            case R.id.nav_ticket:
                utils.abrirActivity(new Tickets());
                break;
            // Reachable only by journalists, since onCreate removes this item for everyone else.
            case R.id.nav_enviar_notificacion:
                abrirDialogoEniarNotificacion();
                return true;
        }

        return true;
    }

    /**
     * Builds a dialog with title and description fields stacked vertically. Send requires both
     * fields to be non-empty, and otherwise shows a toast. The standard positive button closes the
     * dialog in both cases, so an incomplete entry has to be typed again.
     */
    private void abrirDialogoEniarNotificacion() {

        AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
        alert.setTitle(this.getString(R.string.enviar_notificacion));
        alert.setMessage("Esta notificación le llegará a todos los usuarios.");

        LinearLayout container = new LinearLayout(MainActivity.this);
        container.setOrientation(LinearLayout.VERTICAL);

        final EditText etTitulo = new EditText(MainActivity.this);
        etTitulo.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etTitulo.setHint(this.getString(R.string.titulo));
        container.addView(etTitulo);

        final EditText etDescripcion = new EditText(MainActivity.this);
        etDescripcion.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        etDescripcion.setHint(this.getString(R.string.descripcion));
        container.addView(etDescripcion);

        alert.setView(container);

        alert.setPositiveButton(this.getString(R.string.enviar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                if(!etTitulo.getText().toString().equals("") && !etDescripcion.getText().toString().equals("")){
                    // Sent to the Frag_perfil.notificacionesNoticias channel with the current
                    // user's JSON and "MainActivity" as the target activity, a value that
                    // onCreate's routing treats as staying on this screen.
                    utils.enviarNotificacion(Frag_perfil.notificacionesNoticias,etTitulo.getText().toString(),etDescripcion.getText().toString(),miServicioUsuario.obtenerJsonUsuario(),"MainActivity","no null","","","","","","","",null,null,null,null,null);
                }else{
                    utils.showToast("Falta el titulo o la descripción");
                }
            }
        });
        alert.setNegativeButton(this.getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        alert.show();
    }

    /**
     * Drawer header views, bound by cargarInfoNavigationDrawer.
     */
    ProgressBar progressBarUsuario;
    TextView tvUsuario;
    ImageView imgUsuario;
    ImageView imgClub;

    /**
     * Uses the first header view of the drawer and shows the user's capitalized name and photo.
     * utils.cargarImagenUrl is handed the progress bar along with the image view.
     */
    private void cargarInfoNavigationDrawer(NavigationView navigation,Usuario usuario) {
        View header =navigation.getHeaderView(0);
        tvUsuario=(TextView)header.findViewById(R.id.tvUsuario);
        imgUsuario=(ImageView)header.findViewById(R.id.imgUsuario);
        progressBarUsuario=(ProgressBar)header.findViewById(R.id.progressBarUsuario);
        tvUsuario.setText(utils.capitalizar(usuario.getNombre()));
        utils.cargarImagenUrl(usuario.getUrlFoto(),imgUsuario,progressBarUsuario);
    }

    /**
     * Count of consecutive back presses; see onBackPressed. It starts at 0 and is reset by any
     * navigation.
     */
    int salir;
    /**
     * Registers the receiver with this activity and records it, so that removeAllReceivers can
     * later unregister it in one pass.
     */
    public void addReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        MainActivity.this.registerReceiver(receiver, intentFilter);
        broadcastReceivers.add(receiver);
    }

    /**
     * Only pass receivers that are still registered: Context.unregisterReceiver throws
     * IllegalArgumentException for an unknown receiver.
     */
    public void removeReceiver(BroadcastReceiver receiver) {
        MainActivity.this.unregisterReceiver(receiver);
        broadcastReceivers.remove(receiver);
    }

    /**
     * Returns the live list, not a copy, so a caller that edits it changes what removeAllReceivers
     * will unregister.
     */
    public List<BroadcastReceiver> getAllReceivers() {
        return broadcastReceivers;
    }

    public void removeAllReceivers() {
        // Se recorre una copia porque removeReceiver modifica la lista
        for (BroadcastReceiver r: new ArrayList<>(getAllReceivers())) {
            removeReceiver(r);
        }
    }
    /**
     * Asks AppUpdaterUtils to compare the installed version with the Google Play listing. When a
     * newer one exists, a dialog shows the latest version and offers to open the store through
     * utils.calificarApp. A failure is only logged.
     */
    private void actualizarApp() {

        AppUpdaterUtils appUpdaterUtils= new AppUpdaterUtils(this)
            .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
            .withListener(new AppUpdaterUtils.UpdateListener() {
                @Override
                public void onSuccess(Update update, Boolean isUpdateAvailable) {
                    Log.d("Is update available?", Boolean.toString(isUpdateAvailable));
                    if(isUpdateAvailable) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this) ;
                        alertDialogBuilder.setTitle("Nueva versión disponible.");
                        alertDialogBuilder.setMessage(Html.fromHtml("Tu versión es: 1.0.7<br>Versión disponible: "+update.getLatestVersion()+"<br>(Si en Play Store no tienes la opción 'Actualizar' debes desinstalar y volver a instalar la aplicación)"));
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setPositiveButton("Actualizar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                utils.calificarApp();
                            }
                        });
                        alertDialogBuilder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                        // The check finishes later, so the dialog is skipped if the activity has
                        // paused in the meantime.
                        if(runnig) alertDialogBuilder.show();
                    }
                }

                @Override
                public void onFailed(AppUpdaterError error) {
                    Log.d("AppUpdater Error","Something went wrong");
                }
            });
            appUpdaterUtils.start();
    }


}
