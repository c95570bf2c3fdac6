/*
 * Passes HTTP response cache installation on to an adapter that implements the same interface. The
 * adapter is found by reflection from a fixed class name when the singleton is first created.
 * inst() returns the instance built by the Singleton holder, and that instance has already run
 * inject(). setAdapter can replace the adapter later. When no adapter was loaded, install does
 * nothing.
 */
package com.bytedance.article.dex.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.dex.IHttpResponseCacheDepend;
import com.ss.android.common.util.Singleton;

import java.io.File;
import java.io.IOException;

public class HttpResponseCacheDependManager implements IHttpResponseCacheDepend {

    private IHttpResponseCacheDepend mHttpResponseCacheDependAdapter;
    private static final String ADAPTER_CLASS = "com.ss.android.dex.party.httpresponsecache.HttpResponseCacheDependAdapter";
    private static Singleton<HttpResponseCacheDependManager> sInstance = new Singleton<HttpResponseCacheDependManager>() {
        @Override
        protected HttpResponseCacheDependManager create() {
            return createInstance();
        }

        // inject() runs before the instance is handed out, so the first caller of inst() sees the
        // result of the adapter lookup.
        protected HttpResponseCacheDependManager createInstance() {
            HttpResponseCacheDependManager instance = new HttpResponseCacheDependManager();
            instance.inject();
            return instance;
        }
    };

    public static HttpResponseCacheDependManager inst(){
        return sInstance.get();
    }

    public void setAdapter(IHttpResponseCacheDepend adapter){
        mHttpResponseCacheDependAdapter = adapter;
    }

    /**
     * The lookup runs only while no adapter is set. Any failure, such as a missing class or no
     * usable no-argument constructor, is logged and leaves the field null.
     */
    private void inject(){
        if(mHttpResponseCacheDependAdapter == null){
            if(TextUtils.isEmpty(ADAPTER_CLASS)){
                return;
            }
            try {
                Class<?> c = Class.forName(ADAPTER_CLASS);
                Object obj = c.newInstance();
                // A loaded object that does not implement the interface is discarded without
                // logging.
                if(obj instanceof IHttpResponseCacheDepend) {
                    mHttpResponseCacheDependAdapter = (IHttpResponseCacheDepend) obj;
                }
            }catch (Throwable e){
                Log.d("DexParty","load HttpResponseCacheDependManager exception: " + e);
            }
        }
    }

    @Override
    public void install(File directory, long maxSize) throws IOException {
        // The field is read once into a local variable, so a setAdapter(null) between the check
        // and the call cannot cause a null call.
        IHttpResponseCacheDepend adapter = mHttpResponseCacheDependAdapter;
        if(adapter != null){
            adapter.install(directory, maxSize);
        }
    }
}
