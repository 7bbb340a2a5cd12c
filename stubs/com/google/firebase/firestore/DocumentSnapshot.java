// Stand-in for Cloud Firestore: a document as read, or a missing one (data null).
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : Store.toObject(data, valueType);
    }

    /**
     * Takes the name as one key, whereas Firestore reads a dotted name as a nested path.
     */
    public String getString(String field) {
        return data == null ? null : (String) data.get(field);
    }

    public Boolean getBoolean(String field) {
        return data == null ? null : (Boolean) data.get(field);
    }
}
