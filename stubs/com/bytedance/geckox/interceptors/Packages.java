// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): what the update steps
// share: where a package goes (<root>/<access key>/<channel>/<version>), downloads through the
// config's network, and telling the listener without letting it break the update.
package com.bytedance.geckox.interceptors;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.buffer.stream.BufferOutputStream;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.CloseableUtils;
import com.bytedance.geckox.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public final class Packages {
    public static final String UPDATING = "--updating";

    private Packages() {
    }

    public static File channelDir(Map<String, String> rootDirs, GeckoConfig config, UpdatePackage updatePackage) throws IOException {
        String accessKey = updatePackage.getAccessKey();
        String root = rootDirs != null ? rootDirs.get(accessKey) : null;
        File accessKeyDir = new File(root != null ? new File(root) : config.getResRootDir(), accessKey);
        File channelDir = new File(accessKeyDir, updatePackage.getChannel());
        if (!channelDir.getCanonicalPath().startsWith(accessKeyDir.getCanonicalPath() + File.separator)) {
            throw new IOException("invalid channel name:" + updatePackage.getChannel());
        }
        return channelDir;
    }

    /**
     * The folder a new version is made in before it comes into place.
     */
    public static File updatingDir(File channelDir, UpdatePackage updatePackage) {
        return new File(channelDir, updatePackage.getVersion() + UPDATING);
    }

    /**
     * The full zip of a version, kept beside the version's folder for later patches.
     */
    public static File keptZip(File channelDir, long version) {
        return new File(channelDir, version + ".zip");
    }

    public static void download(GeckoConfig config, String url, long length, File dest) throws Exception {
        dest.getParentFile().mkdirs();
        FileUtils.delete(dest);
        BufferOutputStream out = null;
        try {
            out = new BufferOutputStream(new FileOutputStream(dest));
            config.getNetWork().downloadFile(url, length, out);
            out.flush();
        } finally {
            CloseableUtils.close(out);
        }
        if (length > 0 && dest.length() != length) {
            throw new IOException("download size mismatch: " + url + " expected " + length + " got " + dest.length());
        }
    }

    public static void downloadSuccess(GeckoUpdateListener listener, UpdatePackage updatePackage) {
        if (listener == null) {
            return;
        }
        try {
            listener.onDownloadSuccess(updatePackage);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onDownloadSuccess:", e);
        }
    }

    public static void downloadFail(GeckoUpdateListener listener, UpdatePackage updatePackage, Throwable t) {
        if (listener == null) {
            return;
        }
        try {
            listener.onDownloadFail(updatePackage, t);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onDownloadFail:", e);
        }
    }

    public static void activateSuccess(GeckoUpdateListener listener, UpdatePackage updatePackage) {
        if (listener == null) {
            return;
        }
        try {
            listener.onActivateSuccess(updatePackage);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onActivateSuccess:", e);
        }
    }

    public static void activateFail(GeckoUpdateListener listener, UpdatePackage updatePackage, Throwable t) {
        if (listener == null) {
            return;
        }
        try {
            listener.onActivateFail(updatePackage, t);
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "onActivateFail:", e);
        }
    }

    /**
     * Moves a finished version folder into place as <channel>/<version>.
     */
    public static File activate(File channelDir, File updatingDir, UpdatePackage updatePackage, GeckoUpdateListener listener) throws IOException {
        File versionDir = new File(channelDir, String.valueOf(updatePackage.getVersion()));
        try {
            FileUtils.rename(updatingDir, versionDir);
        } catch (IOException e) {
            activateFail(listener, updatePackage, e);
            throw e;
        }
        activateSuccess(listener, updatePackage);
        return versionDir;
    }
}
