// Stand-in for Cloud Firestore's document: its id and fields from stubs/firestore.json, arrays
// given as ArrayLists.
package com.google.firebase.firestore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryDocumentSnapshot {
    private final String id;
    private final Map<String, Object> data = new HashMap<>();

    QueryDocumentSnapshot(String id, JSONObject fields) throws JSONException {
        this.id = id;
        Iterator<String> names = fields.keys();
        while (names.hasNext()) {
            String name = names.next();
            // Nested objects stay JSONObject, JSON null stays JSONObject.NULL and whole numbers
            // come as Integer, where Firestore gives Map, null and Long.
            Object value = fields.get(name);
            if (value instanceof JSONArray) {
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    list.add(((JSONArray) value).get(i));
                }
                value = list;
            }
            data.put(name, value);
        }
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public Object get(String field) {
        return data.get(field);
    }
}
