/*
 * Records each attempt to download a full package: onStart appends a DownloadRecord with the url
 * and start time, and onEnd or onException finds it again by url to add the end time or the error.
 * The url and channel come from the Uri and UpdatePackage pair the chain returns for
 * RetryFullDownloadInterceptor, and the pipeline id selects the shared DebugDataManager.
 * CheckFullZipMD5Listener later writes into the last record of the same list.
 */
package com.bytedance.geckox.debugtool.listener;

import android.net.Uri;
import android.text.TextUtils;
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

public class DownloadFullZipListener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryFullDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        // A new record per start keeps each retry as its own entry instead of overwriting the
        // previous one.
        ChannelInfo.DownloadRecord record = new ChannelInfo.DownloadRecord();
        record.downloadStart = System.currentTimeMillis();
        record.url = downloadResult.first.toString();
        channelInfo.fullDownloadRecord.add(record);
        // getChannelData does not fill in the name, and StoreUpdateData uses it as the directory
        // name, so it is set here.
        channelInfo.channel = downloadResult.second.getChannel();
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
        // Match by url. With a repeated url, the latest attempt receives the end time.
        ChannelInfo.DownloadRecord record = getRecord(downloadRecord, downloadResult.first.toString());
        // Null when no record has this url, for example if onStart did not run for it; then
        // nothing is written.
        if (record != null) {
            record.downloadEnd = System.currentTimeMillis();
        }
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryFullDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.fullDownloadRecord;
        // Same lookup as onEnd. If no record matches, the error is dropped.
        ChannelInfo.DownloadRecord record = getRecord(downloadRecord, downloadResult.first.toString());
        if (record != null) {
            record.downloadErr = Log.getStackTraceString(e);
        }
    }

    /**
     * Returns the last record whose url equals the given one. Returns null when the list is null
     * or nothing matches, and records with an empty url are skipped.
     */
    private ChannelInfo.DownloadRecord getRecord(List<ChannelInfo.DownloadRecord> records, String url) {
        if (records == null) {
            return null;
        }
        // Scanning from the end makes the newest attempt win: for records with urls [a, b, a] and
        // url a, index 2 is returned, not 0.
        for (int i = records.size() - 1; i >= 0; i--) {
            ChannelInfo.DownloadRecord record = records.get(i);
            // Records with a null url are skipped by isEmpty before equals is called.
            if (!TextUtils.isEmpty(record.url) && record.url.equals(url)) {
                return record;
            }
        }
        return null;
    }
}
