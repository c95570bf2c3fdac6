/*
 * Static entry point for the install SDK. init stores the options, takes the optional parameter
 * filter and SST info provider, and then passes the options to an install service. That service is
 * made once by a lazy singleton, and later calls such as start, header updates, install-info
 * queries and environment switches all go through it. The service kind depends on the process: the
 * main process gets InstallServiceImpl with lifecycle listening, and other processes get
 * OpInstallServiceImpl. start, changeUriRuntimeAndReInstall, setAccount and loadOrGetHeader
 * dereference sOptions directly, so init must run first. getCurrentEnv, getInstallInfo,
 * activeManually and isNewUserFirstLaunch check for null instead.
 */
package com.bytedance.bdinstall;

import android.accounts.Account;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdinstall.callback.CallbackCenter;
import com.bytedance.bdinstall.callback.HeaderUpdateCallback;
import com.bytedance.bdinstall.callback.InstallFinishCallback;
import com.bytedance.bdinstall.callback.OaidCallback;
import com.bytedance.bdinstall.intf.IParamFilter;
import com.bytedance.bdinstall.oaid.Oaid;
import com.bytedance.bdinstall.service.IInstallService;
import com.bytedance.bdinstall.service.INewUserModeService;
import com.bytedance.bdinstall.service.NUApi;
import com.bytedance.bdinstall.service.ServiceManager;
import com.bytedance.bdinstall.util.DataObserverHolder;
import com.bytedance.bdinstall.util.Singleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class BDInstall {

    /**
     * Only read by getInstallInfo's fallback, as a source of a Context when init has not run yet.
     */
    private static volatile AppContext sAppContext;
    /**
     * init replaces this only when the options carry a non-null filter, so a value set earlier by
     * setParamsFilter survives an init without one.
     */
    private static volatile IParamFilter sFilter;
    /**
     * Shared by both waiting methods, so every caller blocked on install completion waits on this
     * one lock.
     */
    private static final InstallWaitingLock sInstallLock = new InstallWaitingLock();

    /**
     * create expects args[0] to be a Context, and every get call in this class passes one.
     * Whichever process the first caller runs in decides between the main-process and
     * other-process implementation.
     */
    private static final Singleton<IInstallService> service = new Singleton<IInstallService>() {
        @Override
        protected IInstallService create(Object... args) {
            if (Utils.isMainProcess(((Context) args[0]))) {
                InstallServiceImpl installService = new InstallServiceImpl();
                // The cast needs the application context to be an Application instance; otherwise
                // a ClassCastException is thrown here.
                installService.registerLifeCycleListener((Application) Utils.getApplicationContext((Context) args[0]));
                return installService;
            } else {
                return new OpInstallServiceImpl();
            }
        }
    };
    /**
     * Null until init. It is volatile so that threads calling the query methods see the options
     * once init has stored them.
     */
    private static volatile InstallOptions sOptions = null;
    /**
     * Reads persisted install info through OpInstallOptionsHelper without needing init. It is used
     * only by tryGetFallbackInstallInfo when sOptions is still null.
     */
    private static final Singleton<InstallInfo> sInstallInfoBeforeInit = new Singleton<InstallInfo>() {
        @Override
        protected InstallInfo create(Object... args) {
            return new OpInstallOptionsHelper(((Context) args[0])).loadInstallInfo();
        }
    };

    private BDInstall() {

    }

    /**
     * 初始化 BDInstall
     *
     * @param options       {@link com.bytedance.bdinstall.InstallOptions}
     */
    public static void init(InstallOptions options) {
        init(options, Env.DEFAULT);
    }

    /**
     * 初始化 BDInstall
     *
     * @param options       {@link com.bytedance.bdinstall.InstallOptions}
     * @param defaultEnv    Env
     */
    public static void init(InstallOptions options, Env defaultEnv) {
        // options must be non-null, or the next line throws. It is stored before the service is
        // fetched so that later calls resolve the same context.
        BDInstall.sOptions = options;
        IParamFilter filter = BDInstall.sOptions.getParamFilter();
        if (filter != null) {
            sFilter = filter;
        }
        ISstInfoProvider sstInfoProvider = BDInstall.sOptions.getSstInfoProvider();
        if (sstInfoProvider != null) {
            SstInfoCompat.setProvider(sstInfoProvider);
        }
        // May create the service singleton here, using the options' context to choose the
        // process-specific implementation.
        IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
        realService.init(BDInstall.sOptions, defaultEnv);
    }

    /**
     * 会启动网络拉取Install的请求
     * call this method, enable Oaid to start retrieve OAID data from service
     */
    public static void start() {
        // Needs init first, since sOptions is dereferenced. The install service starts before OAID
        // notifications are enabled.
        IInstallService reaService = BDInstall.service.get(BDInstall.sOptions.getContext());
        reaService.start();
        Oaid.instance(BDInstall.sOptions.getContext()).startNotify();
    }

    /**
     * deviceToken
     */
    public static Map<String, String> getRequestHeader() {
        // Returns null when no DeviceTokenService is registered with ServiceManager.
        DeviceTokenService service = ServiceManager.getService(DeviceTokenService.class);
        if (service != null) {
            return service.getRequestHeader();
        }

        return null;
    }

    /**
     * 获得当前环境
     */
    public static Env getCurrentEnv() {
        // Before init this returns null instead of throwing.
        if (BDInstall.sOptions != null && BDInstall.sOptions.getContext() != null) {
            IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
            return realService.getCurEnv();
        }
        return null;
    }

    /**
     * 切换 env 并且重新发起一次 install 请求。
     * @param env 改为
     */
    public static void changeUriRuntimeAndReInstall(Env env) {
        IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
        realService.changeUriRuntimeAndReInstall(env);
    }

    /**
     * Sets the executor.
     *
     * @param options the options
     */
    public static void setExecutor(ExecutorOptions options) {
        ExecutorUtil.setExecutorOptions(options);
    }

    /**
     * 拼接公共参数到 url 中
     *
     * @param context           Context
     * @param url               数据请求链接
     * @param isHttps           是否是https链接
     * @param level             Level
     * @return url         拼接后链接
     */
    public static String addNetCommonParams(Context context, String url, boolean isHttps, Level level) {
        // A null url makes the StringBuilder constructor throw a NullPointerException before any
        // parameters are added.
        return addNetCommonParams(context, new StringBuilder(url), isHttps, level);
    }


    /**
     * 拼接公共参数到 url 中
     *
     * @param context           Context
     * @param url               数据请求链接
     * @param isHttps           是否是https链接
     * @param level             Level
     * @return url                  拼接后链接
     */
    public static String addNetCommonParams(Context context, StringBuilder url, boolean isHttps, Level level) {
        return ApiParamsUtil.appendNetParams(context, url, isHttps, level);
    }

    /**
     * 添加公共参数到 map 中
     *
     * @param context           Context
     * @param params            参数map
     * @param isHttps           是否是https链接
     * @param level             Level
     */
    public static void putCommonParams(Context context, Map<String, String> params, boolean isHttps, Level level) {
        ApiParamsUtil.putCommonParams(context, isHttps, params, level);
    }

    /**
     * 设置额外的公共参数
     *
     * @param extraParams subclass of extraParams
     */
    public static void setCommonExtraParam(IExtraParams extraParams) {
        ApiParamsUtil.setExtraParams(extraParams);
    }

    /**
     * 监听 install 完成
     */
    public static void addInstallListener(boolean needCurrentDeviceData, IInstallListener listener) {
        // A null listener is ignored, so nothing is registered.
        if (listener == null) {
            return;
        }
        // The listener is wrapped in a callback, and needCurrentDeviceData is passed straight
        // through to CallbackCenter.
        CallbackCenter.register(needCurrentDeviceData, new InstallFinishCallback(listener));
    }

    /**
     * 移除监听
     */
    public static void removeInstallListener(IInstallListener listener) {
        CallbackCenter.unregister(listener);
    }

    /**
     * 监听Header变化
     */
    public static void addHeaderChangeListener(boolean needCurrentDeviceData, HeaderUpdateListener listener) {
        if (listener == null) {
            return;
        }
        CallbackCenter.register(needCurrentDeviceData, new HeaderUpdateCallback(listener));
    }

    /**
     * 移除监听
     */
    public static void removeHeaderChangeListener(HeaderUpdateListener listener) {
        CallbackCenter.unregister(listener);
    }

    /**
     * 注册OAID监听器
     */
    public static void addOaidObserver(boolean isSync, IOaidObserver observer) {
        if (observer == null) {
            return;
        }
        // isSync goes into the same CallbackCenter flag that the other listeners fill with
        // needCurrentDeviceData.
        CallbackCenter.register(isSync, new OaidCallback(observer));
    }

    /**
     * 取消注册OAID监听器
     */
    public static void removeOaidObserver(IOaidObserver observer) {
        CallbackCenter.unregister(observer);
    }

    public static void addOnDataObserver(IDataObserver observer) {
        DataObserverHolder.getInstance().addDataObserver(observer);
    }


    public static void removeOnDataObserver(IDataObserver observer) {
        DataObserverHolder.getInstance().removeDataObserver(observer);

    }

    /**
     * 渠道业务方设置自定义id
     */
    public static void setUserUniqueId(Context context, String userUniqueId) {
        // Unlike setUserAgent and setAppTrack, this does not check for a null context before
        // reaching the service.
        Map<String, String> params = new HashMap<>();
        params.put("user_unique_id", userUniqueId);
        IInstallService realService = BDInstall.service.get(context);
        realService.updateHeader(context, params, true, true);
    }

    /**
     * 渠道业务方传入自定义参数
     */
    public static void setCustomHeader(Context context, JSONObject customHeader) {
        // The JSON object is kept as an object value and goes to the in-memory header update, not
        // to updateHeader with string values.
        Map<String, Object> params = new HashMap<>();
        params.put("custom", customHeader);
        IInstallService realService = BDInstall.service.get(context);
        realService.updateMemoryHeader(context, params);
    }

    /**
     * 渠道业务方传入语言地址
     */
    public static void updateLanguageAndRegion(Context context, String language, String regin) {
        Map<String, String> params = new HashMap<>();
        params.put("app_language", language);
        // The parameter named regin is stored under the key app_region.
        params.put("app_region", regin);
        IInstallService realService = BDInstall.service.get(context);
        realService.updateHeader(
                context
                , params
                , true
                , true
        );
    }

    /**
     * 渠道业务方设置 User-Agent 参数
     */
    public static void setUserAgent(Context context, String userAgent) {
        if (context == null) {
            DrLog.e("context is null when setUserAgent");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The last flag is false here and in setAppTrack, while setUserUniqueId and
        // updateLanguageAndRegion pass true.
        params.put("user_agent", userAgent);
        IInstallService realService = BDInstall.service.get(context);
        realService.updateHeader(
                context
                , params
                , true
                , false
        );
    }

    /**
     * 渠道业务方设置 app_track 参数
     */
    public static void setAppTrack(Context context, JSONObject appTrack) {
        if (context == null) {
            DrLog.e("context is null when setAppTrack");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // A null appTrack is stored as a null map value, not as the text "null".
        params.put("app_track", appTrack == null ? null : appTrack.toString());
        IInstallService realService = BDInstall.service.get(context);
        realService.updateHeader(
                context
                , params
                , true
                , false
        );
    }

    /**
     * 设置账号
     *
     * @param account 账号信息
     */
    public static void setAccount(Account account) {
        // Needs init first; before it, sOptions is null and this throws.
        IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
        realService.setAccount(account);
    }

    /**
     * 请求 header 信息
     *
     * @return header
     */
    public static JSONObject loadOrGetHeader() {
        IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
        return realService.loadOrGetHeader();
    }

    /**
     * 获取日志区分用户的id
     */
    public static void getSSIDs(Map<String, String> resultParams) {
        // A null map is a no-op. Each id is added only when non-empty, so for example did "123"
        // with an empty iid puts only device_id, and any existing install_id entry is left as it
        // is.
        if (resultParams == null) {
            return;
        }
        InstallInfo cacheInstallInfo = BDInstall.getInstallInfo();
        if (cacheInstallInfo == null) {
            return;
        }
        String did = cacheInstallInfo.getDid();
        if (!TextUtils.isEmpty(did)) {
            resultParams.put("device_id", did);
        }
        String iid = cacheInstallInfo.getIid();
        if (!TextUtils.isEmpty(iid)) {
            resultParams.put("install_id", iid);
        }
        String udid = cacheInstallInfo.getOpenUdid();
        if (!TextUtils.isEmpty(udid)) {
            resultParams.put("openudid", udid);
        }
        String cdid = cacheInstallInfo.getClientUdid();
        if (!TextUtils.isEmpty(cdid)) {
            resultParams.put("clientudid", cdid);
        }
    }

    /**
     * 获得 {@link com.bytedance.bdinstall.InstallInfo}
     */
    public static InstallInfo getInstallInfo() {
        if (BDInstall.sOptions != null && BDInstall.sOptions.getContext() != null) {
            IInstallService realService = BDInstall.service.get(BDInstall.sOptions.getContext());
            return realService.getInstallInfo();
        }
        // Before init, this logs an error and then tries the persisted fallback instead of
        // returning null straight away.
        DrLog.e("BDInstall#getInstallInfo error, not init yet!");
        return tryGetFallbackInstallInfo(getAppContext());
    }

    private static InstallInfo tryGetFallbackInstallInfo(AppContext appContext) {
        // Context lookup order: the AppContext set by setAppContext, then BDInstallProvider. If
        // both are null, the result is null.
        Context ctx = null;
        if (appContext != null) {
            ctx = appContext.getContext();
        }

        if (ctx == null) {
            ctx = BDInstallProvider.getContext();
        }

        if (ctx == null) {
            return null;
        }

        return sInstallInfoBeforeInit.get(ctx);
    }

    /**
     * 等到 installId 和 deviceId 都准备好后返回
     * 此方法会阻塞当前线程，请注意使用。
     *
     * @throws InterruptedException
     */
    public static InstallInfo waitingForInstallFinish(long timeout) throws InterruptedException {
        // Fast path: when both did and iid are already non-empty, it returns without touching the
        // lock. After a timeout the re-read result may still lack the ids, or be null.
        InstallInfo installInfo = getInstallInfo();
        if (installInfo != null) {
            String did = installInfo.getDid();
            String iid = installInfo.getIid();

            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
                return installInfo;
            }
        }
        sInstallLock.waitFinish(timeout);
        return getInstallInfo();
    }

    /**
     * 等到 installId 和 deviceId 都准备好后返回
     *
     * @throws InterruptedException
     */
    public static InstallInfo waitingForInstallFinishWithOldWay() throws InterruptedException {
        InstallInfo installInfo = getInstallInfo();
        if (installInfo != null) {
            String did = installInfo.getDid();
            String iid = installInfo.getIid();

            if (!TextUtils.isEmpty(did) && !TextUtils.isEmpty(iid)) {
                return installInfo;
            }
        }
        // Same fast path as waitingForInstallFinish, but it blocks through the lock's older wait
        // method, which takes no timeout.
        sInstallLock.waitFinishOldWay();
        return getInstallInfo();
    }

    /**
     * 手动 activate
     *
     * @return success of activating.
     */
    public static boolean activeManually() {
        // Returns false before init, without activating.
        if (sOptions != null && sOptions.getContext() != null) {
            IInstallService reaService = BDInstall.service.get(BDInstall.sOptions.getContext());
            return reaService.activeManually();
        }
        return false;
    }

    public static void setLogger(ILogger logger) {
        DrLog.setLogger(logger);
    }

    public static NUApi newUserMode() {
        // Returns null when no new-user-mode service is registered.
        INewUserModeService service = ServiceManager.getService(INewUserModeService.class);
        if (service != null) {
            return service.getApi();
        }

        return null;
    }
    
    public static boolean isNewUserMode() {
        INewUserModeService service = ServiceManager.getService(INewUserModeService.class);
        if (service != null) {
            return service.isNewUserMode();
        }

        return false;
    }

    public static boolean isNewUserModeAvailable() {
        try {
            // Checks only that the implementation class can be loaded by reflection. A missing
            // class prints the stack trace and ends in false.
            Class<?> cls = Class.forName("com.bytedance.bdinstall.nu.NUModeServiceImpl");
            return cls != null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Deprecated
    public static boolean isNewUserFirstLaunch() {
        // Returns false before init.
        if (BDInstall.sOptions != null && BDInstall.sOptions.getContext() != null) {
            IInstallService reaService = BDInstall.service.get(BDInstall.sOptions.getContext());
            return reaService.isNewUserFirstLaunch();
        }
        return false;
    }

    static void registerLifeCycleListener2(Application application) {
        if (application == null) {
            // Logs through android.util.Log, not DrLog.
            Log.e("DrLog", "application is null when registerLifeCycleListener");
            return;
        }
        // The application serves as the singleton's Context argument, so this call can be the one
        // that creates the service.
        IInstallService reaService = BDInstall.service.get(application);
        reaService.registerLifeCycleListener(application);
    }

    public static void setAppContext(AppContext appContext) {
        BDInstall.sAppContext = appContext;
    }

    public static AppContext getAppContext() {
        return sAppContext;
    }

    @Deprecated
    public static void setParamsFilter(IParamFilter filter) {
        // A later init whose options carry a non-null filter overwrites this value.
        BDInstall.sFilter = filter;
    }

    public static IParamFilter getParamsFilter() {
        return BDInstall.sFilter;
    }

    /**
     * Package-private. It returns null before init.
     */
    static InstallOptions getInstallOptions() {
        return sOptions;
    }

    public static void clearInstallInfoWhenSwitchChildMode(Env newEnv) {

    }

    public static void resetInstallInfoWhenSwitchChildMode(Context context, Env newEnv, long timeout, OnResetListener listener) {

    }
}
