// Stand-in for the offline-package SDK (com.bytedance.geckox.gson.GsonUtil): the one Gson it reads
// and writes its JSON with.
package com.bytedance.geckox.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private static final GsonUtil INST = new GsonUtil();
    private final Gson mGson = new GsonBuilder().create();

    public static GsonUtil inst() {
        return INST;
    }

    public Gson gson() {
        return mGson;
    }
}
