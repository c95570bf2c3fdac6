// Stand-in for the Mira plugin framework's NativeLibHelper (com.bytedance.mira.helper), which the
// tree lacks: the host's ABI and whether a plugin apk carries native libraries for it.
package com.bytedance.mira.helper;

import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class NativeLibHelper {

    /** The device's preferred ABI, which the host process runs with. */
    public static String getHostAbi() {
        if (Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
            return Build.SUPPORTED_ABIS[0];
        }
        return Build.CPU_ABI;
    }

    /**
     * True when the apk has no native libraries (lib/<abi>/*.so) or has them for the host ABI.
     */
    public static boolean isPluginApkMatchHostAbi(File apkFile) {
        Set<String> abis = new HashSet<>();
        try (ZipFile zip = new ZipFile(apkFile)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/") && name.endsWith(".so")) {
                    String[] parts = name.split("/");
                    if (parts.length == 3) {
                        abis.add(parts[1]);
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return abis.isEmpty() || abis.contains(getHostAbi());
    }
}
