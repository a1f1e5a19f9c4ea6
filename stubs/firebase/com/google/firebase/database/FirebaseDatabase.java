// Stand-in of the Firebase Realtime Database SDK for this build: an in-process tree that stores values and notifies listeners on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long x = intKey(a), y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    };
    private static FirebaseDatabase instance;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private Handler handler;

    private static class Registration {
        final Query query;
        final Object listener;
        Object last;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    /**
     * No FirebaseApp or database URL is needed here, unlike the real getInstance, which throws
     * when the default FirebaseApp is not initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    private static Long intKey(String key) {
        try {
            return key.matches("-?\\d{1,10}") ? Long.valueOf(key) : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Object toTree(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isString()) return p.getAsString();
            BigDecimal d = p.getAsBigDecimal();
            try {
                return d.longValueExact();
            } catch (ArithmeticException e) {
                return d.doubleValue();
            }
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) putChild(map, String.valueOf(i), toTree(array.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) putChild(map, e.getKey(), toTree(e.getValue()));
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(TreeMap<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    static JsonElement toJson(Object value) {
        if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) object.add((String) e.getKey(), toJson(e.getValue()));
            return object;
        }
        return GSON.toJsonTree(value);
    }

    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    synchronized void write(List<String> path, Object value) {
        // Gson serializes the value from its fields, so getters, @Exclude and @PropertyName play
        // no part, as they do in the real SDK.
        Object tree = toTree(GSON.toJsonTree(value));
        root = toTree(toJson(root));
        if (path.isEmpty()) {
            root = tree;
        } else {
            if (!(root instanceof Map)) root = new TreeMap<>(KEY_ORDER);
            List<Map<String, Object>> parents = new ArrayList<>();
            Map<String, Object> node = (Map<String, Object>) root;
            for (String key : path.subList(0, path.size() - 1)) {
                parents.add(node);
                Object next = node.get(key);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(KEY_ORDER);
                    node.put(key, next);
                }
                node = (Map<String, Object>) next;
            }
            String last = path.get(path.size() - 1);
            if (tree == null) node.remove(last); else node.put(last, tree);
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
            if (((Map<String, Object>) root).isEmpty()) root = null;
        }
        for (Registration r : new ArrayList<>(registrations)) {
            Object current = r.query.select(root);
            if (!Objects.equals(current, r.last)) deliver(r, r.last, current);
        }
    }

    synchronized void addListener(Query query, Object listener) {
        Registration r = new Registration(query, listener);
        registrations.add(r);
        deliver(r, null, query.select(root));
    }

    synchronized void removeListener(Query query, Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener && r.query.sameAs(query)) registrations.remove(r);
        }
    }

    /**
     * Nothing here reports a cancellation, so listeners never get onCancelled as they can in the
     * real SDK when a read is denied.
     */
    private void deliver(Registration r, Object before, Object after) {
        r.last = after;
        String key = r.query.path.isEmpty() ? null : r.query.path.get(r.query.path.size() - 1);
        Runnable call = () -> {
            synchronized (this) {
                if (!registrations.contains(r)) return;
            }
            if (r.listener instanceof ValueEventListener) {
                ((ValueEventListener) r.listener).onDataChange(new DataSnapshot(key, after));
            } else {
                notifyChildren((ChildEventListener) r.listener, before, after);
            }
        };
        // Without a main looper, as on a plain JVM, the listener runs at once on the calling
        // thread; the real SDK always calls listeners on the main thread.
        if (Looper.getMainLooper() == null) {
            call.run();
        } else {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.post(call);
        }
    }

    private static void notifyChildren(ChildEventListener listener, Object before, Object after) {
        Map<?, ?> old = before instanceof Map ? (Map<?, ?>) before : new TreeMap<>();
        Map<?, ?> now = after instanceof Map ? (Map<?, ?>) after : new TreeMap<>();
        for (Map.Entry<?, ?> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) listener.onChildRemoved(new DataSnapshot((String) e.getKey(), e.getValue()));
        }
        String previous = null;
        for (Map.Entry<?, ?> e : now.entrySet()) {
            String key = (String) e.getKey();
            if (!old.containsKey(key)) {
                listener.onChildAdded(new DataSnapshot(key, e.getValue()), previous);
            } else if (!Objects.equals(old.get(key), e.getValue())) {
                listener.onChildChanged(new DataSnapshot(key, e.getValue()), previous);
            }
            previous = key;
        }
    }
}
