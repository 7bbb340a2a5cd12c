/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity. onMessageReceived decodes the sending Usuario from the "usuario" data entry with
 * Gson and compares its email with the one saved in the "usuario" shared preferences. Only when
 * they differ does mostrarNotificacion build a notification from the message's notification title
 * and body. The "actividad" data entry chooses both the notification id and the PendingIntent
 * request code, and the other data entries are copied as extras so MainActivity can open the
 * matching screen.
 */
package com.em9.eltablon.Servicios;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.em9.eltablon.MainActivity;
import com.em9.eltablon.Objetos.Usuario;
import com.em9.eltablon.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

public class MiFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // An empty or absent "email" value in these preferences means no user is logged in on this
        // device.
        SharedPreferences sp = this.getApplicationContext().getSharedPreferences("usuario",MODE_PRIVATE);
        Gson gson = new Gson();
        Log.e("usuario",remoteMessage.getData().get("usuario"));
        Usuario usuario = gson.fromJson(remoteMessage.getData().get("usuario"),Usuario.class);

        // Only notify a logged-in user, and never about their own actions
        if(!sp.getString("email","").equals("") && !usuario.getEmail().equals(sp.getString("email",""))){
            mostrarNotificacion(remoteMessage);
        }
    }


    private void mostrarNotificacion(RemoteMessage remoteMessage) {
        NotificationManager notiman;
        NotificationChannel notiChannel;
        Notification.Builder builder;

        notiman = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Android 8.0 and later need a channel; creating one whose id already exists does not add
        // a duplicate, so doing this on every message still leaves a single channel "123".
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notiChannel = new NotificationChannel("123", "notiChannel", NotificationManager.IMPORTANCE_DEFAULT);
            notiChannel.setDescription("descripcion");
            notiman.createNotificationChannel(notiChannel);

            builder = new Notification.Builder(this,notiChannel.getId());
        }else{
            // Older versions have no channels, so the context-only builder is used.
            builder = new Notification.Builder(this);
        }
        // Title, body and ticker come from the message's notification payload, while routing data
        // comes from its data map.
        builder.setContentTitle(remoteMessage.getNotification().getTitle());
        builder.setContentText(remoteMessage.getNotification().getBody());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setTicker(remoteMessage.getNotification().getTitle());
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        // The pattern alternates wait and vibrate times in milliseconds: wait 100, buzz 100,
        // repeated for three short pulses.
        builder.setVibrate(new long[]{100L,100L,100L,100L,100L,100L});

        Intent onTapNoti = new Intent(getApplicationContext(), MainActivity.class);

        // Notification id per activity type
        int id;
        // For example "VerNoticia" gives id 2, any unlisted value gives 0, and "VerCampeonato"
        // returns before anything is shown.
        switch (remoteMessage.getData().get("actividad")){
            case "MercadoDePases":
                id = 3;
                break;
            case "VerCampeonato":
                return;
            case "VerPartido":
                id = 4;
                break;
            case "VerNoticia":
                id = 2;
                break;
            case "Comentarios":
                id = 1;
                break;
            default:
                id = 0;
                break;
        }
        // Every key is copied even when the message lacks it, in which case the extra is null.
        onTapNoti.putExtra("actividad",remoteMessage.getData().get("actividad"));
        onTapNoti.putExtra("coleccion",remoteMessage.getData().get("coleccion"));
        onTapNoti.putExtra("idDocumento",remoteMessage.getData().get("idDocumento"));

        onTapNoti.putExtra("coleccion2",remoteMessage.getData().get("coleccion2"));
        onTapNoti.putExtra("idDocumento2",remoteMessage.getData().get("idDocumento2"));
        onTapNoti.putExtra("coleccion3",remoteMessage.getData().get("coleccion3"));
        onTapNoti.putExtra("idDocumento3",remoteMessage.getData().get("idDocumento3"));

        onTapNoti.putExtra("coleccion4",remoteMessage.getData().get("coleccion4"));
        onTapNoti.putExtra("idDocumento4",remoteMessage.getData().get("idDocumento4"));

        onTapNoti.putExtra("noticia",remoteMessage.getData().get("noticia"));//Para ver la noticia y los comentarios

        onTapNoti.putExtra("campeonato",remoteMessage.getData().get("campeonato"));//Para ver campeonatos
        onTapNoti.putExtra("fixture",remoteMessage.getData().get("fixture"));//Para ver campeonatos

        onTapNoti.putExtra("fecha",remoteMessage.getData().get("fecha"));
        onTapNoti.putExtra("partido",remoteMessage.getData().get("partido"));

        // If MainActivity is already in the task, the activities above it are closed and it
        // receives this intent.
        onTapNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The notification id is the request code, so each activity type keeps its own PendingIntent.
        PendingIntent tapnoti = PendingIntent.getActivity(getApplicationContext(),id,onTapNoti,PendingIntent.FLAG_UPDATE_CURRENT);
        // With FLAG_UPDATE_CURRENT, a later message of the same type overwrites the extras of the
        // earlier PendingIntent, so tapping an older notification of that type opens the newest
        // target.
        builder.setContentIntent(tapnoti);

        // The notification is dismissed from the shade when the user taps it.
        builder.setAutoCancel(true);

        NotificationManager mNotificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing the per-type id replaces any notification of the same type that is already shown
        // instead of stacking a new one.
        mNotificationManager.notify(id, builder.build());
    }
}
