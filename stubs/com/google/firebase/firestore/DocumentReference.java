// Stand-in for Cloud Firestore: a document, by path.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        return Store.post(false, new Store.Op<DocumentSnapshot>() {
            @Override
            public DocumentSnapshot run() {
                return new DocumentSnapshot(DocumentReference.this, Store.docs.get(path));
            }
        });
    }

    public Task<Void> set(Object data) {
        final Object value = Store.encode(data);
        return Store.post(true, new Store.Op<Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public Void run() {
                Store.docs.put(path, (Map<String, Object>) value);
                return null;
            }
        });
    }

    public Task<Void> update(Map<String, Object> data) {
        @SuppressWarnings("unchecked") final Map<String, Object> value = (Map<String, Object>) Store.encode(data);
        return Store.post(true, new Store.Op<Void>() {
            @Override
            public Void run() throws FirebaseFirestoreException {
                Map<String, Object> old = Store.docs.get(path);
                if (old == null) {
                    throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
                }
                // Keys merge as literal top-level fields; Firestore's update reads dotted keys as
                // paths into nested maps.
                Map<String, Object> merged = new LinkedHashMap<>(old);
                merged.putAll(value);
                Store.docs.put(path, merged);
                return null;
            }
        });
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An unpaired last argument is dropped here; Firestore rejects an odd count of field-value
        // arguments.
        for (int i = 0; i + 1 < moreFieldsAndValues.length; i += 2) data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        return update(data);
    }

    public Task<Void> delete() {
        return Store.post(true, new Store.Op<Void>() {
            @Override
            public Void run() {
                Store.docs.remove(path);
                return null;
            }
        });
    }
}
