// Stand-in for the offline-package SDK (com.bytedance.geckox.model.CombineComponentModel): the data
// of the update server's combined (loop) answer: one list of packages, each naming its access key.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CombineComponentModel {
    @SerializedName("packages")
    private List<UpdatePackage> packages;
    @SerializedName("universal_strategies")
    private Map<String, UniversalStrategies> universalStrategies;
    @SerializedName("global_config")
    private GlobalConfig globalConfig;

    public List<UpdatePackage> getPackages() {
        return packages;
    }

    public Map<String, UniversalStrategies> getUniversalStrategies() {
        return universalStrategies;
    }

    public GlobalConfig getGlobalConfig() {
        return globalConfig == null ? new GlobalConfig() : globalConfig;
    }
}
