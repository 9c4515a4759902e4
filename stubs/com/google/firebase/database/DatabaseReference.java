// Replacement for the Firebase Realtime Database reference: a path in the in-process database.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public void setValue(Object value) {
        synchronized (database.values) {
            database.values.put(path, new Gson().toJson(value));
        }
    }

    /** Delivers what is stored at the path once, on the main thread, after this call returns. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String json;
                synchronized (database.values) {
                    json = database.values.get(path);
                }
                listener.onDataChange(new DataSnapshot(json));
            }
        });
    }
}
