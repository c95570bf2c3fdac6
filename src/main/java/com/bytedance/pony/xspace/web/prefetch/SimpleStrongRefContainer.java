/*
 * Keeps objects strongly reachable in a lazily created list, ignoring null and equal duplicates,
 * until they are removed or cleared.
 */
package com.bytedance.pony.xspace.web.prefetch;

import java.util.ArrayList;
import java.util.List;

public class SimpleStrongRefContainer implements IStrongRefContainer {
    private List<Object> mStrongRefContainer;

    @Override
    public <T> T putToStrongRefContainer(T o) {
        if (null == o) {
            return o;
        }
        if (null == mStrongRefContainer) {
            mStrongRefContainer = new ArrayList<>();
        } else {
            // contains uses equals, so an object equal to one already held is not added again.
            if (mStrongRefContainer.contains(o)) {
                return o;
            }
        }
        mStrongRefContainer.add(o);
        return o;
    }

    @Override
    public <T> void removeFromStrongRefContainer(T o) {
        if (o != null && mStrongRefContainer != null) {
            // Removes only the first equal element.
            mStrongRefContainer.remove(o);
        }
    }

    /**
     * Empties the list but keeps it allocated.
     */
    public void clear() {
        if (null != mStrongRefContainer) {
            mStrongRefContainer.clear();
        }
    }
}
