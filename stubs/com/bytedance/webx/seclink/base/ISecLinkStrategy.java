// Stand-in for the safe-link SDK (com.bytedance.webx.seclink): how one WebView's navigations are
// checked.
package com.bytedance.webx.seclink.base;

public interface ISecLinkStrategy {
    void setScene(String scene);

    @Deprecated
    void prepare();

    /** The URL to load in place of the one given (the check page, or the URL itself). */
    String handleLoadUrl(String url);

    void handleOverrideUrlLoading(String url);

    boolean canGoBack();

    /** True when the strategy did the back navigation itself. */
    boolean handleGoBack();
}
