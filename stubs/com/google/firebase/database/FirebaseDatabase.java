/*
 * Stand-in for Firebase Realtime Database: one in-memory tree per process, value listeners called on the
 * main thread with the value at their path when added and after each change there.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // A node is a String, Boolean, number or a sorted map of children. Nodes are never changed in
    // place (a write copies the maps along its path), so snapshots can keep them.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    static List<String> segments(String path) {
        List<String> list = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                list.add(s);
            }
        }
        return list;
    }

    private static Object get(Object node, String path) {
        for (String s : segments(path)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> segments, int i, Object value) {
        if (i == segments.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(map.get(segments.get(i)), segments, i + 1, value);
        if (child == null) {
            map.remove(segments.get(i));
        } else {
            map.put(segments.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    // value is already a tree node (see DatabaseReference.toTree); null removes the node.
    synchronized void set(String path, Object value) {
        Object old = root;
        root = put(root, segments(path), 0, value);
        for (Registration r : registrations) {
            Object now = get(root, r.path);
            if (!Objects.equals(get(old, r.path), now)) {
                post(r, now);
            }
        }
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        post(r, get(root, path));
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.path.equals(path) && r.listener == listener) {
                registrations.remove(i);
            }
        }
    }

    private void post(final Registration r, Object value) {
        List<String> segments = segments(r.path);
        final DataSnapshot snapshot = new DataSnapshot(segments.isEmpty() ? null : segments.get(segments.size() - 1), value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener removed before this runs is not called.
                synchronized (FirebaseDatabase.this) {
                    if (!registrations.contains(r)) {
                        return;
                    }
                }
                r.listener.onDataChange(snapshot);
            }
        });
    }

    private static class Registration {
        final String path;
        final ValueEventListener listener;

        Registration(String path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
