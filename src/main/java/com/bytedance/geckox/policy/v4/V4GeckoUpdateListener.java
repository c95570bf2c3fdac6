/*
 * Fans the callbacks of one combined V4 check out to the listeners that took part in it. Each
 * listener comes with keys of the form "accessKey-syncN", and the part after the dash is matched
 * against a package's from tags, so a listener hears only about packages its own request asked
 * for. On a successful version check it builds per-listener maps narrowed to that listener's
 * access keys and counts the matched packages per key. Each later success or failure for a package
 * lowers that count, and the listener gets onUpdateFinish when it reaches zero. Check-wide
 * callbacks such as failures, intercepts and onClean go to every listener.
 */
package com.bytedance.geckox.policy.v4;

import android.util.Pair;

import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.model.UpdatePackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V4GeckoUpdateListener extends GeckoUpdateListener {
    /**
     * Packages still outstanding per listener key, filled by onCheckServerVersionSuccess and
     * lowered by isUpdateFinish; a key with no matched package has no entry.
     */
    private Map<String, Integer> counter = new HashMap<>();
    /**
     * Listener to its "accessKey-syncN" keys, held as passed in and only read here.
     */
    private Map<GeckoUpdateListener, Set<String>> mGeckoUpdateListeners;

    public V4GeckoUpdateListener(Map<GeckoUpdateListener, Set<String>> geckoUpdateListeners) {
        mGeckoUpdateListeners = geckoUpdateListeners;
    }

    @Override
    public void onCheckServerVersionSuccess(Map<String, List<Pair<String, Long>>> map, Map<String, List<UpdatePackage>> updatePackageMap) {
        super.onCheckServerVersionSuccess(map, updatePackageMap);

        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            Map<String, List<Pair<String, Long>>> accessKeyVersionCache = new HashMap<>();
            Map<String, List<UpdatePackage>> accessKey4Packages = new HashMap<>();
            for (String key : keys) {
                // Example: "ak-sync3" splits into access key "ak" and tag "sync3".
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                // Versions are added for every key of the listener, null where the check returned
                // none for that access key.
                accessKeyVersionCache.put(accessKey, map.get(accessKey));
                List<UpdatePackage> packages = updatePackageMap.get(accessKey);
                // A key with no packages is reported with a null list and gets no counter entry.
                if (packages == null || packages.isEmpty()) {
                    accessKey4Packages.put(accessKey, null);
                    continue;
                }
                // Only packages carrying this listener's tag are passed on and counted; e.g. three
                // packages for "ak", two tagged sync3, give "ak-sync3" a count of 2.
                List<UpdatePackage> matchedPackages = new ArrayList<>();
                for (UpdatePackage updatePackage : packages) {
                    if (updatePackage.getFrom().contains(sync)) {
                        matchedPackages.add(updatePackage);
                        if (counter.containsKey(key)) {
                            counter.put(key, counter.get(key) + 1);
                        } else {
                            counter.put(key, 1);
                        }
                    }
                }
                // If two keys of one listener share an access key, their matched packages are
                // joined into one list.
                List<UpdatePackage> newPackages = accessKey4Packages.get(accessKey);
                if (newPackages != null) {
                    newPackages.addAll(matchedPackages);
                } else {
                    accessKey4Packages.put(accessKey, matchedPackages);
                }
            }
            // Each listener is called once, with maps holding only its own access keys.
            entry.getKey().onCheckServerVersionSuccess(accessKeyVersionCache, accessKey4Packages);
        }
    }

    @Override
    public void onCheckServerVersionFail(Map<String, List<Pair<String, Long>>> map, Throwable throwable) {
        super.onCheckServerVersionFail(map, throwable);
        // Every listener gets the failure, with the version map narrowed to its own access keys
        // and null for keys the map lacks.
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            Map<String, List<Pair<String, Long>>> accessKeyVersionCache = new HashMap<>();
            for (String key : keys) {
                String accessKey = key.split("-")[0];
                accessKeyVersionCache.put(accessKey, map.get(accessKey));
            }
            entry.getKey().onCheckServerVersionFail(accessKeyVersionCache, throwable);
        }
    }

    @Override
    public void onCheckRequestIntercept(int i, Map<String, List<Pair<String, Long>>> map, Throwable throwable) {
        super.onCheckRequestIntercept(i, map, throwable);
        // Same narrowing as on failure; the int code and throwable are passed through unchanged.
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            Map<String, List<Pair<String, Long>>> accessKeyVersionCache = new HashMap<>();
            for (String key : keys) {
                String accessKey = key.split("-")[0];
                accessKeyVersionCache.put(accessKey, map.get(accessKey));
            }
            entry.getKey().onCheckRequestIntercept(i, accessKeyVersionCache, throwable);
        }
    }

    @Override
    public void onUpdateStart(UpdatePackage updatePackage) {
        super.onUpdateStart(updatePackage);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                // A package is passed to a listener once for each of its keys whose access key and
                // tag both match; the download, activate and update callbacks below match the same
                // way.
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onUpdateStart(updatePackage);
                }
            }
        }
    }

    @Override
    public void onDownloadSuccess(UpdatePackage updatePackage) {
        super.onDownloadSuccess(updatePackage);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onDownloadSuccess(updatePackage);
                }
            }
        }
    }

    @Override
    public void onDownloadFail(UpdatePackage updatePackage, Throwable throwable) {
        super.onDownloadFail(updatePackage, throwable);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onDownloadFail(updatePackage, throwable);
                }
            }
        }
    }

    @Override
    public void onActivateSuccess(UpdatePackage updatePackage) {
        super.onActivateSuccess(updatePackage);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onActivateSuccess(updatePackage);
                }
            }
        }
    }

    @Override
    public void onActivateFail(UpdatePackage updatePackage, Throwable throwable) {
        super.onActivateFail(updatePackage, throwable);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onActivateFail(updatePackage, throwable);
                }
            }
        }
    }

    @Override
    public void onUpdateSuccess(UpdatePackage updatePackage, long version) {
        super.onUpdateSuccess(updatePackage, version);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                // Success and failure each use up one of the key's counted packages, and the
                // result that takes the count to zero also sends onUpdateFinish; e.g. a count of 2
                // finishes on the second result.
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onUpdateSuccess(updatePackage, version);
                    if (isUpdateFinish(key)) {
                        entry.getKey().onUpdateFinish();
                    }
                }
            }
        }
    }

    @Override
    public void onUpdateFailed(UpdatePackage updatePackage, Throwable throwable) {
        super.onUpdateFailed(updatePackage, throwable);
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            Set<String> keys = entry.getValue();
            for (String key : keys) {
                String[] delimit = key.split("-");
                String accessKey = delimit[0];
                String sync = delimit[1];
                if (updatePackage.getFrom().contains(sync) && updatePackage.getAccessKey().equals(accessKey)) {
                    entry.getKey().onUpdateFailed(updatePackage, throwable);
                    // Counted like a success, so a failed package still lets the listener reach
                    // its finish.
                    if (isUpdateFinish(key)) {
                        entry.getKey().onUpdateFinish();
                    }
                }
            }
        }
    }

    /**
     * Passed to every listener that has not already received onUpdateFinish from its counter.
     */
    @Override
    public void onUpdateFinish() {
        super.onUpdateFinish();
        // A key whose count has reached zero or below marks the listener as already finished; keys
        // with no counter entry or a count still above zero do not, so a listener with no matched
        // packages hears of the finish only here.
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            boolean finished = false;
            for (String key : entry.getValue()) {
                Integer num = counter.get(key);
                if (num != null && num <= 0) {
                    finished = true;
                }
            }
            if (!finished) {
                entry.getKey().onUpdateFinish();
            }
        }
    }

    @Override
    public void onClean(String channel) {
        super.onClean(channel);
        // Every listener hears of the cleaned channel, with no key or tag filtering.
        for (Map.Entry<GeckoUpdateListener, Set<String>> entry : mGeckoUpdateListeners.entrySet()) {
            entry.getKey().onClean(channel);
        }
    }

    /**
     * Takes a full "accessKey-syncN" key, lowers its count by one and reports whether it has just
     * reached zero; further calls drive it below zero and return false.
     */
    private boolean isUpdateFinish(String accessKey) {
        int num = counter.get(accessKey);
        num--;
        counter.put(accessKey, num);
        if (num == 0) {
            return true;
        }
        return false;
    }

}
