// Stand-in for the offline-package SDK (com.bytedance.geckox.model.CheckRequestParamModel): what
// one update check asks for under one access key: a group of channels and/or target channels.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckRequestParamModel {
    @SerializedName("group_name")
    private String group;
    @SerializedName("target_channels")
    private List<CheckRequestBodyModel.TargetChannel> targetChannels;

    public CheckRequestParamModel() {
    }

    public CheckRequestParamModel(String group, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
        this.group = group;
        this.targetChannels = targetChannels;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
        return targetChannels;
    }

    public void setTargetChannels(List<CheckRequestBodyModel.TargetChannel> targetChannels) {
        this.targetChannels = targetChannels;
    }
}
