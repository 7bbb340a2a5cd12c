// Stand-in for Cloud Firestore: a collection query with where/orderBy/limit, evaluated over the in-memory store.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final String path;
    private final List<Object[]> filters = new ArrayList<>(); // {field, op (0 ==, -1 <, 1 >), value}
    private final List<Object[]> orders = new ArrayList<>();  // {field, Direction}
    private long limit = -1;

    Query(String path) {
        this.path = path;
    }

    private Query copy() {
        Query q = new Query(path);
        q.filters.addAll(filters);
        q.orders.addAll(orders);
        q.limit = limit;
        return q;
    }

    /**
     * Here, as in orderBy, a field name is a literal top-level key; Firestore treats dots in it as
     * a path into nested maps.
     */
    private Query where(String field, int op, Object value) {
        Query q = copy();
        q.filters.add(new Object[]{field, op, Store.encode(value)});
        return q;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, 0, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, -1, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, 1, value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query q = copy();
        q.orders.add(new Object[]{field, direction});
        return q;
    }

    /**
     * Zero yields an empty result and a negative value means no limit; Firestore rejects any limit
     * that is not positive.
     */
    public Query limit(long limit) {
        Query q = copy();
        q.limit = limit;
        return q;
    }

    // The current result: documents that have every filtered and ordered field and pass the filters,
    // sorted by the orderBy fields, ties by document id, then cut to the limit.
    QuerySnapshot snapshot() {
        List<String> paths = new ArrayList<>();
        for (String p : Store.collection(path)) {
            Map<String, Object> data = Store.docs.get(p);
            boolean keep = true;
            for (Object[] f : filters) {
                Object v = data.get(f[0]);
                int op = (Integer) f[1];
                keep &= data.containsKey(f[0]) && Store.sameKind(v, f[2])
                        && Integer.signum(Store.compare(v, f[2])) == op;
            }
            for (Object[] o : orders) keep &= data.containsKey(o[0]);
            if (keep) paths.add(p);
        }
        final boolean lastDescending = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                for (Object[] o : orders) {
                    int c = Store.compare(Store.docs.get(a).get(o[0]), Store.docs.get(b).get(o[0]));
                    if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
                }
                return lastDescending ? b.compareTo(a) : a.compareTo(b);
            }
        });
        List<DocumentSnapshot> result = new ArrayList<>();
        for (String p : paths) {
            if (limit >= 0 && result.size() == limit) break;
            result.add(new DocumentSnapshot(new DocumentReference(p), Store.docs.get(p)));
        }
        return new QuerySnapshot(Collections.unmodifiableList(result));
    }

    public Task<QuerySnapshot> get() {
        return Store.post(false, new Store.Op<QuerySnapshot>() {
            @Override
            public QuerySnapshot run() {
                return snapshot();
            }
        });
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Store.Listener l = new Store.Listener();
        l.query = this;
        l.listener = listener;
        Store.listeners.add(l);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Store.listeners.contains(l)) {
                    l.last = snapshot();
                    l.listener.onEvent(l.last, null);
                }
            }
        });
        return new ListenerRegistration() {
            @Override
            public void remove() {
                Store.listeners.remove(l);
            }
        };
    }
}
