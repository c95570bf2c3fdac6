// Stand-in for the offline-package SDK (com.bytedance.geckox.model.ComponentModel): the data of
// the update server's v3 answer: packages per access key, channels to give up and its config.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ComponentModel {
    @SerializedName("packages")
    private Map<String, List<UpdatePackage>> packages;
    @SerializedName("universal_strategies")
    private Map<String, UniversalStrategies> universalStrategies;
    @SerializedName("global_config")
    private GlobalConfig globalConfig;

    public Map<String, List<UpdatePackage>> getPackages() {
        return packages;
    }

    public Map<String, UniversalStrategies> getUniversalStrategies() {
        return universalStrategies;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig == null ? new GlobalConfig() : globalConfig;
    }
}
