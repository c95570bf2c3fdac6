/*
 * Stamps the check stage of a patch download and keeps its error in the channel's latest patch
 * download record. Channel and manager are found through the pair the chain returns for
 * RetryPatchDownloadInterceptor and the pipeline id, the same keys DownloadPatchZipListener uses,
 * so both reach one ChannelInfo. Every callback needs that listener's onStart to have appended a
 * record first.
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

import java.util.List;

public class CheckPatchZipMD5Listener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.patchDownloadRecord;
        // Takes the last record as the attempt being checked; an empty list makes get(-1) throw
        // IndexOutOfBoundsException out of this listener.
        ChannelInfo.DownloadRecord record = downloadRecord.get(downloadRecord.size() - 1);
        record.checkStart = System.currentTimeMillis();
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
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.patchDownloadRecord;
        // Picks by position, not by url as the download listener does, so it matches only while
        // this attempt is still the last one appended.
        ChannelInfo.DownloadRecord record = downloadRecord.get(downloadRecord.size() - 1);
        record.checkEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.patchDownloadRecord;
        ChannelInfo.DownloadRecord record = downloadRecord.get(downloadRecord.size() - 1);
        // Keeps the full stack trace text, not just the message.
        record.checkErr = Log.getStackTraceString(e);
    }
}
