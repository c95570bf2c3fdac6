/*
 * Downloads a named plugin archive, checks its md5, unzips it and promotes it to the active "use"
 * record, with all progress persisted in a DownloadSharedPrefs store. download() drives the stages
 * in order: doDownload, then decompress, then update. Each stage checks the stored download record
 * first, so a later call resumes where an earlier one stopped. Use info is written under
 * mUpdateLock and read by getDownloadInfo, which caches it in a volatile field. clean and cleanAll
 * prune md5-named directories under the plugin directory.
 */
package com.bytedance.lynx.webview.download;

import android.os.Bundle;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.EventStatistics;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.FileUtils;
import com.bytedance.lynx.webview.util.Log;
import com.bytedance.lynx.webview.util.PathUtils;

import java.io.File;
import java.util.HashMap;

public class DownloadManager {

    private static final String TAG = "DownloadManager";
    /**
     * clearIfDecompressFailMuch discards the download only once the stored fail count exceeds this
     * value, so the sixth recorded unzip failure triggers the wipe.
     */
    private static final int DECOMPRESS_LIMIT = 5;

    /**
     * Holds one manager per download name, created lazily under the class lock of
     * getDownloadManager.
     */
    private static HashMap<String, DownloadManager> sDownloadManager;
    public static final String ADBLOCK_ENGINE_DOWNLOAD_NAME = "AdblockEngine";

    private final String mDownloadName;
    private final DownloadSharedPrefs mSharePrefs;
    private volatile DownloadInfo mUseInfo; // cache use info
    private final Object mUpdateLock = new Object(); // update use info

    private DownloadManager(String downloadName) {
        mDownloadName = downloadName;
        mSharePrefs = new DownloadSharedPrefs(downloadName);
    }

    /**
     * Repeat calls with the same name return the same instance, so all callers share one prefs
     * store, one lock and one use-info cache per name.
     */
    public static synchronized DownloadManager getDownloadManager(String downloadName) {
        if (sDownloadManager == null) {
            sDownloadManager = new HashMap<>();
        }
        DownloadManager downloadManager = sDownloadManager.get(downloadName);
        if (downloadManager == null) {
            downloadManager = new DownloadManager(downloadName);
            sDownloadManager.put(downloadName, downloadManager);
        }
        return downloadManager;
    }

    private boolean doDownload(
            String url,
            String md5,
            String downloadPath,
            String version,
            String abi,
            int threadCount
    ) {
        Log.i(TAG, "doDownload. DownloadName: " + mDownloadName
                + " url: " + url + " path: " + downloadPath);

        boolean success = false;
        boolean useAppHandler = Setting.getInstance().getBooleanByKey(
                "sdk_use_app_download_handler",
                false
        );
        TTWebSdk.DownloadHandler appHandler = TTWebContext.getDownloadHandler();
        // The app handler is used only when the setting is enabled and a handler is registered;
        // otherwise the SDK's own resumable download runs.
        if (appHandler != null && useAppHandler) {
            // 使用app下载
            String lastHandler = mSharePrefs.getDownloadHandlerType();
            // When the handler differs from the one recorded last time, stored download state is
            // cleared before this handler starts, so records written under the other handler are
            // not reused.
            if (!"app_handler".equals(lastHandler)) {
                mSharePrefs.clearDownloadInfo();
                mSharePrefs.setDownloadHandlerType("app_handler");
            }
            int type = Setting.getInstance().getIntByKey(
                    "sdk_download_handler_type",
                    0
            );
            Bundle bundle = new Bundle();
            bundle.putInt("sdk_download_handler_type", type);
            // With handler type 0, any file left at the target path is deleted first; other types
            // leave it in place for the app handler.
            if (type == 0) {
                removePath(downloadPath);
            }
            success = appHandler.doDownload(url, downloadPath, bundle);
            if (success) {
                Log.i(TAG, "downloadByAppHandler download success. DownloadName: "
                        + mDownloadName + " url: " + url + " path: " + downloadPath);
            } else {
                Log.i(TAG, "downloadByAppHandler download fail. DownloadName: "
                        + mDownloadName + " url: " + url + " path: " + downloadPath);
            }
        } else {
            // 使用sdk自己的下载
            String lastHandler = mSharePrefs.getDownloadHandlerType();
            if (!"sdk_handler".equals(lastHandler)) {
                mSharePrefs.clearDownloadInfo();
                mSharePrefs.setDownloadHandlerType("sdk_handler");
            }
            DownloadPluginUtil util = new DownloadPluginUtil(
                    url,
                    downloadPath,
                    threadCount,
                    mSharePrefs
            );
            success = util.downloadByBreakResume();
            if (success) {
                Log.i(TAG, "downloadBySDK download success. DownloadName: "
                        + mDownloadName + " url: " + url + " path: " + downloadPath);
            } else {
                Log.i(TAG, "downloadBySDK download fail. DownloadName: "
                        + mDownloadName + " url: " + url + " path: " + downloadPath);
            }
        }
        // Only a successful download records its md5 and the finish flag; download() reads both to
        // skip downloading the same md5 again.
        if (success) {
            mSharePrefs.setDownloadUrl(url);
            mSharePrefs.setDownloadPath(downloadPath);
            mSharePrefs.setDownloadVersion(version);
            mSharePrefs.setDownloadAbi(abi);
            mSharePrefs.setDownloadMd5(md5);
            mSharePrefs.setDownloadFinish(true);
        }
        return success;
    }

