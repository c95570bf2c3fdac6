/*
 * Base class for cache-trimming policies. NONE, LRU and FIFO are shared single instances, so
 * attach replaces the config, root directory and channel list for every user of that instance.
 * Subclasses read that state in visit or append.
 */
package com.bytedance.geckox.clean.cache;

import java.io.File;
import java.util.List;

public abstract class CachePolicy {

    public static final CachePolicy NONE = new EmptyCachePolicy();
    public static final CachePolicy LRU = new LRUCachePolicy();
    public static final CachePolicy FIFO = new FIFOCachePolicy();
    protected CacheConfig config;
    protected File directory;
    protected List<String> channels;

    public void attach(CacheConfig config, File directory, List<String> channels) {
        this.config = config;
        this.directory = directory;
        this.channels = channels;
    }

    // only used for lru
    // 每次根据用户做下这次访问过后的缓存规整
    public abstract void visit(String channel);

    // only used for fifo
    // 每次根据用户做下这次新增过文件后的缓存规整
    public abstract void append();
}
