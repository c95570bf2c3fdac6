/*
 * Trims each attached channel's cache after files are added, keeping at most the configured limit
 * count per channel. attach only delegates, so it must run before append sets to work on config,
 * directory and channels; visit does nothing.
 */
package com.bytedance.geckox.clean.cache;

import com.bytedance.geckox.clean.ChannelCleanHelper;
import com.bytedance.geckox.utils.FileUtils;

import java.io.File;
import java.util.List;

class FIFOCachePolicy extends CachePolicy {

    @Override
    public void attach(CacheConfig config, File directory, List<String> channels) {
        super.attach(config, directory, channels);


    }

    /**
     * 每个channel的缓存按时间排序，超出限制数量时清理最早的部分
     */

    @Override
    public void append() {
        for (String channel : channels) {
            File channelDir = new File(directory, channel);
            List<File> caches = FileUtils.orderByTime(channelDir); //按照时间排序
            // With 5 entries and a limit of 3, the first 2 entries of the time-ordered list are
            // cleaned. A null list, or one at or under the limit, is left alone. The listener, if
            // set, hears about each deletion with its success flag.
            if (caches != null && caches.size() > config.getLimitCount()) {
                List<File> deletes = caches.subList(0, caches.size() - config.getLimitCount());
                for (File toDelete : deletes) {
                    boolean success = ChannelCleanHelper.cleanAllVersion(toDelete.getAbsolutePath());
                    if (config.getCleanListener() != null) {
                        config.getCleanListener().onCleaned(toDelete.getName(), success);
                    }
                }
            }
        }
    }

    @Override
    public void visit(String channel) {
        // do nothing
    }
}
