/*
 * Runs a transparent entry screen for a payment started from outside the app. It reads a token
 * from a Uri extra and asks for pay parameters, then hands off to CJPayCounterActivity or to a
 * degrade path. Data flows from initData to tradePayParams, then into getPayParamsSuccess or
 * getPayParamsFailure, and later through onEvent when trade-creation or outer-pay-finished events
 * arrive. ShareData.hostInfo is the shared state: it receives this context and the returned
 * request params, and is reset to an empty map once trade creation reports back. The failure paths
 * shown all go through showErrorDialog, whose close action sends a result to the outer pay
 * callback and finishes the activity.
 */
package com.android.ttcjpaysdk.integrated.counter.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.framework.event.CJOuterPayFinishedEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayTradeCreateResultEvent
import com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.statusbar.CJPayImmersedStatusBarUtils
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogUtils
import com.android.ttcjpaysdk.base.ui.dialog.showSafely
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.integrated.counter.CJPayCounterContract
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.OuterPayParamResponseBean
import com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel
import com.android.ttcjpaysdk.integrated.counter.presenter.CJPayOuterPayPresenter
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.ttcjpayapi.CJOuterPayCallback
import com.android.ttcjpaysdk.util.CJDegradeUtils
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import org.json.JSONObject

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class CJPayOuterCounterActivity : MvpBaseActivity<CJPayOuterPayPresenter>(),
    CJPayCounterContract.CJOuterPayParamsView {

    /**
     * Set in initData. uploadOpenDouyinLoading reports the milliseconds elapsed since then as
     * loading_time; for example, a start at 1000 and an upload at 1800 gives 800.
     */
    private var startTime: Long = 0

    private lateinit var rootView: View

    private lateinit var loadingView: CJPayTextLoadingView

    /**
     * Built on the first showErrorDialog call and reused afterwards. Its title and close action
     * stay the ones captured on that first call.
     */
    private var errorDialog: CJPayCommonDialog? = null

    /**
     * Stays as laid out until a successful trade-creation event carries a non-empty
     * half_screen_upper_msg.
     */
    private lateinit var payInfo: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        // Trace calls wrap the whole of onCreate, with true at the start and false at the end.
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // Runs before initData, so the shared host info already holds this activity as its context
        // when the pay-params request is made.
        initCJSDK()

        //设置状态栏字体图标颜色
        CJPayImmersedStatusBarUtils.adjustMaterialTheme(this)

        // initData calls show on the lateinit loadingView. bindViews must therefore have assigned
        // it before this point, or the access throws UninitializedPropertyAccessException.
        initData()
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onCreate", false)
    }

    private fun initCJSDK() {
        ShareData.hostInfo?.setContext(this)
    }

    override fun adjustViews() {
    }

    override fun bindViews() {
        rootView = findViewById(R.id.root_layout)
        rootView.setBackgroundColor(resources.getColor(R.color.cj_pay_color_black_34))
        //设置状态栏模式
        CJPayImmersedStatusBarUtils.adjustStatusBarLightMode(this, rootView)
        loadingView = findViewById(R.id.cj_pay_activity_loading_view)
        payInfo = findViewById(R.id.tv_outer_pay_info)
    }

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_activity_outer_counter
    }

    /**
     * Returns a new CJPayCounterModel on each call.
     */
    override fun c(): MvpModel {
        return CJPayCounterModel()
    }

    /**
     * Lists the two event types that onEvent branches on.
     */
    override fun observerableEvents(): Array<Class<out BaseEvent>> {
        return arrayOf(
            CJOuterPayFinishedEvent::class.java,
            CJPayTradeCreateResultEvent::class.java
        )
    }

    private fun initData() {
        startTime = System.currentTimeMillis()

        // If there is no intent or no tt_cj_pay_data_from_dy Uri, no request is made, and this
        // method produces no dialog and no callback result.
        intent?.let {
            val dataUri = it.getParcelableExtra<Uri>("tt_cj_pay_data_from_dy")

            dataUri?.let {
                val params = getDataFromUri(it)
                // A Uri without a token query parameter yields null here, and that null is still
                // passed to tradePayParams.
                val dataFromDY = params["token"]
                loadingView.show()
                b()?.tradePayParams(dataFromDY)
            }
        }
    }

    /**
     * Only code CD0000 with non-empty params goes ahead. A null bean, any other code, or empty
     * params all show the error dialog, with -9999 and the network error text used for a null
     * bean. This method does not hide the loading view; on success it stays up until a
     * CJPayTradeCreateResultEvent hides it.
     */
    override fun getPayParamsSuccess(result: OuterPayParamResponseBean?) {
        if (result != null) {
            if (result.code == "CD0000") {
                if (!TextUtils.isEmpty(result.params)) {
                    // Stores the request params on the shared host info before a branch is chosen.
                    // The degrade check that follows is keyed on the host info's merchantId and
                    // appId, and the params are cleared again when CJPayTradeCreateResultEvent
                    // arrives.
                    ShareData.hostInfo?.setRequestParams(result.getRequestParams())
                    //需要降级
                    if (CJDegradeUtils.getInstance()
                            .isOuterPayNeedDegrade(
                                ShareData.hostInfo?.merchantId,
                                ShareData.hostInfo?.appId
                            )
                    ) {
                        // Degrading hands this activity, the request params, the server type and
                        // the host info to CJDegradeUtils. This activity is not finished here.
                        CJDegradeUtils.getInstance()
                            .outerPayDegrade(
                                this,
                                result.getRequestParams(),
                                CJPayHostInfo.serverType,
                                ShareData.hostInfo
                            )
                    } else {
                        // The extra marks CJPayCounterActivity as entered from the outer flow.
                        // This activity is not finished, so it is still open to report the result
                        // when CJOuterPayFinishedEvent arrives.
                        val intent = Intent(this, CJPayCounterActivity::class.java)
                        intent.putExtra(
                            "param_checkout_counter_enter_from_dy_outer",
                            true
                        )
                        startActivity(intent)
                    }
                } else {
                    showErrorDialog(result.code, result.msg) {
                        notifyDYResult()
                    }
                }
            } else {
                showErrorDialog(result.code, result.msg) {
                    notifyDYResult()
                }
            }
        } else {
            val msg = getString(R.string.cj_pay_network_error)
            showErrorDialog("-9999", msg) {
                notifyDYResult()
            }
        }
    }

    /**
     * The message argument is not used; the generic network error with code -9999 is always shown.
     */
    override fun getPayParamsFailure(message: String?) {
        loadingView.hide()
        val msgStr = getString(R.string.cj_pay_network_error)
        showErrorDialog("-9999", msgStr) {
            notifyDYResult()
        }
    }

    /**
     * Copies every query parameter into a map. For a repeated name, getQueryParameter returns only
     * the first value, so ?token=a&token=b gives token=a. queryParameterNames throws for an opaque
     * Uri.
     */
    private fun getDataFromUri(uri: Uri): Map<String, String?> {
        val params = mutableMapOf<String, String?>()

        val queryParamsNames = uri.queryParameterNames

        queryParamsNames.forEach {
            params[it] = uri.getQueryParameter(it)
        }

        return params
    }

    /**
     * Close action for parameter failures: it sends CJ_PAY_PARAMS_ERROR to the registered outer
     * pay callback, if one is set, and then finishes.
     */
    private fun notifyDYResult() {
        CJPayCallBackCenter.getInstance().getOuterPayCallback()
            ?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PARAMS_ERROR)
        finish()
    }

    /**
     * The finished event ends this screen with CJ_PAY_PROCESS_FINISH. The trade-creation event
     * does its view work inside runOnUiThread because it touches loadingView and payInfo.
     */
    override fun onEvent(event: BaseEvent) {
        if (event is CJOuterPayFinishedEvent) {
            CJPayCallBackCenter.getInstance().getOuterPayCallback()
                ?.onPayResult(CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_PROCESS_FINISH)
            finish()
        } else if (event is CJPayTradeCreateResultEvent) {
            // Cleared for both success and failure, before the UI update.
            ShareData.hostInfo?.setRequestParams(mapOf())
            runOnUiThread {
                loadingView.hide()
                if (event.result) {
                    val confirmResponseBean = ShareData.checkoutResponseBean
                    // Walks the nullable chain from the checkout response. Any null link or an
                    // empty message leaves payInfo unchanged.
                    confirmResponseBean?.data?.cashdesk_show_conf?.half_screen_upper_msg?.let {
                        val upperMsg = it.takeIf { it.isNotEmpty() }
                        if (upperMsg != null) {
                            payInfo.visibility = View.VISIBLE
                            payInfo.text = upperMsg
                        }
                    }

                    // Success sends the loading-time event, then result 1 with empty error fields.
                    uploadOpenDouyinLoading()
                    uploadDouyinCashierResult("1", "", "")
                } else {
                    // On this path, closing the dialog sends CJ_PAY_CREATE_FAILED rather than
                    // CJ_PAY_PARAMS_ERROR.
                    showErrorDialog(event.errCode, event.errMsg) {
                        CJPayCallBackCenter.getInstance().getOuterPayCallback()?.onPayResult(
                            CJOuterPayCallback.TTCJOuterPayResult.CJ_PAY_CREATE_FAILED
                        )
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Every call sends the loading-time event and a result 0 event with the given code and
     * message, even when the dialog already exists.
     */
    private fun showErrorDialog(errCode: String?, errorMsg: String?, onClose: (() -> (Unit))) {
        uploadOpenDouyinLoading()
        uploadDouyinCashierResult("0", errCode, errorMsg)

        // The title falls back to the network error string when errorMsg is null or empty. The
        // title and onClose captured here stay with the dialog for its whole life.
        if (errorDialog == null) {
            errorDialog = CJPayDialogUtils.initDialog(
                CJPayDialogUtils.getDefaultBuilder(this)
                    .setTitle(
                        if (TextUtils.isEmpty(errorMsg)) {
                            getString(R.string.cj_pay_network_error)
                        } else {
                            errorMsg
                        }
                    )
                    .setSubTitle(
                        ""
                    )
                    .setLeftBtnStr("")
                    .setRightBtnStr("")
                    .setSingleBtnStr(getString(R.string.cj_pay_i_know))
                    .setLeftBtnListener(null)
                    .setRightBtnListener(null)
                    .setSingleBtnListener(
                        View.OnClickListener {
                            // Dismisses the dialog before running onClose; in every caller shown,
                            // onClose finishes the activity.
                            errorDialog?.dismiss()
                            onClose.invoke()
                        }
                    )
                    .setWidth(0)
                    .setHeight(0)
                    .setLeftBtnColor(resources.getColor(R.color.cj_pay_color_gray_202))
                    .setLeftBtnBold(false)
                    .setRightBtnColor(resources.getColor(R.color.cj_pay_color_new_blue))
                    .setRightBtnBold(false)
                    .setSingleBtnColor(resources.getColor(R.color.cj_pay_color_new_blue))
                    .setSingleBtnBold(false)
                    .setThemeResId(R.style.CJ_Pay_Dialog_Without_Layer)

            )
        }

        errorDialog?.let {
            // Shown on every call, whether the dialog was just built or is being reused.
            it.showSafely(this)
        }

    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the transition animation, so the screen closes without one.
        overridePendingTransition(0, 0)
    }

    private fun uploadOpenDouyinLoading() {
        val jsonObject = JSONObject()
        try {
            // loading_time is measured from initData. The result field is 0 here on both the
            // success and failure paths.
            jsonObject.put("loading_time", System.currentTimeMillis() - startTime)
            jsonObject.put("result", "0")
        } catch (e: Exception) {
        }
        // Sent even if a put above failed, with whatever fields were added.
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_opendouyin_loading", jsonObject)
    }

    private fun uploadDouyinCashierResult(result: String, errorCode: String?, errorMsg: String?) {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("result", result)
            // With org.json, putting a null value removes the key, so a null errorCode or errorMsg
            // leaves error_code or error_message out. The success path passes empty strings, so
            // both keys are present.
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_message", errorMsg)
        } catch (e: Exception) {
        }
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_douyincashier_result", jsonObject)
    }

    public override fun onRestoreInstanceState(inState: Bundle) {
        // Routes the restore through the companion hook, which sets the class loader and catches
        // failures.
        com_android_ttcjpaysdk_integrated_counter_activity_CJPayOuterCounterActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, inState)
    }

    /**
     * 恢复时onRestoreInstanceState：Activity的view树信息。
     */
    fun `CJPayOuterCounterActivity__onRestoreInstanceState$___twin___`(inState: Bundle) {
        // Calls the Activity superclass restore for the static hook, which cannot call super
        // itself.
        super.onRestoreInstanceState(inState)
    }

    fun `CJPayOuterCounterActivity__onStop$___twin___`() {
        // Lets the static onStop hook reach the superclass onStop for this activity.
        super.onStop()
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onResume", true);
        super.onResume()
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onResume", false);
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onStart", true);
        super.onStart()
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onStart", false);
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.android.ttcjpaysdk.integrated.counter.activity.CJPayOuterCounterActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus)
    }

    companion object {
        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onStop", mayCreateSuper = true)
        @JvmStatic
        fun com_android_ttcjpaysdk_integrated_counter_activity_CJPayOuterCounterActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: CJPayOuterCounterActivity) {
            // Runs the superclass onStop first. The onPreDraw dispatch happens only when
            // EnterTransitionCrashOptimizer has a context and the API level is 21 or above, and
            // any throwable from it is ignored.
            activity.`CJPayOuterCounterActivity__onStop$___twin___`()
            val context = EnterTransitionCrashOptimizer.getContext()
            if (context != null) {
                //停止后主动派发一次 onPreDraw
                if (Build.VERSION.SDK_INT >= 21) {
                    try {
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

        @TargetClass(value = "android.app.Activity", scope = Scope.LEAF)
        @Insert(value = "onRestoreInstanceState", mayCreateSuper = true)
        @JvmStatic
        fun com_android_ttcjpaysdk_integrated_counter_activity_CJPayOuterCounterActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(
            activity: CJPayOuterCounterActivity,
            inState: Bundle
        ) {
            // Gives the saved view-hierarchy bundle the optimizer context's class loader before
            // restoring, so Parcelable view state is read with that loader. Any Exception or Error
            // from the restore is logged instead of thrown, and the view state is then left
            // unrestored.
            try {
                val bundle = inState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (bundle != null && context != null) {
                    bundle.classLoader = context.classLoader
                }
                activity.`CJPayOuterCounterActivity__onRestoreInstanceState$___twin___`(inState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }
    }

    override fun onStop() {
        // The hook already calls the superclass onStop through the twin method, so calling super
        // here as well would run it twice.
        com_android_ttcjpaysdk_integrated_counter_activity_CJPayOuterCounterActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

}
