/*
 * Records timing and error details for the unzip step of a merged patch into per-channel debug
 * data. Each callback reads the UpdatePackage that RetryPatchDownloadInterceptor left in the
 * chain. It uses that package's channel and the interceptor's pipeline id to find a record in
 * DebugDataManager, then stamps one field there. onStart and onEnd store wall-clock milliseconds,
 * and the two exception callbacks store full stack trace text.
 */
package com.bytedance.geckox.debugtool.listener;

import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.DebugDataManager;
import com.bytedance.geckox.interceptors.RetryPatchDownloadInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

public class UnZipMergedZipListener extends EventListener {


    @Override
    public <R> void onStart(Chain<R> cancelableChain, Interceptor cancelableInterceptor) {
        super.onStart(cancelableChain, cancelableInterceptor);
        // The upstream interceptor's output is a Pair; only its second element, the package, is
        // used here, and only for its channel.
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryPatchDownloadInterceptor.class);
        // The record is chosen first by pipeline id and then by channel, so the same channel in
        // another pipeline gets a separate entry.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId())
                .getChannelData(pair.second.getChannel()).patchMergedUnZipStart =
                System.currentTimeMillis();
    }

    @Override
    public <R> void onPipelineEnd(Chain<R> cancelableChain,
                                  Interceptor cancelableInterceptor) {
        // Adds nothing beyond the superclass; no timestamp is taken at pipeline end.
        super.onPipelineEnd(cancelableChain, cancelableInterceptor);

    }

    @Override
    public <R> void onEnd(Chain<R> cancelableChain,
                          Interceptor cancelableInterceptor) {
        super.onEnd(cancelableChain, cancelableInterceptor);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryPatchDownloadInterceptor.class);
        // The unzip duration is this value minus patchMergedUnZipStart; for example, a start of
        // 1000 and an end of 1350 give 350 ms.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId())
                .getChannelData(pair.second.getChannel()).patchMergedUnZipEnd =
                System.currentTimeMillis();

    }

    @Override
    public <R> void onException(Chain<R> cancelableChain,
                                Interceptor cancelableInterceptor, Throwable throwable) {
        super.onException(cancelableChain, cancelableInterceptor, throwable);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryPatchDownloadInterceptor.class);
        // A failure inside this step is saved as text in patchMergedCheckErr.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId()).getChannelData(pair.second.getChannel()).patchMergedCheckErr = Log.getStackTraceString(throwable);

    }

    @Override
    public <R> void onChainException(Chain<R> cancelableChain,
                                     Interceptor cancelableInterceptor,
                                     Throwable throwable) {
        super.onChainException(cancelableChain, cancelableInterceptor, throwable);
        Pair<Boolean, UpdatePackage> pair =
                cancelableChain.getOutputForType(RetryPatchDownloadInterceptor.class);
        // A failure reported for the chain goes to patchedRenameErr instead, which keeps it apart
        // from the step failure above.
        DebugDataManager.getById(cancelableInterceptor.getPipelineId()).getChannelData(pair.second.getChannel()).patchedRenameErr = Log.getStackTraceString(throwable);
    }
}
