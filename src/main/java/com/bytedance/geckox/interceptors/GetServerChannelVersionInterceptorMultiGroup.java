/*
 * Asks a remote server, in one request, which packages are newer for several access-key groups,
 * and passes the combined update list to the next pipeline stage. a() must run before intercept,
 * because it caches the config, the per-access-key root directories, the request parameters and
 * the listener settings, and it builds the request-policy manager that intercept relies on.
 * intercept posts the local channel versions through syncRequestServer, which tags each returned
 * package with its access key and local version. It then prunes rollbacks in isRollBack, flattens
 * the groups for chain.proceed, and cleans each returned channel whose directory stays inside its
 * access-key directory. One CheckUpdateData instance gathers monitoring fields along the way and
 * is uploaded after a successful request and on each failure path.
 */
package com.bytedance.geckox.interceptors;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.OptionCheckUpdateParams;
import com.bytedance.geckox.clean.AbandonChannelClenUtils;
import com.bytedance.geckox.clean.ChannelCleanHelper;
import com.bytedance.geckox.gson.GsonUtil;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.lock.ChannelUpdateLock;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CheckRequestParamModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.ComponentModel;
import com.bytedance.geckox.model.LocalPackageModel;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.net.Response;
import com.bytedance.geckox.policy.request.ExceptionRequestPolicy;
import com.bytedance.geckox.policy.request.RequestPolicyManager;
import com.bytedance.geckox.policy.request.RetryRequestPolicy;
import com.bytedance.geckox.policy.request.ThrottleRequestPolicy;
import com.bytedance.geckox.statistic.UploadStatistic;
import com.bytedance.geckox.statistic.model.CheckUpdateData;
import com.bytedance.geckox.utils.AppUtils;
import com.bytedance.geckox.utils.ChannelUtils;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.geckox.utils.IOSerialExecutor;
import com.bytedance.geckox.utils.NetUtils;
import com.bytedance.geckox.utils.ResLoadUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.InterceptorCallback;
import com.bytedance.pipeline.exception.DataException;
import com.bytedance.pipeline.exception.JsonException;
import com.bytedance.pipeline.exception.NetWorkException;
import com.bytedance.pipeline.exception.RequestInterceptException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The input maps each access key to its channels as (channel name, local version) pairs. The next
 * interceptor receives one flat list of every package the server returned, after rollback pruning.
 */
public class GetServerChannelVersionInterceptorMultiGroup extends Interceptor<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {
    private GeckoConfig mConfig;
    private boolean mEnableThrottle;
    private boolean mEnableRetry;
    /**
     * Keyed by group name: onNewestVersion uses each key as the group when it looks up local
     * versions. composeRequestBody copies the whole map into the request's deployments section.
     */
    private Map<String, CheckRequestParamModel> mRequestParams;
    private GeckoUpdateListener mListener;
    /**
     * Maps an access key to its root directory. A channel's files live under
     * root/accessKey/channel, with one subdirectory per numeric version.
     */
    private Map<String, String> mRootDirs;
    /** 自定义请求参数 **/
    private Map<String, Map<String, Object>> mCustomParams;
    /** 请求策略 **/
    private RequestPolicyManager mRequestPolicyManager;
    /**
     * Receives the check-update part of the server's global config whenever a response carries
     * data, even if the status later turns out to be an error.
     */
    private InterceptorCallback mCheckServerChannelVersionMultiGroupCallback;
    /**
     * Both this field and mReqType are re-read from pipeline data on every intercept call, and
     * both are written into the monitor data and the request meta.
     */
    private int mSyncTaskId;
    private int mReqType;
    /**
     * Shared by the policies built in a() and by syncRequestServer. Its fields are overwritten on
     * each request, not reset.
     */
    private CheckUpdateData mMonitorData = new CheckUpdateData();

