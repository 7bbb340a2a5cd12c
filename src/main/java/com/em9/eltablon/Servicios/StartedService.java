/*
 * A started service that the system restarts if it is killed, and that listens for broadcasts
 * whose action is "StartedService". Each broadcast carries a Radio. The receiver clears the app's
 * notifications and, while the owned MediaPlayer isn't playing, posts one notification describing
 * that radio. The receiver and player are created in onCreate and released in onDestroy.
 */
package com.em9.eltablon.Servicios;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.em9.eltablon.Objetos.Radio;
import com.em9.eltablon.R;

public class StartedService extends Service {
    public static final String TAG = "StartedService";
    public MediaPlayer mediaPlayer;
    BroadcastReceiver broadcastReceiver;
    MiServicioUsuario miServicioUsuario;
    NotificationManager notiMan;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "Servicio Creado");
        mediaPlayer = new MediaPlayer();
        notiMan = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Senders must use TAG as the intent action to reach the receiver.
        IntentFilter intentFilter = new IntentFilter(StartedService.TAG);

        broadcastReceiver =new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Senders must put a Serializable Radio under "radio", because mostrarNotificacion
                // reads its fields without a null check.
                Radio radio = (Radio) intent.getSerializableExtra("radio");
                notiMan.cancelAll();
                if (!mediaPlayer.isPlaying()){
                    mostrarNotificacion(radio);
                }

            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void mostrarNotificacion(Radio radio) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
        builder.setContentTitle(radio.getNombre());
        builder.setContentText(radio.getDescripcion());
        builder.setSmallIcon(R.drawable.radio96);
        builder.setTicker(radio.getDescripcion());
        builder.setAutoCancel(true);
        // The fixed ID 1 makes each new notification replace the previous one instead of stacking.
        notiMan.notify(1, builder.build());
    }


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "Servicio Iniciado, con ID:" + startId);
        // START_STICKY asks the system to recreate the service after killing it, which can call
        // this with a null intent; the intent isn't read here.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Undoes the registerReceiver from onCreate; release frees the player's native resources.
        unregisterReceiver(broadcastReceiver);
        mediaPlayer.release();
        super.onDestroy();
        Log.e(TAG, "Servicio Destruido");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported, so clients can only start the service.
        return null;
    }
}
