/*
 * Persists two records in one private SharedPreferences store named by the caller's id: the
 * package currently in use, under the use_* keys, and a download in progress, under the download
 * keys plus one success flag per segment. Getters return fixed defaults for missing keys: empty
 * strings, -1 for sizes and segment count, 0 for the fail count and false for flags.
 * clearDownloadInfo drops only the download record and its segment flags, while clear wipes both
 * records. Each setter commits on its own with apply, so the in-memory value changes at once and
 * the disk write happens later.
 */
package com.bytedance.lynx.webview.download;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.lynx.webview.internal.TTWebContext;

public class DownloadSharedPrefs {
    /**
     * Keys for the package in use; clearDownloadInfo leaves these in place, so this record
     * outlives a discarded download.
     */
    private final String USE_URL = "use_url";
    private final String USE_MD5 = "use_md5";
    private final String USE_PATH = "use_path";
    private final String USE_VERSION = "use_version";
    private final String USE_ABI = "use_abi";
    private final String USE_SIZE = "use_size";
    private final String USE_DECOMPRESS_PATH = "use_decompress_path";
    /**
     * Keys for the download in progress; clearDownloadInfo removes each of these together with the
     * per-segment flags.
     */
    private final String DOWNLOAD_URL = "url";
    private final String DOWNLOAD_MD5 = "md5";
    private final String DOWNLOAD_PATH = "path";
    private final String DOWNLOAD_VERSION = "version";
    private final String DOWNLOAD_ABI = "abi";
    private final String DOWNLOAD_SIZE = "size";
    private final String DOWNLOAD_DECOMPRESS_PATH = "decompress_path";
    private final String DOWNLOAD_FINISH = "finish";
    private final String DECOMPRESS_FAIL_COUNT = "decompress_fail_count";
    private final String DOWNLOAD_HANDLER_TYPE = "download_handler_type";
    private final String DOWNLOAD_SEG_NUM = "segNum";

    private final SharedPreferences mSp;

    /**
     * The id is the preferences file name, so two instances built with the same id read and write
     * the same store.
     */
    public DownloadSharedPrefs(String id) {
        mSp = TTWebContext.getInstance().getContext()
                .getSharedPreferences(id, Context.MODE_PRIVATE);
    }

    public void clearDownloadInfo() {
        SharedPreferences.Editor editor = mSp.edit();
        // The segment count must be read before its own key is removed, because it says how many
        // segment flags exist; e.g. 3 removes segNum_0 to segNum_2, and the unset default -1
        // removes none.
        int segNum = getDownloadSegNum();
        if (segNum > 0) {
            for (int i = 0; i < segNum; i++) {
                editor.remove(getSegName(i));
            }
        }
        editor.remove(DOWNLOAD_URL);
        editor.remove(DOWNLOAD_MD5);
        editor.remove(DOWNLOAD_PATH);
        editor.remove(DOWNLOAD_DECOMPRESS_PATH);
        editor.remove(DOWNLOAD_VERSION);
        editor.remove(DOWNLOAD_ABI);
        editor.remove(DOWNLOAD_SEG_NUM);
        editor.remove(DOWNLOAD_SIZE);
        editor.remove(DOWNLOAD_FINISH);
        editor.remove(DECOMPRESS_FAIL_COUNT);
        editor.remove(DOWNLOAD_HANDLER_TYPE);
        // One apply for the whole batch, so the removals land together rather than one by one.
        editor.apply();
    }

    /**
     * Writes every use_* field in a single edit, unlike the one-field setters, each of which
     * applies separately.
     */
    public void saveUseInfo(String url, String md5, String path, String decompressPath, String version, String abi, long size) {
        SharedPreferences.Editor editor = mSp.edit();
        editor.putString(USE_URL, url);
        editor.putString(USE_MD5, md5);
        editor.putString(USE_PATH, path);
        editor.putString(USE_DECOMPRESS_PATH, decompressPath);
        editor.putString(USE_VERSION, version);
        editor.putString(USE_ABI, abi);
        editor.putLong(USE_SIZE, size);
        editor.apply();
    }

    public void setDownloadFinish(boolean finish) {
        mSp.edit().putBoolean(DOWNLOAD_FINISH, finish).apply();
    }

    public boolean getDownloadFinish() {
        return mSp.getBoolean(DOWNLOAD_FINISH, false);
    }