    /**
     * Runs download, decompress and update, skipping each stage the prefs show as already done.
     * For example, if the prefs hold a finished download with md5 "a1b2c3d" and no decompress
     * path, a call with that md5 skips the network step. It then unzips into the decompress
     * directory for that md5 and promotes the result.
     */
    public boolean download(
            String url,
            String md5,
            String downloadPath,
            String version,
            String abi,
            int threadCount,
            String eventName,
            DownloadCallback callback
    ) {
        EventStatistics.addBaseDataReport(eventName, "downloading");
        // 现在使用的文件md5和新的md5一样，更新version abi即可
        if (mSharePrefs.getUseMd5().equals(md5)) {
            // 没有下载、解压，将version和abi写入准备下一次更新的使用
            Log.i("No need download. Only update version and abi. DownloadName: "
                    + mDownloadName);
            mSharePrefs.setUseVersion(version);
            mSharePrefs.setUseAbi(abi);
            EventStatistics.addBaseDataReport(eventName, "updateSuccess");
            return true;
        }

        // A finished download with the same md5 is reused, so a call made after a failed unzip
        // retries decompress without fetching again.
        boolean downloadSuccess = mSharePrefs.getDownloadMd5().equals(md5) &&
                mSharePrefs.getDownloadFinish();
        if (!downloadSuccess) {
            if (callback != null) {
                callback.onDownloadStart();
            }
            downloadSuccess = doDownload(
                    url,
                    md5,
                    downloadPath,
                    version,
                    abi,
                    threadCount
            );
            if (callback != null) {
                callback.onDownloadFinish(downloadSuccess);
            }
        }
        if (downloadSuccess) {
            EventStatistics.addBaseDataReport(eventName, "downloadSuccess");
            // A non-empty decompress path means an earlier call already unzipped this download but
            // did not complete the update.
            boolean decompressSuccess = !mSharePrefs.getDownloadDecompressPath().isEmpty();
            if (!decompressSuccess) {
                String decompressPath = PathUtils.getPluginDecompressDir(mDownloadName, md5);
                decompressSuccess = decompress(decompressPath);
                if (callback != null) {
                    callback.onDecompressFinish(decompressSuccess);
                }
            }
            if (decompressSuccess) {
                EventStatistics.addBaseDataReport(eventName, "decompressSuccess");
                boolean updateSuccess = update();
                if (updateSuccess) {
                    EventStatistics.addBaseDataReport(eventName, "updateSuccess");
                }
                // An update failure returns here without reaching the fail-count check below.
                return updateSuccess;
            }
        }
        // Each other failure path reaches this check, which wipes the download record once unzip
        // has failed too often.
        clearIfDecompressFailMuch();
        return false;
    }

