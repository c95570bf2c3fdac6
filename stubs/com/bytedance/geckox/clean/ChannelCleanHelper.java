// Stand-in for the offline-package SDK (com.bytedance.geckox.clean.ChannelCleanHelper): tidies a
// channel folder after an update: the newest version stays, older versions and leftovers of
// failed or replaced updates are deleted.
package com.bytedance.geckox.clean;

import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.geckox.utils.ResVersionUtils;

import java.io.File;

public class ChannelCleanHelper {
    public static void clean(String channelPath) {
        File channelDir = new File(channelPath);
        Long latest = ResVersionUtils.getLatestChannelVersion(channelDir);
        File[] files = channelDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory()) {
                // Kept zips of older versions (the base of patches) go with their versions.
                String name = file.getName();
                if (name.endsWith(".zip") && latest != null && !name.equals(latest + ".zip")) {
                    FileUtils.delete(file);
                }
                continue;
            }
            String name = file.getName();
            if (latest != null && name.equals(String.valueOf(latest))) {
                continue;
            }
            try {
                Long.parseLong(name);
            } catch (NumberFormatException e) {
                // "<v>--updating" or "<v>--pending-delete": left by an update that did not finish.
                if (!name.contains("--")) {
                    continue;
                }
            }
            FileUtils.delete(file);
        }
    }

    /**
     * Deletes the channel with every version it holds; true when it is gone.
     */
    public static boolean cleanAllVersion(String channelPath) {
        return FileUtils.delete(new File(channelPath));
    }
}