    /**
     * Removes every key in this store, use_* included, unlike clearDownloadInfo.
     */
    public void clear() {
        mSp.edit().clear().apply();
    }

    public void setUseDecompressPath(String path) {
        mSp.edit().putString(USE_DECOMPRESS_PATH, path).apply();
    }

    public String getUseDecompressPath() {
        return mSp.getString(USE_DECOMPRESS_PATH, "");
    }



    public String getUseUrl() {
        return mSp.getString(USE_URL, "");
    }

    public String getUseMd5() {
        return mSp.getString(USE_MD5, "");
    }

    public String getUsePath() {
        return mSp.getString(USE_PATH, "");
    }

    public void setUseVersion(String version) {
        mSp.edit().putString(USE_VERSION, version).apply();
    }

    public String getUseVersion() {
        return mSp.getString(USE_VERSION, "");
    }

    public void setUseAbi(String abi) {
        mSp.edit().putString(USE_ABI, abi).apply();
    }

    public String getUseAbi() {
        return mSp.getString(USE_ABI, "");
    }

    public long getUseSize() {
        // -1 marks a size that was never saved, so it stays distinct from a stored 0.
        return mSp.getLong(USE_SIZE, -1);
    }

    public void setDownloadDecompressPath(String path) {
        mSp.edit().putString(DOWNLOAD_DECOMPRESS_PATH, path).apply();
    }

    public String getDownloadDecompressPath() {
        return mSp.getString(DOWNLOAD_DECOMPRESS_PATH, "");
    }



    public void setDownloadUrl(String url) {
        mSp.edit().putString(DOWNLOAD_URL, url).apply();
    }

    public String getDownloadUrl() {
        return mSp.getString(DOWNLOAD_URL, "");
    }

    public void setDownloadMd5(String md5) {
        mSp.edit().putString(DOWNLOAD_MD5, md5).apply();
    }

    public String getDownloadMd5() {
        return mSp.getString(DOWNLOAD_MD5, "");
    }

    public void setDownloadPath(String path) {
        mSp.edit().putString(DOWNLOAD_PATH, path).apply();
    }

    public String getDownloadPath() {
        return mSp.getString(DOWNLOAD_PATH, "");
    }

    public void setDownloadVersion(String version) {
        mSp.edit().putString(DOWNLOAD_VERSION, version).apply();
    }

    public String getDownloadVersion() {
        return mSp.getString(DOWNLOAD_VERSION, "");
    }

    public void setDownloadAbi(String abi) {
        mSp.edit().putString(DOWNLOAD_ABI, abi).apply();
    }

    public String getDownloadAbi() {
        return mSp.getString(DOWNLOAD_ABI, "");
    }

    public void setDownloadSegNum(int segNum) {
        mSp.edit().putInt(DOWNLOAD_SEG_NUM, segNum).apply();
    }

    public int getDownloadSegNum() {
        // -1 when unset, which clearDownloadInfo treats as no segment flags to remove.
        return mSp.getInt(DOWNLOAD_SEG_NUM, -1);
    }

    public void setDecompressFailCount(int decompressFailCount) {
        mSp.edit().putInt(DECOMPRESS_FAIL_COUNT, decompressFailCount).apply();
    }

    public int getDecompressFailCount() {
        // An unset count reads as 0 failures.
        return mSp.getInt(DECOMPRESS_FAIL_COUNT, 0);
    }

    public void setDownloadSize(long size) {
        mSp.edit().putLong(DOWNLOAD_SIZE, size).apply();
    }

    public long getDownloadSize() {
        return mSp.getLong(DOWNLOAD_SIZE, -1);
    }

    /**
     * Builds a per-segment key, e.g. index 2 gives "segNum_2", kept apart from the plain "segNum"
     * key that holds the count.
     */
    private String getSegName(int segNum) {
        return "segNum_" + segNum;
    }

    public void setDownloadSegment(int segNum, boolean success) {
        mSp.edit().putBoolean(getSegName(segNum), success).apply();
    }

    public boolean getDownloadSegment(int segNum) {
        // A segment never recorded reads as false, the same as one recorded as failed.
        return mSp.getBoolean(getSegName(segNum), false);
    }

    public void setDownloadHandlerType(String handleType) {
        mSp.edit().putString(DOWNLOAD_HANDLER_TYPE, handleType).apply();
    }

    public String getDownloadHandlerType() {
        return mSp.getString(DOWNLOAD_HANDLER_TYPE, "");
    }
}
