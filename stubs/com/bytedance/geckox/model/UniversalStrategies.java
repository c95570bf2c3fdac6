// Stand-in for the offline-package SDK (com.bytedance.geckox.model.UniversalStrategies): what the
// update server tells the device to do with its channels of one access key: the channels to delete.
package com.bytedance.geckox.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UniversalStrategies {
    @SerializedName("specified_clean")
    private List<String> specifiedClean;

    public List<String> getSpecifiedClean() {
        return specifiedClean;
    }
}
