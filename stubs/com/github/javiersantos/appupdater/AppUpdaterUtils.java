// Stand-in for AppUpdater's AppUpdaterUtils: the store's latest version is the system property eltablon.playstore.version.
package com.github.javiersantos.appupdater;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

public class AppUpdaterUtils {

    private final Context context;
    private UpdateListener listener;

    public AppUpdaterUtils(Context context) {
        this.context = context;
    }

    /**
     * The source is ignored: start always reads the version from a system property instead of
     * querying a store.
     */
    public AppUpdaterUtils setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdaterUtils withListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    /** The listener runs later on the main looper: onFailed without the setting, else onSuccess. */
    public void start() {
        final String ultima = System.getProperty("eltablon.playstore.version");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ultima == null || ultima.isEmpty()) {
                    // A missing setting yields NETWORK_NOT_AVAILABLE even when online; AppUpdater
                    // reports that error only when there is no connection.
                    listener.onFailed(AppUpdaterError.NETWORK_NOT_AVAILABLE);
                    return;
                }
                String actual;
                try {
                    actual = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    actual = null;
                }
                listener.onSuccess(new Update(ultima), esMasNueva(ultima, actual == null ? "" : actual));
            }
        });
    }

    /** Compares dotted versions part by part as numbers, e.g. 1.0.10 is newer than 1.0.9. */
    private static boolean esMasNueva(String ultima, String actual) {
        String[] a = ultima.split("\\.");
        String[] b = actual.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = parte(a, i);
            int y = parte(b, i);
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parte(String[] partes, int i) {
        String digitos = i < partes.length ? partes[i].replaceAll("\\D", "") : "";
        return digitos.isEmpty() ? 0 : Integer.parseInt(digitos);
    }

    public interface UpdateListener {
        void onSuccess(Update update, Boolean isUpdateAvailable);

        void onFailed(AppUpdaterError error);
    }
}
