/*
 * Lets the user build a line-up image for one side of a match by placing player cards on a
 * formation layout. Tapping a player in the grid copies that row's card into bitmapJugador.
 * Touches on MyView write the point and accion fields and request a redraw, and onDraw reads them
 * to preview a drag or, when the finger lifts, to append a scaled copy to jugadorFormacionList.
 * Menu items switch between the grid and the formation, or remove the last placed player. Saving
 * asks for confirmation, captures rlFormacion into a PNG file, hands its URI to utils.subirArchivo
 * and stores the built URL through MiServicioCampeonatos.
 */
package com.em9.eltablon.Actividades;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.em9.eltablon.Objetos.Campeonato;
import com.em9.eltablon.Objetos.Fecha;
import com.em9.eltablon.Objetos.Fixture;
import com.em9.eltablon.Objetos.Jugador;
import com.em9.eltablon.Objetos.JugadorFormacion;
import com.em9.eltablon.Objetos.Partido;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioCampeonatos;
import com.em9.eltablon.Servicios.MiServicioClubes;
import com.em9.eltablon.Utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AgregarImagenFormacion extends AppCompatActivity {

    MiServicioCampeonatos miServicioCampeonatos;
    /**
     * Card image of the player last tapped in the grid. It stays null until the first tap, and
     * while it is null onDraw only shows a prompt and draws nothing, not even players already
     * placed.
     */
    Bitmap bitmapJugador = null;
    List<Jugador> jugadorList;
    /**
     * Placed players in placement order. MyView's constructor creates it, so it stays null until
     * onCreate adds that view, and borrar removes only its last entry.
     */
    List<JugadorFormacion> jugadorFormacionList;
    GridView gridview;
    ProgressBar progressBar;
    ImageView imgFormacion;
    RelativeLayout rlFormacion, rlJugadores;
    Utils utils;
    Campeonato campeonato;
    Fixture fixture;
    Fecha fecha;
    Partido partido;
    /**
     * Kept from onCreateOptionsMenu so one item's click can show or hide the others; it is null
     * until the menu exists.
     */
    Menu menu = null;
    /**
     * accion holds the latest touch phase ("down", "move", "up" or empty), written by
     * MyView.onTouchEvent and read by onDraw. nombreImagenFormacion and urlFormacion are filled in
     * while saving.
     */
    String club, urlFormacion = "", nombreImagenFormacion = "", accion = "";


    /**
     * Last touch coordinates in MyView's own pixels, shared between onTouchEvent and onDraw.
     */
    class Point {
        float x, y;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_imagen_formacion);
        utils = new Utils(this);
        miServicioCampeonatos = new MiServicioCampeonatos(this);
        jugadorList = new ArrayList<>();
        gridview = findViewById(R.id.customgrid);
        progressBar = findViewById(R.id.progressBar);
        imgFormacion = findViewById(R.id.imgFormacion);
        rlFormacion = findViewById(R.id.rlFormacion);
        rlJugadores = findViewById(R.id.rlJugadores);
        Intent intent = getIntent();
        if (intent != null) {
            campeonato = (Campeonato) intent.getSerializableExtra("campeonato");
            fixture = (Fixture) intent.getSerializableExtra("fixture");
            fecha = (Fecha) intent.getSerializableExtra("fecha");
            partido = (Partido) intent.getSerializableExtra("partido");
            club = intent.getStringExtra("club");
            // Only the exact value "local" selects the home title and, further down, the home
            // team; any other value is handled as the visitor.
            if (club.equals("local")) {
                setTitle(getString(R.string.formacionlocal));
            } else {
                setTitle(getString(R.string.formacionvisitante));
            }

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Fixing portrait keeps rotation from recreating the activity, which would drop placed
            // players because they live only in fields.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            RelativeLayout lin = findViewById(R.id.rlFormacion);
            MyView v = new MyView(this);
            // The drawing view sits inside the formation layout, so a capture of rlFormacion
            // includes the placed players together with the layout's own content.
            lin.addView(v);

            // The same jugadorList instance goes to the adapter and, along with the progress bar
            // and adapter, to obtenerJugadoresAgregarFormacion. Entries added to that list appear
            // in the grid once the adapter is notified.
            Grid_adapter_jugadores_formacion adapter = new Grid_adapter_jugadores_formacion(this, jugadorList);
            gridview.setAdapter(adapter);

            if (club.equals("local")) {
                miServicioCampeonatos.obtenerJugadoresAgregarFormacion(campeonato.getId(), partido.getLocal(), jugadorList, progressBar, adapter);
            } else {
                miServicioCampeonatos.obtenerJugadoresAgregarFormacion(campeonato.getId(), partido.getVisitante(), jugadorList, progressBar, adapter);
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_agregar_formacion, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Clearing accion means the next redraw of MyView shows only placed players, with no drag
        // preview left over.
        accion = "";

        //noinspection SimplifiableIfStatement
        if (id == R.id.menu_ver_formacion) {
            rlFormacion.setVisibility(View.VISIBLE);
            rlJugadores.setVisibility(View.GONE);
            item.setVisible(false);
            menu.findItem(R.id.menu_ver_jugadores).setVisible(true);
            // Borrar is offered only while the formation is on screen.
            menu.findItem(R.id.menu_borrar).setVisible(true);
            return true;
        }

        if (id == R.id.menu_ver_jugadores) {
            rlFormacion.setVisibility(View.GONE);
            rlJugadores.setVisibility(View.VISIBLE);
            item.setVisible(false);
            menu.findItem(R.id.menu_ver_formacion).setVisible(true);
            menu.findItem(R.id.menu_borrar).setVisible(false);
            return true;
        }

        if (id == R.id.menu_borrar) {
            if (jugadorFormacionList != null && !jugadorFormacionList.isEmpty()) {
                // Undo is last in, first out: with placements A, B and C, one press removes C and
                // returns to the grid. On an empty or missing list the click is consumed and
                // nothing changes.
                jugadorFormacionList.remove((jugadorFormacionList.size() - 1));
                rlFormacion.setVisibility(View.GONE);
                rlJugadores.setVisibility(View.VISIBLE);
                item.setVisible(false);
                menu.findItem(R.id.menu_ver_formacion).setVisible(true);
                menu.findItem(R.id.menu_borrar).setVisible(false);
            }
            return true;
        }

        if (id == R.id.menu_guardar_formacion) {
            // Saving goes ahead only when at least one player is placed; otherwise the click is
            // consumed silently.
            if (jugadorFormacionList != null && !jugadorFormacionList.isEmpty()) {
                showDialogoGuardarFormacion();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialogoGuardarFormacion() {
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle(getString(R.string.guardar_formacion));
        dialogo1.setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {
                rlFormacion.setDrawingCacheEnabled(true);
                rlFormacion.buildDrawingCache();
                // The capture holds the layout and MyView's drawing as they currently appear.
                Bitmap bitmap = rlFormacion.getDrawingCache();
                storeImage(bitmap);
            }
        });
        // Cancel only closes the dialog; nothing is captured.
        dialogo1.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo1, int id) {
            }
        });
        dialogo1.show();
    }


    private void storeImage(Bitmap image) {
        // getOutputMediaFile must run first because it sets nombreImagenFormacion, which the URL
        // below is built from.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            Log.d("asd", "Error creating media file, check storage permissions: ");
            // When the folder cannot be created, nothing is written, uploaded or updated.
            return;
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();

            utils.subirArchivo(Uri.fromFile(pictureFile), "fotos");
            // The file name sits between the photo folder part and altMedia, so the stored URL
            // follows the name chosen in getOutputMediaFile.
            urlFormacion = utils.urlMultimediaFirebase + utils.carpetaFotos + nombreImagenFormacion + utils.altMedia;
            miServicioCampeonatos.actualizarImagenFormacion(campeonato, fixture, fecha, partido, club, urlFormacion);

        } catch (FileNotFoundException e) {
            Log.d("asd", "File not found: " + e.getMessage());
        } catch (IOException e) {
            Log.d("asd", "Error accessing file: " + e.getMessage());
        }
    }

    /**
     * Builds a path under external storage at Android/data/<package>/Files, creating the folders
     * when they are missing. It returns null only if that fails. It does not create the file
     * itself, because the FileOutputStream in storeImage does.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/Android/data/"
                + getApplicationContext().getPackageName()
                + "/Files");

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name. The match and side keep the two formations of a match, or of
        // two matches, saved in the same minute apart.
        String timestamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        // Names have minute precision, so two saves of the same match and side within one minute
        // share a name, and the later write overwrites the earlier file.
        nombreImagenFormacion = "formacion_" + partido.getId() + "_" + club + "_" + timestamp + ".jpg";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + nombreImagenFormacion);

        return mediaFile;
    }


    /**
     * Grid adapter over the player list; a tap on a row selects that player's card as the bitmap
     * to place.
     */
    public class Grid_adapter_jugadores_formacion extends BaseAdapter {

        Utils utils;
        MiServicioClubes miServicioClubes;
        MiServicioCampeonatos miServicioCampeonatos;
        AppCompatActivity appCompatActivity;
        List<Jugador> jugadorList;
        private LayoutInflater inflater = null;


        public Grid_adapter_jugadores_formacion(AppCompatActivity appCompatActivity, List<Jugador> jugadorList) {
            // Stores a reference, not a copy, so later changes to the activity's list show after
            // the adapter is notified.
            this.jugadorList = jugadorList;
            this.appCompatActivity = appCompatActivity;
            utils = new Utils(appCompatActivity);
            miServicioClubes = new MiServicioClubes(appCompatActivity);
            miServicioCampeonatos = new MiServicioCampeonatos(appCompatActivity);
            inflater = (LayoutInflater) appCompatActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return jugadorList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the Jugador, and getItemId does the same.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public class Holder {
            CardView cardJugador;
            TextView tvNombre;
            ImageView imgFoto;
            ProgressBar progressBar;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call and convertView is never reused. Holder only
            // groups the looked-up views locally and is not attached to the row.
            final Holder holder = new Holder();
            final View rowView = inflater.inflate(R.layout.item_jugador_grid, null);
            final Jugador jugador = jugadorList.get(position);
            holder.cardJugador = rowView.findViewById(R.id.cardJugador);
            holder.imgFoto = rowView.findViewById(R.id.imgFoto);
            holder.tvNombre = rowView.findViewById(R.id.tvNombre);
            holder.progressBar = rowView.findViewById(R.id.progressBar);


            utils.cargarImagenUrl(jugador.getUrlFoto(), holder.imgFoto, holder.progressBar);
            // Name and position go on two lines of the same label.
            holder.tvNombre.setText(jugador.getNombre() + "\n" + jugador.getPosicion());


            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
//                    En esta implementacion el bitmap es el que tiene el card jugador.
                    // A copy, because the row recycles or redraws its cache when it is detached
                    // or rebuilt.
                    rowView.setDrawingCacheEnabled(true);
                    rowView.buildDrawingCache();
                    // The false argument makes the copy immutable. Tapping another player replaces
                    // this bitmap, while players already placed keep their own scaled copies.
                    bitmapJugador = rowView.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
                    utils.showToast(getString(R.string.jugador_seleccionado));
                }
            });

            return rowView;
        }
    }


    /**
     * Touch surface that previews and places player cards. Cards are shrunk by integer division by
     * escalaBitMap.
     */
    class MyView extends View {
        Point point;
        Paint p;
        /**
         * For example, a 300 by 450 card is placed at 100 by 150.
         */
        int escalaBitMap = 3;

        public MyView(Context ctx) {
            super(ctx);
            point = new Point();
            p = new Paint();
            p.setAntiAlias(true);
            p.setColor(Color.BLACK);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(Paint.Join.ROUND);
            p.setTextSize(50);
            p.setStrokeWidth(5);
            // Each new MyView starts with an empty formation, because it replaces the shared list.
            jugadorFormacionList = new ArrayList<>();
        }

        protected void onDraw(Canvas canvas) {
            if (bitmapJugador == null) {
                utils.showToast(getString(R.string.selecciona_un_jugador));
                return;
            }

            if (accion.equals("move")) {
                // The preview is drawn with its bottom-right corner at the finger: for a 300 by
                // 450 card touched at (500, 600), the 100 by 150 copy is drawn at (400, 450). It
                // is not stored, so the next redraw erases it.
                Bitmap resizedBitmap = Bitmap.createScaledBitmap(bitmapJugador, bitmapJugador.getWidth() / escalaBitMap, bitmapJugador.getHeight() / escalaBitMap, false);
                canvas.drawBitmap(resizedBitmap, point.x - bitmapJugador.getWidth() / escalaBitMap, point.y - bitmapJugador.getHeight() / escalaBitMap, p);
            }

            if (accion.equals("up")) {
                if (bitmapJugador != null) {
                    // Lifting the finger fixes the player at the last dragged position. accion is
                    // cleared once the player is added, so a later redraw does not add it again.
                    jugadorFormacionList.add(new JugadorFormacion(Bitmap.createScaledBitmap(bitmapJugador, bitmapJugador.getWidth() / escalaBitMap, bitmapJugador.getHeight() / escalaBitMap, false), point.x - bitmapJugador.getWidth() / escalaBitMap, point.y - bitmapJugador.getHeight() / escalaBitMap));
                    accion = "";
                }
            }

            // Placed players are drawn after the preview, so they appear above a card being
            // dragged.
            for (int i = 0; i < jugadorFormacionList.size(); i++) {
                JugadorFormacion jugadorForma = jugadorFormacionList.get(i);
                canvas.drawBitmap(jugadorForma.getBitmap(), jugadorForma.getX(), jugadorForma.getY(), p);
            }
        }

        /**
         * Every action records the position and phase and then requests a redraw. A "down" leads
         * to neither a preview nor a placement. Actions not listed leave point and accion
         * unchanged but still redraw. Returning true claims the gesture, so the move and up events
         * of the same touch arrive here.
         */
        public boolean onTouchEvent(MotionEvent evt) {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    point.x = evt.getX();
                    point.y = evt.getY();
                    accion = "down";
                    break;
                case MotionEvent.ACTION_UP:
                    point.x = evt.getX();
                    point.y = evt.getY();
                    accion = "up";
                    break;
                case MotionEvent.ACTION_MOVE:
                    point.x = evt.getX();
                    point.y = evt.getY();
                    accion = "move";
                    break;
            }
            invalidate();
            return true;
        }

    }
}
