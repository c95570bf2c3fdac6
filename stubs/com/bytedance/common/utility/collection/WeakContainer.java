// Stand-in for the outside utility library's WeakContainer (com.bytedance.common.utility.collection):
// a set of listeners held weakly, so a listener that is no longer used elsewhere drops out by itself.
package com.bytedance.common.utility.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class WeakContainer<T> implements Iterable<T> {
    private final Map<T, Boolean> items = new WeakHashMap<>();

    public synchronized void add(T item) {
        if (item != null) {
            items.put(item, Boolean.TRUE);
        }
    }

    public synchronized void remove(T item) {
        if (item != null) {
            items.remove(item);
        }
    }

    /** Iterates over a copy, so items may be added or removed meanwhile. */
    @Override
    public synchronized Iterator<T> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(items.keySet())).iterator();
    }
}
