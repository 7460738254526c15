/*
 * Stand-in for Firebase Realtime Database: a path in the in-memory tree of FirebaseDatabase. setValue maps
 * an object to the tree through its public getters (getX / isX -> "x").
 */
package com.google.firebase.database;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = TextUtils.join("/", FirebaseDatabase.segments(path));
    }

    /**
     * Unlike Firebase, which throws on a path holding '.', '#', '$', '[' or ']', this stub accepts
     * any child path.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path + "/" + pathString);
    }

    public void setValue(Object value) {
        database.set(path, toTree(value));
    }

    public void removeValue() {
        database.set(path, null);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    @Override
    public String toString() {
        // Firebase gives the full database URL here; this stub gives only the path after a slash.
        return "/" + path;
    }

    // Strings, Booleans and numbers stay as they are, maps and objects become sorted maps; null or an
    // empty map means no node.
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Number) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toTree(e.getValue()));
            }
        } else {
            try {
                for (Method m : value.getClass().getMethods()) {
                    String n = m.getName();
                    int prefix = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
                    if (prefix == 0 || n.length() == prefix || n.equals("getClass")
                            || m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers())) {
                        continue;
                    }
                    map.put(Character.toLowerCase(n.charAt(prefix)) + n.substring(prefix + 1), toTree(m.invoke(value)));
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        map.values().removeAll(Collections.singleton(null));
        return map.isEmpty() ? null : map;
    }
}
