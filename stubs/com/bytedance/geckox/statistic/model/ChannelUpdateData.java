// Stand-in for the offline-package SDK (com.bytedance.geckox.statistic.model.ChannelUpdateData): the
// statistics of one channel's update in one pipeline: each step's times (uptime ms), outcome and
// failure reason.
package com.bytedance.geckox.statistic.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelUpdateData {
    public String accessKey;
    public String groupName;
    public String channel;
    public String ac;
    public Integer reqType;
    public Integer syncTaskId;
    public String apiVersion;

    public long fullId;
    public String fullDownloadUrl;
    public long fullDownloadStart;
    public long fullDownloadEnd;
    public boolean fullDownloadSuccess;
    public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> fullDownloadFailed = new CopyOnWriteArrayList<>();
    public boolean fullMD5CheckSuccess;
    public long fullMD5CheckEnd;
    public String fullMD5CheckFailedReason;
    public boolean fullUnZipSuccess;
    public long fullUnZipEnd;
    public String fullUnZipFailedReason;

    public long patchId;
    public String patchDownloadUrl;
    public long patchDownloadStart;
    public long patchDownloadEnd;
    public boolean patchDownloadSuccess;
    public List<StatisticModel.PackageStatisticModel.DownloadFailRecords> patchDownloadFailed = new CopyOnWriteArrayList<>();
    public boolean patchMD5CheckSuccess;
    public long patchMD5CheckEnd;
    public String patchMD5CheckFailedReason;
    public boolean patchMergeSuccess;
    public long patchMergeEnd;
    public String patchMergeFailedReason;
    public long patchMergedCheckEnd;
    public boolean patchMergedUnZipSuccess;
    public long patchMergedUnZipEnd;
    public String patchedUnZipFailedReason;

    /**
     * Set once the record has been handed to the statistics, so it is sent once.
     */
    public transient boolean uploaded;
}
