// Stand-in for Cloud Firestore's collection: get() reads the collection's documents from
// stubs/firestore.json and completes the task later on the main thread, as the real one does.
package com.google.firebase.firestore;

import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

public class CollectionReference {
    private final String name;
    private final Handler mainThread;

    CollectionReference(String name, Handler mainThread) {
        this.name = name;
        this.mainThread = mainThread;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(mainThread::post,
                () -> new QuerySnapshot(new JSONObject(FirebaseFirestore.readData()).getJSONObject(name)));
    }
}
