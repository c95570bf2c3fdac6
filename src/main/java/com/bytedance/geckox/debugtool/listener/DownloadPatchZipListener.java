/*
 * Keeps a record of each patch download attempt in the channel's patchDownloadRecord list. onStart
 * appends a record holding the url and start time; onEnd and onException search the list from the
 * end for that url and add the end time or the stack trace. Channel name and url come from the
 * pair the chain returns for RetryPatchDownloadInterceptor, and the pipeline id picks the
 * DebugDataManager shared with the check and merge listeners.
 */
package com.bytedance.geckox.debugtool.listener;

import android.net.Uri;
import android.text.TextUtils;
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

public class DownloadPatchZipListener extends EventListener {
    @Override
    public <T> void onStart(Chain<T> chain, Interceptor interceptor) {
        super.onStart(chain, interceptor);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        ChannelInfo.DownloadRecord record = new ChannelInfo.DownloadRecord();
        record.downloadStart = System.currentTimeMillis();
        record.url = downloadResult.first.toString();
        // Appended rather than replaced so each retry stays visible; CheckPatchZipMD5Listener then
        // writes to whatever record is last.
        channelInfo.patchDownloadRecord.add(record);
        // Set here because a ChannelInfo created by getChannelData has no name, and the store step
        // names the channel directory from it.
        channelInfo.channel = downloadResult.second.getChannel();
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
        // Match by url. With a repeated url, the latest attempt receives the end time.
        ChannelInfo.DownloadRecord record = getRecord(downloadRecord, downloadResult.first.toString());
        if (record != null) {
            record.downloadEnd = System.currentTimeMillis();
        }
    }

    @Override
    public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
        super.onException(chain, interceptor, e);
        Pair<Uri, UpdatePackage> downloadResult = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
        ChannelInfo channelInfo = DebugDataManager.getById(interceptor.getPipelineId()).getChannelData(downloadResult.second.getChannel());
        List<ChannelInfo.DownloadRecord> downloadRecord = channelInfo.patchDownloadRecord;
        // Matched by url like onEnd; if no record has this url, the stack trace is not kept.
        ChannelInfo.DownloadRecord record = getRecord(downloadRecord, downloadResult.first.toString());
        if (record != null) {
            record.downloadErr = Log.getStackTraceString(e);
        }
    }

    /**
     * Returns the last record with an equal, non-empty url. Returns null for a null list or no
     * match.
     */
    private ChannelInfo.DownloadRecord getRecord(List<ChannelInfo.DownloadRecord> records, String url) {
        if (records == null) {
            return null;
        }
        // Walks backward so the latest attempt wins: with urls [x, y, x], looking up x returns the
        // record at index 2.
        for (int i = records.size() - 1; i >= 0; i--) {
            ChannelInfo.DownloadRecord record = records.get(i);
            // isEmpty also covers a null url, so equals is never called on null.
            if (!TextUtils.isEmpty(record.url) && record.url.equals(url)) {
                return record;
            }
        }
        return null;
    }
}
