// Stand-in for the app update SDK (com.ss.android.update): the app's main update dialog.
package com.ss.android.update;

public interface IUpdateMainDialog {
    void isAutoUpdate(boolean autoUpdate);

    boolean isShowMainDialog();

    void showMainDialog();
}
