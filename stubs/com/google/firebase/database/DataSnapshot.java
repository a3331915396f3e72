// Stand-in for Firebase Realtime Database's DataSnapshot (com.google.firebase:firebase-database),
// used because that library is not served by the registry. Holds an immutable copy of the data.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;     // never modified after construction
    private final String orderBy;   // set for query results: children are ordered by this child value

    DataSnapshot(DatabaseReference ref, Object value, String orderBy) {
        this.ref = ref;
        this.value = value;
        this.orderBy = orderBy;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DataSnapshot child(String path) {
        String rel = FirebaseDatabase.join("", path);
        return new DataSnapshot(ref.child(rel), FirebaseDatabase.get(value, FirebaseDatabase.segments(rel)), null);
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                list.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue(), null));
            }
        }
        if (orderBy != null) {
            // Children are ordered by comparing their values as strings, so 10 sorts before 9,
            // unlike Firebase, which orders nulls, booleans, numbers and strings by type.
            list.sort(Comparator.comparing((DataSnapshot s) -> FirebaseDatabase.sortValue(s.getKey(), s.value, orderBy),
                    Comparator.nullsFirst(Comparator.<String>naturalOrder())).thenComparing(DataSnapshot::getKey));
        }
        return list;
    }

    /** The leaf value, a fresh Map copy for an inner node, or null if there is no data. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    /** Converts the node into an instance of type, filling its properties by name from the children. */
    public <T> T getValue(Class<T> type) {
        Object v = getValue();
        if (v == null || type.isInstance(v)) {
            return type.cast(v);
        }
        if (type == String.class && !(v instanceof Map)) {
            return type.cast(String.valueOf(v));
        }
        if (!(v instanceof Map)) {
            throw new IllegalArgumentException("Cannot convert " + v + " to " + type.getName());
        }
        try {
            T obj = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                setProperty(obj, (String) e.getKey(), e.getValue());
            }
            return obj;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + type.getName(), e);
        }
    }

    private static void setProperty(Object obj, String name, Object v) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method m : obj.getClass().getMethods()) {
            if (m.getName().equals(setter) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                // A value whose type does not match the setter or field, such as a Long for an int
                // property, is skipped and the property keeps its default, whereas Firebase
                // converts numbers and throws on other mismatches.
                Object arg = convert(v, m.getParameterTypes()[0]);
                if (arg != null) {
                    m.invoke(obj, arg);
                    return;
                }
            }
        }
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                Object arg = convert(v, f.getType());
                if (arg != null && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    f.set(obj, arg);
                }
                return;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
    }

    private static Object convert(Object v, Class<?> target) {
        if (target == String.class && !(v instanceof Map)) {
            return String.valueOf(v);
        }
        return target.isInstance(v) ? v : null;
    }
}
