// Stand-in for the outside router's route builder (com.bytedance.router.SmartRoute): collects the
// params of a route as intent extras, then opens it through SmartRouter's interceptors.
package com.bytedance.router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;

public class SmartRoute {
    private static final String TAG = "SmartRoute";

    private final Context context;
    private final String url;
    private final Intent intent;
    private int enterAnim;
    private int exitAnim;
    private boolean hasAnimation;

    SmartRoute(Context context, String url) {
        this.context = context;
        this.url = url;
        Uri uri = SmartRouter.toUri(url);
        intent = new Intent(Intent.ACTION_VIEW, uri);
        String scheme = uri.getScheme();
        if (context != null && scheme != null && scheme.equals(SmartRouter.getScheme())) {
            intent.setPackage(context.getPackageName());
        }
        SmartRouter.smartIntent(intent);
    }

    public SmartRoute withParam(String key, boolean value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, byte value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, char value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, short value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, int value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, long value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, float value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, double value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, String value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, CharSequence value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, Parcelable value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, Parcelable[] value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, Serializable value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, boolean[] value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, int[] value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, long[] value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, String[] value) { intent.putExtra(key, value); return this; }
    public SmartRoute withParam(String key, Bundle value) { intent.putExtra(key, value); return this; }

    /** All extras of the bundle. */
    public SmartRoute withParam(Bundle extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    /** All extras of another intent. */
    public SmartRoute withParam(Intent extras) {
        if (extras != null) {
            intent.putExtras(extras);
        }
        return this;
    }

    /** The intent's data, in place of the one made from the url. */
    public SmartRoute withParam(Uri data) {
        if (data != null) {
            intent.setData(data);
        }
        return this;
    }

    public SmartRoute withParamStringList(String key, ArrayList<String> value) {
        intent.putStringArrayListExtra(key, value);
        return this;
    }

    public SmartRoute addFlags(int flags) {
        intent.addFlags(flags);
        return this;
    }

    /** Transition played when an activity opens the route. */
    public SmartRoute withAnimation(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        hasAnimation = true;
        return this;
    }

    /** The intent of the route, for callers that start it themselves. */
    public Intent buildIntent() {
        return intent;
    }

    public void open() {
        open(-1);
    }

    /**
     * The route's url as the app's code reads it: under the configured scheme, with the params
     * given as plain values in its query ("//webview" with url → "snssdk3366://webview?url=...").
     */
    private String routeUrl() {
        Uri uri = SmartRouter.toUri(url);
        Bundle extras = intent.getExtras();
        if (extras == null || !uri.isHierarchical()) {
            return uri.toString();
        }
        Uri.Builder builder = uri.buildUpon();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if ((value instanceof CharSequence || value instanceof Number || value instanceof Boolean)
                    && uri.getQueryParameter(key) == null) {
                builder.appendQueryParameter(key, String.valueOf(value));
            }
        }
        return builder.build().toString();
    }

    /** Opens for a result when the context is an activity and requestCode is 0 or more. */
    public void open(int requestCode) {
        if (context == null) {
            Log.w(TAG, "no context to open " + url);
            return;
        }
        if (SmartRouter.intercept(context, new RouteIntent(routeUrl(), intent, enterAnim, exitAnim))) {
            return;
        }
        if (!SmartRouter.resolve(context, intent)) {
            Log.w(TAG, "no route for " + url);
            return;
        }
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (requestCode >= 0) {
                    activity.startActivityForResult(intent, requestCode);
                } else {
                    activity.startActivity(intent);
                }
                if (hasAnimation) {
                    activity.overridePendingTransition(enterAnim, exitAnim);
                }
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no activity for " + url, e);
        }
    }
}
