// Replacement for the Firebase Realtime Database error; the in-process database raises none.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    public DatabaseError(String message) {
        this.message = message;
    }

    public Exception toException() {
        return new Exception(message);
    }
}
