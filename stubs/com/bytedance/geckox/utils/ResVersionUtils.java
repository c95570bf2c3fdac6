// Stand-in for the offline-package SDK (com.bytedance.geckox.utils.ResVersionUtils): the newest
// version a channel folder holds: its highest folder named by a number (an update in progress,
// "<v>--updating", or one being deleted, "<v>--pending-delete", is not a version).
package com.bytedance.geckox.utils;

import java.io.File;

public class ResVersionUtils {
    public static Long getLatestChannelVersion(File channelDir) {
        File[] files = channelDir == null ? null : channelDir.listFiles();
        if (files == null) {
            return null;
        }
        Long latest = null;
        for (File file : files) {
            if (!file.isDirectory()) {
                continue;
            }
            try {
                long version = Long.parseLong(file.getName());
                if (latest == null || version > latest) {
                    latest = version;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return latest;
    }
}
