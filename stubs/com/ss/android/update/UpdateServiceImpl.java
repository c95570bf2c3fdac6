// Stand-in for the app update SDK's service (com.ss.android.update): with no update server to
// ask, every check finds the running version current, so no dialog or download is started.
package com.ss.android.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CopyOnWriteArrayList;

public class UpdateServiceImpl implements UpdateService {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<OnUpdateStatusChangedListener> listeners = new CopyOnWriteArrayList<>();
    private volatile IUpdateMainDialog mainDialog;
    private volatile IUpdateCheckDialog checkDialog;
    private volatile boolean hasUpdate;
    private volatile String updateTitle = "";
    private volatile String whatsNew = "";
    private volatile boolean forceUpdate;

    @Override
    public boolean isCanUpdate(boolean pre) {
        return hasUpdate;
    }

    @Override
    public boolean isRealCurrentVersionOut() {
        return hasUpdate;
    }

    @Override
    public void setCustomUpdateDialog(IUpdateMainDialog mainDialog, IUpdateCheckDialog checkDialog) {
        this.mainDialog = mainDialog;
        this.checkDialog = checkDialog;
    }

    @Override
    public void checkUpdate(int source, final OnUpdateStatusChangedListener listener, boolean autoUpdate) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        final int status = hasUpdate ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnUpdateStatusChangedListener l : listeners) {
                    l.onUpdateStatusChanged(status);
                }
            }
        });
    }

    @Override
    public void removeUpdateStatusListener(OnUpdateStatusChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void startDownload() {
        if (!hasUpdate) {
            for (OnUpdateStatusChangedListener l : listeners) {
                l.downloadResult(false, false);
            }
        }
    }

    @Override
    public void exitUpdate() {
        listeners.clear();
    }

    @Override
    public void showUpdateDialog(int source, Context context, boolean autoUpdate, String scene, String from) {
        if (!hasUpdate) {
            return;
        }
        IUpdateMainDialog dialog = mainDialog;
        if (dialog != null && !dialog.isShowMainDialog()) {
            dialog.isAutoUpdate(autoUpdate);
            dialog.showMainDialog();
        }
    }

    @Override
    public void showUpdateAlphaDialogScene(boolean mainScene) {
    }

    @Override
    public String getUpdateTitle() {
        return updateTitle;
    }

    @Override
    public String getWhatsNew() {
        return whatsNew;
    }

    @Override
    public boolean isForceUpdate() {
        return forceUpdate;
    }

    @Override
    public void clickUpdateButton(boolean mainScene) {
    }

    @Override
    public void clickCloseButton(boolean mainScene) {
    }
}