    /**
     * Copies the download record into use info and then clears the download record, so the next
     * download() starts from scratch. It fails if no decompress path was recorded.
     */
    private boolean update() {
        String url = mSharePrefs.getDownloadUrl();
        String md5 = mSharePrefs.getDownloadMd5();
        String downloadPath = mSharePrefs.getDownloadPath();
        String version = mSharePrefs.getDownloadVersion();
        String abi = mSharePrefs.getDownloadAbi();
        String decompressPath = mSharePrefs.getDownloadDecompressPath();
        long downloadSize = mSharePrefs.getDownloadSize();

        if (decompressPath.isEmpty()) {
            Log.i(TAG, "update fail. Reason: decompress. DownloadName: "
                    + mDownloadName + " url: " + url);
            return false;
        }
        updateUseInfo(url, md5, downloadPath, decompressPath, version, abi, downloadSize);
        mSharePrefs.clearDownloadInfo();
        Log.i(TAG, "update success. DownloadName: " + mDownloadName + " url: " + url);
        return true;
    }

    /**
     * Requires a finished download and verifies the archive's md5 before unzipping. On an md5
     * mismatch the archive and record are discarded, so the next call downloads again. On an unzip
     * failure the archive and record are kept, the fail count goes up and the partial output is
     * removed.
     */
    private boolean decompress(String decompressPath) {
        String downloadPath = mSharePrefs.getDownloadPath();
        boolean downloadFinish = mSharePrefs.getDownloadFinish();
        if (downloadPath.isEmpty() || !downloadFinish) {
            Log.i(TAG, "decompress fail: not download finish. file: " + downloadPath
                    + " decompressPath: " + decompressPath);
            return false;
        }

        // correct check
        String md5 = mSharePrefs.getDownloadMd5();
        String realMd5 = FileUtils.md5_file(downloadPath);
        if (!md5.equals(realMd5)) {
            Log.i(TAG, "decompress fail. md5 error. md5: " + md5 + " realMd5: " + realMd5);
            removePath(downloadPath);
            mSharePrefs.clearDownloadInfo();
            return false;
        }
        boolean ok = FileUtils.unzipMultiFile(downloadPath, decompressPath);
        if (ok) {
            mSharePrefs.setDownloadDecompressPath(decompressPath);
            // The archive is deleted only after the decompress path is stored, which download()
            // treats as proof that unzip succeeded.
            removePath(downloadPath);
            Log.i(TAG, "decompress success. file: " + downloadPath
                    + " decompressPath: " + decompressPath);
        } else {
            int fail = mSharePrefs.getDecompressFailCount();
            mSharePrefs.setDecompressFailCount(fail + 1);
            removePath(decompressPath);
            Log.i(TAG, "decompress fail: unzip error. file: " + downloadPath
                    + " decompressPath: " + decompressPath);
        }
        return ok;
    }

    private void removePath(String path) {
        // An empty path means the prefs field was never set, so nothing on disk is touched.
        if (path.isEmpty()) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        FileUtils.deleteRecursive(file, true);
    }

    /**
     * Deletes md5-named entries under the plugin directory that match none of the active,
     * last-downloaded or cached use md5. An entry is kept when one of those strings starts with
     * its name, e.g. "a1b2c3d" survives if the use md5 is "a1b2c3d9e8". Entries that fail isMd5
     * are never deleted.
     */
    public void clean() {
        String pluginDir = PathUtils.getPluginContainDir(mDownloadName);
        File file = new File(pluginDir);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        String useMd5 = mSharePrefs.getUseMd5(); // 正在使用
        String downloadMd5 = mSharePrefs.getDownloadMd5(); // 最后下载的
        String decompressMd5 = getDownloadInfo().getMd5(); // 最后解压使用的

        String[] md5s = file.list();
        for (int i = 0; i < md5s.length; ++i) {
            if ((useMd5 == null || !useMd5.startsWith(md5s[i]))
                    && (downloadMd5 == null || !downloadMd5.startsWith(md5s[i]))
                    && (decompressMd5 == null || !decompressMd5.startsWith(md5s[i]))
                    && isMd5(md5s[i])
            ) {
                removePath(pluginDir + md5s[i]);
                Log.i(TAG, "clean dir: " + pluginDir + md5s[i]);
            }
        }
    }

