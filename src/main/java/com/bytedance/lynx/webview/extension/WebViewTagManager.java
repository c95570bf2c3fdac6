/*
 * Keeps a process-wide weak map from webview objects to tag strings and returns the tags of
 * entries still held. An entry drops out once its key is garbage collected, and both add and
 * getTagList lock on the class.
 */
package com.bytedance.lynx.webview.extension;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class WebViewTagManager {


    private WebViewTagManager()
    {

    }

    static final private WeakHashMap<Object, String> sWebViewInstances = new WeakHashMap<Object, String>();

    public static Set<String> getTagList()
    {
        synchronized (WebViewTagManager.class) {
            // A new set is built on every call, so duplicate tags collapse and an empty map gives
            // an empty set.
            Set<String> tagList = new HashSet<String>();
            for (Map.Entry<Object,String> e: sWebViewInstances.entrySet())
            {
                tagList.add(e.getValue());
            }
            return tagList;
        }
    }

    public static void  add(Object webview, String info) {
        // A null webview is ignored, and adding the same webview again replaces its tag.
        if(webview != null)
        {
            synchronized (WebViewTagManager.class) {
                sWebViewInstances.put(webview, info);
            }
        }
    }

    // Not meant to be called; entries go away once their webview is garbage collected.
    private static void remove(Object webview)
    {
        assert false;
    }
}
