/*
 * Two-image variant of the advertisement splash. It loads each image through
 * cargarImagenPublicidadAleatoriaPlan3 with its own progress bar and shows a three-second
 * countdown in the title. A worker thread posts one decrement per second to the main thread, which
 * finishes the activity at zero. onDestroy interrupts that thread, and back presses are ignored.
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

public class SplashScreenPublicidadesTipo3 extends AppCompatActivity {
    ImageView imgUno, imgDos;
    ProgressBar progressBar1, progressBar2;
    /**
     * Remaining seconds, touched only by runnables on the main looper. It runs 3, 2, 1, then 0, at
     * which point finish is called.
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

        setContentView(R.layout.activity_splash_screen_publicidades_tipoo_3);
        imgUno = (ImageView) findViewById(R.id.imgUno);
        imgDos = (ImageView) findViewById(R.id.imgDos);


        progressBar1 =  (ProgressBar) findViewById(R.id.progressBar1);
        progressBar2 =  (ProgressBar) findViewById(R.id.progressBar2);


        miServicioPublicidades = new MiServicioPublicidades(this);

        miServicioPublicidades.cargarImagenPublicidadAleatoriaPlan3(imgUno, progressBar1);
        miServicioPublicidades.cargarImagenPublicidadAleatoriaPlan3(imgDos, progressBar2);


        setTitle("Desaparece en " + segundos + " segundos");
            cuentaRegresiva = new Thread(){

                @Override
                public void run() {
                    try {
                        while (true) {
                            // Sleeping is where the interrupt from onDestroy arrives. It breaks
                            // the otherwise endless loop through the catch below.
                            sleep(1000);

                            // UI work must happen on the main thread, so each tick is handed to a
                            // Handler bound to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    segundos -- ;
                                    setTitle("Desaparece en " + segundos + " segundos");
                                    // Equality with zero means finish runs once. Any tick
                                    // processed afterwards leaves the counter negative without
                                    // finishing again.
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
        // Stops the worker thread, which would otherwise keep posting ticks to a destroyed
        // activity.
        cuentaRegresiva.interrupt();
    }

    // Back is disabled while the ads are shown
    @Override
    public void onBackPressed() {
    }
}
