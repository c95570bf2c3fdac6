// Stand-in for the offline-package SDK (com.bytedance.geckox.model.CheckRequestBodyModel): the
// JSON body of an update check: common facts, the local channel versions per access key, the
// deployments (groups and target channels) per access key, custom parameters and the request meta.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckRequestBodyModel {
    @SerializedName("common")
    private Common common;
    @SerializedName("local")
    private Map<String, Object> local;
    @SerializedName("deployments")
    private Map<String, Object> deployments;
    @SerializedName("custom")
    private Map custom;
    @SerializedName("request_meta")
    private RequestMeta requestMeta;

    public void setCommon(Common common) {
        this.common = common;
    }

    public void setLocal(Map local) {
        this.local = local;
    }

    public void setDeployments(Map<String, Object> deployments) {
        this.deployments = deployments;
    }

    public void setCustom(Map custom) {
        this.custom = custom;
    }

    public void setRequestMeta(RequestMeta requestMeta) {
        this.requestMeta = requestMeta;
    }

    public static class LocalChannel {
        @SerializedName("l_v")
        public long localVersion;
    }

    /**
     * A channel asked for by name; targetVersion 0 asks for the newest. from lists the calls that
     * asked for it.
     */
    public static class TargetChannel {
        @SerializedName("c")
        public String channelName;
        @SerializedName("t_v")
        public long targetVersion;
        @SerializedName("from")
        public List<String> from;

        public TargetChannel(String channelName) {
            this.channelName = channelName;
        }

        public TargetChannel(String channelName, long targetVersion) {
            this.channelName = channelName;
            this.targetVersion = targetVersion;
        }
    }

    public static class RequestMeta {
        @SerializedName("req_type")
        private int reqType;
        @SerializedName("sync_task_id")
        private int syncTaskId;
        @SerializedName("combine_level")
        private String combineLevel;

        public RequestMeta(int reqType) {
            this.reqType = reqType;
        }

        public void setSyncTaskId(int syncTaskId) {
            this.syncTaskId = syncTaskId;
        }

        public void setCombineLevel(String combineLevel) {
            this.combineLevel = combineLevel;
        }
    }
}
