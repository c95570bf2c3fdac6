// Stand-in for the offline-web SDK (com.bytedance.falconx): one offline-web set-up as the debug
// screen shows it, the folders its files are served from and the URL patterns it serves.
package com.bytedance.falconx.debug.model;

import android.net.Uri;

import java.util.List;
import java.util.regex.Pattern;

public class WebOfflineRuleModel {
    private final List<Uri> cacheDir;
    private final List<Pattern> cachePrefix;

    public WebOfflineRuleModel(List<Uri> cacheDir, List<Pattern> cachePrefix) {
        this.cacheDir = cacheDir;
        this.cachePrefix = cachePrefix;
    }

    public List<Uri> getCacheDir() {
        return cacheDir;
    }

    public List<Pattern> getCachePrefix() {
        return cachePrefix;
    }
}
