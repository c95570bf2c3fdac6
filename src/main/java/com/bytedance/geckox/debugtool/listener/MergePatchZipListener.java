/*
 * Stamps the merge stage of a patch and stores its error on the channel's ChannelInfo. The channel
 * name comes from the pair the chain returns for RetryPatchDownloadInterceptor, and the pipeline
 * id chooses the DebugDataManager, so this writes into the same object the patch download and
 * check listeners use.
 */
package com.bytedance.geckox.debugtool.listener;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.debugtool.data.DebugDataManager;
import com.bytedance.geckox.interceptors.RetryPatchDownloadInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

public class MergePatchZipListener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        // These fields sit on ChannelInfo itself, not on a download record, so a second merge for
        // the same channel in one pipeline overwrites the first times.
        channelInfo.patchMergeStart = System.currentTimeMillis();
    }

    @Override
    public <T> void onPipelineEnd(Chain<T> chain, Interceptor interceptor) {
        super.onPipelineEnd(chain, interceptor);
    }

    @Override
    public <T> void onEnd(Chain<T> chain, Interceptor interceptor) {
        super.onEnd(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        channelInfo.patchMergeEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        // Keeps the whole stack trace text from Log.getStackTraceString.
        channelInfo.patchMergeErr = Log.getStackTraceString(e);
    }
}
