// Stand-in for the outside analytics library's bridge to device registration
// (com.bytedance.applog.bdinstall.IBdInstallService).
package com.bytedance.applog.bdinstall;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;

import com.bytedance.applog.BDInstallInitHook;
import com.bytedance.applog.InitConfig;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.service.NUApi;

import org.json.JSONObject;

import java.util.HashMap;

public interface IBdInstallService {
    void init(Application app, InitConfig config, BDInstallInitHook hook);

    void start();

    /** The device header, or null before init. */
    JSONObject getHeader();

    /** The app's own header values (a new object each call). */
    JSONObject getCustomHeader();

    void setHeaderInfo(HashMap<String, Object> header);

    void removeHeaderInfo(String key);

    void setUserAgent(Context context, String userAgent);

    boolean manualActivate();

    InstallInfo getInstallInfo();

    void setAccount(Account account);

    boolean isNewUserMode(Context context);

    void setNewUserMode(Context context, boolean isNewUser);

    NUApi newUserMode(Context context);

    boolean isNewUserAvailable();

    void setAppTrack(Context context, JSONObject appTrack);
}
