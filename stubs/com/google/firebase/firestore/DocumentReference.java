// Stand-in for Cloud Firestore (a Google service, not rebuilt): a reference that holds its path.
package com.google.firebase.firestore;

public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }
}
