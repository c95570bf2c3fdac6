// Stand-in for the offline-package SDK (com.bytedance.geckox.statistic.model.StatisticModel): the
// records of the statistics it uploads; here a failed download of a package.
package com.bytedance.geckox.statistic.model;

import com.google.gson.annotations.SerializedName;

public class StatisticModel {
    public static class PackageStatisticModel {
        public static class DownloadFailRecords {
            @SerializedName("domain")
            public String url;
            @SerializedName("reason")
            public String reason;
            @SerializedName("duration")
            public long duration;

            public DownloadFailRecords(String url, String reason, long duration) {
                this.url = url;
                this.reason = reason;
                this.duration = duration;
            }
        }
    }
}
