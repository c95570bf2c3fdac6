// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): the step after the
// server's answer: tells the listener what the server gave, then updates each package in turn
// (under its channel's update lock) through FileTypeBranchInterceptor, telling the listener how
// each one went.
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.lock.ChannelUpdateLock;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Pipe;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdatePackagesInterceptor extends PackageStep<List<UpdatePackage>, Object> {
    private boolean mCombine;

    @Override
    protected void a(Object... extras) {
        super.a(extras);
        mCombine = extras.length > 3 && Boolean.TRUE.equals(extras[3]);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object intercept(Chain<Object> chain, List<UpdatePackage> packages) throws Throwable {
        if (packages == null) {
            packages = Collections.emptyList();
        }
        if (mListener != null) {
            Map<String, List<UpdatePackage>> byAccessKey = new HashMap<>();
            for (UpdatePackage updatePackage : packages) {
                List<UpdatePackage> list = byAccessKey.get(updatePackage.getAccessKey());
                if (list == null) {
                    list = new ArrayList<>();
                    byAccessKey.put(updatePackage.getAccessKey(), list);
                }
                list.add(updatePackage);
            }
            Map<String, List<Pair<String, Long>>> local = (Map<String, List<Pair<String, Long>>>) chain.getPipelineData(GeckoPipeline.LOCAL_CHANNELS);
            try {
                mListener.onCheckServerVersionSuccess(local, byAccessKey);
            } catch (Throwable e) {
                GeckoLogger.w("gecko-debug-tag", "onCheckServerVersionSuccess:", e);
            }
        }
        List<UpdatePackage> updated = new ArrayList<>();
        for (UpdatePackage updatePackage : packages) {
            if (update(chain, updatePackage)) {
                updated.add(updatePackage);
            }
        }
        return chain.proceed(updated);
    }

    private boolean update(Chain<Object> chain, UpdatePackage updatePackage) {
        ChannelUpdateLock lock = null;
        try {
            File channelDir = channelDir(updatePackage);
            if (channelDir.isFile()) {
                channelDir.delete();
            }
            channelDir.mkdirs();
            lock = ChannelUpdateLock.tryLock(new File(channelDir, "update.lock").getAbsolutePath());
            if (lock == null) {
                if (mListener != null) {
                    mListener.onUpdating(updatePackage.getChannel());
                }
                return false;
            }
            if (mListener != null) {
                mListener.onUpdateStart(updatePackage);
            }
            chain.branch(Collections.singletonList(Pipe.of(FileTypeBranchInterceptor.class, mConfig, mRootDirs, mListener, mCombine)))
                    .proceed(updatePackage);
            GeckoLogger.d("gecko-debug-tag", "update success:", updatePackage);
            if (mListener != null) {
                mListener.onUpdateSuccess(updatePackage, updatePackage.getVersion());
                mListener.onUpdateSuccess(updatePackage.getChannel(), updatePackage.getVersion());
            }
            return true;
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "update failed:", updatePackage, e);
            if (mListener != null) {
                try {
                    mListener.onUpdateFailed(updatePackage.getChannel(), e);
                    mListener.onUpdateFailed(updatePackage, e);
                } catch (Throwable t) {
                    GeckoLogger.w("gecko-debug-tag", "onUpdateFailed:", t);
                }
            }
            return false;
        } finally {
            if (lock != null) {
                try {
                    lock.unLock();
                } catch (Exception e) {
                    GeckoLogger.w("gecko-debug-tag", "unlock failed", e);
                }
            }
        }
    }
}
