/*
 * Wraps a native ad-block engine held as a long handle: the constructor creates the engine, the
 * parse methods load rules into it, and shouldBlockUrlRequest queries it. Teardown goes through a
 * TTCleanupReference that holds a DestroyRunnable, which keeps its own copy of the handle so it
 * can free the engine without the wrapper.
 */
package com.bytedance.lynx.webview.glue;

import android.os.Looper;

import com.bytedance.lynx.webview.adblock.TTAdblockThreadUtil;
import com.bytedance.lynx.webview.adblock.TTCleanupReference;

public class TTWebViewAdblockWrapper {

	private TTCleanupReference mCleanupReference;
	private long mNativeEngine;

	private static final native long nativeInit(String rulesPath);
	private static final native boolean nativeParseRulesFiles(long nativeEngine,
			String adblockRulesPath, String safeRulesPath);
	private static final native boolean nativeParseRulesString(long nativeEngine, String rulesData);
	private static final native boolean nativeShouldBlockUrlRequest(long nativeEngine,
			String url, String pageUrl, int contentType, boolean isThirdParty);
	private static final native void nativeEnableLog(long nativeEngine, boolean enable);
	private static final native void nativeDestroy(long nativeEngine);

	/**
	 * Must run before nativeInit or any other native method here is called, so the JVM can bind
	 * them.
	 */
	public static void loadLibrary() {
		System.loadLibrary("adblock_component");
	}

	public static void SetMainThreadLooper(Looper looper) {
		TTAdblockThreadUtil.setAdblockMainThread(looper);
	}

	public TTWebViewAdblockWrapper(String workDir) {
		mNativeEngine = nativeInit(workDir);
		mCleanupReference = new TTCleanupReference(this, new DestroyRunnable(mNativeEngine));
	}

	public boolean parseRulesFiles(String adblockRulesPath, String safeRulesPath) {
		return nativeParseRulesFiles(mNativeEngine, adblockRulesPath, safeRulesPath);
	}

	public boolean parseRulesString(String rulesData) {
		return nativeParseRulesString(mNativeEngine, rulesData);
	}

	public boolean shouldBlockUrlRequest(String requestUrl, String tabUrl, int contentType, boolean is3rdParty) {
		return nativeShouldBlockUrlRequest(mNativeEngine, requestUrl, tabUrl, contentType, is3rdParty);
	}

	public void enableLog(boolean enable) {
		nativeEnableLog(mNativeEngine, enable);
	}

	/**
	 * Runs only once, because clearing mCleanupReference makes later calls do nothing. The handle
	 * is zeroed before cleanup, so any later parse, query or log call passes 0 to native code.
	 */
	public void destroyNatives() {
		if (mCleanupReference != null) {
			assert mNativeEngine != 0;
			mNativeEngine = 0;
			mCleanupReference.cleanupNow();
			mCleanupReference = null;
		}
	}

	/**
	 * Being a static nested class, it holds no implicit reference to the outer wrapper.
	 */
	private static final class DestroyRunnable implements Runnable {
		private long mNativeEngine;
		private DestroyRunnable(long nativeEngine) {
			mNativeEngine = nativeEngine;
		}

		@Override
		public void run() {
			nativeDestroy(mNativeEngine);
		}
	}
}
