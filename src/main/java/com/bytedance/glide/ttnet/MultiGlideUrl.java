/*
 * Wraps the ordered list of candidate image URLs for one load; the stream fetcher reads it and
 * tries each entry in turn, starting at index zero.
 */
package com.bytedance.glide.ttnet;

import com.bumptech.glide.load.model.GlideUrl;

import java.util.List;

public class MultiGlideUrl {
    private List<GlideUrl> glideUrls;

    public MultiGlideUrl(List<GlideUrl> glideUrls) {
        this.glideUrls = glideUrls;
    }

    public List<GlideUrl> getGlideUrls() {
        return glideUrls;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
