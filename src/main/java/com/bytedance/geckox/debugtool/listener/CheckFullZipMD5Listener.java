/*
 * Stamps the check stage of a full download and keeps its error in the channel's latest full
 * download record. The channel comes from the Uri and UpdatePackage pair the chain returns for
 * RetryFullDownloadInterceptor, and the pipeline id selects the DebugDataManager, so these calls
 * reach the same ChannelInfo the download listener filled. Each callback assumes
 * DownloadFullZipListener.onStart has already appended a record.
 */
package com.bytedance.geckox.debugtool.listener;

import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.bytedance.geckox.debugtool.data.ChannelInfo;
import com.bytedance.geckox.debugtool.data.DebugDataManager;
import com.bytedance.geckox.interceptors.RetryFullDownloadInterceptor;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

import java.util.List;

public class CheckFullZipMD5Listener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryFullDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.fullDownloadRecord;
        // The last entry is taken as the current attempt; if the list is empty, get(-1) throws
        // IndexOutOfBoundsException.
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
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryFullDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.fullDownloadRecord;
        ChannelInfo.DownloadRecord record = downloadRecord.get(downloadRecord.size() - 1);
        // Picks by position, so it writes the record onStart stamped only while no other attempt
        // was appended in between.
        record.checkEnd = System.currentTimeMillis();
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryFullDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.fullDownloadRecord;
        ChannelInfo.DownloadRecord record = downloadRecord.get(downloadRecord.size() - 1);
        // Stores the full stack trace text, not just the message.
        record.checkErr = Log.getStackTraceString(e);
    }
}
