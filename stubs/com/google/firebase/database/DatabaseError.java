// Stand-in for Firebase Realtime Database's DatabaseError (com.google.firebase:firebase-database),
// used because that library is not served by the registry. Never produced by the in-process database.
package com.google.firebase.database;

public class DatabaseError {
}
