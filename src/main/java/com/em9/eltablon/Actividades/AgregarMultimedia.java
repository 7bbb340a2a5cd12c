package com.em9.eltablon.Actividades;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;

import com.em9.eltablon.Objetos.Multimedia;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioRadios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.Date;

/**
 * Screen for adding a Multimedia item or editing one. It runs in edit mode when the launching
 * intent carries a "multimedia" extra, and in add mode otherwise. Whatever is chosen (file, link,
 * YouTube id or recording) ends up as a single string in urlMultimedia.
 */
public class AgregarMultimedia extends AppCompatActivity {

    // Activarcion de las accione de camara y galeria
    private static final int TOMAR_FOTO = 1;
    /**
     * Request codes passed to the Utils pickers and matched again in onActivityResult. Each value
     * must stay distinct, or a result would reach the wrong case and build its url with the wrong
     * folder.
     */
    private static final int SELECCIONAR_FOTO = 2;
    private static final int GRABAR_VIDEO = 3;
    private static final int SELECCIONAR_VIDEO = 4;
    private static final int SELECCIONAR_PDF = 5;
    private static final int SELECCIONAR_EXCEL = 6;
    private static final int SELECCIONAR_WORD = 7;
    private static final int GRABAR_AUDIO = 8;
    private static final int SELECCIONAR_AUDIO = 9;

    // Herramientas
    Utils utils;

    // Services
    MiServicioRadios miServicioRadios;
    MiServicioUsuario miServicioUsuario;

    // Variables
    String urlMultimedia = "";
    /**
     * multimedia stays null in add mode, and btnAgregar branches on that to pick the add or modify
     * dialog. urlMultimedia starts empty, which camposCompletos reads as no media chosen yet.
     */
    Multimedia multimedia = null;
    /**
     * These collection and document pairs come from the intent and are passed unchanged to
     * utils.agregarMultimedia and utils.modificarMultimedia. Each is null when the caller did not
     * supply it.
     */
    String coleccion;
    String idDocumento;
    String coleccion2;
    String idDocumento2;

    // Variable para hacer foto
    Uri uriSavedImage;

    // Campos Formulario
    EditText etNombre, etDescripcion, etIndex;
    Button btnAgregar;
    ProgressBar progressBar;

