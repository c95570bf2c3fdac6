/*
 * Sends one combined check-update POST covering every access key's locally installed channel
 * versions, turns the reply into a list of UpdatePackage objects and hands them to the next
 * pipeline stage. The `a` override stores the config, per-access-key root directories, loop
 * deployments, loop level, listener and callback, and builds the retry and exception request
 * policies. intercept then calls syncRequestServer and uploads the monitoring record. It deletes
 * version directories newer than a rolled-back server version, proceeds down the chain, and
 * finally passes each package's channel directory to ChannelCleanHelper. mMonitorData is filled
 * while the request is built and answered, and is uploaded on both success and failure paths.
 */
package com.bytedance.geckox.interceptors;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.util.Pair;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.clean.AbandonChannelClenUtils;
import com.bytedance.geckox.clean.ChannelCleanHelper;
import com.bytedance.geckox.gson.GsonUtil;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.lock.ChannelUpdateLock;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.CheckRequestBodyModel;
import com.bytedance.geckox.model.CombineComponentModel;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.net.Response;
import com.bytedance.geckox.policy.loop.model.LoopInterval;
import com.bytedance.geckox.policy.loop.model.LoopRequestModel;
import com.bytedance.geckox.policy.request.ExceptionRequestPolicy;
import com.bytedance.geckox.policy.request.RequestPolicyManager;
import com.bytedance.geckox.policy.request.RetryRequestPolicy;
import com.bytedance.geckox.statistic.UploadStatistic;
import com.bytedance.geckox.statistic.model.CheckUpdateData;
import com.bytedance.geckox.utils.AppUtils;
import com.bytedance.geckox.utils.ChannelUtils;
import com.bytedance.geckox.utils.FileUtils;
import com.bytedance.geckox.utils.IOSerialExecutor;
import com.bytedance.geckox.utils.NetUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.InterceptorCallback;
import com.bytedance.pipeline.exception.DataException;
import com.bytedance.pipeline.exception.JsonException;
import com.bytedance.pipeline.exception.NetWorkException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * v3组合接口
 */
public class GetServerChannelVersionInterceptorCombine extends Interceptor<Map<String, List<Pair<String, Long>>>, List<UpdatePackage>> {
    /**
     * Supplies the host, network client, context, app identity fields and check-update executor;
     * assigned from the first extra and needed before any request is built.
     */
    private GeckoConfig mConfig;

    // accesskey的根目录
    private Map<String, String> mRootDirs;

    // 轮询策略的参数
    private Map<String, LoopRequestModel> deployments;
    // 轮询策略的请求间隔
    private LoopInterval.LoopLevel loopLevel;

    // 更新回调
    private GeckoUpdateListener mListener;

    /**
     * May be null; when set it receives the check-update part of the response's global config
     * whenever the response has data, before the status code is examined.
     */
    private InterceptorCallback mCheckServerChannelVersionCombineCallback;

    /**
     * Taken from the pipeline data "req_type" when extras are applied and read again on each
     * intercept; it feeds the request meta, the monitoring record and the exception policy.
     */
    private int reqType;

    // 重试策略
    private RequestPolicyManager requestPolicyManager;

    // 监控数据
    private CheckUpdateData mMonitorData = new CheckUpdateData();

    /**
     * Extras are read positionally: 0 config, 1 root dirs, 2 deployments, 3 loop level, 4
     * listener, 5 callback; a different order fails with ClassCastException at the casts. The
     * pipeline data "req_type" must already hold an int.
     */
    @Override
    protected void a(Object... extras) {
        super.a(extras);
        mConfig = (GeckoConfig) extras[0];
        // 当有多个accesskey时，不同的key不同的目录
        mRootDirs = (Map<String, String>) extras[1];
        deployments = (Map<String, LoopRequestModel>) extras[2];
        loopLevel = (LoopInterval.LoopLevel) extras[3];
        mListener = (GeckoUpdateListener) extras[4];
        mCheckServerChannelVersionCombineCallback = (InterceptorCallback) extras[5];

        //添加重试策略
        String subChannel = ChannelUtils.getStrFromSortedLoopChannel(deployments);
        this.reqType = (int) f().getPipelineData("req_type");
        // The retry policy is told whether reqType equals 2 and is given the sorted loop-channel
        // string plus a callback bound to the check-update executor; the exception policy writes
        // into the same mMonitorData.
        requestPolicyManager = new RequestPolicyManager()
                .setRetryRequestPolicy(new RetryRequestPolicy(this.reqType == 2, true, subChannel, new CheckServerRetryCallback(mConfig.getCheckUpdateExecutor(), f())))
                .setExceptionRequestPolicy(new ExceptionRequestPolicy(this.reqType, mMonitorData));
    }

