// Stand-in for the offline-resource SDK's update listener (com.bytedance.geckox.listener.GeckoUpdateListener):
// the callbacks of an update check: the server's answer, each package's download, activation and
// result, channels already newest or being updated elsewhere, cleaned channels, and the end of the
// check. The defaults do nothing.
package com.bytedance.geckox.listener;

import android.util.Pair;

import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.List;
import java.util.Map;

public class GeckoUpdateListener {
    public void onUpdateFinish() {
    }

    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> localPackages, Map<String, List<UpdatePackage>> serverPackages) {
    }

    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> localPackages, Throwable e) {
    }

    public void onCheckRequestIntercept(int code, Map<String, List<Pair<String, Long>>> localPackages, Throwable e) {
    }

    public void onUpdateStart(UpdatePackage updatePackage) {
    }

    public void onDownloadSuccess(UpdatePackage updatePackage) {
    }

    public void onDownloadFail(UpdatePackage updatePackage, Throwable e) {
    }

    public void onActivateSuccess(UpdatePackage updatePackage) {
    }

    public void onActivateFail(UpdatePackage updatePackage, Throwable e) {
    }

    public void onUpdateSuccess(UpdatePackage updatePackage, long version) {
    }

    public void onUpdateSuccess(String channel, long version) {
    }

    public void onUpdateFailed(UpdatePackage updatePackage, Throwable e) {
    }

    public void onUpdateFailed(String channel, Throwable e) {
    }

    public void onUpdating(String channel) {
    }

    public void onLocalNewestVersion(LocalPackageModel localPackageModel) {
    }

    public void onClean(String channel) {
    }
}
