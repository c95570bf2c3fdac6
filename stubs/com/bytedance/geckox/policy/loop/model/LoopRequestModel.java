// Stand-in for the offline-package SDK (com.bytedance.geckox.policy.loop.model.LoopRequestModel):
// what a loop level checks under one access key: the app id, groups, target channels and custom
// parameters, sent as that key's deployment.
package com.bytedance.geckox.policy.loop.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoopRequestModel {
    private final String appId;
    private final Deployment deployment = new Deployment();
    private final Map<String, Object> custom = new HashMap<>();

    public LoopRequestModel(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public Deployment getDeployment() {
        return deployment;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }

    public static class Deployment {
        @SerializedName("group_name")
        private final List<String> groupName = new ArrayList<>();
        @SerializedName("target_channels")
        private final List<CheckRequestBodyModel.TargetChannel> targetChannels = new ArrayList<>();

        public List<String> getGroupName() {
            return groupName;
        }

        public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
            return targetChannels;
        }
    }
}
