// Stand-in for Cloud Firestore: one in-memory store for the whole process.
package com.google.firebase.firestore;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }

    // Stand-in only, for its users (tests, the launcher): empties the store and drops every snapshot listener.
    public static void reset() {
        Store.docs.clear();
        Store.listeners.clear();
    }
}
