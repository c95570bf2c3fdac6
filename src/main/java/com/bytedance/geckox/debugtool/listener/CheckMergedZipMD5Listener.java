/*
 * Stamps the check stage of the merged patch and keeps its error, on the channel named by the pair
 * the chain returns for RetryPatchDownloadInterceptor. Unlike the download checks, these times sit
 * directly on ChannelInfo, so a second run for the same channel in one pipeline overwrites the
 * first.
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

public class CheckMergedZipMD5Listener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        // getChannelData creates the ChannelInfo on a miss, so this works even if no download
        // listener ran first, though its channel field then stays null.
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        channelInfo.patchMergedCheckStart = System.currentTimeMillis();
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
        channelInfo.patchMergedCheckEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        // Stores the full stack trace text of the failure.
        channelInfo.patchMergedCheckErr = Log.getStackTraceString(e);
    }
}
