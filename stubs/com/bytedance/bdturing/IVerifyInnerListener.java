// Stand-in for the captcha SDK (com.bytedance.bdturing; vendor SDK not available): what the
// captcha page's bridge calls ask of the verify dialog that shows the page.
package com.bytedance.bdturing;

public interface IVerifyInnerListener {
    /** The page's size in dp. */
    void onSetDialogSize(int width, int height);

    /** The page has ended: the dialog lets go of its web page and bridge. */
    void clearDialogResource();

    /** The page asks the host for a further verification; the outcome goes to the callback. */
    void onVerify(String params, BdTuringCallback callback);

    /** The page's verdict; result 0 means passed. */
    void onVerifyResult(int result, String mode, String type, String token, String mobile);

    /** The page has laid out its view and may be shown. */
    void onPageReady();
}
