/*
 * Blocking FIFO queue that refuses an element equal to one already waiting in it. add records each
 * element in a concurrent set and skips duplicates, and take removes the taken element from the
 * set so an equal one can be queued again.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SetBlockingQueue<T> extends LinkedBlockingQueue<T>{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Mirrors the elements waiting in the queue, using the equals and hashCode of T.
     */
    private Set<T> set = Collections.newSetFromMap(new ConcurrentHashMap<T, Boolean>());

    SetBlockingQueue() {
    }

    @Override
    public boolean add(T e) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 17011);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        // A duplicate returns false instead of throwing. Only add and take touch the set, so
        // elements should enter and leave through these two methods.
        if (!set.add(e)){
            return false;
        }
        return super.add(e);
    }

    @Override
    public T take() throws InterruptedException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17012);
        if (patchProxyResult.isSupported) {
            return (T)patchProxyResult.result;
        }
        T rst = super.take();
        // Removing the element after take lets an equal element be added again while this one is
        // being handled.
        set.remove(rst);
        return rst;
    }
}
