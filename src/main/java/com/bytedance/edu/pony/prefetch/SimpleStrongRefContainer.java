/*
 * Keeps items strongly reachable in a lazily created list until they are removed or clear is
 * called. Items are matched with equals. Each method first lets a PatchProxy patch answer in its
 * place.
 */
package com.bytedance.edu.pony.prefetch;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class SimpleStrongRefContainer implements IStrongRefContainer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first non-null put; remove and clear treat a null list as empty.
     */
    private List<Object> mStrongRefContainer;

    @Override
    public <T> T putToStrongRefContainer(T data) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11788);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }

        // A null item is returned as is and never stored.
        if (data == null) {
            return (T) data;
        }
        if (mStrongRefContainer == null) {
            mStrongRefContainer = new ArrayList<>();
        } else {
            // An item equal to one already held is not added a second time; contains scans the
            // whole list.
            if (mStrongRefContainer.contains(data)) {
                return data;
            }
        }
        mStrongRefContainer.add(data);
        return data;
    }

    @Override
    public <T> void removeFromStrongRefContainer(T data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 11789).isSupported) {
            return;
        }

        if (data == null) {
            return;
        }
        if (mStrongRefContainer == null) {
            return;
        }
        // Removes only the first equal element, if there is one; the list itself is kept for later
        // puts.
        mStrongRefContainer.remove(data);
    }

    public void clear() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11787).isSupported) {
            return;
        }

        if (mStrongRefContainer != null) {
            mStrongRefContainer.clear();
        }
    }
}