    /**
     * Returns whatever the later stages return. Request, JSON and data errors from
     * syncRequestServer propagate to the caller, while errors thrown by later stages do not.
     */
    @Override
    public Object intercept(Chain<List<UpdatePackage>> chain,
                          Map<String, List<Pair<String, Long>>> localChannels) throws Throwable {
        GeckoLogger.d("gecko-debug-tag", "start get server channel version[v3]... local channel version:", localChannels);
        this.reqType = (int) chain.getPipelineData("req_type");
        // Marks the API version in pipeline data so later stages can read it; the same value goes
        // into the monitoring record.
        chain.setPipelineData("api_version", "v1");
        List<UpdatePackage> servers = syncRequestServer(localChannels);
        if (servers == null) {
            return null;
        }
        //统计数据
        UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);

        //判断是否有回滚的包
        isRollBack(servers);

        // A failure in a later stage is only logged, so advanced stays null, but the old-version
        // cleanup below still runs for every package.
        Object advanced = null;
        try {
            advanced = chain.proceed(servers);
        } catch (Throwable throwable) {
            GeckoLogger.e("gecko-debug-tag", "filterChannel:", throwable);
        } finally {
            GeckoLogger.d("gecko-debug-tag", "all channel update finished");
        }
        // Runs after all later stages have finished with the packages, so cleanup never touches a
        // channel while it is still being updated in this pass.
        deleteOldVersion(servers);
        return advanced;
    }

    /**
     * 删除低版本
     *
     * @param servers
     */
    private void deleteOldVersion(List<UpdatePackage> servers) {
        // A null or empty list does nothing.
        if (servers != null && !servers.isEmpty()) {
            // 相同accessKey使用同一个更新目录
            for (final UpdatePackage updatePackage : servers) {
                String accessKey = updatePackage.getAccessKey();
                // Channel directories live at root/accessKey/channel, where root is looked up in
                // mRootDirs by the package's access key.
                final File accessDirectory =
                        new File(mRootDirs.get(accessKey), accessKey);
                File channelDir =
                        new File(accessDirectory, updatePackage.getChannel());
                ChannelCleanHelper.clean(channelDir.getAbsolutePath());
            }
        }
    }

    /**
     * 过滤重复的update传入的参数
     *
     * @param servers
     * @return 返回获取锁成功的package信息，即没有重复的
     */
    private List<Pair<String, ChannelUpdateLock>> filterChannel(List<UpdatePackage> servers) {
        if (servers != null && !servers.isEmpty()) {
            List<UpdatePackage> updateSuccessPackage = new ArrayList<>();
            List<Pair<String, ChannelUpdateLock>> paths = new ArrayList<>();
            for (UpdatePackage updatePackage : servers) {
                try {
                    String accessKey = updatePackage.getAccessKey();
                    File accessDirectory =
                            new File(mRootDirs.get(accessKey), accessKey);
                    File channelDir = new File(accessDirectory, updatePackage.getChannel());

                    if (channelDir.isFile()) {
                        FileUtils.delete(channelDir);
                    }

                    // 创建channel目录
                    if (!channelDir.mkdirs() && !channelDir.isDirectory()) {
                        GeckoLogger.d("gecko-debug-tag", "can not create channel dir：", channelDir.getAbsolutePath());
                        throw new RuntimeException("can not create channel dir:" + channelDir.getAbsolutePath());
                    }

                    ChannelUpdateLock lock = ChannelUpdateLock
                            .tryLock(channelDir.getAbsolutePath() + File.separator + "update.lock");

                    if (lock != null) {
                        paths.add(new Pair<String, ChannelUpdateLock>(updatePackage.getChannel(), lock));
                        updateSuccessPackage.add(updatePackage);
                    } else {
                        updating(mListener, updatePackage.getChannel());
                    }
                } catch (Exception e) {
                    GeckoLogger.e("gecko-debug-tag", "filterChannel:", e);
                    updateFailed(updatePackage, mListener, e);
                }
            }
            servers.clear();
            servers.addAll(updateSuccessPackage);
            return paths;
        } else {
            return Collections.emptyList();
        }
    }

    private void updating(GeckoUpdateListener geckoUpdateListener, String channel) {
        if (geckoUpdateListener == null) {
            return;
        }
        try {
            geckoUpdateListener.onUpdating(channel);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onUpdating:", e);
        }
    }

    private void updateFailed(final UpdatePackage updatePackage,
                              GeckoUpdateListener listener, Exception e) {
        if (listener == null) {
            return;
        }
        try {
            listener.onUpdateFailed(updatePackage.getChannel(), e);
            listener.onUpdateFailed(updatePackage, e);
        } catch (Throwable th) {
            GeckoLogger.w("gecko-debug-tag", "onUpdateFailed:", th);
        }
    }

    /**
     * 判断本地的是否大于服务的，回滚的操作
     *
     * @param updatePackages
     */
    private void isRollBack(List<UpdatePackage> updatePackages) {
        // Example: local version 5 and server version 3 counts as a rollback, so directories for
        // versions above 3 are removed; equal or higher server versions are left alone.
        for (final UpdatePackage updatePackage : updatePackages) {
            long localVersion = updatePackage.getLocalVersion();
            long remoteVersion = updatePackage.getVersion();
            // 回滚时，将高版本的都删除
            if (remoteVersion < localVersion) {
                deleteRollBackVersion(updatePackage, localVersion, remoteVersion);
            }
        }
    }

    /**
     * 删除远端下发的版本对应的高版本数据
     *
     * @param updatePackage
     * @param localVersion
     * @param remoteVersion
     */
    private void deleteRollBackVersion(final UpdatePackage updatePackage,
                                       long localVersion,
                                       final long remoteVersion) {
        GeckoLogger.d("gecko-debug-tag", updatePackage.getChannel(), "rollback：", localVersion, "->", remoteVersion);

        String accessKey = updatePackage.getAccessKey();
        File accessDirectory =
                new File(mRootDirs.get(accessKey), accessKey);
        File channelDir =
                new File(accessDirectory + File.separator + updatePackage.getChannel());

        // Only subdirectories are considered; each one is named after a version number.
        File[] directories = channelDir.listFiles(new FileFilter() {
            @Override public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        // listFiles returns null when the channel directory does not exist or cannot be read, so
        // there is nothing to roll back.
        if (directories == null || directories.length == 0) {
            return;
        }
        for (File directory : directories) {
            try {
                // Example with remote version 3 and directories "3", "4", "5" and "tmp": "3" is
                // kept, "4" and "5" are removed, and "tmp" is skipped because its name does not
                // parse.
                if (Long.parseLong(directory.getName()) <= remoteVersion) {
                    continue;
                }
            } catch (Exception e) {
                // NumberFormatException，directory name is not Number
                continue;
            }
            // The directory is renamed at once so the newer version is no longer found under its
            // number, and the slow recursive delete of the renamed folder is queued on the serial
            // IO executor.
            final File pendingFile = new File(directory.getParent(),
                    directory.getName() + "--pending-delete");
            directory.renameTo(pendingFile);
            IOSerialExecutor.getInstance().execute(new Runnable() {
                @Override public void run() {
                    FileUtils.delete(pendingFile);
                }
            });
        }
    }

    /**
     * Returns the server's packages with their local versions filled in, or an empty list when
     * there is nothing to update. Every failure uploads the monitoring record before it is thrown,
     * because intercept's own upload is never reached on those paths.
     */
    private List<UpdatePackage> syncRequestServer(Map<String, List<Pair<String, Long>>> localChannels) throws Exception {
        com.bytedance.geckox.model.Response<CombineComponentModel> response;
        String url;

        String path = "/gecko/server/combine/check";
        // Always HTTPS to the configured host.
        url = "https://" + mConfig.getHost() + path;

        String body;
        try {
            //统计数据
            mMonitorData.ac = NetUtils.getNetworkState(mConfig.getContext());
            mMonitorData.reqType = this.reqType;
            mMonitorData.apiVersion = "v1";
            String requestBody = composeRequestBody(localChannels);
            // The policy manager is prepared before the POST, and exactly one of requestFail or
            // requestSuccess follows it on each path.
            requestPolicyManager.prepareRequest();

            Response httpResponse = mConfig.getNetWork().doPost(url, requestBody);
            //统计数据
            mMonitorData.httpStatus = httpResponse.code;
            mMonitorData.errorMsg = httpResponse.msg;
            mMonitorData.logId = CheckUpdateData.getLogId(httpResponse.headers);

            // NetworkErrorException is not an IOException, so a non-200 reply skips the
            // IOException branch below. It lands in the generic catch and is wrapped in a
            // NetWorkException, and errorMsg keeps the HTTP message.
            if (httpResponse.code != 200) {
                //执行重试策略
                requestPolicyManager.requestFail();
                throw new NetworkErrorException("net work get failed, code: " +
                        httpResponse.code + ", url:" + url);
            }
            requestPolicyManager.requestSuccess();
            body = httpResponse.body;
            GeckoLogger.d("gecko-debug-tag", "response:", body);
        } catch (IOException e) {
            requestPolicyManager.requestFail();
            //统计数据
            mMonitorData.errorMsg = e.getMessage();
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw e;
        } catch (Exception e) {
            //统计数据
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw new NetWorkException("request failed：url:" + url + ", caused by:" + e.getMessage(), e);
        }
        try {
            // The anonymous TypeToken keeps the generic type, so Gson builds data as
            // CombineComponentModel rather than a plain map.
            Type type = new TypeToken<com.bytedance.geckox.model.Response<CombineComponentModel>>() {
            }.getType();
            response = GsonUtil.inst().gson().fromJson(body, type);
        } catch (Exception e) {
            //统计数据
            mMonitorData.errorMsg = "json parse failed：" + e.getMessage();
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw new JsonException("json parse failed：" +
                    body + " caused by:" + e.getMessage(), e);
        }

        if (mCheckServerChannelVersionCombineCallback != null) {
            CombineComponentModel combineModel = response.data;
            if (combineModel != null) {
                mCheckServerChannelVersionCombineCallback.onInterceptorSuccess(combineModel.getGlobalConfig().getCheckUpdate());
            }
        }

        // Status 0 means success, 2000 means there is nothing to do, and any other value is an
        // error.
        if (response.status == 0) {    //success
            if (response.data == null) {
                //统计数据
                mMonitorData.errorMsg = "check update error：response.data==null";
                UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
                throw new DataException("check update error：response.data==null");
            }

            //清理放弃的channel
            AbandonChannelClenUtils.clean(mConfig.getContext(), response.data.getUniversalStrategies(), mRootDirs, mListener);

            // The abandoned-channel cleanup above runs even when the package list turns out to be
            // empty.
            List<UpdatePackage> packages = response.data.getPackages();
            if (packages == null || packages.isEmpty()) {
                //统计数据
                AbandonChannelClenUtils.upload(mConfig);
                return new ArrayList<>();
            }
            // Local versions are attached here so that isRollBack can compare them with the server
            // versions without another lookup.
            for (UpdatePackage updatePackage : packages) {
                updatePackage
                        .setLocalVersion(getLocalVersion(localChannels.get(updatePackage.getAccessKey()), updatePackage
                                .getChannel()));
            }
            return packages;
        } else if (response.status == 2000) {    //ignore
            //统计数据
            AbandonChannelClenUtils.upload(mConfig);
            return new ArrayList<>();
        } else {
            // Example: status 500 produces a DataException naming the code, and errorMsg is set
            // first so the uploaded record carries the reason.
            String reason = "check update error，unknow status code，response.status：" + response.status;
            //统计数据
            mMonitorData.errorMsg = reason;
            UploadStatistic.uploadCheckUpdate(mConfig, mMonitorData);
            throw new DataException(reason);
        }
    }

    /**
     * Returns 0 when the access key has no list or the channel is not in it. When names repeat,
     * the first matching pair wins.
     */
    private long getLocalVersion(List<Pair<String, Long>> localChannel, String channel) {
        if (localChannel == null) {
            return 0;
        }
        for (Pair<String, Long> item : localChannel) {
            if (item.first.equals(channel)) {
                return item.second;
            }
        }
        return 0;
    }

    /**
     * Builds the JSON body from common app info, the local versions, the deployments with their
     * custom info, and the request meta. It also stores JSON copies of the local, custom and
     * deployment maps in mMonitorData.
     */
    private String composeRequestBody(Map<String, List<Pair<String, Long>>> localChannelMap) {
        CheckRequestBodyModel requestBodyModel = new CheckRequestBodyModel();
        Context context = mConfig.getContext();
        requestBodyModel.setCommon(new Common(
                mConfig.getAppId(),
                mConfig.getAppVersion(),
                mConfig.getDeviceId(),
                AppUtils.getApplicationName(context),
                NetUtils.getNetworkState(context),
                mConfig.getUid(),
                mConfig.getRegion()
        ));
        // Nested as accessKey -> channel -> LocalChannel. Example: {"ak":[("c1",3)]} becomes
        // {"ak":{"c1":{localVersion:3}}}.
        Map local = new HashMap();
        for (Map.Entry<String, List<Pair<String, Long>>> channelsEntry : localChannelMap.entrySet()) {
            Map<String, CheckRequestBodyModel.LocalChannel>
                    map = new HashMap<>();
            for (Pair<String, Long> channelPair : channelsEntry.getValue()) {
                // channelPair.first is channel name，channelPair.second is localversion
                CheckRequestBodyModel.LocalChannel localChannel = new CheckRequestBodyModel.LocalChannel();
                localChannel.localVersion = channelPair.second;
                // If a channel name repeats within one access key, the later pair overwrites the
                // earlier one.
                map.put(channelPair.first, localChannel);
            }
            local.put(channelsEntry.getKey(), map);
        }

        //统计数据
        mMonitorData.localInfo = GsonUtil.inst().gson().toJson(local);

        requestBodyModel.setLocal(local);
        Map<String, Object> deploymentsTemp = new HashMap<>();
        Map<String, Map<String, Object>> customInfoTemp = new HashMap<>();
        // Every deployment key is sent, while custom info is added only for keys whose custom map
        // is non-null.
        for (String key : deployments.keySet()) {
            deploymentsTemp.put(key, deployments.get(key).getDeployment());
            if (deployments.get(key).getCustom() != null)
                customInfoTemp.put(key, deployments.get(key).getCustom());
        }

        //统计数据
        mMonitorData.customInfo = GsonUtil.inst().gson().toJson(customInfoTemp);

        requestBodyModel.setCustom(customInfoTemp);

        //统计数据
        mMonitorData.deploymentsInfo = GsonUtil.inst().gson().toJson(deploymentsTemp);

        requestBodyModel.setDeployments(deploymentsTemp);
        CheckRequestBodyModel.RequestMeta requestMeta = new CheckRequestBodyModel.RequestMeta(this.reqType);
        // The combine level is the loop level's enum name and is omitted when no loop level was
        // supplied.
        if (loopLevel != null) {
            requestMeta.setCombineLevel(loopLevel.name());
        }
        requestBodyModel.setRequestMeta(requestMeta);
        return GsonUtil.inst().gson().toJson(requestBodyModel);
    }
}
