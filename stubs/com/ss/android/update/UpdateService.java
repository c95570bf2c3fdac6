// Stand-in for the app update SDK (com.ss.android.update): checks for, shows and downloads app
// updates. The update server is outside; UpdateServiceImpl is its plain stand-in.
package com.ss.android.update;

import android.content.Context;

import com.bytedance.news.common.service.manager.IService;

public interface UpdateService extends IService {
    int STATUS_NO_UPDATE = 0;
    int STATUS_HAS_UPDATE = 1;
    int STATUS_ERROR = -1;

    boolean isCanUpdate(boolean pre);

    boolean isRealCurrentVersionOut();

    void setCustomUpdateDialog(IUpdateMainDialog mainDialog, IUpdateCheckDialog checkDialog);

    void checkUpdate(int source, OnUpdateStatusChangedListener listener, boolean autoUpdate);

    void removeUpdateStatusListener(OnUpdateStatusChangedListener listener);

    void startDownload();

    void exitUpdate();

    void showUpdateDialog(int source, Context context, boolean autoUpdate, String scene, String from);

    void showUpdateAlphaDialogScene(boolean mainScene);

    String getUpdateTitle();

    String getWhatsNew();

    boolean isForceUpdate();

    void clickUpdateButton(boolean mainScene);

    void clickCloseButton(boolean mainScene);
}
