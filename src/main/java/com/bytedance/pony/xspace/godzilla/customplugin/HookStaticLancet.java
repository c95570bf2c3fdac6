/*
 * Lancet hook that replaces calls to LottieCompositionFactory.fromAsset: each call logs the asset
 * name and reports it through AppLog.onEventV3 before running the real load.
 */
package com.bytedance.pony.xspace.godzilla.customplugin;

import android.content.Context;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieTask;
import com.bytedance.applog.AppLog;
import com.ttnet.org.chromium.base.Logger;

import me.ele.lancet.base.Origin;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

public class HookStaticLancet {

    @Proxy("fromAsset")
    @TargetClass("com.airbnb.lottie.LottieCompositionFactory")
    public static LottieTask<LottieComposition> fromAsset(Context context, String assetName) {
        Logger.d("lottie:fromAsset", assetName);
        AppLog.onEventV3("lottie:fromAsset:" + assetName);
        // Origin.call() runs the intercepted fromAsset with the same arguments, and its task is
        // returned unchanged.
        return (LottieTask<LottieComposition>) Origin.call();
    }

}
