package com.bytedance.sync;

import com.bytedance.sync.interfaze.OnDataUpdateListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The businesses registered in the SDK by id.
 */
public final class BusinessManager {
    private final Map<Long, SyncBusiness> mBusinesses = new ConcurrentHashMap<>();

    /** Registers the business if it is new and adds the listener; gives the business. */
    public synchronized SyncBusiness addBusiness(long businessId, OnDataUpdateListener listener) {
        SyncBusiness business = mBusinesses.get(businessId);
        if (business == null) {
            business = new SyncBusiness(businessId);
            mBusinesses.put(businessId, business);
        }
        business.addOnDataUpdateListener(listener);
        return business;
    }

    public SyncBusiness getBusinessById(long businessId) {
        return mBusinesses.get(businessId);
    }

    public void removeBusiness(long businessId) {
        mBusinesses.remove(businessId);
    }
}
