// Stand-in for the outside channel reader (com.bytedance.reader_apk.PangolinSDK): reads the
// distribution channel that packaging wrote into the installed APK, here the APK's zip comment.
package com.bytedance.reader_apk;

import android.content.Context;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class PangolinSDK {
    private PangolinSDK() {
    }

    /** The channel written into the APK, "" when it holds none. */
    public static String getChannel(Context context) throws IOException {
        String apk = context.getApplicationInfo().sourceDir;
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        }
    }
}