    // Elementos Card Multimedia
    ProgressBar progressBarMultimedia;
    ImageView imgMultimedia;
    FloatingActionButton fabAgregarMultimedia;
    CardView cardViewMultimedia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_multimedia);

        // Inicializacion de herramientas
        utils = new Utils(AgregarMultimedia.this);

        // Inicializacion de Servicios
        miServicioRadios = new MiServicioRadios(AgregarMultimedia.this);
        miServicioUsuario = new MiServicioUsuario(AgregarMultimedia.this);

        // Inicializacion de los campos editTexts
        etNombre = findViewById(R.id.etNombre);
        etDescripcion = findViewById(R.id.etDescripcion);
        etIndex = findViewById(R.id.etIndex);
        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);

        // Elementos Card Multimedia
        progressBarMultimedia = findViewById(R.id.progressBarMultimedia);
        imgMultimedia = findViewById(R.id.imgMultimedia);
        fabAgregarMultimedia = findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimedia = findViewById(R.id.cardMultimedia);

        // Seteamos el titulo Agregar MultiMedia
        setTitle(R.string.agregar_multimedia);

        // Obtenemos los datos de la actividad Anterior
        Intent intent = getIntent();
        // Extras are read before the listeners are set, so by the time a button can be pressed the
        // screen already knows whether it is adding or editing.
        if(intent != null) {
            multimedia = (Multimedia) intent.getSerializableExtra("multimedia");
            coleccion = intent.getStringExtra("coleccion");
            idDocumento = intent.getStringExtra("idDocumento");
            coleccion2 = intent.getStringExtra("coleccion2");
            idDocumento2 = intent.getStringExtra("idDocumento2");

            // In edit mode urlMultimedia is filled from the stored item, so saving without picking
            // new media passes the media check and keeps the old url.
            if(multimedia != null) {
                // Seteamos el titulo Modificar MultiMedia
                setTitle(R.string.modificar_multimedia);

                // Completamos los campos
                urlMultimedia = multimedia.getUrlMultimedia();
                etNombre.setText(multimedia.getNombreMultimedia());
                etDescripcion.setText(multimedia.getDescripcionMultimedia());
                // Concatenating with an empty string turns the int index into text. Passing the
                // int straight to setText would make Android read it as a string resource id.
                etIndex.setText(multimedia.getIndex() + "");

                // Cargamos La multimeda
                utils.logicaMultimedia(AgregarMultimedia.this, multimedia.getId(),
                        multimedia.getUrlMultimedia(), cardViewMultimedia, imgMultimedia,
                        progressBarMultimedia, false);

                // Cambiamos el texto del Boton
                btnAgregar.setText(getResources().getString(R.string.modificar));

            } else {
                // In add mode there is nothing to load yet, so the card's progress bar is hidden
                // until media is chosen.
                progressBarMultimedia.setVisibility(View.GONE);
            }
        }

        // Escuchador del Boton Agregar
        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first. When a field is missing, camposCompletos has already
                // shown the snackbar and no dialog opens.
                if(camposCompletos()){
                    if (multimedia == null){
                        showDialogoAgregarMultimedia();
                    }else {
                        showDialogoModificarMultimedia();
                    }
                }
            }
        });

        // Escuchador del Boton flotante Add, muestra el Pop Up de las opciones de multimedia
        fabAgregarMultimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopUpOpciones(fabAgregarMultimedia);
            }
        });
    }

    // Muestra el Pop Up de las Opciones para agregar un multimedia
    private void showPopUpOpciones(FloatingActionButton fabAgregarMultimedia) {
        // Instanciamos el Popup
        PopupMenu popupMenu = new PopupMenu(AgregarMultimedia.this, fabAgregarMultimedia);
        // Lo inflamos
        popupMenu.getMenuInflater().inflate(R.menu.pop_up_agregar_multimedias, popupMenu.getMenu());
        // Seteamos y verificamos el click de la opcion selecionada y actuamos en base a esta
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_tomar_foto:
                        // The returned Uri is kept in the field because the TOMAR_FOTO result
                        // reads uriSavedImage, not the result intent, to find the captured photo.
                        uriSavedImage = utils.abrirCamaraFoto(TOMAR_FOTO, uriSavedImage);
                        break;

                    case R.id.menu_seleccionar_foto:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO, "image");
                        break;

                    case R.id.menu_grabar_video:
                        // Same pattern for video. The GRABAR_VIDEO result builds its url and
                        // uploads from this stored Uri.
                        uriSavedImage = utils.abrirCamaraVideo(GRABAR_VIDEO, uriSavedImage);
                        break;

                    case R.id.menu_seleccionar_video:
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_VIDEO, "video");
                        break;

                    case R.id.menu_seleccionar_link:
                        showDialogoAgregarLink();
                        break;

                    case R.id.menu_seleccionar_youtube:
                        showDialogoAgregarYouTube();
                        break;

                    case R.id.menu_seleccionar_pdf:
                        // One helper serves PDF, Excel and Word. Only the request code and the
                        // subtype string differ, so the request code alone tells onActivityResult
                        // which folder to use.
                        utils.abrirGaleriaSeleccionarPdf(SELECCIONAR_PDF, "pdf");
                        break;

                    case R.id.menu_seleccionar_excel:
                        utils.abrirGaleriaSeleccionarPdf(SELECCIONAR_EXCEL, "vnd.ms-excel");
                        break;

                    case R.id.menu_seleccionar_word:
                        utils.abrirGaleriaSeleccionarPdf(SELECCIONAR_WORD, "vnd.openxmlformats-officedocument.wordprocessingml.document");
                        break;

                    case R.id.menu_grabar_audio:
                        // Recording sets urlMultimedia at once, before any preview. This listener
                        // replaces any earlier one on imgMultimedia. Each tap stops the audio and
                        // reloads the preview from the current urlMultimedia. A recorder that fails
                        // to start leaves both as they were.
                        String urlAudio = utils.grabarAudio();
                        if (urlAudio == null) break;
                        urlMultimedia = urlAudio;
                        utils.cargarImagenDrawable(R.drawable.pausagris96, imgMultimedia, progressBarMultimedia);
                        imgMultimedia.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                utils.detenerAudio();
                                utils.logicaMultimedia(AgregarMultimedia.this,
                                        "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);
                            }
                        });
                        break;

                    case R.id.menu_seleccionar_audio:
                        utils.abrirGaleriaSeleccionarAudio(SELECCIONAR_AUDIO);
                        break;

                }
                // Returning true marks the click as handled, including for item ids that match no
                // case.
                return true;
            }
        });
        // Lo mostramos
        popupMenu.show();
    }

    // The camera's result carries no URI, and the system may recreate this screen while the
    // camera is open, so the output URI is kept in the saved state.
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uriSavedImage", uriSavedImage);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled picker, leaves urlMultimedia and
        // the preview as they were.
        if(resultCode == RESULT_OK){
            switch (requestCode){

                case TOMAR_FOTO:

                    // Cargamos y mostramos la imagen
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Subimos el archivo
                    utils.subirFotoComprimida(uriSavedImage.getPath());
                    break;

                case SELECCIONAR_FOTO:
                    // A picked file replaces uriSavedImage, so the Uri from an earlier camera run
                    // is no longer kept.
                    uriSavedImage = data.getData();

                    // Cargamos y mostramos la imagen
                    utils.cargarImagenUri(uriSavedImage, imgMultimedia, progressBarMultimedia);

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "fotos");
                    break;


                // The preview is given urlMultimedia, not the local Uri, so the url has to be
                // built before logicaMultimedia is called.
                case GRABAR_VIDEO:

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaVideo + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Cargamos y mostramos el video
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "videos");

                    break;


                case SELECCIONAR_VIDEO:
                    uriSavedImage = data.getData();

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaVideo + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Cargamos y mostramos el video
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "videos");

                    break;

                case SELECCIONAR_PDF:
                    uriSavedImage = data.getData();

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaPdf + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Cargamos y mostramos el Pdf
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "pdfs");

                    break;

                case SELECCIONAR_EXCEL:
                    uriSavedImage = data.getData();

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaExcels + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Cargamos y mostramos el Excel
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "excels");

                    break;

                case SELECCIONAR_WORD:
                    uriSavedImage = data.getData();

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaWord + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Cargamos y mostramos el Word
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "words");

                    break;

                // Unlike the other picked types, the audio upload starts before the preview. In
                // both orders urlMultimedia is already set when either call runs.
                case SELECCIONAR_AUDIO:
                    uriSavedImage = data.getData();

                    // Armamos la url para subir el archivo
                    urlMultimedia = utils.urlMultimediaFirebase + utils.carpetaAudios + uriSavedImage.getLastPathSegment() + utils.altMedia;

                    // Subimos el archivo
                    utils.subirArchivo(uriSavedImage, "audios");

                    // Cargamos y mostramos el Audio
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);

                    break;


            }
        }
    }

    // Verifica que los campos esten completos
    private boolean camposCompletos() {
        // Fields are checked in the order name, description, media, index, and only the first
        // missing one is reported. Only an exact empty string fails, so text made only of spaces
        // passes.
        if (!etNombre.getText().toString().equals("")){
            if (!etDescripcion.getText().toString().equals("")){
                if (!urlMultimedia.equals("")){
                    if (!etIndex.getText().toString().equals("")){
                        // An index too long for an int is reported like a missing one.
                        try {
                            Integer.parseInt(etIndex.getText().toString());
                            return true;
                        } catch (NumberFormatException e) {
                            utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                            return false;
                        }
                    }else {
                        utils.showSnackbarSinAction(getString(R.string.faltaindex), btnAgregar);
                        return false;
                    }
                }else {
                    utils.showSnackbarSinAction(getString(R.string.faltamultimedia), btnAgregar);
                    return false;
                }
            }else {
                utils.showSnackbarSinAction(getString(R.string.faltadescripcion), btnAgregar);
                return false;
            }
        }else {
            utils.showSnackbarSinAction(getString(R.string.faltanombre), btnAgregar);
            return false;
        }
    }

    // Muestra Dialogo para Agregar un Multimedia
    private void showDialogoAgregarMultimedia() {
        // Nothing is stored until the positive button is pressed. The form is read at that moment,
        // not when the dialog opens.
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarMultimedia.this);
        builder.setTitle(getResources().getString(R.string.agregar_multimedia));
        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The item gets the current time as its date, and the index text is parsed to an
                // int.
                utils.agregarMultimedia(coleccion, idDocumento, coleccion2, idDocumento2, new Multimedia("id", urlMultimedia, etNombre.getText().toString(), etDescripcion.getText().toString(), new Date(), Integer.parseInt(etIndex.getText().toString())));
            }
        });

        // The negative handler is empty. The dialog just closes and the form keeps its values.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    // Muestra Dialogo para Modificar un Multimedia
    private void showDialogoModificarMultimedia() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarMultimedia.this);
        builder.setTitle(getResources().getString(R.string.modificar_multimedia));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The form is applied to the multimedia received from the intent, changing that
                // object in place. Its id and date stay as they were before modificarMultimedia is
                // called.
                multimedia.setNombreMultimedia(etNombre.getText().toString());
                multimedia.setDescripcionMultimedia(etDescripcion.getText().toString());
                multimedia.setUrlMultimedia(urlMultimedia);
                multimedia.setIndex(Integer.parseInt(etIndex.getText().toString()));

                utils.modificarMultimedia(coleccion, idDocumento, coleccion2, idDocumento2, multimedia);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    // Muestra un Dialogo para Cargar un video de Youtube
    private void showDialogoAgregarYouTube() {
        // Crea el Dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarMultimedia.this);
        builder.setTitle(getString(R.string.agregar_youtube));
        // Configuro el Dialogo
        LinearLayout layout = new LinearLayout(AgregarMultimedia.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Declared final because the button listener reads it after this method returns.
        final EditText etLinkYoutTube = new EditText(AgregarMultimedia.this);
        etLinkYoutTube.setHint(getString(R.string.link));
        layout.addView(etLinkYoutTube);
        builder.setView(layout);

        // Boton positivo del Dialogo, para Agregar el link
        builder.setPositiveButton(getString(R.string.agregar), new DialogInterface.OnClickListener() {
            // An empty link only shows a toast and leaves urlMultimedia as it was.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Verificamos que el link no este vacio
                if (etLinkYoutTube.getText().toString().equals("")){
                    // Si esta vacio informamos al ususario y no cargamos nada
                    utils.showToast(getString(R.string.faltalink));
                }else {
                    /* Sino esta vacio, armamos el url y cargamos el video
                     * para que pueda ser reproducido
                     * identificamos el link como de youtube con idYoutube= seguido
                     * de el link del youtube
                     * */
                    urlMultimedia = "idYoutube=" + etLinkYoutTube.getText().toString();
                    // The "idYoutube=" prefix becomes part of the stored url, so changing it
                    // changes what saved items contain.
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);
                }
            }
        });

        // Boton Negativo del Dialogo
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Mostramos el Dialogo
        builder.show();
    }

    // Muestra un Dialogo para Cargar un archivo desde un Link
    private void showDialogoAgregarLink() {
        // Creamos el Dialogo
        AlertDialog.Builder builder = new AlertDialog.Builder(AgregarMultimedia.this);
        builder.setTitle(getString(R.string.agregar_link));
        // Configuramos el Dialogo
        LinearLayout layout = new LinearLayout(AgregarMultimedia.this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Declared final because the button listener reads it after this method returns.
        final EditText etLink = new EditText(AgregarMultimedia.this);
        etLink.setHint(getString(R.string.link));
        layout.addView(etLink);
        builder.setView(layout);

        // Boton positivo del Dialog, para agregar el link
        builder.setPositiveButton(getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Verificamos que el link no este vacio
                if (etLink.getText().toString().equals("")){
                    // Si el linik esta vacion informamos al usuario y no cargamos nada
                    utils.showToast(getString(R.string.faltalink));
                } else{
                    // Si el link no esta vacio lo cargamos en el campo url del Multimedia
                    urlMultimedia = "link=" + etLink.getText().toString();
                    // The "link=" prefix is stored with the url and marks it as a link rather than
                    // an uploaded file path.
                    utils.logicaMultimedia(AgregarMultimedia.this,
                            "id", urlMultimedia, cardViewMultimedia, imgMultimedia, progressBarMultimedia, false);
                }
            }
        });

        // Boton Negativo del Dialogo
        builder.setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // Mostramos el Dialogo
        builder.show();
    }
}