    /**
     * 功能描述：初始化拦截器参数<br>
     *
     * <pre>
     * 使用说明：
     *  params[0]:GeckoConfig
     *  params[1]:Map<String, String> mRootDirs
     *  params[2]:Map<String, CheckRequestParamModel> mRequestParams
     *  params[3]:Map<String, Map<String, Object>> mCustomParams
     *  params[4]:OptionCheckUpdateParams
     *  params[5]:InterceptorCallback
     * </pre>
     */
    @Override
    protected void a(Object... params) {
        // The parameter order is fixed as documented above. params[4] may be null, in which case
        // the listener stays null and throttling and retry stay false, the boolean defaults.
        super.a(params);
        mConfig = (GeckoConfig) params[0];
        mRootDirs = (Map<String, String>) params[1];
        mRequestParams = (Map<String, CheckRequestParamModel>) params[2];
        mCustomParams = (Map<String, Map<String, Object>>) params[3];
        OptionCheckUpdateParams optionCheckUpdateParams = (OptionCheckUpdateParams) params[4];
        if (optionCheckUpdateParams != null) {
            mListener = optionCheckUpdateParams.getListener();
            mEnableThrottle = optionCheckUpdateParams.isEnableThrottle();
            mEnableRetry = optionCheckUpdateParams.isEnableRetry();
        }
        mCheckServerChannelVersionMultiGroupCallback = (InterceptorCallback) params[5];
        // This string is derived from the request-param map, and the retry and throttle policies
        // both receive it as their key.
        String accessKeysStr = ChannelUtils.getStrFromSortedChannelMap(mRequestParams);
        // The pipeline must already hold an Integer under req_type, because the cast unboxes it
        // and a missing value would throw. It is read here, not only in intercept, because the
        // policies below are built now and need it.
        mReqType = (int) f().getPipelineData("req_type");
        // syncRequestServer calls prepareRequest before posting and then requestSuccess or
        // requestFail, so these three policies see every attempt made by this interceptor.
        mRequestPolicyManager = new RequestPolicyManager()
                .setExceptionRequestPolicy(new ExceptionRequestPolicy(mReqType, mMonitorData))
                .setRetryRequestPolicy(new RetryRequestPolicy(mReqType == 2, mEnableRetry, accessKeysStr, new CheckServerRetryCallback(mConfig.getCheckUpdateExecutor(), f())))
                .setThrottleRequestPolicy(new ThrottleRequestPolicy(mEnableThrottle, accessKeysStr, mMonitorData));
    }

    @Override
    public Object intercept(Chain<List<UpdatePackage>> chain, Map<String, List<Pair<String, Long>>> channelInfosMap) throws Throwable {
        GeckoLogger.d("gecko-debug-tag", "start get server channel version[v3]... local channel version:", channelInfosMap);
        // 记录接口调用来源
        mReqType = (int) chain.getPipelineData("req_type");
        // Like req_type, this value must be present as an Integer, or unboxing fails.
        mSyncTaskId = (int) chain.getPipelineData("sync_task_id");
        // Marks the pipeline as using the v3 package endpoint for later stages.
        chain.setPipelineData("api_version", "v3");
        Map<String, List<UpdatePackage>> updatePackageMap = syncRequestServer(channelInfosMap);
        if (updatePackageMap == null) {
            return null;
        }
        // Uploaded only after a successful request; failure paths upload inside syncRequestServer
        // before they throw.
        UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
        // Pruning edits the lists inside the map in place, so the flattened list below already
        // excludes packages whose target version is on disk.
        isRollBack(updatePackageMap);
        List<UpdatePackage> updatePackageList = new ArrayList<>();
        for (Map.Entry<String, List<UpdatePackage>> entry : updatePackageMap.entrySet()) {
            updatePackageList.addAll(entry.getValue());
        }
        Object result = null;
        // Exceptions from later stages are logged and swallowed, leaving result null, so the
        // cleanup below still runs for every returned package.
        try {
            result = chain.proceed(updatePackageList);
        } catch (Throwable e) {
            GeckoLogger.e("gecko-debug-tag", "filterChannel:", e);
        } finally {
            GeckoLogger.d("gecko-debug-tag", "all channel update finished");
        }
        deleteOldVersion(updatePackageList);
        return result;
    }

