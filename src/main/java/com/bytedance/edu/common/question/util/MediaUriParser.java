/*
 * Turns a file path or File into a Uri that other apps can open. At class load it picks a plain
 * file Uri parser below Android N and a FileProvider-based parser from N on, and the static
 * getFileUri methods delegate to that single parser. On N and later the file is created if
 * missing, a content Uri is built under the package name plus ".key" authority, and read
 * permission is granted to each package in the white list. Failures while building the Uri or
 * granting permission are logged, and the Uri is null if building it failed.
 */
package com.bytedance.edu.common.question.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.bytedance.common.utility.Logger;

import java.io.File;
import java.io.IOException;

public class MediaUriParser {

    private static final String AUTHORITY_KEY = "com.ss.android.uri.key";

    private static final String TAG = "MediaUriParser";

    interface IUriParse {

        Uri getFileUri(Context context, String path);

        Uri getFileUri(Context context, File file);
    }

    /**
     * Set once by the static block below, so it is non-null by the time any static getFileUri call
     * runs.
     */
    static IUriParse uriParser = null;

    static class BaseUriParser implements IUriParse {

        @Override
        public Uri getFileUri(Context context, String path) {
            if (TextUtils.isEmpty(path)) {
                return null;
            }
            return getFileUri(context, new File(path));
        }

        @Override
        public Uri getFileUri(Context context, File file) {
            if (file == null) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }

    static class NougatUriParser implements IUriParse {

        @Override
        public Uri getFileUri(Context context, String path) {
            if (context == null || TextUtils.isEmpty(path)) {
                return null;
            }
            return getFileUri(context, new File(path));
        }

        @Override
        public Uri getFileUri(Context context, File file) {
            Uri uri = null;
            if (context == null || file == null) {
                return null;
            }
            // A missing file is created empty before the Uri is built; if creation fails, an
            // IllegalStateException propagates instead of null being returned.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("MediaUriParser parse error, the file can't create"
                            + file.toString());
                }
            }

            try {
                // The authority must match a FileProvider the app declares as its package name
                // plus ".key"; otherwise getUriForFile throws, the error is caught, and uri stays
                // null.
                uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + ".key",
                        file);
                grantWhitePackage(context, uri);
            } catch (Throwable throwable) {
                Logger.e(TAG, throwable.toString());
            }

            return uri;
        }

        /**
         * Grants read access on the uri to every package in the white list.
         */
        private static void grantWhitePackage(Context context, Uri uri) {
            if (context == null || uri == null) {
                return;
            }
            String[] whitePackages = PACKAGE_WHITE_LIST;
            for (String packageString : whitePackages) {
                context.getApplicationContext().grantUriPermission(packageString, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }

    }

    static {
        // The choice is made once per process: for example, API 23 gets BaseUriParser and API 24
        // gets NougatUriParser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uriParser = new BaseUriParser();
        } else {
            uriParser = new NougatUriParser();
        }
    }

    public static Uri getFileUri(Context context, String path) {
        return uriParser.getFileUri(context, path);
    }

    public static Uri getFileUri(Context context, File file) {
        return uriParser.getFileUri(context, file);
    }

    private static String[] PACKAGE_WHITE_LIST = new String[] {"com.google.android.packageinstaller"};
}
