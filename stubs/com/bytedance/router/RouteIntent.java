// Stand-in for the outside router's RouteIntent (com.bytedance.router): a route about to be opened,
// as the interceptors see it.
package com.bytedance.router;

import android.content.Intent;
import android.net.Uri;

public class RouteIntent {
    private final String originUrl;
    private final Intent extra;
    private final int enterAnim;
    private final int exitAnim;

    RouteIntent(String originUrl, Intent extra, int enterAnim, int exitAnim) {
        this.originUrl = originUrl;
        this.extra = extra;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /** The route's url under the scheme, with its plain params in the query, e.g. "snssdk3366://login". */
    public String getOriginUrl() {
        return originUrl;
    }

    /** The intent that will be started: the route's params as extras, its flags and data. */
    public Intent getExtra() {
        return extra;
    }

    /** The intent's data: the url with the configured scheme. */
    public Uri getData() {
        return extra.getData();
    }

    public String getHost() {
        Uri data = extra.getData();
        return data == null ? null : data.getHost();
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }
}
