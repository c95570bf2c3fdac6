// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): in a combined (v4)
// check, marks each package with the calls that asked for it (the "syncN" tags of its target
// channel, else of its group, else of every group of its access key), so that each call's
// listener hears of its own packages.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.policy.v4.model.V4RequestModel;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.util.List;
import java.util.Map;

public class TagV4PackagesInterceptor extends Interceptor<List<UpdatePackage>, List<UpdatePackage>> {
    private Map<String, V4RequestModel> mDeployments;

    @Override
    @SuppressWarnings("unchecked")
    protected void a(Object... extras) {
        super.a(extras);
        mDeployments = (Map<String, V4RequestModel>) extras[0];
    }

    @Override
    public Object intercept(Chain<List<UpdatePackage>> chain, List<UpdatePackage> packages) throws Throwable {
        if (packages != null) {
            for (UpdatePackage updatePackage : packages) {
                V4RequestModel model = mDeployments.get(updatePackage.getAccessKey());
                if (model == null || model.getDeployment() == null) {
                    continue;
                }
                List<String> from = updatePackage.getFrom();
                boolean tagged = false;
                List<CheckRequestBodyModel.TargetChannel> channels = model.getDeployment().getTargetChannels();
                if (channels != null) {
                    for (CheckRequestBodyModel.TargetChannel channel : channels) {
                        if (channel.channelName.equals(updatePackage.getChannel()) && channel.from != null) {
                            add(from, channel.from);
                            tagged = true;
                        }
                    }
                }
                List<V4RequestModel.V4Group> groups = model.getDeployment().getGroupName();
                if (!tagged && groups != null) {
                    for (V4RequestModel.V4Group group : groups) {
                        if (updatePackage.getGroupName() == null || updatePackage.getGroupName().equals(group.getName())) {
                            add(from, java.util.Collections.singletonList(group.getFrom()));
                        }
                    }
                }
            }
        }
        return chain.proceed(packages);
    }

    private static void add(List<String> to, List<String> tags) {
        for (String tag : tags) {
            if (tag != null && !to.contains(tag)) {
                to.add(tag);
            }
        }
    }
}
