package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/** Replacement for the Firebase Realtime Database's reference: a '/'-separated path into the local tree. */
public class DatabaseReference {
    private static final Set<ValueEventListener> registered = new HashSet<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * No path check here; Firebase throws on paths containing '.', '#', '$', '[' or ']'.
     */
    public DatabaseReference child(String path) {
        return new DatabaseReference(this.path.isEmpty() ? path : this.path + "/" + path);
    }

    /** Delivers this node's snapshot (or the read error) on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        registered.add(listener);
        // Delivers once only; Firebase keeps calling the listener on each later change until
        // removed.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!registered.contains(listener)) {
                return;
            }
            Object node;
            try {
                node = FirebaseDatabase.readTree();
            } catch (IOException | JSONException e) {
                listener.onCancelled(new DatabaseError("Cannot read the database file: " + e.getMessage()));
                return;
            }
            for (String key : path.split("/")) {
                if (key.isEmpty()) {
                    continue;
                }
                if (node instanceof JSONObject) {
                    node = ((JSONObject) node).opt(key);
                } else if (node instanceof JSONArray && key.matches("\\d+")) {
                    node = ((JSONArray) node).opt(Integer.parseInt(key));
                } else {
                    node = null;
                }
            }
            listener.onDataChange(new DataSnapshot(node));
        });
        return listener;
    }

    /** A removed listener receives nothing more, not even a delivery still pending. */
    public void removeEventListener(ValueEventListener listener) {
        registered.remove(listener);
    }
}
