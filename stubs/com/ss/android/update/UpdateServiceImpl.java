// Stand-in for the app update SDK's service (com.ss.android.update): a check asks the update
// server (the local backend: GET /check_version/v6/) for the newest version and finds an update when
// its update_version_code is above the app's (IUpdateConfig's); nothing is downloaded.
package com.ss.android.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.bytedance.pony.localserver.BackendRouting;

import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateServiceImpl implements UpdateService {
    private static final String CHECK_URL = "https://update.snssdk.com/check_version/v6/";
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new BackendRouting()).build();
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
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int status = askServer();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (OnUpdateStatusChangedListener l : listeners) {
                            l.onUpdateStatusChanged(status);
                        }
                    }
                });
            }
        }, "update-check").start();
    }

    /** Asks the update server for the newest version; the outcome is kept for the dialogs. */
    private int askServer() {
        IUpdateConfig config = ServiceManager.getService(IUpdateConfig.class);
        int current = config == null ? 0 : config.getUpdateConfig().getAppCommonContext().getUpdateVersionCode();
        Request request = new Request.Builder().url(CHECK_URL + "?update_version_code=" + current).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return STATUS_ERROR;
            }
            JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
            hasUpdate = data != null && data.optInt("update_version_code") > current;
            updateTitle = hasUpdate ? data.optString("title") : "";
            whatsNew = hasUpdate ? data.optString("whatsnew") : "";
            forceUpdate = hasUpdate && data.optInt("force_update") == 1;
            return hasUpdate ? STATUS_HAS_UPDATE : STATUS_NO_UPDATE;
        } catch (Exception e) {
            return STATUS_ERROR;
        }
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
