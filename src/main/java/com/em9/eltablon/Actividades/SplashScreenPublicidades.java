/*
 * Shows three advertisement images picked by the advertisement service, then closes itself after a
 * countdown shown in the title bar. onCreate passes each image view with its progress bar to
 * cargarImagenPublicidadAleatoriaPlan2 and starts a worker thread. Once a second, that thread
 * posts a decrement to the main thread, which updates the title and calls finish when the counter
 * reaches zero. onDestroy interrupts the thread to end its loop, and the back button does nothing.
 */
package com.em9.eltablon.Actividades;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.em9.eltablon.R;
import com.em9.eltablon.Servicios.MiServicioPublicidades;

public class SplashScreenPublicidades extends AppCompatActivity {
    ImageView imgUno, imgDos, imgTres;
    ProgressBar progressBar1, progressBar2, progressBar3;
    /**
     * Seconds left before the screen closes. It is changed only inside runnables posted to the
     * main looper, so reads and writes never race. For example, 3 becomes 2, then 1, then 0, which
     * finishes the activity after about three seconds.
     */
    int segundos = 3 ;
    /**
     * The countdown thread. onDestroy, which also follows the finish at zero, interrupts it.
     */
    Thread cuentaRegresiva;

    MiServicioPublicidades miServicioPublicidades;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash_screen_publicidades);
        imgUno = (ImageView) findViewById(R.id.imgUno);
        imgDos = (ImageView) findViewById(R.id.imgDos);
        imgTres = (ImageView) findViewById(R.id.imgTres);

        progressBar1 =  (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 =  (ProgressBar) findViewById(R.id.progressBar2);
        progressBar3 =  (ProgressBar) findViewById(R.id.progressBar3);

        miServicioPublicidades = new MiServicioPublicidades(this);

        miServicioPublicidades.cargarImagenPublicidadAleatoriaPlan2(imgUno, progressBar1);
        miServicioPublicidades.cargarImagenPublicidadAleatoriaPlan2(imgDos, progressBar2);
        miServicioPublicidades.cargarImagenPublicidadAleatoriaPlan2(imgTres, progressBar3);


        setTitle("Desaparece en " + segundos + " segundos");
            cuentaRegresiva = new Thread(){

                @Override
                public void run() {
                    try {
                        while (true) {
                            // The loop has no exit condition of its own. An interrupt from
                            // onDestroy surfaces here as InterruptedException, which leaves the
                            // loop and ends the thread.
                            sleep(1000);

                            // setTitle and finish touch the UI, so they are posted to the main
                            // thread instead of running on this worker thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    segundos -- ;
                                    setTitle("Desaparece en " + segundos + " segundos");
                                    // Only the tick that lands exactly on zero calls finish. A
                                    // tick posted after that drops the counter below zero and only
                                    // changes the title.
                                    if (segundos == 0){
                                        finish();
                                    }
                                }
                            });


                        }


                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }



                }
            };
            cuentaRegresiva.start();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This interrupt is the only thing that stops the countdown loop. Without it, the thread
        // would keep posting ticks after the activity is destroyed.
        cuentaRegresiva.interrupt();
    }

    // Back is disabled while the ads are shown
    @Override
    public void onBackPressed() {
    }
}
