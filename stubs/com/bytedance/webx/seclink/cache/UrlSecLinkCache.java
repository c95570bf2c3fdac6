// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): recent verdicts by URL, valid for
// ten minutes.
package com.bytedance.webx.seclink.cache;

import com.bytedance.webx.seclink.request.CheckUrlResponse;

import java.util.LinkedHashMap;
import java.util.Map;

public class UrlSecLinkCache {
    private static final long VALID_MILLIS = 10 * 60 * 1000L;
    private static final int MAX_SIZE = 100;
    private static final UrlSecLinkCache INSTANCE = new UrlSecLinkCache();

    private final LinkedHashMap<String, Entry> cache = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_SIZE;
        }
    };

    private static class Entry {
        final CheckUrlResponse response;
        final long time;

        Entry(CheckUrlResponse response, long time) {
            this.response = response;
            this.time = time;
        }
    }

    public static UrlSecLinkCache getInstance() {
        return INSTANCE;
    }

    public synchronized void saveCache(String url, CheckUrlResponse response) {
        if (url != null && response != null) {
            cache.put(url, new Entry(response, System.currentTimeMillis()));
        }
    }

    /** The verdict saved for the URL in the last ten minutes, or null. */
    public synchronized CheckUrlResponse getValidCache(String url) {
        if (url == null) {
            return null;
        }
        Entry entry = cache.get(url);
        if (entry == null) {
            return null;
        }
        if (System.currentTimeMillis() - entry.time > VALID_MILLIS) {
            cache.remove(url);
            return null;
        }
        return entry.response;
    }
}
