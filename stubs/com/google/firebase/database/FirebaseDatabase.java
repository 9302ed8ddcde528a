package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Replacement for the Firebase Realtime Database, which is a remote service: the tree is a JSON
 * object read from the local file named by the system property {@code firebase.database.file}. No
 * property or no file means an empty tree.
 */
public class FirebaseDatabase {
    private static final String FILE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    /** Reads the whole tree afresh, so each listener sees the file as it is now. */
    static JSONObject readTree() throws IOException, JSONException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
    }
}
