package com.google.firebase.database;

/** Replacement for the Firebase Realtime Database's value listener. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