    /**
     * For each package it builds root/accessKey/channel and hands that directory's absolute path
     * to ChannelCleanHelper.clean. Channel names that escape the access-key directory are logged
     * and skipped.
     */
    private void deleteOldVersion(List<UpdatePackage> updatePackageList) {
        if (updatePackageList == null || updatePackageList.isEmpty()) {
            return;
        }
        for (UpdatePackage updatePackage : updatePackageList) {
            String access_key = updatePackage.getAccessKey();
            File accessKeyDir = new File(this.mRootDirs.get(access_key), access_key);
            final File file = new File(accessKeyDir, updatePackage.getChannel());
            if (!isChannelDirInside(accessKeyDir, file)) {
                GeckoLogger.w("gecko-debug-tag", "invalid channel dir:", file.getAbsolutePath());
                continue;
            }
            ChannelCleanHelper.clean(file.getAbsolutePath());
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The trailing
     * separator stops a sibling such as "/r/keyX" from matching the base "/r/key/". For example,
     * channel "../other" becomes "/r/other" and fails the test, and an empty channel yields
     * "/r/key", which also fails because it lacks the separator. If resolution throws IOException,
     * the result is false, so callers skip the channel.
     */
    private static boolean isChannelDirInside(File accessKeyDir, File channelDir) {
        try {
            String base = accessKeyDir.getCanonicalPath() + File.separator;
            return channelDir.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 功能描述：更新完毕后，释放文件锁<br>
     */
    private void releaseLock(List<Pair<String, ChannelUpdateLock>> channels) {
        if (channels == null) {
            return;
        }
        for (Pair<String, ChannelUpdateLock> channel : channels) {
            try {
                channel.second.unLock();
            } catch (Exception e) {
                GeckoLogger.e("gecko-debug-tag", "releaseLock:", e);
            }
        }
    }

    /**
     * 功能描述：获取文件锁，如果文件被锁住，本次下载跳过这个channel<br>
     */
    private List<Pair<String, ChannelUpdateLock>> filterChannel(List<UpdatePackage> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        List<Pair<String, ChannelUpdateLock>> lockList = new ArrayList<>();
        List<UpdatePackage> packages = new ArrayList<>();
        Set<String> newestChannelSet = new HashSet<>();
        // 需要处理的channel
        for (UpdatePackage updatePackage : list) {
            try {
                String access_key = updatePackage.getAccessKey();
                File accessKeyDir = new File(mRootDirs.get(access_key), access_key);
                File channelDir = new File(accessKeyDir, updatePackage.getChannel());
                if (!isChannelDirInside(accessKeyDir, channelDir)) {
                    throw new IllegalArgumentException("invalid channel name:" + updatePackage.getChannel());
                }
                // 如果有同名文件，删除掉
                if (channelDir.isFile()) {
                    FileUtils.delete(channelDir);
                }
                // 创建文件夹
                if (!channelDir.mkdirs() && !channelDir.isDirectory()) {
                    GeckoLogger.d("gecko-debug-tag", "can not create channel dir：", channelDir.getAbsolutePath());
                    throw new RuntimeException("can not create channel dir:" + channelDir.getAbsolutePath());
                }
                ChannelUpdateLock lock = ChannelUpdateLock.tryLock(channelDir.getAbsolutePath() + File.separator + "update.lock");
                // 获取锁失败，说明该channel正在下载，跳过
                if (lock == null) {
                    updating(mListener, updatePackage.getChannel());
                } else {
                    lockList.add(new Pair<>(updatePackage.getChannel(), lock));
                    packages.add(updatePackage);
                }
                newestChannelSet.add(updatePackage.getChannel());
            } catch (Exception e) {
                GeckoLogger.e("gecko-debug-tag", "filterChannel:", e);
                updateFailed(updatePackage, mListener, e);
            }
        }
        list.clear();
        list.addAll(packages);
        // 对不在更新列表中的channel回调本地最新版本信息
        onNewestVersion(newestChannelSet);
        return lockList;
    }

    /**
     * Reports the newest version on disk to the listener for each target channel of each group
     * that is not in the given set. Passing null, as syncRequestServer does when the server
     * returns no packages, reports every target channel. Channels without any local version are
     * skipped silently.
     */
    private void onNewestVersion(Set<String> updatedChannelSet) {
        if (mRequestParams == null || mListener == null) {
            return;
        }
        String groupName;
        CheckRequestParamModel requestParamModel;
        List<CheckRequestBodyModel.TargetChannel> targetChannels;
        for (Map.Entry<String, CheckRequestParamModel> paramEntry : mRequestParams.entrySet()) {
            groupName = paramEntry.getKey();
            requestParamModel = paramEntry.getValue();
            targetChannels = requestParamModel.getTargetChannels();
            if (targetChannels == null) {
                continue;
            }
            for (CheckRequestBodyModel.TargetChannel channel : targetChannels) {
                String channelName = channel.channelName;
                if (updatedChannelSet != null && updatedChannelSet.contains(channelName)) {
                    continue;
                }
                Long latestChannelVersion = ResLoadUtils.getLatestChannelVersion(mConfig.getResRootDir(), groupName, channelName);
                if (latestChannelVersion == null) {
                    continue;
                }

                String channelPath = ResLoadUtils.getChannelPath(mConfig.getResRootDir(), groupName, channelName, latestChannelVersion);
                LocalPackageModel localPackageModel = new LocalPackageModel(groupName, channelName);
                localPackageModel.setChannelPath(channelPath);
                localPackageModel.setLatestVersion(null == latestChannelVersion ? 0 : latestChannelVersion);
                mListener.onLocalNewestVersion(localPackageModel);
            }
        }
    }

    private void updating(GeckoUpdateListener listener, String channelName) {
        if (listener == null) {
            return;
        }
        try {
            listener.onUpdating(channelName);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onUpdating:", e);
        }
    }

    private void updateFailed(UpdatePackage updatePackage, GeckoUpdateListener listener, Exception e) {
        if (listener == null) {
            return;
        }
        try {
            listener.onUpdateFailed(updatePackage.getChannel(), e);
            listener.onUpdateFailed(updatePackage, e);
        } catch (Throwable throwable) {
            GeckoLogger.w("gecko-debug-tag", "onUpdateFailed:", throwable);
        }
    }

    /**
     * A package counts as a rollback only when the online version is strictly below the local one,
     * for example local 5 and online 3. Equal or higher online versions are left for the normal
     * update path.
     */
    private void isRollBack(Map<String, List<UpdatePackage>> updatePackageMap) {
        for (Map.Entry<String, List<UpdatePackage>> listEntry : updatePackageMap.entrySet()) {
            Iterator<UpdatePackage> updatePackageIterator = listEntry.getValue().iterator();
            while (updatePackageIterator.hasNext()) {
                UpdatePackage updatePackage = updatePackageIterator.next();
                long localVersion = updatePackage.getLocalVersion();
                long onlineVersion = updatePackage.getVersion();
                if (onlineVersion >= localVersion) {
                    continue;
                }
                deleteRollBackVersion(updatePackageIterator, updatePackage, localVersion, onlineVersion);
            }
        }
    }

    /**
     * The package's own iterator is passed in so this method can drop the package from its group
     * list without a ConcurrentModificationException.
     */
    private void deleteRollBackVersion(Iterator<UpdatePackage> iterator, final UpdatePackage updatePackage, long localVersion, final long onlineVersion) {
        GeckoLogger.d("gecko-debug-tag", updatePackage.getChannel(), "rollback：", localVersion, "->", onlineVersion);
        final String access_key = updatePackage.getAccessKey();
        File accessKeyDir = new File(mRootDirs.get(access_key), access_key);
        File file = new File(mRootDirs.get(access_key), access_key + File.separator + updatePackage.getChannel());
        if (!isChannelDirInside(accessKeyDir, file)) {
            GeckoLogger.w("gecko-debug-tag", "invalid channel dir:", file.getAbsolutePath());
            return;
        }
        // Only subdirectories are considered, since each version lives in a directory named by its
        // number. A missing or empty channel directory leaves the package in the list.
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        if (files == null || files.length == 0) {
            return;
        }
        for (final File f : files) {
            long version;
            try {
                // Names that do not parse as a long are ignored, including directories already
                // renamed with the pending-delete suffix.
                version = Long.parseLong(f.getName());
            } catch (Exception e) {
                // ignored
                continue;
            }
            // 删除已下载的高版本的代码
            if (version > onlineVersion) {
                // Renaming first takes the version directory out of the numeric namespace at once,
                // while the slower recursive delete runs later on the serial IO executor. Example:
                // with local 5, online 3 and directories 3, 4 and 5, directories 4 and 5 are
                // renamed and queued for deletion.
                final File pendingDelete = new File(f.getParent(), f.getName() + "--pending-delete");
                f.renameTo(pendingDelete);
                IOSerialExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.delete(pendingDelete);
                    }
                });
            } else if (version == onlineVersion) {
                // The target version is already on disk, so the package is removed and nothing is
                // downloaded. In the example above, directory 3 triggers this.
                iterator.remove();
            }
        }
    }

    /**
     * Returns access key to packages, or an empty map when there is nothing to update. Every other
     * outcome throws after uploading the monitor data.
     */
    private Map<String, List<UpdatePackage>> syncRequestServer(Map<String, List<Pair<String, Long>>> channelInfosMap) throws Exception {
        String domain = "https://" + mConfig.getHost();
        String url = domain + "/gecko/server/v3/package";
        String responseBody;
        try {
            // Monitor fields are filled before the request, so even a policy rejection uploads the
            // network state, request type, task id and API version.
            mMonitorData.ac = NetUtils.getNetworkState(mConfig.getContext());
            mMonitorData.reqType = mReqType;
            mMonitorData.syncTaskId = mSyncTaskId;
            mMonitorData.apiVersion = "v3";
            String jsonParams = composeRequestBody(channelInfosMap);
            // 策略拦截判断
            mRequestPolicyManager.prepareRequest();
            Response response = mConfig.getNetWork().doPost(url, jsonParams);
            mMonitorData.httpStatus = response.code;
            mMonitorData.errorMsg = response.msg;
            mMonitorData.logId = CheckUpdateData.getLogId(response.headers);
            // requestFail runs here, and the resulting NetworkErrorException is not an
            // IOException. It reaches the generic catch, which does not call requestFail again,
            // and is wrapped in NetWorkException.
            if (response.code != 200) {
                mRequestPolicyManager.requestFail();
                throw new NetworkErrorException("net work get failed, code: " + response.code + ", url:" + url);
            }
            responseBody = response.body;
            mRequestPolicyManager.requestSuccess();
            GeckoLogger.d("gecko-debug-tag", "response:", responseBody);
        } catch (IOException e) {
            mRequestPolicyManager.requestFail();
            mMonitorData.errorMsg = e.getMessage();
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw e;
        } catch (RequestInterceptException e) {
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw e;
        } catch (NetWorkException e) {
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw e;
        } catch (Exception e) {
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw new NetWorkException("request failed：url:" + url + ", caused by:" + e.getMessage(), e);
        }

        com.bytedance.geckox.model.Response<ComponentModel> response;
        try {
            // TypeToken keeps the generic ComponentModel argument, so Gson builds data as that
            // model rather than a generic map.
            Type responseType = new TypeToken<com.bytedance.geckox.model.Response<ComponentModel>>() {
            }.getType();
            response = GsonUtil.inst().gson().fromJson(responseBody, responseType);
        } catch (Exception e) {
            mMonitorData.errorMsg = "json parse failed：" + e.getMessage();
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw new JsonException("json parse failed：" + responseBody + " caused by:" + e.getMessage(), e);
        }
        if (mCheckServerChannelVersionMultiGroupCallback != null) {
            ComponentModel data = response.data;
            if (data != null) {
                // Delivered before the status is checked, so a response with data but a non-zero
                // status still passes its config to the callback.
                mCheckServerChannelVersionMultiGroupCallback.onInterceptorSuccess(data.getGlobalConfig().getCheckUpdate());
            }
        }
        // Status 0 is success, but success with null data is still treated as an error.
        if (response.status == 0) {
            if (response.data == null) {
                mMonitorData.errorMsg = "check update error：response.data==null";
                UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
                throw new DataException(mMonitorData.errorMsg);
            }
            // Abandoned-channel cleanup runs on every successful response, before the package list
            // is examined.
            AbandonChannelClenUtils.clean(mConfig.getContext(), response.data.getUniversalStrategies(), mRootDirs, mListener);
            Map<String, List<UpdatePackage>> packages = response.data.getPackages();
            // Nothing to update: the listener learns the local newest versions of all target
            // channels, and an empty map is returned.
            if (packages == null || packages.isEmpty()) {
                onNewestVersion(null);
                AbandonChannelClenUtils.upload(mConfig);
                return new HashMap<>();
            }
            // Only access keys present in mRootDirs are annotated. A local version missing for a
            // channel becomes 0, so no online version can look like a rollback.
            for (String access_key : mRootDirs.keySet()) {
                List<UpdatePackage> updatePackages = packages.get(access_key);
                if (updatePackages != null && !updatePackages.isEmpty()) {
                    for (UpdatePackage updatePackage : updatePackages) {
                        updatePackage.setAccessKey(access_key);
                        updatePackage.setLocalVersion(getLocalVersion(channelInfosMap.get(access_key), updatePackage.getChannel()));
                    }
                }
            }
            return packages;
        }
        // Status 2000 is handled like an empty success, uploading abandoned-channel data and
        // returning an empty map.
        if (response.status == 2000) {
            AbandonChannelClenUtils.upload(mConfig);
            return new HashMap<>();
        }
        String errorMsg = "check update error，unknow status code，response.status：" + response.status;
        mMonitorData.errorMsg = errorMsg;
        UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
        throw new DataException(errorMsg);
    }

    /**
     * A linear scan returns the version of the first pair whose name matches. Returning 0 for an
     * unknown channel keeps isRollBack from treating new channels as rollbacks.
     */
    private long getLocalVersion(List<Pair<String, Long>> channelInfos, String channel) {
        for (Pair<String, Long> channelInfo : channelInfos) {
            if (channelInfo.first.equals(channel)) {
                return channelInfo.second;
            }
        }
        return 0;
    }

    /**
     * Builds the JSON body with four sections: common app and device info; local, as access key to
     * channel to localVersion; deployments, copied from mRequestParams; and an optional custom
     * section. The request meta carries the request type and task id. Each section is also
     * serialized into the monitor data, so uploads show exactly what was sent.
     */
    private String composeRequestBody(Map<String, List<Pair<String, Long>>> channels) {
        CheckRequestBodyModel bodyModel = new CheckRequestBodyModel();
        Context context = mConfig.getContext();
        Common common = new Common(mConfig.getAppId(),
                mConfig.getAppVersion(),
                mConfig.getDeviceId(),
                AppUtils.getApplicationName(context),
                NetUtils.getNetworkState(context),
                mConfig.getUid(),
                mConfig.getRegion());
        bodyModel.setCommon(common);
        Map<String, Object> localMaps = new HashMap<>();
        for (Map.Entry<String, List<Pair<String, Long>>> channelsEntry : channels.entrySet()) {
            Map<String, CheckRequestBodyModel.LocalChannel> localChannelMap = new HashMap<>();
            List<Pair<String, Long>> pairsList = channelsEntry.getValue();
            for (Pair<String, Long> pair : pairsList) {
                CheckRequestBodyModel.LocalChannel localChannel = new CheckRequestBodyModel.LocalChannel();
                localChannel.localVersion = pair.second;
                // If one group lists the same channel twice, the later pair overwrites the earlier
                // one in this map.
                localChannelMap.put(pair.first, localChannel);
            }
            localMaps.put(channelsEntry.getKey(), localChannelMap);
        }
        mMonitorData.localInfo = GsonUtil.inst().gson().toJson(localMaps);
        bodyModel.setLocal(localMaps);
        Map<String, Object> deployMaps = new HashMap<>();
        deployMaps.putAll(mRequestParams);
        mMonitorData.deploymentsInfo = GsonUtil.inst().gson().toJson(deployMaps);
        bodyModel.setDeployments(deployMaps);
        if (mCustomParams != null) {
            mMonitorData.customInfo = GsonUtil.inst().gson().toJson(mCustomParams);
            bodyModel.setCustom(mCustomParams);
        }
        CheckRequestBodyModel.RequestMeta requestMeta = new CheckRequestBodyModel.RequestMeta(mReqType);
        requestMeta.setSyncTaskId(mSyncTaskId);
        bodyModel.setRequestMeta(requestMeta);
        return GsonUtil.inst().gson().toJson(bodyModel);
    }
}
