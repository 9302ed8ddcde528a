package com.google.firebase.database;

/** Replacement for the Firebase Realtime Database's error: why the local tree could not be read. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
