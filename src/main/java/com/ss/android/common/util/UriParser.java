/*
 * Turns a file path or File into a Uri another app can read, choosing the implementation once in a
 * static block by API level. Below Nougat it returns a plain file Uri. From Nougat on it makes
 * sure the file exists, builds a FileProvider content Uri and grants read access to each package
 * in the allow list. The public static methods only pass calls to the chosen parser.
 */
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class UriParser {
    private final static String TAG = "UriParser";
    private final static String AUTHORITY_KEY = "com.ss.android.uri.key";
    static IUriParse sParser = null;
    /**
     * Packages that get read permission on every content Uri the Nougat parser makes.
     */
    private static String[] PACKAGE_WHITE_LIST = {"com.google.android.packageinstaller"};

    static {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            sParser = new BaseUriParser();
        else
            sParser = new NougatUriParser();
    }

    interface IUriParse {
        Uri getFileUri(Context context, String filename);

        Uri getFileUri(Context context, File file);
    }

    static class BaseUriParser implements IUriParse {

        @Override
        public Uri getFileUri(Context context, String filename) {
            if (TextUtils.isEmpty(filename))
                return null;
            File file = new File(filename);
            return getFileUri(context, file);
        }

        @Override
        public Uri getFileUri(Context context, File file) {
            if (file == null)
                return null;
            return Uri.fromFile(file);
        }
    }

    static class NougatUriParser implements IUriParse {

        @Override
        public Uri getFileUri(Context context, String filename) {
            if (context == null || TextUtils.isEmpty(filename))
                return null;
            File file = new File(filename);
            return getFileUri(context, file);
        }

        @Override
        public Uri getFileUri(Context context, File file) {
            if (context == null || file == null)
                return null;
            // A missing file is created empty; if that throws IOException, an
            // IllegalStateException reaches the caller instead of a null result.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    throw new IllegalStateException("UriParser parse error, the file can't create" + file.toString());
                }
            }
            Uri u = null;
            try {
                String packName = context.getPackageName();
                // One package name uses its own package plus ".key" as the authority; all others
                // share AUTHORITY_KEY, and each authority must match a FileProvider declared in
                // the manifest.
                if (TextUtils.equals("com.ss.android.article.local", packName)) {
                    u = FileProvider.getUriForFile(context, packName + ".key", file);
                } else {
                    u = FileProvider.getUriForFile(context, AUTHORITY_KEY, file);
                }
                grantWhitePackage(context, u);
            } catch (Throwable t) {
                Log.e(TAG, t.toString());
            }
            return u;
        }

        private static void grantWhitePackage(Context context, Uri uri) {
            if (context == null || uri == null)
                return;
            for (String packname : PACKAGE_WHITE_LIST) {
                context.getApplicationContext().grantUriPermission(packname, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }


    public static Uri getFileUri(Context context, String filename) {
        return sParser.getFileUri(context, filename);

    }

    public static Uri getFileUri(Context context, File file) {

        return sParser.getFileUri(context, file);
    }
}
