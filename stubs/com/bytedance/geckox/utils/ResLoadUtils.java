// Stand-in for the offline-package SDK (com.bytedance.geckox.utils.ResLoadUtils): where a channel's
// newest version lies: <root>/<access key>/<channel>/<version>.
package com.bytedance.geckox.utils;

import java.io.File;

public class ResLoadUtils {
    public static Long getLatestChannelVersion(File rootDir, String accessKey, String channel) {
        return ResVersionUtils.getLatestChannelVersion(new File(new File(rootDir, accessKey), channel));
    }

    public static String getChannelPath(File rootDir, String accessKey, String channel, Long version) {
        if (version == null) {
            return null;
        }
        return new File(new File(new File(rootDir, accessKey), channel), String.valueOf(version)).getAbsolutePath();
    }
}
