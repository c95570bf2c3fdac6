/*
 * Runs the phone-number step of login: it takes a number, gates the get-code button on a protocol
 * checkbox, and moves to the verify-code screen. onViewCreated calls initData, initView and
 * handleSoftInput in that order; the later steps rely on fields the earlier ones set. A number and
 * countdown passed in arguments can carry over from a previous visit; a code is then sent through
 * AccountProvider only when the carried-over code cannot be reused. The checkbox state lives in a
 * companion field shared by every instance. A global layout listener scrolls the form above the
 * soft keyboard.
 */
package com.bytedance.edu.pony.login.input

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.Navigation

import com.bytedance.edu.pony.login.CountDownTask
import com.bytedance.edu.pony.login.PrivacyHyperLinkUtil
import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.login.showLimitDialog
import com.bytedance.edu.pony.login.statistics.LoginHitPoint
import com.bytedance.edu.pony.login.widgets.PrivacyClickTextSpan
import com.bytedance.edu.pony.utils.AppContext
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.module.service.IDebugService
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.router.SmartRouter

class InputPhoneFragment : BaseFragment()
{
    companion object {
        /**
         * Shared by all instances in the process, so the tick survives view recreation; only
         * onDestroy clears it.
         */
        private var isProtocolSelected: Boolean = false
    }

    private var mLastPhoneNumber: String? = null
    /**
     * Taken from arguments once, in initData; isNeedResendCode reads this starting value, not the
     * live count in mVerifyCodeCountDown.
     */
    private var mLastCountDown: Int? = null
    private var mVerifyCodeCountDown: CountDownTask? = null

    private var mGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    private lateinit var mClearPhoneNumber: ImageView
    private lateinit var mGetVerifyCode: AppCompatButton
    private lateinit var mInputPhoneNumber: PhoneEditText
    private lateinit var mClosePage: CommonTitleBar

