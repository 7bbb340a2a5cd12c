// Stand-in for Firebase Storage's UploadTask (only the listener the app adds).
package com.google.firebase.storage;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class UploadTask {

    private final Task<TaskSnapshot> tarea;

    UploadTask(Task<TaskSnapshot> tarea) {
        this.tarea = tarea;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        tarea.addOnSuccessListener(listener);
        return this;
    }

    /**
     * Holds only the path; Firebase's snapshot also carries metadata and byte counts.
     */
    public static class TaskSnapshot {
        private final String ruta;

        TaskSnapshot(String ruta) {
            this.ruta = ruta;
        }

        @Override
        public String toString() {
            return "TaskSnapshot{" + ruta + "}";
        }
    }
}
