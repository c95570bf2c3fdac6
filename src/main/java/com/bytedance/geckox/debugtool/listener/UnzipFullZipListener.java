/*
 * Records timing and error details for the unzip step of a full package into per-channel debug
 * data. Every callback gets the UpdatePackage produced by RetryFullDownloadInterceptor from the
 * chain. It looks up that package's channel record under the interceptor's pipeline id in
 * DebugDataManager. Start and end store wall-clock milliseconds, and the step-level and
 * chain-level exceptions are kept as stack trace text in separate fields.
 */
package com.bytedance.geckox.debugtool.listener;

import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.DebugDataManager;
import com.bytedance.geckox.interceptors.RetryFullDownloadInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

public class UnzipFullZipListener extends EventListener {
    @Override
    public <R> void onStart(Chain<R> cancelableChain, Interceptor cancelableInterceptor) {
        super.onStart(cancelableChain, cancelableInterceptor);
        // The Pair's second element carries the package whose channel selects the debug record,
        // and its first element is not read.
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryFullDownloadInterceptor.class);
        DebugDataManager.getById(cancelableInterceptor.getPipelineId())
                .getChannelData(pair.second.getChannel()).fullUnZipStart =
                System.currentTimeMillis();
    }

    @Override
    public <R> void onPipelineEnd(Chain<R> cancelableChain, Interceptor cancelableInterceptor) {
        // Only the superclass behaviour runs here.
        super.onPipelineEnd(cancelableChain, cancelableInterceptor);
    }

    @Override
    public <R> void onEnd(Chain<R> cancelableChain, Interceptor cancelableInterceptor) {
        super.onEnd(cancelableChain, cancelableInterceptor);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryFullDownloadInterceptor.class);
        // fullUnZipEnd minus fullUnZipStart gives the unzip time; for example, 5200 minus 5000 is
        // 200 ms.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId())
                .getChannelData(pair.second.getChannel()).fullUnZipEnd =
                System.currentTimeMillis();
    }

    @Override
    public <R> void onException(Chain<R> cancelableChain, Interceptor cancelableInterceptor,
                                Throwable throwable) {
        super.onException(cancelableChain, cancelableInterceptor, throwable);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryFullDownloadInterceptor.class);
        // Log.getStackTraceString includes the cause chain, so nested failures show up in
        // fullUnZipErr.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId()).getChannelData(pair.second.getChannel()).fullUnZipErr = Log.getStackTraceString(throwable);
    }

    @Override
    public <R> void onChainException(Chain<R> cancelableChain, Interceptor cancelableInterceptor,
                                     Throwable throwable) {
        super.onChainException(cancelableChain, cancelableInterceptor, throwable);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryFullDownloadInterceptor.class);
        // Chain-level failures land in fullRenameErr, so a maintainer can tell them apart from a
        // failure inside the unzip step.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId()).getChannelData(pair.second.getChannel()).fullRenameErr = Log.getStackTraceString(throwable);
    }
}
