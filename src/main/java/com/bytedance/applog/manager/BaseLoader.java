/*
 * Base for loaders that each write fields into a JSON object, carrying flags on whether a loader
 * is required, cacheable, ready or optional.
 */
package com.bytedance.applog.manager;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseLoader {
    boolean isRequired;
    boolean isCacheable;
    boolean isReady;
    boolean isOptional;

    /**
     * The two-argument form leaves isOptional false; neither constructor sets isReady, so it
     * starts false.
     */
    BaseLoader(boolean isRequired, boolean isCacheable) {
        this.isRequired = isRequired;
        this.isCacheable = isCacheable;
        this.isOptional = false;
    }

    BaseLoader(boolean isRequired, boolean isCacheable, boolean isOptional) {
        this.isRequired = isRequired;
        this.isCacheable = isCacheable;
        this.isOptional = isOptional;
    }

    private static final String UTF_8 = "UTF-8";

    protected abstract boolean fillJson(JSONObject object) throws JSONException, SecurityException;

}
