// Stand-in for Cloud Firestore: a collection, by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {
    CollectionReference(String path) {
        super(path);
    }

    public DocumentReference document(String documentPath) {
        if (documentPath.isEmpty()) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + path + " has " + path.split("/").length);
        }
        // Accepts any non-empty path, such as a/b; Firestore rejects a path that names a
        // collection.
        return new DocumentReference(path + "/" + documentPath);
    }

    public Task<DocumentReference> add(Object data) {
        final DocumentReference ref = document(Store.newId());
        final Object value = Store.encode(data);
        return Store.post(true, new Store.Op<DocumentReference>() {
            @Override
            @SuppressWarnings("unchecked")
            public DocumentReference run() {
                Store.docs.put(ref.path, (java.util.Map<String, Object>) value);
                return ref;
            }
        });
    }
}
