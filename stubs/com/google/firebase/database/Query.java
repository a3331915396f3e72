// Stand-in for Firebase Realtime Database's Query (com.google.firebase:firebase-database), used
// because that library is not served by the registry.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase db;
    final String path;
    final String orderBy;
    final String start;
    final String end;

    Query(FirebaseDatabase db, String path, String orderBy, String start, String end) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String path) {
        return new Query(db, this.path, FirebaseDatabase.join("", path), start, end);
    }

    /**
     * Bounds are strings only, while Firebase also has number and boolean overloads for startAt,
     * endAt and equalTo.
     */
    public Query startAt(String value) {
        return new Query(db, path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(db, path, orderBy, start, value);
    }

    public Query equalTo(String value) {
        return new Query(db, path, orderBy, value, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.addListener(this, listener);
        return listener;
    }

    /** Delivers the current data once, then stops listening. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.addListener(this, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                db.removeListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                listener.onCancelled(error);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        db.removeListener(listener);
    }
}
