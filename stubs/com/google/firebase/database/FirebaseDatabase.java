// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database), used because
// that library is not served by the registry. An in-process tree that lives as long as the process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // null when empty, otherwise a String/Number/Boolean leaf or a TreeMap<String, Object> of children.
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private long lastPushId;

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, join("", path));
    }

    synchronized String pushKey() {
        // Keys are a dash and a 19-digit counter seeded from the clock, not Firebase's
        // 20-character push IDs, though they still sort in push order.
        lastPushId = Math.max(lastPushId + 1, System.currentTimeMillis() * 1000);
        return String.format(Locale.ROOT, "-%019d", lastPushId);
    }

    synchronized void write(String path, Object value) {
        String[] segs = segments(path);
        Object newValue = toTree(value);
        if (Objects.equals(get(root, segs), newValue)) {
            return;
        }
        root = put(root, segs, 0, newValue);
        for (Registration r : registrations) {
            if (related(r.query.path, path)) {
                deliver(r.listener, snapshot(r.query));
            }
        }
    }

    synchronized void addListener(Query query, ValueEventListener listener) {
        registrations.add(new Registration(query, listener));
        deliver(listener, snapshot(query));
    }

    synchronized void removeListener(ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener);
    }

    private synchronized boolean registered(ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener) {
                return true;
            }
        }
        return false;
    }

    private DataSnapshot snapshot(Query q) {
        Object value = copy(get(root, segments(q.path)));
        if ((q.orderBy != null || q.start != null || q.end != null) && value instanceof Map) {
            TreeMap<String, Object> kept = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                String key = (String) e.getKey();
                String v = sortValue(key, e.getValue(), q.orderBy);
                // Bounds are compared as strings, so a numeric child value of 10 falls before 9
                // here, unlike Firebase's ordering by type.
                boolean afterStart = q.start == null || (v != null && v.compareTo(q.start) >= 0);
                boolean beforeEnd = q.end == null || v == null || v.compareTo(q.end) <= 0;
                if (afterStart && beforeEnd) {
                    kept.put(key, e.getValue());
                }
            }
            value = kept.isEmpty() ? null : kept;
        }
        return new DataSnapshot(new DatabaseReference(this, q.path), value, q.orderBy);
    }

    /** Hands a snapshot to a listener on the main thread, unless it was removed before then. */
    private void deliver(ValueEventListener listener, DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (registered(listener)) {
                listener.onDataChange(snapshot);
            }
        });
    }

    // ---- tree and path helpers shared by the package ----

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    static String join(String base, String rel) {
        StringBuilder sb = new StringBuilder(base);
        for (String s : rel.split("/")) {
            if (!s.isEmpty()) {
                sb.append(sb.length() == 0 ? "" : "/").append(s);
            }
        }
        return sb.toString();
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static Object get(Object node, String[] segs) {
        for (String s : segs) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(s) : null;
        }
        return node;
    }

    /** The value used by orderByChild / startAt / endAt: the child's leaf at orderBy, or the key. */
    static String sortValue(String key, Object child, String orderBy) {
        if (orderBy == null) {
            return key;
        }
        Object v = get(child, segments(orderBy));
        return v == null || v instanceof Map ? null : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] segs, int i, Object value) {
        if (i == segs.length) {
            return value;
        }
        TreeMap<String, Object> map = node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<>();
        Object child = put(map.get(segs[i]), segs, i + 1, value);
        if (child == null) {
            map.remove(segs[i]);
        } else {
            map.put(segs[i], child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Converts an app value into a fresh tree node (Maps become TreeMaps, empty maps vanish). */
    private static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object child = toTree(e.getValue());
                if (child != null) {
                    map.put(String.valueOf(e.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Only strings, numbers, booleans, maps and null are stored; Firebase's setValue also
        // takes Lists and objects with properties, which this throws on.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            map.put((String) e.getKey(), copy(e.getValue()));
        }
        return map;
    }
}
