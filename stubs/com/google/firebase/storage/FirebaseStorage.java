// Stand-in for Firebase Storage (firebase-storage): the bucket is a local folder, served by standin.StorageServer.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instancia = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instancia;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    /** The bucket folder: system property eltablon.storage.dir, by default eltablon-storage in the temp folder. */
    public static File carpeta() {
        return new File(System.getProperty("eltablon.storage.dir",
                new File(System.getProperty("java.io.tmpdir"), "eltablon-storage").getPath()));
    }
}
