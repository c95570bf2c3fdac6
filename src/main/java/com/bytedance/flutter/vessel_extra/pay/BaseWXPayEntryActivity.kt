/*
 * Handles the WeChat SDK's callback intent for payment and then closes at once. The intent is
 * passed to the API of the current WXPaySession, and that API calls back into onReq or onResp.
 * onResp finds the session for a payment response, preferring the session looked up by its
 * prepayId. It reports the error code as the result and may relaunch a third-party app from a
 * stored intent URI. The restore and stop overrides each call a plain twin method that runs the
 * Activity version, and add their own handling around that call.
 */
package com.bytedance.flutter.vessel_extra.pay

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

open class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * The activity shows nothing of its own: finish() runs right after the intent is handled,
     * whatever the outcome.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
        finish()
    }

    /**
     * Only a WXPaySession carries an api here. With no session, another session kind or a null
     * api, the intent is dropped and neither onReq nor onResp is reached from this path.
     */
    open fun handleIntent(intent: Intent) {
        val session = SSPayManager.inst().currentSession()
        if (session != null && session is WXPaySession) {
            val api = session.api
            api?.handleIntent(intent, this)
        }
    }

    /**
     * Incoming requests are ignored; only responses are acted on.
     */
    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (Logger.debug()) {
            Log.d("WXPayEntryActivity", "onPayFinish, errCode = ${resp.errCode}")
        }

        // 5 is the WeChat pay command type
        if (resp.type == 5) {
            // A PayResp replaces the current session with the one registered for its prepayId.
            // That lookup may give null even when a current session exists, and then nothing is
            // notified.
            var session = SSPayManager.inst().currentSession()
            if (resp is PayResp) {
                session = SSPayManager.inst().getWxSession(resp.prepayId)
            }
            session?.let {
                // The result is passed on as the decimal error code, so errCode 0 becomes "0".
                it.notifyResult(resp.errCode.toString())//返回支付结果
                if (it is WXPaySession && it.needBackToThirdApp) {
                    try {
                        val jumpTo: String? = it.thirdAppTaskIntent
                        // A null or empty jump target skips the relaunch; the result above has
                        // already been reported.
                        if (!TextUtils.isEmpty(jumpTo)) {
                            val intent = Intent.parseUri(jumpTo, Intent.URI_INTENT_SCHEME)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // With the component and selector cleared, the intent resolves only by
                            // its action, data and categories. Adding CATEGORY_BROWSABLE limits
                            // the match to activities that accept that category.
                            intent.component = null
                            intent.selector = null
                            startActivity(intent)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    // Restores the view hierarchy state with the app class loader and logs failures instead of crashing
    @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    public override fun onRestoreInstanceState(b: Bundle) {
        // The nested view-hierarchy bundle gets the app class loader before the superclass restore
        // reads it. Without an optimizer context, the bundle keeps its own loader.
        try {
            val bundle = b.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (bundle != null && context != null) {
                bundle.classLoader = context.classLoader
            }
            `BaseWXPayEntryActivity__onRestoreInstanceState$___twin___`(b);
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:" + e)
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:" + e)
        }
    }

    /**
     * Runs Activity.onRestoreInstanceState directly; the override above calls it inside its try
     * block.
     */
    open fun `BaseWXPayEntryActivity__onRestoreInstanceState$___twin___`(b: Bundle) {
        super.onRestoreInstanceState(b)
    }

    // After stopping, dispatches a pre-draw pass on the decor view when the optimizer is active
    @Insert(value = "onStop", mayCreateSuper = true)
    @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
    override fun onStop() {
        // The superclass onStop always runs first. The pre-draw pass follows only when
        // EnterTransitionCrashOptimizer has a context and the API level is 21 or higher.
        `BaseWXPayEntryActivity__onStop$___twin___`();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            val activity = this
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // Runs the window's registered OnPreDrawListeners once. Any throwable is
                    // dropped, so this step cannot make onStop fail.
                    activity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw()
                } catch (tr: Throwable) {
                    // ignore
                }
            }
        }
    }

    open fun `BaseWXPayEntryActivity__onStop$___twin___`() {
        super.onStop()
    }
}
