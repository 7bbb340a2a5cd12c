/*
 * Plays a video full screen from a URL passed as the "url" intent extra. onCreate hides the
 * keyboard and action bar, stretches the VideoView to the display size and, only when extras
 * exist, loads the URI, attaches listeners and a MediaController and starts playback. The progress
 * bar stays until the prepared listener hides it and reveals the video, the completion listener
 * re-shows the controller, and the error listener shows a toast. The mediaController field is
 * assigned after the completion listener is built but before playback starts, which is what that
 * listener relies on.
 */
package com.em9.eltablon.Actividades;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.em9.eltablon.R;

public class VerVideo extends AppCompatActivity {
    VideoView myVideoView;
    /**
     * Replaced by the "url" extra when extras exist; otherwise nothing is loaded.
     */
    String url = "";
    MediaController mediaController;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ver_video);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().hide();

        myVideoView = (VideoView) findViewById(R.id.videoView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // The VideoView's layout params are set to the display's pixel size, for example 1080 by
        // 1920, with no left margin; the cast assumes its parent is a RelativeLayout.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) myVideoView.getLayoutParams();
        layout.width = dm.widthPixels;
        layout.height = dm.heightPixels;
        layout.leftMargin = 0;
        myVideoView.setLayoutParams(layout);

        Bundle bundle = this.getIntent().getExtras();
        // Without extras the screen keeps its layout state: no video is loaded and the progress
        // bar is never hidden.
        if (bundle != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            url = bundle.getString("url");
            myVideoView.setVideoURI(Uri.parse(url));

            // A single Object of MediaController is created and set into VideoView
            myVideoView.setMediaController(new MediaController(this));

            MediaPlayer.OnCompletionListener videoViewCompletionListener = new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Shows the playback controls again when the video ends, so the user can
                    // replay or leave.
                    mediaController.show();
                }
            };

            MediaPlayer.OnPreparedListener videoViewPreparedListener = new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Runs once the media is ready: the video is revealed and the loading
                    // indicator removed.
                    myVideoView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            };

            MediaPlayer.OnErrorListener videoViewErrorListener = new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Toast.makeText(getApplicationContext(), "Error al reproducirAudio el video", Toast.LENGTH_SHORT).show();
                    // Returning true marks the error as handled, so VideoView neither shows its
                    // own error dialog nor calls the completion listener.
                    return true;
                }
            };

            myVideoView.setOnCompletionListener(videoViewCompletionListener);
            myVideoView.setOnPreparedListener(videoViewPreparedListener);
            myVideoView.setOnErrorListener(videoViewErrorListener);

            //Creating MediaController
            mediaController = new MediaController(this);
            // Anchoring to the VideoView positions the controller's overlay over the video.
            mediaController.setAnchorView(myVideoView);

            //Setting MediaController, then starting the videoView
            myVideoView.setMediaController(mediaController);
            myVideoView.requestFocus();
            // VideoView defers actual playback until preparation finishes, so calling start here,
            // before onPrepared, is enough.
            myVideoView.start();
        }
    }
}
