/*
 * Builds pipeline event listeners that record per-channel update statistics and upload them. Each
 * stage listener looks up the StatisticDataManager for the reporting interceptor's pipeline id. It
 * takes the ChannelUpdateData for the channel of the UpdatePackage found on the chain, then writes
 * success flags, uptime timestamps and failure messages for its stage: full or patch download, MD5
 * check, merge, or unzip. Every listener in one pipeline resolves the same record per channel, so
 * the stages build up one shared record. uploadStatisticListener and channelUploadListener send
 * what has been gathered through UploadStatistic when the pipeline ends or an exception is
 * reported.
 */
package com.bytedance.geckox.statistic;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.geckox.interceptors.FileTypeBranchInterceptor;
import com.bytedance.geckox.interceptors.RetryFullDownloadInterceptor;
import com.bytedance.geckox.interceptors.RetryPatchDownloadInterceptor;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.statistic.model.ChannelUpdateData;
import com.bytedance.geckox.statistic.model.StatisticModel;
import com.bytedance.geckox.utils.NetUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.listener.EventListener;

/**
 * Holds only static factories; each call returns a new anonymous EventListener whose only state is
 * the captured arguments, so all shared state lives in the ChannelUpdateData records.
 */
class UpdateListeners {
    /**
     * Uploads the whole pipeline's statistics whenever the pipeline ends, an interceptor reports
     * an exception, or the chain reports an exception, using the Context and Common captured here.
     */
    static EventListener uploadStatisticListener(final Context context, final Common common) {
        return new EventListener() {
            @Override
            public <T> void onPipelineEnd(Chain<T> chain, Interceptor currentInterceptor) {
                // Every override in this file calls super first, so the base EventListener
                // handling runs before any statistics are touched.
                super.onPipelineEnd(chain, currentInterceptor);
                // The data set is chosen by the pipeline id of the interceptor that fired the
                // event, so the upload sees whatever the stage listeners of that same pipeline
                // wrote.
                UploadStatistic.upload(context, common, StatisticDataManager.getInstance(currentInterceptor.getPipelineId()));
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable throwable) {
                super.onException(chain, interceptor, throwable);
                UploadStatistic.upload(context, common, StatisticDataManager.getInstance(interceptor.getPipelineId()));
            }

            @Override
            public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onChainException(chain, interceptor, e);
                UploadStatistic.upload(context, common, StatisticDataManager.getInstance(interceptor.getPipelineId()));
            }
        };
    }

    /**
     * Records the full-package download stage: request context and start time on onStart, success
     * and end time on onEnd, and one failure record per exception.
     */
    static EventListener fullDownloadListener(final Context context) {
        return new EventListener() {
            @Override
            public <T> void onStart(Chain<T> chain, Interceptor currentInterceptor) {
                super.onStart(chain, currentInterceptor);

                // The pair's first element is the download Uri and its second the UpdatePackage,
                // read as the output of RetryFullDownloadInterceptor; both are dereferenced
                // directly, so that output must already be on the chain when this fires.
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                // The channel name is the key for the record, and every listener here uses the
                // same key, so all stages of one package write into one ChannelUpdateData.
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // These three values are read from pipeline-wide data under fixed keys; the casts
                // need the stored values to be Integer, Integer and String (or null), otherwise a
                // ClassCastException is thrown.
                channelData.reqType = (Integer) chain.getPipelineData("req_type");
                channelData.syncTaskId = (Integer) chain.getPipelineData("sync_task_id");
                channelData.apiVersion = (String) chain.getPipelineData("api_version");

                channelData.fullDownloadUrl = input.first.toString();
                // The network state is sampled once, when the download starts.
                channelData.ac = NetUtils.getNetworkState(context);
                // uptimeMillis counts milliseconds since boot, excluding deep sleep; onException
                // subtracts this start value from the end value to get the attempt's cost.
                channelData.fullDownloadStart = SystemClock.uptimeMillis();
                // The full package must be present on the UpdatePackage, since getFullPackage() is
                // dereferenced here.
                channelData.fullId = input.second.getFullPackage().getId();
                channelData.channel = input.second.getChannel();
                // The access key and group name are written only when non-empty, so a value stored
                // earlier for this channel survives a package that carries none.
                if (!TextUtils.isEmpty(input.second.getAccessKey())) {
                    channelData.accessKey = input.second.getAccessKey();
                }
                if (!TextUtils.isEmpty(input.second.getGroupName())) {
                    channelData.groupName = input.second.getGroupName();
                }
            }

            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);

                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // Marks the download as succeeded and stamps its end; no duration is stored, but
                // it can be derived as fullDownloadEnd minus fullDownloadStart.
                channelData.fullDownloadSuccess = true;
                channelData.fullDownloadEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);

                // The same chain output and channel key as onStart are used, so the failure lands
                // in the record that holds the start time.
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                String url = input.first.toString();

                // The flag is set to false even if an earlier callback had set it true, so the
                // latest outcome wins.
                data.fullDownloadSuccess = false;
                data.fullDownloadEnd = SystemClock.uptimeMillis();
                // The cost is measured from the most recent fullDownloadStart; for example, a
                // start at 1000 and a failure at 3500 gives lastCost 2500.
                long lastCost = data.fullDownloadEnd - data.fullDownloadStart;
                // Failures are appended, not overwritten, so each reported exception for the
                // channel adds one entry with its URL, message (which may be null) and cost.
                data.fullDownloadFailed.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, e.getMessage(), lastCost));
            }
        };
    }

    /**
     * Same pattern as the full download listener, but for the patch download; it records the patch
     * id as well as the full id, and does not copy the access key or group name.
     */
    static EventListener patchDownloadListener(final Context context) {
        return new EventListener() {
            @Override
            public <T> void onStart(Chain<T> chain, Interceptor currentInterceptor) {
                super.onStart(chain, currentInterceptor);

                // Reads the pair from RetryPatchDownloadInterceptor's output, which must be on the
                // chain before this stage starts.
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.reqType = (Integer) chain.getPipelineData("req_type");
                channelData.syncTaskId = (Integer) chain.getPipelineData("sync_task_id");
                channelData.apiVersion = (String) chain.getPipelineData("api_version");

                channelData.patchDownloadUrl = input.first.toString();
                channelData.ac = NetUtils.getNetworkState(context);
                // This start time pairs with patchDownloadEnd in onException to give each failed
                // attempt's cost.
                channelData.patchDownloadStart = SystemClock.uptimeMillis();
                // Both the patch and the full package must be present here, since both are
                // dereferenced to take their ids.
                channelData.patchId = input.second.getPatch().getId();
                channelData.fullId = input.second.getFullPackage().getId();
                channelData.channel = input.second.getChannel();
            }

            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);

                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // Marks the patch download as succeeded; like the full listener, it leaves the
                // duration to be derived from start and end.
                channelData.patchDownloadSuccess = true;

                channelData.patchDownloadEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);

                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                String url = input.first.toString();
                channelData.patchDownloadSuccess = false;
                channelData.patchDownloadEnd = SystemClock.uptimeMillis();
                // Same arithmetic as the full download: a start at 2000 and a failure at 2600
                // gives lastCost 600.
                long lastCost = channelData.patchDownloadEnd - channelData.patchDownloadStart;
                // Each exception appends one DownloadFailRecords entry, so the list grows with
                // every failed patch attempt on the channel.
                channelData.patchDownloadFailed.add(new StatisticModel.PackageStatisticModel.DownloadFailRecords(url, e.getMessage(), lastCost));
            }
        };
    }

    /**
     * Records only the outcome and end time of the patch MD5 check; no start time is stored here,
     * and the channel is taken from the patch download output.
     */
    static EventListener patchMd5CheckListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // On success, the flag and end time are overwritten; a failure reason stored by an
                // earlier exception is left in place.
                data.patchMD5CheckSuccess = true;
                data.patchMD5CheckEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                data.patchMD5CheckSuccess = false;
                data.patchMD5CheckEnd = SystemClock.uptimeMillis();
                // The exception message is stored as is and may be null.
                data.patchMD5CheckFailedReason = e.getMessage();
            }
        };
    }

    /**
     * Records the outcome, end time and failure message of the patch merge step, keyed by the same
     * patch download channel.
     */
    static EventListener patchMergeListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // Success sets the flag and the end time only; patchMergeFailedReason keeps
                // whatever an earlier exception wrote.
                channelData.patchMergeSuccess = true;
                channelData.patchMergeEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.patchMergeSuccess = false;
                channelData.patchMergeEnd = SystemClock.uptimeMillis();
                channelData.patchMergeFailedReason = e.getMessage();
            }
        };
    }

    /**
     * Writes the same patchMergeSuccess and patchMergeFailedReason fields as the merge listener,
     * but stamps its own patchMergedCheckEnd, so whichever of the two fires later decides the
     * stored outcome and reason.
     */
    static EventListener patchMergedCheckListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                data.patchMergeSuccess = true;
                data.patchMergedCheckEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // A failure here overwrites a success recorded by the merge listener for the same
                // channel.
                data.patchMergeSuccess = false;
                data.patchMergedCheckEnd = SystemClock.uptimeMillis();
                data.patchMergeFailedReason = e.getMessage();
            }
        };
    }

    /**
     * Records the outcome, end time and failure message of the full package MD5 check, keyed by
     * the full download output.
     */
    static EventListener fullMd5CheckListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // Only the flag and end time change on success; an older failure reason remains in
                // fullMD5CheckFailedReason.
                data.fullMD5CheckSuccess = true;
                data.fullMD5CheckEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                data.fullMD5CheckSuccess = false;
                data.fullMD5CheckEnd = SystemClock.uptimeMillis();
                data.fullMD5CheckFailedReason = e.getMessage();
            }
        };
    }

    /**
     * Records the unzip outcome of the full package in onEnd and onException;
     * fullUnZipResultListener writes the same fields from other callbacks.
     */
    static EventListener fullUnZipListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData data = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                data.fullUnZipSuccess = true;
                data.fullUnZipEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.fullUnZipSuccess = false;
                channelData.fullUnZipEnd = SystemClock.uptimeMillis();
                // The message from the unzip exception becomes the stored reason and may be null.
                channelData.fullUnZipFailedReason = e.getMessage();
            }
        };
    }

    /**
     * Records the unzip outcome of the merged patch result; on failure the message goes to
     * patchedUnZipFailedReason.
     */
    static EventListener patchMergedUnZipListener() {
        return new EventListener() {
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.patchMergedUnZipSuccess = true;
                channelData.patchMergedUnZipEnd = SystemClock.uptimeMillis();
            }

            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.patchMergedUnZipSuccess = false;
                // The reason is written before the end time, and both are read from the same
                // record, so the write order has no effect on the stored values.
                channelData.patchedUnZipFailedReason = e.getMessage();
                channelData.patchMergedUnZipEnd = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Writes the same full-unzip fields as fullUnZipListener, but from exceptions, chain
     * exceptions and pipeline end; each callback overwrites fullUnZipSuccess and fullUnZipEnd, so
     * the last one to run decides what is stored.
     */
    static EventListener fullUnZipResultListener() {
        return new EventListener() {
            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.fullUnZipSuccess = false;
                channelData.fullUnZipEnd = SystemClock.uptimeMillis();
                channelData.fullUnZipFailedReason = e.getMessage();
            }

            @Override
            public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                // A chain-level exception is recorded exactly as an interceptor exception is: the
                // flag is false, the end time is now, and the message is the reason.
                super.onChainException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.fullUnZipSuccess = false;
                channelData.fullUnZipEnd = SystemClock.uptimeMillis();
                channelData.fullUnZipFailedReason = e.getMessage();
            }

            @Override
            public <T> void onPipelineEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onPipelineEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryFullDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // Pipeline end marks the unzip as succeeded without clearing
                // fullUnZipFailedReason, so a reason written by an earlier exception stays in the
                // record.
                channelData.fullUnZipSuccess = true;
                channelData.fullUnZipEnd = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Counterpart of fullUnZipResultListener for the merged patch unzip, writing the
     * patchMergedUnZip fields and patchedUnZipFailedReason.
     */
    static EventListener patchMergedUnZipResultListener() {
        return new EventListener() {
            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.patchMergedUnZipSuccess = false;
                channelData.patchMergedUnZipEnd = SystemClock.uptimeMillis();
                channelData.patchedUnZipFailedReason = e.getMessage();
            }

            // onEnd adds nothing beyond super, so in this listener success is recorded only at
            // pipeline end.
            @Override
            public <T> void onEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onEnd(chain, currentInterceptor);
            }

            @Override
            public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onChainException(chain, interceptor, e);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(input.second.getChannel());
                channelData.patchMergedUnZipSuccess = false;
                channelData.patchMergedUnZipEnd = SystemClock.uptimeMillis();
                channelData.patchedUnZipFailedReason = e.getMessage();
            }

            @Override
            public <T> void onPipelineEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onPipelineEnd(chain, currentInterceptor);
                Pair<Uri, UpdatePackage> input = chain.getOutputForType(RetryPatchDownloadInterceptor.class);
                ChannelUpdateData channelData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(input.second.getChannel());
                // As in the full variant, success here leaves any earlier patchedUnZipFailedReason
                // in place.
                channelData.patchMergedUnZipSuccess = true;
                channelData.patchMergedUnZipEnd = SystemClock.uptimeMillis();
            }
        };
    }

    /**
     * Uploads a single channel's record on an exception, a chain exception or pipeline end; the
     * package comes from FileTypeBranchInterceptor's input instead of a retry interceptor's
     * output, so it does not depend on which download path produced output.
     */
    static EventListener channelUploadListener(final Common common) {
        return new EventListener() {
            @Override
            public <T> void onException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onException(chain, interceptor, e);
                // The input of FileTypeBranchInterceptor must be an UpdatePackage, or this
                // assignment throws a ClassCastException.
                UpdatePackage updatePackage = chain.getInputForType(FileTypeBranchInterceptor.class);
                ChannelUpdateData channelUpdateData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(updatePackage.getChannel());
                // The channel record is sent together with the captured Common; the three
                // callbacks do the same lookup and upload.
                UploadStatistic.uploadChannel(channelUpdateData, common);
            }

            @Override
            public <T> void onChainException(Chain<T> chain, Interceptor interceptor, Throwable e) {
                super.onChainException(chain, interceptor, e);
                UpdatePackage updatePackage = chain.getInputForType(FileTypeBranchInterceptor.class);
                ChannelUpdateData channelUpdateData = StatisticDataManager.getInstance(interceptor.getPipelineId()).getChannelData(updatePackage.getChannel());
                UploadStatistic.uploadChannel(channelUpdateData, common);
            }

            @Override
            public <T> void onPipelineEnd(Chain<T> chain, Interceptor currentInterceptor) {
                super.onPipelineEnd(chain, currentInterceptor);
                // The channel key is resolved the same way as in the exception paths, so the
                // record sent at pipeline end is the one the stage listeners filled.
                UpdatePackage updatePackage = chain.getInputForType(FileTypeBranchInterceptor.class);
                ChannelUpdateData channelUpdateData = StatisticDataManager.getInstance(currentInterceptor.getPipelineId()).getChannelData(updatePackage.getChannel());
                UploadStatistic.uploadChannel(channelUpdateData, common);
            }
        };
    }
}
