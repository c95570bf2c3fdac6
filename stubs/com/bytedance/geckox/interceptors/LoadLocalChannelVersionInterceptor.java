// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors.LoadLocalChannelVersionInterceptor):
// reads which channels, at which newest version, each access key holds on the device
// (<root>/<access key>/<channel>/<version>), the "local" part of the check request. This one reads
// every access key of the root folders; its kinds read the keys their check asks about.
package com.bytedance.geckox.interceptors;

import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.pipeline.GeckoPipeline;
import com.bytedance.geckox.utils.ResVersionUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLocalChannelVersionInterceptor extends Interceptor<Object, Map<String, List<Pair<String, Long>>>> {
    protected GeckoConfig mConfig;
    protected Map<String, String> mRootDirs;

    @Override
    @SuppressWarnings("unchecked")
    protected void a(Object... extras) {
        super.a(extras);
        mConfig = (GeckoConfig) extras[0];
        mRootDirs = (Map<String, String>) extras[1];
    }

    protected Collection<String> accessKeys() {
        return mRootDirs.keySet();
    }

    @Override
    public Object intercept(Chain<Map<String, List<Pair<String, Long>>>> chain, Object input) throws Throwable {
        Map<String, List<Pair<String, Long>>> local = new HashMap<>();
        for (String accessKey : accessKeys()) {
            String root = mRootDirs.get(accessKey);
            File accessKeyDir = new File(root != null ? new File(root) : mConfig.getResRootDir(), accessKey);
            List<Pair<String, Long>> channels = new ArrayList<>();
            File[] dirs = accessKeyDir.listFiles();
            if (dirs != null) {
                for (File dir : dirs) {
                    if (!dir.isDirectory()) {
                        continue;
                    }
                    Long version = ResVersionUtils.getLatestChannelVersion(dir);
                    if (version != null) {
                        channels.add(new Pair<>(dir.getName(), version));
                    }
                }
            }
            local.put(accessKey, channels);
        }
        GeckoLogger.d("gecko-debug-tag", "local channel version:", local);
        chain.setPipelineData(GeckoPipeline.LOCAL_CHANNELS, local);
        return chain.proceed(local);
    }
}
