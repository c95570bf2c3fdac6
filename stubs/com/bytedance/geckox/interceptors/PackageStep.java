// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): a step of one
// package's update, set up with the config, the root folder of each access key and the listener.
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Interceptor;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public abstract class PackageStep<IN, OUT> extends Interceptor<IN, OUT> {
    protected GeckoConfig mConfig;
    protected Map<String, String> mRootDirs;
    protected GeckoUpdateListener mListener;

    @Override
    @SuppressWarnings("unchecked")
    protected void a(Object... extras) {
        super.a(extras);
        mConfig = (GeckoConfig) extras[0];
        mRootDirs = (Map<String, String>) extras[1];
        mListener = extras.length > 2 ? (GeckoUpdateListener) extras[2] : null;
    }

    protected File channelDir(UpdatePackage updatePackage) throws IOException {
        return Packages.channelDir(mRootDirs, mConfig, updatePackage);
    }

    protected static <F> Pair<F, UpdatePackage> pair(F first, UpdatePackage updatePackage) {
        return new Pair<>(first, updatePackage);
    }

    /**
     * The name of a single-file package: the last part of its full package's first url.
     */
    protected static String singleFileName(UpdatePackage updatePackage) throws IOException {
        UpdatePackage.Package full = updatePackage.getFullPackage();
        if (full == null || full.getUrlList() == null || full.getUrlList().isEmpty()) {
            throw new IOException("no full package url: " + updatePackage.getChannel());
        }
        String url = full.getUrlList().get(0);
        String path = android.net.Uri.parse(url).getLastPathSegment();
        if (path == null || path.isEmpty() || path.contains("..")) {
            throw new IOException("no file name in " + url);
        }
        return path;
    }
}
