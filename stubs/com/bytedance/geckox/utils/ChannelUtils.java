// Stand-in for the offline-package SDK (com.bytedance.geckox.utils.ChannelUtils): one string that
// names a set of deployments (sorted access keys with their groups and channels), the key under
// which the retry and throttle policies keep their state.
package com.bytedance.geckox.utils;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChannelUtils {
    public static String getStrFromSortedChannelMap(Map<String, CheckRequestParamModel> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, CheckRequestParamModel> entry : new TreeMap<>(params).entrySet()) {
            CheckRequestParamModel model = entry.getValue();
            sb.append(entry.getKey()).append(':');
            if (model != null) {
                sb.append(model.getGroup()).append(':').append(names(model.getTargetChannels()));
            }
            sb.append(';');
        }
        return sb.toString();
    }

    public static String getStrFromSortedLoopChannel(Map<String, LoopRequestModel> deployments) {
        if (deployments == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, LoopRequestModel> entry : new TreeMap<>(deployments).entrySet()) {
            LoopRequestModel model = entry.getValue();
            sb.append(entry.getKey()).append(':');
            if (model != null) {
                List<String> groups = new ArrayList<>(model.getDeployment().getGroupName());
                Collections.sort(groups);
                sb.append(groups).append(':').append(names(model.getDeployment().getTargetChannels()));
            }
            sb.append(';');
        }
        return sb.toString();
    }

    private static List<String> names(List<CheckRequestBodyModel.TargetChannel> channels) {
        List<String> names = new ArrayList<>();
        if (channels != null) {
            for (CheckRequestBodyModel.TargetChannel channel : channels) {
                names.add(channel.channelName);
            }
        }
        Collections.sort(names);
        return names;
    }
}
