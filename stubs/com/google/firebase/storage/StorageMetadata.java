// Stand-in for Firebase Storage's StorageMetadata (com.google.firebase:firebase-storage), used
// because that library is not served by the registry.
package com.google.firebase.storage;

public class StorageMetadata {
    private final StorageReference reference;

    StorageMetadata(StorageReference reference) {
        this.reference = reference;
    }

    public StorageReference getReference() {
        return reference;
    }
}
