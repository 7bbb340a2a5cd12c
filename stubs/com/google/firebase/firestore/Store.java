// Stand-in for Cloud Firestore: the process-wide in-memory document store behind the public classes.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class Store {
    interface Op<T> {
        T run() throws FirebaseFirestoreException;
    }

    static final class Listener {
        Query query;
        EventListener<QuerySnapshot> listener;
        QuerySnapshot last;
    }

    // document path ("col/id/sub/id2") -> fields; maps are replaced on each write, never changed in place
    static final Map<String, Map<String, Object>> docs = new TreeMap<>();
    static final List<Listener> listeners = new ArrayList<>();
    private static final Random random = new Random();

    static String newId() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 20; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    // Runs op on the main looper, then (for a write) notifies the listeners whose result changed, then completes the task.
    static <T> Task<T> post(final boolean write, final Op<T> op) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = op.run();
                } catch (FirebaseFirestoreException e) {
                    source.setException(e);
                    return;
                }
                if (write) {
                    for (Listener l : new ArrayList<>(listeners)) {
                        QuerySnapshot now = l.query.snapshot();
                        if (l.last != null && listeners.contains(l) && !same(now, l.last)) {
                            l.last = now;
                            l.listener.onEvent(now, null);
                        }
                    }
                }
                // Completes as soon as the op has run; a real Firestore write task completes only
                // once the backend has committed it.
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    static boolean same(QuerySnapshot a, QuerySnapshot b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            DocumentSnapshot x = a.getDocuments().get(i), y = b.getDocuments().get(i);
            if (!x.getReference().path.equals(y.getReference().path) || !x.data.equals(y.data)) return false;
        }
        return true;
    }

    // Java value -> stored value: beans become maps of their getters, ints become Long, floats Double.
    static Object encode(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double
                || o instanceof DocumentReference) return o;
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float) return ((Number) o).doubleValue();
        if (o instanceof Date) return new Date(((Date) o).getTime());
        if (o instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object x : (Collection<?>) o) list.add(encode(x));
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        if (o instanceof Map) {
            // Non-string keys become their String.valueOf; Firestore's mapper rejects maps whose
            // keys are not strings.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) map.put(String.valueOf(e.getKey()), encode(e.getValue()));
            return map;
        }
        // Only public getters are read, and an array yields an empty map; Firestore's mapper also
        // writes public fields, honors @Exclude, and rejects arrays.
        for (Method m : o.getClass().getMethods()) {
            String n = m.getName();
            int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
            if (p == 0 || n.length() == p || m.getParameterTypes().length > 0 || Modifier.isStatic(m.getModifiers())
                    || m.getDeclaringClass() == Object.class) continue;
            try {
                map.put(property(n, p), encode(m.invoke(o)));
            } catch (Exception e) {
                throw new RuntimeException("Could not serialize " + n, e);
            }
        }
        return map;
    }

    // getURLFoto -> "urlfoto", getNombre -> "nombre", as Firestore's own mapper names them
    static String property(String method, int prefix) {
        char[] c = method.substring(prefix).toCharArray();
        for (int i = 0; i < c.length && Character.isUpperCase(c[i]); i++) c[i] = Character.toLowerCase(c[i]);
        return new String(c);
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            T o = type.getConstructor().newInstance();
            // Only setters are filled; Firestore's mapper also sets public fields.
            for (Method m : type.getMethods()) {
                String n = m.getName();
                if (!n.startsWith("set") || m.getParameterTypes().length != 1 || Modifier.isStatic(m.getModifiers())) continue;
                String p = property(n, 3);
                if (!data.containsKey(p)) continue;
                Object v = decode(data.get(p), m.getGenericParameterTypes()[0]);
                if (v != null || !m.getParameterTypes()[0].isPrimitive()) m.invoke(o, v);
            }
            return o;
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    // stored value -> value for a setter's parameter type
    static Object decode(Object v, Type t) {
        Class<?> c = (Class<?>) (t instanceof ParameterizedType ? ((ParameterizedType) t).getRawType() : t instanceof Class ? t : Object.class);
        Type[] args = t instanceof ParameterizedType ? ((ParameterizedType) t).getActualTypeArguments() : new Type[]{Object.class, Object.class};
        if (v instanceof Number) {
            Number n = (Number) v;
            if (c == int.class || c == Integer.class) return n.intValue();
            if (c == long.class || c == Long.class) return n.longValue();
            if (c == double.class || c == Double.class) return n.doubleValue();
            if (c == float.class || c == Float.class) return n.floatValue();
        }
        if (v instanceof Date) return new Date(((Date) v).getTime());
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object x : (List<?>) v) list.add(decode(x, args[0]));
            return list;
        }
        if (v instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) v;
            if (c != Object.class && !Map.class.isAssignableFrom(c)) return toObject(m, c);
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) map.put(e.getKey(), decode(e.getValue(), args[args.length - 1]));
            return map;
        }
        return v;
    }

    // Firestore's order of values: null < booleans < numbers < dates < strings < references < lists < maps
    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Date ? 3
                : v instanceof String ? 4 : v instanceof DocumentReference ? 5 : v instanceof List ? 6 : 7;
    }

    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0 || a == null) return r;
        if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
        // Double.compare puts NaN above every number; Firestore orders NaN below all other
        // numbers.
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof DocumentReference) return ((DocumentReference) a).path.compareTo(((DocumentReference) b).path);
        if (a instanceof Comparable) return ((Comparable<Object>) a).compareTo(b);
        // Unequal lists or maps give 1 in either order; Firestore compares them element by
        // element.
        return a.equals(b) ? 0 : 1;
    }

    static boolean sameKind(Object a, Object b) {
        return rank(a) == rank(b);
    }

    static List<String> collection(String path) {
        List<String> result = new ArrayList<>();
        for (String key : docs.keySet()) {
            if (key.startsWith(path + "/") && key.indexOf('/', path.length() + 1) < 0) result.add(key);
        }
        return Collections.unmodifiableList(result);
    }
}
