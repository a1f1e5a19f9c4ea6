// Stand-in of the Firebase Realtime Database SDK for this build (see FirebaseDatabase).
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String endAt;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String endAt, int limitToLast) {
        this.database = database;
        this.path = path;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    public Query orderByKey() {
        return new Query(database, path, endAt, limitToLast);
    }

    public Query endAt(String key) {
        return new Query(database, path, key, limitToLast);
    }

    /**
     * A zero or negative limit is stored here and select then applies no limit at all, unlike
     * Firebase's Query.limitToLast, which throws IllegalArgumentException for a limit that is not
     * positive.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, endAt, limit);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                removeEventListener(this);
                listener.onDataChange(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                removeEventListener(this);
                listener.onCancelled(error);
            }
        });
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(this, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.removeListener(this, listener);
    }

    boolean sameAs(Query other) {
        return path.equals(other.path) && Objects.equals(endAt, other.endAt) && limitToLast == other.limitToLast;
    }

    Object select(Object root) {
        Object node = FirebaseDatabase.at(root, path);
        if (!(node instanceof Map) || (endAt == null && limitToLast <= 0)) return node;
        TreeMap<String, Object> selected = new TreeMap<>(FirebaseDatabase.KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            String key = (String) e.getKey();
            if (endAt == null || FirebaseDatabase.KEY_ORDER.compare(key, endAt) <= 0) selected.put(key, e.getValue());
        }
        while (limitToLast > 0 && selected.size() > limitToLast) selected.pollFirstEntry();
        return selected.isEmpty() ? null : selected;
    }
}
