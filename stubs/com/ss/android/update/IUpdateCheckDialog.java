// Stand-in for the app update SDK (com.ss.android.update): the app's dialog shown after a manual
// update check.
package com.ss.android.update;

public interface IUpdateCheckDialog {
    void showCheckDialog(int status);

    boolean isShowCheckDialog();
}
