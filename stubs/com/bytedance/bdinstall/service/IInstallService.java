// Stand-in for the outside device-registration library's service interface
// (com.bytedance.bdinstall.service.IInstallService).
package com.bytedance.bdinstall.service;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;

import com.bytedance.bdinstall.Env;
import com.bytedance.bdinstall.InstallInfo;
import com.bytedance.bdinstall.InstallOptions;

import org.json.JSONObject;

import java.util.Map;

public interface IInstallService {
    void init(InstallOptions options, Env env);

    void start();

    Env getCurEnv();

    void changeUriRuntimeAndReInstall(Env env);

    void updateHeader(Context context, Map<String, String> params, boolean notify, boolean persist);

    void updateMemoryHeader(Context context, Map<String, Object> params);

    void setAccount(Account account);

    JSONObject loadOrGetHeader();

    InstallInfo getInstallInfo();

    boolean activeManually();

    boolean isNewUserFirstLaunch();

    void registerLifeCycleListener(Application application);
}
