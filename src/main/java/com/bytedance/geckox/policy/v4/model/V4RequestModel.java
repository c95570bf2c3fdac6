/*
 * Holds the request body for the v4 policy check and maps each field to its JSON key through
 * Gson's SerializedName annotations. The outer object pairs a free-form custom map with a
 * deployment section, which lists V4Group entries and the target channels reused from
 * CheckRequestBodyModel.
 */
package com.bytedance.geckox.policy.v4.model;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V4RequestModel {
    @SerializedName("custom")
    private Map<String, Object> custom;

    /**
     * Without a SerializedName annotation this field is written under its Java field name,
     * "deployment", unless the Gson instance sets a different naming policy.
     */
    private V4DeploymentModel deployment;

    public V4RequestModel(Map<String, Object> custom, V4DeploymentModel deployment) {
        this.custom = custom;
        this.deployment = deployment;
    }

    public Map<String, Object> getCustom() {
        return custom;
    }

    public void setCustom(Map<String, Object> custom) {
        this.custom = custom;
    }

    public V4DeploymentModel getDeployment() {
        return deployment;
    }

    public void setDeployment(V4DeploymentModel deployment) {
        this.deployment = deployment;
    }

    /**
     * Despite the singular name, groupName holds a list of groups. It has no setter, so after
     * construction it changes only through the list it refers to.
     */
    public static class V4DeploymentModel {
        @SerializedName("group_name")
        private List<V4Group> groupName;
        @SerializedName("target_channels")
        private List<CheckRequestBodyModel.TargetChannel> targetChannels;

        /**
         * Both lists start empty rather than null, so callers can add groups and channels straight
         * away, and Gson writes empty arrays instead of leaving the keys out.
         */
        public V4DeploymentModel() {
            this.groupName = new ArrayList<>();
            this.targetChannels = new ArrayList<>();
        }

        /**
         * The lists are stored as given, so a null argument leaves that getter returning null, and
         * later changes to the caller's list show up here.
         */
        public V4DeploymentModel(List<V4Group> groupName, List<CheckRequestBodyModel.TargetChannel> targetChannels) {
            this.groupName = groupName;
            this.targetChannels = targetChannels;
        }

        public List<V4Group> getGroupName() {
            return groupName;
        }

        public List<CheckRequestBodyModel.TargetChannel> getTargetChannels() {
            return targetChannels;
        }

        public void setTargetChannels(List<CheckRequestBodyModel.TargetChannel> targetChannels) {
            this.targetChannels = targetChannels;
        }
    }

    public static class V4Group {
        @SerializedName("name")
        private String name;
        @SerializedName("from")
        private String from;

        /**
         * Leaves name and from null. Gson's default settings leave null fields out of the JSON, so
         * an unfilled group comes out as an empty object.
         */
        public V4Group() {

        }

        public V4Group(String name, String from) {
            this.name = name;
            this.from = from;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }
    }
}