    /**
     * Clears every stored record, then deletes all md5-named entries, including the one in active
     * use.
     */
    public void cleanAll() {
        Log.i(TAG, "call cleanAll.");
        mSharePrefs.clear();
        String pluginDir = PathUtils.getPluginContainDir(mDownloadName);
        File file = new File(pluginDir);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }
        String[] md5s = file.list();
        for (int i = 0; i < md5s.length; ++i) {
            if (isMd5(md5s[i])) {
                removePath(pluginDir + md5s[i]);
                Log.i(TAG, "cleanAll. dir: " + pluginDir + md5s[i]);
            }
        }
    }

    public void clearIfDecompressFailMuch() {
        int fail = mSharePrefs.getDecompressFailCount();
        // Removes the kept archive and its record, so the next download() fetches the file again
        // instead of retrying the unzip.
        if (fail > DECOMPRESS_LIMIT) { // cannot decompress and cannot download
            removePath(mSharePrefs.getDownloadPath());
            mSharePrefs.clearDownloadInfo();
        }
    }

    /**
     * Accepts any run of seven or more ASCII letters or digits, not only hexadecimal: "a1b2c3d"
     * passes, while "tmp" and "abc-1234" fail.
     */
    private boolean isMd5(String str) {
        return str.length() >= 7 && str.matches("^[A-Za-z0-9]{7,}$");
    }

    private void updateUseInfo(
            String url,
            String md5,
            String downloadPath,
            String decompressPath,
            String version,
            String abi,
            long size
    ) {
        // This is the same lock getDownloadInfo holds while reading the use fields, so that read
        // never interleaves with this write.
        synchronized (mUpdateLock) {
            mSharePrefs.saveUseInfo(url, md5, downloadPath, decompressPath, version, abi, size);
        }
    }

    /**
     * Immutable snapshot of the active use info handed to callers.
     */
    public static class DownloadInfo {
        private final String mDecompressPath;
        private final String mMd5;
        private final String mVersion;
        private final String mAbi;

        public DownloadInfo(String decompressPath, String md5, String version, String abi) {
            mDecompressPath = decompressPath;
            mMd5 = md5;
            mVersion = version;
            mAbi = abi;
        }

        public String getDecompressPath() {
            return mDecompressPath;
        }

        public String getMd5() {
            return mMd5;
        }

        public String getVersion() {
            return mVersion;
        }

        public String getAbi() {
            return mAbi;
        }
    }

    /**
     * The download callbacks fire only when a download actually runs, and onDecompressFinish only
     * when an unzip is attempted.
     */
    public interface DownloadCallback {
        void onDownloadStart();
        void onDownloadFinish(boolean success);
        void onDecompressFinish(boolean success);
    }

    /**
     * Returns the cached snapshot once one has been built. On a cache miss it reads the use fields
     * under the lock. Incomplete info yields an all-empty DownloadInfo that is not cached, so
     * later calls read the prefs again.
     */
    public DownloadInfo getDownloadInfo() {
        if (mUseInfo != null) {
            return mUseInfo;
        }
        synchronized (mUpdateLock) {
            String path = mSharePrefs.getUseDecompressPath();
            String md5 = mSharePrefs.getUseMd5();
            String version = mSharePrefs.getUseVersion();
            String abi = mSharePrefs.getUseAbi();
            String hostabi = TTWebContext.getHostAbi();
            // Use info whose abi differs from the host abi counts as incomplete, e.g. a stored
            // "armeabi-v7a" on an "arm64-v8a" host.
            if (path.isEmpty() || md5.isEmpty() || !abi.equals(hostabi)) {
                // not complete use info
                return new DownloadInfo("", "", "", "");
            }
            mUseInfo = new DownloadInfo(path, md5, version, abi);
        }
        return mUseInfo;
    }
}