    override fun fragmentLayoutId(): Int = R.layout.login_fragment_input_phone

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        handleSoftInput()
    }

    override fun onResume() {
        super.onResume()
        LoginHitPoint.enterLoginPage()
    }

    private fun initData()
    {
        mLastPhoneNumber = arguments?.getString("phone_number")
        // Bundle.getInt returns 0 for a missing key, so this is null only when there are no
        // arguments at all; a bundle without the key yields 0 and still creates a task.
        mLastCountDown = arguments?.getInt("current_count_down")
        mLastCountDown?.let {
            mVerifyCodeCountDown = CountDownTask(it)
            // The empty callback only keeps the task ticking so navVerifyCodeFragment can read its
            // remaining count later.
            mVerifyCodeCountDown!!.start {  }
        }
    }

    private fun initView()
    {
        mClearPhoneNumber = requireView().findViewById(R.id.clear_phone)
        mGetVerifyCode = requireView().findViewById(R.id.get_verify_code)
        mInputPhoneNumber = requireView().findViewById(R.id.input_phone)
        mClosePage = requireView().findViewById(R.id.input_common_title_bar)
        mClosePage.setBackgroundColor(UiUtil.getColor(requireContext(), R.color.BG2 ))
        mClosePage.setBackClickListener {
            activity?.finish()
        }

        mClearPhoneNumber.setOnClickListener {
            mInputPhoneNumber.setText("")
        }

        // A carried-over number enables the button directly, without the validity check that
        // onTextChange applies.
        if (!TextUtils.isEmpty(mLastPhoneNumber)) {
            mInputPhoneNumber.setText(mLastPhoneNumber)
            mGetVerifyCode.isEnabled = true
            mClearPhoneNumber.visibility = View.VISIBLE
        } else {
            mGetVerifyCode.isEnabled = false
        }

        // Returning false leaves the IME action to the default handling.
        mInputPhoneNumber.setOnEditorActionListener(TextView.OnEditorActionListener { _, _, _ -> false })

        mInputPhoneNumber.setOnPhoneEditTextChangeListener(object : PhoneEditText.OnPhoneEditTextChangeListener {
            override fun onTextChange(s: String, isPhoneNumber: Boolean) {
                mClearPhoneNumber.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
                mGetVerifyCode.isEnabled = isPhoneNumber
            }
        })

        // The button is disabled before the request to block repeat taps; only the failure branch
        // turns it back on, while success leaves this screen.
        mGetVerifyCode.setOnClickListener { view ->
            if (view != null) {
                if (!isProtocolSelected) {
                    showToast(resources.getString(R.string.login_should_select_user_protocol_and_privacy))
                    return@setOnClickListener
                }
                mGetVerifyCode.isEnabled = false
                //登录埋点
                LoginHitPoint.getVerifyCode()
                val phoneNumber = mInputPhoneNumber.text.toString()
                if (isNeedResendCode(phoneNumber)) {
                    // Only an error of exactly 0 counts as success; null or any other code
                    // re-enables the button. Code 2501 shows the dialog from showLimitDialog, and
                    // any other failure toasts errorMsg. The isAdded checks skip UI work if the
                    // fragment was detached while waiting.
                    AccountProvider.sendCodeForLogin(phoneNumber) { error, errorMsg ->
                        if (error == null || error != 0) {
                            mGetVerifyCode.isEnabled = true
                            if (error != null && 2501 == error) {
                                if (isAdded) showLimitDialog(requireContext())
                            } else {
                                showToast(errorMsg)
                            }
                        } else if (isAdded) {
                            navVerifyCodeFragment(view, phoneNumber)
                        }
                    }
                } else {
                    // Same number with a running countdown: the code already sent is reused and no
                    // request is made.
                    navVerifyCodeFragment(view, phoneNumber)
                }
            }
        }

        // Both callbacks open the webview route with a URL string resource; they differ only in
        // which resource.
        val termInternalsTermServiceCallback = object : PrivacyClickTextSpan.ICallback {
            override fun onClick(v: View?) {
                SmartRouter.buildRoute(context, "//webview")
                        .withParam("url", resources.getString(R.string.pony_contract_url))
                        .open()
            }
        }

        val termInternalsPrivacyPolicyCallback = object : PrivacyClickTextSpan.ICallback {
            override fun onClick(v: View?) {
                SmartRouter.buildRoute(context, "//webview")
                        .withParam("url", context?.resources?.getString(R.string.pony_privacy_policy_url) ?: "")
                        .open()
            }
        }

        val termInternalsUserAgreement = PrivacyClickTextSpan(context, termInternalsTermServiceCallback)
        val termInternalsPrivacy = PrivacyClickTextSpan(context, termInternalsPrivacyPolicyCallback)
        // The spans observe the fragment lifecycle so they receive its events.
        val lifecycle = lifecycle
        lifecycle.addObserver(termInternalsUserAgreement)
        lifecycle.addObserver(termInternalsPrivacy)

        PrivacyHyperLinkUtil.makePrivacyHyperLink(requireView().findViewById(R.id.loginProtocolTV), R.string.login_user_protocol_and_privacy, termInternalsUserAgreement, termInternalsPrivacy)
        requireView().findViewById<AppCompatImageView>(R.id.loginProtocolSelectIV).isSelected = isProtocolSelected
        // Flips the shared flag and mirrors it on the icon's selected state, which the get-code
        // click reads.
        requireView().findViewById<AppCompatImageView>(R.id.loginProtocolSelectIV).setOnClickListener {
            isProtocolSelected = !isProtocolSelected
            requireView().findViewById<AppCompatImageView>(R.id.loginProtocolSelectIV).isSelected = isProtocolSelected
        }

        // Only local-test builds without overlay permission get a long-press on the logo that
        // opens the permission settings.
        if (PackageChannelUtil.isLocalTest(requireContext())
                && !Settings.canDrawOverlays(context)) {
            requireView().findViewById<ImageView>(R.id.logo).setOnLongClickListener {
                requestOverlayPermission()
                true
            }
        }

    }

    // A new code is only skipped for the same number while its countdown is still running
    private fun isNeedResendCode(phoneNumber: String): Boolean
    {
        val isSamePhone = mLastPhoneNumber != null && phoneNumber == mLastPhoneNumber
        val isNeedWaitCountDown = mLastCountDown?.let {
                    it > 0
                } ?: false
        // Example: same number with a starting count of 30 gives !(true && true) = false, so no
        // resend; a count of 0, null or a different number gives true.
        return !(isSamePhone && isNeedWaitCountDown)
    }

    /**
     * The remaining count is passed only for the same number, and the local task is then stopped,
     * so the count continues on the next screen alone.
     */
    private fun navVerifyCodeFragment(view: View, phoneNumber: String)
    {
        val bundle = Bundle()
        bundle.putString("phone_number", phoneNumber)
        mVerifyCodeCountDown?.let {
            if (mLastPhoneNumber != null && phoneNumber == mLastPhoneNumber) {
                bundle.putInt("current_count_down", it.currentCountDown())
                it.stop()
            }
        }
        Navigation.findNavController(view).navigate(R.id.action_jump_verify_code, bundle)
    }

    private fun showToast(msg: String?)
    {
        ToastUtil.showToast(msg)
    }

    /**
     * Removes the listener added in handleSoftInput so it no longer runs against this view, and
     * stops the countdown.
     */
    override fun onDestroyView()
    {
        super.onDestroyView()
        val container =
                requireView().findViewById<RelativeLayout>(R.id.container)
        container?.viewTreeObserver?.removeOnGlobalLayoutListener(mGlobalLayoutListener)
        mVerifyCodeCountDown?.stop()
    }

    /**
     * Runs only when the fragment itself is destroyed, so a fresh fragment starts with the
     * checkbox unticked.
     */
    override fun onDestroy() {
        super.onDestroy()
        isProtocolSelected = false
    }

    /**
     * Must run after initView, because the listener needs the initialized mGetVerifyCode.
     */
    private fun handleSoftInput()
    {
        mGlobalLayoutListener = GlobalLayoutListener(
            requireView().findViewById(R.id.container), mGetVerifyCode, requireActivity())
        val container =
                requireView().findViewById<RelativeLayout>(R.id.container)
        container.viewTreeObserver.addOnGlobalLayoutListener(mGlobalLayoutListener)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permission is read again here instead of from grantResults; the debug float view is
        // created only when overlays are allowed and the build is a local test.
        if (Settings.canDrawOverlays(context)) {
            if (PackageChannelUtil.isLocalTest(requireContext())) {
                var service = ServiceManager.getService(IDebugService::class.java)
                service?.createFloatView(requireContext())
            }
        }
    }

    /**
     * Opens the system overlay-permission screen for this app's package.
     */
    private fun requestOverlayPermission() {
        var intent = Intent()
        intent.action = android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION
        intent.data = Uri.parse("package:" + AppContext.getPackageName(requireContext()))
        startActivity(intent)
    }

    /**
     * Holds the container, the button to keep visible, and the activity used to read the
     * navigation bar height.
     */
    class GlobalLayoutListener(
        private val container: View,
        private val login: View,
        private val activity: Activity
    ) : ViewTreeObserver.OnGlobalLayoutListener
    {
        override fun onGlobalLayout()
        {
            val r = Rect()
            //r will be populated with the coordinates of your view that area still visible.
            container.getWindowVisibleDisplayFrame(r)
            val rootViewHeight: Int = container.rootView.height
            // heightDiff is the part of the root view hidden below the visible frame, which is
            // mostly the keyboard when it is open.
            val heightDiff = rootViewHeight - r.bottom
            if (heightDiff > 200)
            {
                // if more than 200 PX, its probably a keyboard...
                var yOffset = heightDiff - (container.bottom - login.bottom) - UiUtil.getNavigationBarHeight(activity).toInt()
                // Example: root 2000, r.bottom 1200 gives heightDiff 800; container.bottom 1900
                // minus login.bottom 1500 is 400; a 100 px navigation bar leaves yOffset 300, so
                // the container scrolls up 300 px. A zero or negative offset means the button
                // already shows, so no scroll happens.
                if (yOffset > 0)
                {
                    container.scrollTo(0, yOffset)
                }
            }
            else
            {
                // A small gap counts as keyboard closed, so any earlier scroll is reset.
                container.scrollTo(0, 0)
            }
        }
    }

}
