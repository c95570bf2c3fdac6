/*
 * Holds the debug timeline of one channel's update: start and end times and error stack traces for
 * loading local info, for full download and unzip, and for patch download, merge, check and unzip.
 * Listeners fill the fields as pipeline stages run, and the whole object is later serialized to
 * JSON.
 */
package com.bytedance.geckox.debugtool.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelInfo {

    /**
     * One download attempt; each listener onStart appends a new record, so retries show up as
     * separate entries.
     */
    public static class DownloadRecord {
        public String url;
        /**
         * Boxed Longs stay null until a stage reports, and Gson leaves null fields out of its
         * output by default.
         */
        public Long downloadStart;
        public Long downloadEnd;
        public Long checkStart;
        public Long checkEnd;

        public String downloadErr;
        public String checkErr;
    }

    public String accessKey;
    public String process;
    public String channel;
    public Long localChannelVersion;

    /******************************************************
     * loadLocalInfo
     ******************************************************/
    public Long loadLocalInfoStart;
    public Long loadLocalInfoEnd;

    /******************************************************
     * fullUpdate
     ******************************************************/
    public List<DownloadRecord> fullDownloadRecord = new CopyOnWriteArrayList<>();

    public Long fullUnZipStart;
    public Long fullUnZipEnd;
    public String fullUnZipErr;

    public String fullRenameErr;

    /******************************************************
     * patchUpdate
     ******************************************************/

    public List<DownloadRecord> patchDownloadRecord = new CopyOnWriteArrayList<>();

    public Long patchMergeStart;
    public Long patchMergeEnd;
    public String patchMergeErr;

    public Long patchMergedCheckStart;
    public Long patchMergedCheckEnd;
    public String patchMergedCheckErr;

    public Long patchMergedUnZipStart;
    public Long patchMergedUnZipEnd;
    public String patchMergedUnZipErr;

    public String patchMergedRenameErr;

    public String patchedRenameErr;
}
