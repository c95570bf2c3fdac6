// Stand-in for the Mira plugin framework's BinderProvider (com.bytedance.mira.core), which the
// tree lacks: a ContentProvider that hands its binder to other processes through call():
// ContentResolver.call(uri, BinderProvider.METHOD_GET_BINDER, null, null) answers a Bundle with
// the binder under EXTRA_BINDER. It holds no rows.
package com.bytedance.mira.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

public abstract class BinderProvider extends ContentProvider {
    public static final String METHOD_GET_BINDER = "get_binder";
    public static final String EXTRA_BINDER = "binder";

    private IBinder mBinder;

    protected abstract IBinder createBinder();

    @Override
    public boolean onCreate() {
        return true;
    }

    public synchronized IBinder getBinder() {
        if (mBinder == null) {
            mBinder = createBinder();
        }
        return mBinder;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (METHOD_GET_BINDER.equals(method)) {
            Bundle result = new Bundle();
            result.putBinder(EXTRA_BINDER, getBinder());
            return result;
        }
        return super.call(method, arg, extras);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
