/*
 * Decompresses a Brotli file through native code, and the public wrapper turns any native failure
 * into a logged false result instead of throwing.
 */
package com.bytedance.lynx.webview.glue;

import android.content.res.AssetManager;

import com.bytedance.lynx.webview.util.Log;

public class Brotli {

  public static boolean decompress(String decompressPath, String brotliFilePath) {
    try {
      return decompressFile(decompressPath, brotliFilePath);
    } catch (Throwable t) {
      t.printStackTrace();
      Log.e("decompress error:" + t.toString());
    }
    return false;
  }

  private static native boolean decompressFile(String decompressPath, String brotliFilePath);

  /**
   * This native entry point has no wrapper, so its errors reach the caller.
   */
  public static native boolean decompressAssetsFile(AssetManager am, String decompressPath,
                                                    String brotliFilePath);
}
