// Stand-in for the CJPay SDK (com.android.ttcjpaysdk.base): the source (entry) of the SDK page
// now shown, for its tracking.
package com.android.ttcjpaysdk.base;

public class SourceManager {
    private static volatile String source;

    public static void setSource(String value) {
        source = value;
    }
}
