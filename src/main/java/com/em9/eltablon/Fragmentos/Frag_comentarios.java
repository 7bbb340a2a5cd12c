/*
 * Shows the comment thread for the item named by the coleccion and idDocumento arguments, and lets
 * the user send text, audio, photo or video comments. onCreateView wires a RecyclerView to
 * comentarioList, which MiServicioComentarios fills, and installs the listeners. While the text
 * box is empty, the send button works as a record toggle. Photos and videos go through the camera
 * app: abrirCamaraFoto and abrirCamaraVideo store the target file in uriSavedImage, and
 * onActivityResult previews and uploads that file and builds urlMultimedia, which the next send
 * attaches to the comment. A broadcast with action BAJAR scrolls the list to its end, and its
 * receiver lives from onCreateView to onDestroyView.
 */
package com.em9.eltablon.Fragmentos;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.VideoBitmapDecoder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.em9.eltablon.Adaptadores.Adapter_comentarios;
import com.em9.eltablon.Objetos.Comentario;
import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioComentarios;
import com.em9.eltablon.Servicios.MiServicioUsuario;
import com.em9.eltablon.Utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Frag_comentarios extends Fragment {
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell a photo result
     * from a video result.
     */
    private static final int CAMERA_INTENT_FOTOS = 1;
    private static final int CAMERA_INTENT_VIDEOS = 2;
    /**
     * Broadcast action that any sender can use to make this screen scroll to its newest comment.
     */
    public static String bajarRecycler = "BAJAR";
    Adapter_comentarios adapter_comentarios;
    CardView cardMensaje, cardMultimedia;
    List<Comentario> comentarioList;
    EditText etComentario;
    FloatingActionButton fabEnviar;
    ImageView imgFoto, imgVideo, imgMultimedia, imgCancelMultimedia;
    /**
     * True while the text box is empty, which makes the send button record audio instead of
     * sending. onTextChanged and the media paths switch it.
     */
    boolean esAudio = true;
    /**
     * Record toggle state. It is read only when esAudio is true, so the first tap starts recording
     * and the second stops it.
     */
    boolean estaGrabando = false;
    MiServicioComentarios miServicioComentarios;
    MiServicioUsuario miServicioUsuario;
    ProgressBar progressBarComentarios, progressBarMultimedia;
    RecyclerView recyclerViewComentarios;
    /**
     * File Uri of the latest camera capture, shared by the camera launchers and onActivityResult.
     * Only one capture is remembered at a time.
     */
    Uri uriSavedImage;
    Utils utils;
    BroadcastReceiver broadcastReceiver;
    /**
     * Folder under the external storage root where captured photos and videos are written.
     */
    private final String DIRECTORIO_IMAGEN = "lcfya";
    /**
     * Download URL of the pending photo or video. It is attached to the next sent comment and
     * reset after sending or cancelling.
     */
    String urlMultimedia = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_comentarios, container, false);
        // getArguments() must be non-null and hold both keys, because both values are passed into
        // the service and the adapter.
        final String coleccion = getArguments().getString("coleccion");
        final String idDocumento = getArguments().getString("idDocumento");
        // The camera's file survives a recreation (e.g. a rotation) while the camera is open.
        if (savedInstanceState != null) uriSavedImage = savedInstanceState.getParcelable("uriSavedImage");

        recyclerViewComentarios = (RecyclerView) view.findViewById(R.id.recyclerComentarios);
        progressBarComentarios = (ProgressBar) view.findViewById(R.id.progressBarComentarios);
        cardMensaje = (CardView) view.findViewById(R.id.cardMensaje);
        etComentario = (EditText) view.findViewById(R.id.etComentario);
        imgFoto = (ImageView) view.findViewById(R.id.imgFoto);
        imgVideo = (ImageView) view.findViewById(R.id.imgVideo);
        fabEnviar = (FloatingActionButton) view.findViewById(R.id.fabEnviar);
        cardMultimedia = (CardView) view.findViewById(R.id.cardMultimedia);
        progressBarMultimedia = (ProgressBar) view.findViewById(R.id.progressBarMultimedia);
        imgMultimedia = (ImageView) view.findViewById(R.id.imgMultimedia);
        imgCancelMultimedia = (ImageView) view.findViewById(R.id.imgCancelMultimedia);

        utils = new Utils((AppCompatActivity) getActivity());
        miServicioComentarios = new MiServicioComentarios((AppCompatActivity) getActivity(), coleccion, idDocumento);
        miServicioUsuario = new MiServicioUsuario((AppCompatActivity) getActivity());

        // Hides the soft keyboard so the screen opens showing the list rather than the input.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etComentario.getWindowToken(), 0);

        comentarioList = new ArrayList<>();
        adapter_comentarios = new Adapter_comentarios((AppCompatActivity) getActivity(), comentarioList, coleccion, idDocumento, getContext());
        recyclerViewComentarios.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewComentarios.setAdapter(adapter_comentarios);
        // Loads the comments asynchronously into the same list the adapter holds, using the
        // progress bar while it runs.
        miServicioComentarios.cargarComentarios(comentarioList, progressBarComentarios, adapter_comentarios);

        etComentario.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The button icon follows the text. Typing a first character shows the send icon,
                // and deleting back to length 0 restores the microphone.
                if (charSequence.length() == 0) {
                    esAudio = true;
                    Glide.with(getActivity()).load(R.drawable.microfono96).into(fabEnviar);
                } else {
                    esAudio = false;
                    Glide.with(getActivity()).load(R.drawable.sent96).into(fabEnviar);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        IntentFilter filter = new IntentFilter(bajarRecycler);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Jumps to the last index of the shared list, so newly added comments come into
                // view.
                recyclerViewComentarios.scrollToPosition(comentarioList.size() - 1);
            }
        };
        getActivity().registerReceiver(broadcastReceiver, filter);

        fabEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty text box the button records, and otherwise it sends. A chosen
                // photo or video also forces sending, because onActivityResult sets esAudio to
                // false.
                if (esAudio) {
                    if (!estaGrabando) {
                        estaGrabando = true;
                        Glide.with(getActivity()).load(R.drawable.pause96).into(fabEnviar);
                        cardMensaje.setVisibility(View.INVISIBLE);
                        // Hides the message card while recording, so the only visible control is
                        // the stop button.
                        miServicioComentarios.grabarAudio();
                    } else {
                        estaGrabando = false;
                        Glide.with(getActivity()).load(R.drawable.microfono96).into(fabEnviar);
                        cardMensaje.setVisibility(View.VISIBLE);
                        // Stops recording and gives the service the text box to work with. The
                        // message card comes back at the same moment.
                        miServicioComentarios.detenerAudio(etComentario);
                    }
                } else {
                    // Sends the text together with any pending media URL. The URL is then cleared
                    // and the preview hidden, so the next comment does not reuse the same file.
                    miServicioComentarios.enviarComentario(etComentario, urlMultimedia);
                    urlMultimedia = "";
                    cardMultimedia.setVisibility(View.GONE);
                }
            }
        });

        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirCamaraFoto(CAMERA_INTENT_FOTOS);
            }
        });

        imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                abrirCamaraVideo(CAMERA_INTENT_VIDEOS);
            }
        });

        imgCancelMultimedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling drops the pending media URL and hides the preview. The spinner is
                // reset to visible for the next capture.
                esAudio = false;
                urlMultimedia = "";
                cardMultimedia.setVisibility(View.GONE);
                progressBarMultimedia.setVisibility(View.VISIBLE);
                Glide.with(getActivity()).load("").into(imgMultimedia);
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in onCreateView, so a later BAJAR broadcast does not
        // reach views that were destroyed.
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending capture Uri so onCreateView can restore it after the activity is
        // recreated.
        outState.putParcelable("uriSavedImage", uriSavedImage);
    }

    // abrir camara para tomar fotos
    private void abrirCamaraFoto(int intentCamara) {
        StrictMode.VmPolicy.Builder build = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(build.build());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from a timestamp with one-second resolution, so two captures in the
        // same second get the same name.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String filename = timeStampFormat.format(date);
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
        // mkdirs creates the folder if it is missing. Its result is not checked.
        imagesFolder.mkdirs();
        File file = new File(imagesFolder, filename + ".jpeg");
        // The Uri is kept in a field, and in the saved state, because onActivityResult reads it
        // back. Only the latest capture is remembered.
        uriSavedImage = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage); //guardar en esta url
        startActivityForResult(intent, intentCamara);
    }

    // abrir camara para tomar videos
    private void abrirCamaraVideo(int intentCamara) {
        // Same steps as abrirCamaraFoto, but it writes an .mp4 file and asks for video capture.
        StrictMode.VmPolicy.Builder build = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(build.build());
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String filename = timeStampFormat.format(date);
        File imagesFolder = new File(Environment.getExternalStorageDirectory(), DIRECTORIO_IMAGEN);
        imagesFolder.mkdirs();
        File file = new File(imagesFolder, filename + ".mp4");
        uriSavedImage = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // EXTRA_DURATION_LIMIT is given in seconds, so recordings stop at 5 seconds.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriSavedImage);
        startActivityForResult(intent, intentCamara);
    }

    // capturar datos devueltos por las camaras
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Setup shared by both kinds of capture. It shows the preview card with its spinner and
        // switches the button to send, even if the text box is empty.
        if (resultCode == Activity.RESULT_OK) {
            cardMultimedia.setVisibility(View.VISIBLE);
            Glide.with(getActivity()).load("").into(imgMultimedia);
            progressBarMultimedia.setVisibility(View.VISIBLE);
            esAudio = false;
            Glide.with(getActivity()).load(R.drawable.sent96).into(fabEnviar);
        }

        //captar captura de foto
        if (requestCode == CAMERA_INTENT_FOTOS && resultCode == Activity.RESULT_OK) {
            Glide.with(getActivity()).load(uriSavedImage).into(imgMultimedia);
            urlMultimedia = utils.urlMultimediaFirebase + "fotos%2F" + uriSavedImage.getLastPathSegment() + "?alt=media";
            // The photo is uploaded from its local path in compressed form. Videos instead go
            // through subirArchivo with the folder name "videos".
            miServicioComentarios.subirFotoComprimida(uriSavedImage.getPath());
        }

        // captar video capturado
        if (requestCode == CAMERA_INTENT_VIDEOS && resultCode == Activity.RESULT_OK) {
            BitmapPool bitmapPool = Glide.get(getActivity()).getBitmapPool();
            // Frame time in microseconds: 3,000,000 µs takes the thumbnail frame at 3 seconds,
            // inside the 5-second recording limit.
            int frameTimeMicros = 3000000;
            VideoBitmapDecoder videoBitmapDecoder = new VideoBitmapDecoder(frameTimeMicros);
            // Wraps the video decoder so Glide can read a frame from the file descriptor into a
            // pooled ARGB_8888 bitmap.
            FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(videoBitmapDecoder, bitmapPool, DecodeFormat.PREFER_ARGB_8888);
            Glide.with(getActivity())
                    .load(uriSavedImage)
                    .asBitmap()
                    .override(100, 100)
                    .videoDecoder(fileDescriptorBitmapDecoder)
                    .listener(new RequestListener<Uri, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<Bitmap> target, boolean isFirstResource) {
                            // Returning false lets Glide go on with its normal failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Uri model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The spinner is hidden only once the video thumbnail is ready.
                            progressBarMultimedia.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(imgMultimedia);
            // Same URL scheme as for photos, but under the videos%2F prefix, so it matches the
            // "videos" folder passed to subirArchivo below.
            urlMultimedia = utils.urlMultimediaFirebase + "videos%2F" + uriSavedImage.getLastPathSegment() + "?alt=media";
            miServicioComentarios.subirArchivo(uriSavedImage, "videos");
        }
    }
}
