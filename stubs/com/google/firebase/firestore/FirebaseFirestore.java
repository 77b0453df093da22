// Stand-in for Cloud Firestore, which no registry here serves: collections are read from the
// data file stubs/firestore.json on the class path instead of the cloud database.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.Scanner;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name, new Handler(Looper.getMainLooper()));
    }

    static String readData() {
        InputStream in = FirebaseFirestore.class.getResourceAsStream("/firestore.json");
        try (Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }
}
