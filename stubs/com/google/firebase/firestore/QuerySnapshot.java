// Stand-in for Cloud Firestore's query result: the documents of one collection of
// stubs/firestore.json.
package com.google.firebase.firestore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();

    QuerySnapshot(JSONObject collection) throws JSONException {
        // Documents keep the file's key order, whereas Firestore returns them sorted by document
        // ID.
        Iterator<String> ids = collection.keys();
        while (ids.hasNext()) {
            String id = ids.next();
            documents.add(new QueryDocumentSnapshot(id, collection.getJSONObject(id)));
        }
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }
}
