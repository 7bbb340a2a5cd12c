/*
 * Form screen that either creates a new advert or edits one passed in the launching Intent under
 * the "publicidad" extra; a non-null extra changes the title and button text and prefills the text
 * fields, the advert type and the three image slots. Each image slot (two images and a banner) has
 * its own button, popup, request code and URL field. A gallery pick comes back through
 * onActivityResult, which previews the image, stores a composed URL in that slot's field and
 * passes the Uri to utils.subirArchivo. The add button checks name and link, reads the chosen
 * advert type and opens a confirmation dialog. Confirming either builds a new Publicidad for the
 * advert service or sends a field map that updates the existing one.
 */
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
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.em9.eltablon.Objetos.Publicidad;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;
import com.github.clans.fab.FloatingActionButton;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AgregarPublicidad extends AppCompatActivity {



    //region Variables

    private static final int SELECCIONAR_FOTO_IMAGEN = 1;
    /**
     * Request codes given to the gallery picker and matched again in onActivityResult; each slot
     * needs a distinct value so the returned image is assigned to the right slot.
     */
    private static final int SELECCIONAR_FOTO_BANNER = 2;
    private static final int SELECCIONAR_FOTO_IMAGEN_2= 3;

    EditText etNombre, etEmail,etLink,etDescripcion;

    RadioGroup rgTipoPublicidad;
    RadioButton rbUno,rbDos, rbTres;

    /**
     * Saved URLs for the three slots. They start empty, so a slot that was never picked is saved
     * as an empty string. In edit mode onCreate fills them with the advert's current URLs, so
     * slots the user does not touch keep their stored values.
     */
    String urlMultimediaImagen = "";
    String urlMultimediaImagen2 = "";
    String urlMultimediaBanner = "";
    Utils utils;
    Button btnAgregar;
    ProgressBar progressBar;
    /**
     * Null means create mode. It is set from the Intent extra in onCreate, and the button handler
     * uses it to choose between adding and modifying.
     */
    Publicidad publicidad = null;
    MiServicioPublicidades miServicioPublicidades;
    MiServicioUsuario miServicioUsuario;

    ProgressBar progressBarMultimediaBanner, progressBarMultimediaImagen,progressBarMultimediaImagen2;
    ImageView imgMultimediaBanner, imgMultimediaImagen,imgMultimediaImagen2;
    FloatingActionButton fabAgregarMultimediaBanner,fabAgregarMultimediaImagen, fabAgregarMultimediaImagen2;
    CardView cardViewMultimediaBanner,cardViewMultimediaImagen,cardViewMultimediaImagen2;

    /**
     * Uris of the last picked images; they are only used inside onActivityResult to preview, name
     * and upload the file.
     */
    Uri uriSavedBanner;
    Uri uriSavedImagen;
    Uri uriSavedImagen2;
    /**
     * Advert type 1, 2 or 3, read from the radio group just before either dialog opens; the
     * dialog's positive handler reads this field later.
     */
    int tipoPublicidad;

    //endregion


    //region OnCreate

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agregar_publicidad);

        utils = new Utils(this);
        miServicioPublicidades = new MiServicioPublicidades(this);
        miServicioUsuario = new MiServicioUsuario(this);

        etNombre = findViewById(R.id.etNombre);
        etEmail = findViewById(R.id.etEmail);
        etLink = findViewById(R.id.etLink);
        etDescripcion = findViewById(R.id.etDescripcion);
        rgTipoPublicidad = findViewById(R.id.rgTipoPublicidad);
        rbUno = findViewById(R.id.rbUno);
        rbDos = findViewById(R.id.rbDos);
        rbTres = findViewById(R.id.rbTres);

        btnAgregar = findViewById(R.id.btnAgregar);
        progressBar = findViewById(R.id.progressBar);
        progressBarMultimediaImagen = findViewById(R.id.progressBarMultimedia);
        imgMultimediaImagen = findViewById(R.id.imgMultimedia);
        fabAgregarMultimediaImagen = findViewById(R.id.fabAgregarMultimedia);
        cardViewMultimediaImagen = findViewById(R.id.cardMultimedia);

        progressBarMultimediaImagen2 = findViewById(R.id.progressBarMultimedia2);
        imgMultimediaImagen2 = findViewById(R.id.imgMultimedia2);
        fabAgregarMultimediaImagen2 = findViewById(R.id.fabAgregarMultimedia2);
        cardViewMultimediaImagen2 = findViewById(R.id.cardMultimedia2);

        progressBarMultimediaBanner = findViewById(R.id.progressBarMultimediaBanner);
        imgMultimediaBanner = findViewById(R.id.imgMultimediaBanner);
        fabAgregarMultimediaBanner = findViewById(R.id.fabAgregarMultimediaBanner);
        cardViewMultimediaBanner = findViewById(R.id.cardMultimediaBanner);


        // Create-mode title by default; it is replaced below when an advert is passed in.
        setTitle(getResources().getString(R.string.nueva_publicidad));

        Intent intent = getIntent();
        if (intent != null){
            // The extra is read by the key "publicidad"; when it is absent the cast yields null
            // and the screen stays in create mode.
            publicidad = (Publicidad) intent.getSerializableExtra("publicidad");
            if (publicidad != null){
                setTitle(getResources().getString(R.string.modificarpublicidad));
                etNombre.setText(publicidad.getNombre());
                etEmail.setText(publicidad.getEmailPublicidad());
                etLink.setText(publicidad.getLink());
                btnAgregar.setText(getResources().getString(R.string.modificar));

                //Cargar la imagen
                urlMultimediaImagen = publicidad.getUrlImagen();
                // Each slot passes its stored URL along with its own card, image view and progress
                // bar, so the shared helper works on that slot's views only.
                utils.logicaMultimedia(this,"id", urlMultimediaImagen,cardViewMultimediaImagen,imgMultimediaImagen, progressBarMultimediaImagen, false);

                urlMultimediaImagen2 = publicidad.getUrlImagen2();
                utils.logicaMultimedia(this,"id", urlMultimediaImagen2,cardViewMultimediaImagen2,imgMultimediaImagen2, progressBarMultimediaImagen2, false);

                urlMultimediaBanner = publicidad.getUrlBanner();
                utils.logicaMultimedia(this,"id", urlMultimediaBanner,cardViewMultimediaBanner,imgMultimediaBanner, progressBarMultimediaBanner, false);


                etDescripcion.setText(publicidad.getDescripcion());

                // Any type other than 1, 2 or 3 leaves no radio checked, so saving stops at the
                // missing-type toast until the user picks one.
                switch (publicidad.getTipoPublicidad()){
                    case 1:
                        rgTipoPublicidad.check(R.id.rbUno);
                        break;
                    case 2:
                        rgTipoPublicidad.check(R.id.rbDos);
                        break;
                    case 3:
                        rgTipoPublicidad.check(R.id.rbTres);
                        break;
                }

            }else{
                // In create mode there is nothing to load, so the per-slot spinners are hidden at
                // once.
                progressBarMultimediaImagen.setVisibility(View.GONE);
                progressBarMultimediaImagen2.setVisibility(View.GONE);
                progressBarMultimediaBanner.setVisibility(View.GONE);
            }
            // The main progress bar is hidden in both modes once setup is finished.
            progressBar.setVisibility(View.GONE);
        }

        //endregion


        //region BtnAgregar


        btnAgregar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Validation runs first; when it fails, camposCompletos has already shown a
                // snackbar and nothing else happens.
                if (camposCompletos()){

                    // With no advert loaded a new record is created; otherwise the loaded one is
                    // updated.
                    if (publicidad == null){
                        showDialogoAgregarPublicidad();
                    }else{
                        showDialogoModificarPublicidad();
                    }
                }
            }
        });

        //endregion


        //region FABS

        fabAgregarMultimediaImagen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each button opens its own popup method, so the gallery result comes back with
                // that slot's request code.
                showPopUpOpcionesImagen(fabAgregarMultimediaImagen);
            }
        });

        fabAgregarMultimediaImagen2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpOpcionesImagen2(fabAgregarMultimediaImagen2);
            }
        });

        fabAgregarMultimediaBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopUpOpcionesBanner(fabAgregarMultimediaBanner);
            }
        });

        //endregion


    }



    //region Cargar Imagenes
    private void showPopUpOpcionesImagen(FloatingActionButton fab) {
        PopupMenu popup = new PopupMenu(this, fab);
        popup.getMenuInflater().inflate(R.menu.pop_up_agregar_fotos, popup.getMenu());

        //anulas la opcion de tomar foto
        popup.getMenu().findItem(R.id.menu_tomar_foto).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_seleccionar_foto:
                        // Opens the gallery for images with this slot's request code; the chosen
                        // file arrives in onActivityResult.
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO_IMAGEN, "image");
                        break;
                }
                // Returning true marks every click as handled, including items that have no case
                // here.
                return true;
            }
        });
        popup.show();
    }

    private void showPopUpOpcionesImagen2(FloatingActionButton fab) {
        PopupMenu popup = new PopupMenu(this, fab);
        popup.getMenuInflater().inflate(R.menu.pop_up_agregar_fotos, popup.getMenu());

        //anulas la opcion de tomar foto
        popup.getMenu().findItem(R.id.menu_tomar_foto).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_seleccionar_foto:
                        // Same flow as the first image, but the result is routed to the second
                        // image slot.
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO_IMAGEN_2, "image");
                        break;
                }
                return true;
            }
        });
        popup.show();
    }

    private void showPopUpOpcionesBanner(FloatingActionButton fab) {
        PopupMenu popup = new PopupMenu(this, fab);
        popup.getMenuInflater().inflate(R.menu.pop_up_agregar_fotos, popup.getMenu());

        //anulas la opcion de tomar foto
        popup.getMenu().findItem(R.id.menu_tomar_foto).setVisible(false);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_seleccionar_foto:
                        // Same flow, with the banner's request code so the result fills the banner
                        // slot.
                        utils.abrirGaleriaSeleccionarArchivo(SELECCIONAR_FOTO_BANNER, "image");
                        break;
                }
                return true;
            }
        });
        popup.show();
    }


    //endregion

    //region OnActivityResult
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so the slot keeps its previous URL and preview.
        if (resultCode == RESULT_OK){

            switch (requestCode){
                case SELECCIONAR_FOTO_IMAGEN:

                    // The picked image's Uri comes from the result Intent's data.
                    uriSavedImagen = data.getData();
                    utils.cargarImagenUri(uriSavedImagen, imgMultimediaImagen, progressBarMultimediaImagen);

                    // logica que agrega la url completa de la imagen seleccionada desde el dispositivo
                    urlMultimediaImagen = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImagen.getLastPathSegment() + utils.altMedia;

                    // The upload gets the same Uri whose last path segment was built into the
                    // stored URL, so both depend on that one Uri; the second argument names the
                    // "fotos" folder.
                    utils.subirArchivo(uriSavedImagen, "fotos");
                    break;

                case SELECCIONAR_FOTO_IMAGEN_2:

                    uriSavedImagen2 = data.getData();
                    utils.cargarImagenUri(uriSavedImagen2, imgMultimediaImagen2, progressBarMultimediaImagen2);

                    // logica que agrega la url completa de la imagen seleccionada desde el dispositivo
                    urlMultimediaImagen2 = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedImagen2.getLastPathSegment() + utils.altMedia;

                    // Same steps as the first image, stored in the second image's URL field.
                    utils.subirArchivo(uriSavedImagen2, "fotos");
                    break;

                case SELECCIONAR_FOTO_BANNER:

                    uriSavedBanner = data.getData();
                    utils.cargarImagenUri(uriSavedBanner, imgMultimediaBanner, progressBarMultimediaBanner);

                    // logica que agrega la url completa de la imagen seleccionada desde el dispositivo
                    urlMultimediaBanner = utils.urlMultimediaFirebase + utils.carpetaFotos + uriSavedBanner.getLastPathSegment() + utils.altMedia;

                    // Same steps as above, stored in the banner URL field.
                    utils.subirArchivo(uriSavedBanner, "fotos");
                    break;
            }
        }



    }

    //endregion


    //region CamposCompletos

    private boolean camposCompletos(){

        // Only name and link are required. They are checked in that order and only the first
        // missing one is reported; email and description may be empty. The test is exact equality
        // with "", so a value made only of spaces passes.
        if (!etNombre.getText().toString().equals("")){
            if (!etLink.getText().toString().equals("")){
                return true;
            }
            utils.showSnackbarSinAction(getString(R.string.faltalink), btnAgregar);
            return false;
        }
        utils.showSnackbarSinAction(getString(R.string.faltanombre), btnAgregar);
        return false;
    }

    //endregion

    //region DialogoAgregarPublicidad

    private void showDialogoAgregarPublicidad() {

        // The type is read before the dialog opens; if no radio is checked a toast is shown and no
        // dialog appears.
        if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbUno){
            tipoPublicidad = 1;
        }else if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbDos){
            tipoPublicidad = 2;
        }else if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbTres){
            tipoPublicidad = 3;
        }else{
            utils.showToast("Falta el tipo de publicidad");
            return;
        }

        // The dialog only confirms the action. Field values are read when the positive button is
        // tapped.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.agregar_publicidad));

        // The three URL fields hold whatever the last successful pick or the initial values left
        // in them, so an image that was never picked is sent as an empty string.
        builder.setPositiveButton(getResources().getString(R.string.agregar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // New adverts take the logged-in user's email as the creator and the current time
                // as the date.
                miServicioPublicidades.agregarPublicidad(new Publicidad("id", etNombre.getText().toString(), miServicioUsuario.obtenerUsuarioLogueado().getEmail(), etEmail.getText().toString(), urlMultimediaImagen, urlMultimediaBanner,
                        etLink.getText().toString(), new Date(), etDescripcion.getText().toString(), tipoPublicidad, urlMultimediaImagen2));
            }
        });

        // Cancel does nothing, so the form keeps its contents for another try.
        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    //endregion


    //region DialogoModificarPublicidad

    private void showDialogoModificarPublicidad() {

        // The type is read again here because the button handler reaches this dialog instead of
        // the add dialog in edit mode.
        if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbUno){
            tipoPublicidad = 1;
        }else if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbDos){
            tipoPublicidad = 2;
        }else if(rgTipoPublicidad.getCheckedRadioButtonId() == R.id.rbTres){
            tipoPublicidad = 3;
        }else{
            utils.showToast("Falta el tipo de publicidad");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(R.string.modificar_publicidad));

        builder.setPositiveButton(getResources().getString(R.string.modificar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only these keys are sent. "fecha" is set to now, so each edit resets the date,
                // and the creator email from creation is not part of the map.
                Map<String, Object> map = new HashMap<>();
                map.put("nombre", etNombre.getText().toString());
                map.put("emailPublicidad", etEmail.getText().toString());
                map.put("urlImagen", urlMultimediaImagen);
                map.put("urlBanner", urlMultimediaBanner);
                map.put("link", etLink.getText().toString());
                map.put("fecha", new Date());
                map.put("descripcion", etDescripcion.getText().toString());
                map.put("tipoPublicidad", tipoPublicidad);
                map.put("urlImagen2", urlMultimediaImagen2);

                // The original advert from the Intent is passed with the map; its own fields are
                // not changed here.
                miServicioPublicidades.modificarPublicidad(map, publicidad);
            }
        });

        builder.setNegativeButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.show();
    }

    //endregion


}
