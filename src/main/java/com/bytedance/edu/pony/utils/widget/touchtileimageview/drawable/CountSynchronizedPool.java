/*
 * Thread-safe object pool that also keeps a running count of the instances currently stored in it.
 * The count rises only when release actually stores an object and falls only when acquire returns
 * one. A full pool on release or an empty pool on acquire leaves the count unchanged.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import androidx.core.util.Pools;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.concurrent.atomic.AtomicInteger;

public class CountSynchronizedPool<T> extends Pools.SynchronizedPool<T>{
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Atomic because acquire and release may run on different threads. It is updated after the
     * pool call returns, so a concurrent reader can briefly see a value one step behind.
     */
    private AtomicInteger mCurrentCount = new AtomicInteger();

    /**
     * maxPoolSize caps how many objects the pool holds, and with it the highest count.
     */
    CountSynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    int getCount(){
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17002);
        if (patchProxyResult.isSupported) {
            return (int)patchProxyResult.result;
        }
        return mCurrentCount.get();
    }

    @Override
    public T acquire() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 17003);
        if (patchProxyResult.isSupported) {
            return (T)patchProxyResult.result;
        }
        T data = super.acquire();
        if (data != null){
            mCurrentCount.getAndDecrement();
        }
        return data;
    }

    @Override
    public boolean release(T instance) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{instance}, this, changeQuickRedirect, false, 17004);
        if (patchProxyResult.isSupported) {
            return (boolean)patchProxyResult.result;
        }
        boolean rst = super.release(instance);
        if (rst){
            mCurrentCount.getAndIncrement();
        }
        return rst;
    }
}
