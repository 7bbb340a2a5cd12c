// Stand-in for Firebase Storage's StorageReference: putFile copies the file into the local bucket folder.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String ruta;

    StorageReference(String ruta) {
        this.ruta = ruta;
    }

    public StorageReference child(String nombre) {
        // Joins with a plain slash, while Firebase normalizes the child path by dropping leading,
        // trailing and repeated slashes; here "/a" gives a double slash.
        return new StorageReference(ruta.isEmpty() ? nombre : ruta + "/" + nombre);
    }

    /** Copies the bytes now; the listeners run on the main looper. */
    public UploadTask putFile(Uri uri) {
        TaskCompletionSource<UploadTask.TaskSnapshot> tcs = new TaskCompletionSource<>();
        try {
            File destino = new File(FirebaseStorage.carpeta(), ruta);
            destino.getParentFile().mkdirs();
            InputStream in = uri.getScheme() == null || uri.getScheme().equals("file")
                    ? new FileInputStream(uri.getPath())
                    : ActivityThread.currentApplication().getContentResolver().openInputStream(uri);
            try {
                Files.copy(in, destino.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } finally {
                in.close();
            }
            tcs.setResult(new UploadTask.TaskSnapshot(ruta));
        } catch (Exception e) {
            tcs.setException(e);
        }
        return new UploadTask(tcs.getTask());
    }
}
