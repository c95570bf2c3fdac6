/*
 * Tracks Glide targets under string tags so that all loads of one tag can be cleared or paused
 * together. A lazily created singleton keeps a concurrent map from each tag to a set of weak
 * references to targets. The package-private a(tag, target) adds a target, and a(target) drops it.
 * clear releases each live target through Glide.with(context), and cancel pauses each live
 * target's request; both first detach the tag's set under the instance lock and then walk it
 * outside the lock. Targets are held weakly, so tagging them does not keep them reachable.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.Target;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GroupManager {

    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile GroupManager sInstance;
    private Map<String, Set<WeakTarget>> mGroupMap = new ConcurrentHashMap<>();
    private GroupManager() {}

    public static GroupManager getInstance() {
        if (sInstance == null) {
            synchronized (GroupManager.class) {
                if (sInstance == null) {
                    sInstance = new GroupManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Creates the tag's set on first use. It is synchronized because the inner HashSet is not
     * itself thread-safe. Adding the same target twice keeps one entry, since WeakTarget compares
     * referents.
     */
    synchronized void a(String tag, Target<?> target) {

        Set<WeakTarget> targetSet = mGroupMap.get(tag);

        if (targetSet != null) {
            targetSet.add(new WeakTarget(target));
        } else {
            targetSet = new HashSet<>();
            targetSet.add(new WeakTarget(target));
            mGroupMap.put(tag, targetSet);
        }

    }

    synchronized void a(Target<?> target) {

            Iterator<Set<WeakTarget>> iterator = mGroupMap.values().iterator();
            while (iterator.hasNext()) {
                // Stops at the first set that removed it, so a target added under two tags stays
                // in the second set.
                if (iterator.next().remove(new WeakTarget(target))) {
                    break;
                }
            }


    }

    public void clear(Context context, String tag) {

        Set<WeakTarget> tagSet;

        synchronized (this) {
            // Removing the set, rather than only reading it, means a second clear or cancel of the
            // same tag finds nothing.
            tagSet = mGroupMap.remove(tag);
        }

        if (tagSet != null && !tagSet.isEmpty()) {
            for (WeakTarget target : tagSet) {

                Target<?> clearTarget = target.get();

                if (clearTarget == null) continue;

                Glide.with(context).clear(clearTarget);

            }
        }

    }

    public void cancel(String tag) {

        Set<WeakTarget> tagSet;

        synchronized (this) {
            tagSet = mGroupMap.remove(tag);
        }

        if (tagSet != null && !tagSet.isEmpty()) {
            for (WeakTarget target : tagSet) {

                Target<?> clearTarget = target.get();

                if (clearTarget == null) continue;

                Request request = clearTarget.getRequest();

                if (request != null) {
                    request.pause();
                }

            }
        }

    }


    private static class WeakTarget extends WeakReference<Target<?>> {

        private int hashCode;

        public WeakTarget(Target<?> referent) {
            this(referent, null);
        }

        public WeakTarget(Target<?> referent, ReferenceQueue<? super Target<?>> q) {
            super(referent, q);
            // The referent's hash is cached at construction, so the entry keeps its hash bucket
            // after the target is collected.
            this.hashCode = referent.hashCode();
        }

        @Override
        public int hashCode() {
            return this.hashCode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            WeakTarget weakTarget = (WeakTarget) o;

            Target<?> referent = get();
            // Once the referent is collected, get() returns null and the entry equals only itself.
            return hashCode == weakTarget.hashCode && referent != null
                    && referent.equals(weakTarget.get());
        }
    }


}
