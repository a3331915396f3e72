// Stand-in for Firebase Realtime Database's ValueEventListener (com.google.firebase:firebase-database),
// used because that library is not served by the registry.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
