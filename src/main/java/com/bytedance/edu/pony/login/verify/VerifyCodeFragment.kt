/*
 * Runs the screen where a user types the SMS code sent to a phone number and counts down until a
 * new code may be requested. Arguments supply the phone number and any countdown left over from
 * the phone entry page. `initData` subscribes to three LiveData values on an activity-scoped
 * `VerifyCodeViewModel`, and `initView` then binds the views and starts `mCountDownTask`, whose
 * ticks go into the ViewModel and back out to the retry label. Entering four digits calls
 * `quickLogin`, and its result either routes to login success, shows the limit dialog, or shows a
 * toast. Going back sends the phone number and remaining seconds to the phone page.
 */
package com.bytedance.edu.pony.login.verify

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.bytedance.edu.pony.login.CountDownTask
import com.bytedance.edu.pony.login.R
import com.bytedance.edu.pony.login.onRouteLoginSuccess
import com.bytedance.edu.pony.login.showLimitDialog
import com.bytedance.edu.pony.login.statistics.LoginHitPoint
import com.bytedance.edu.pony.login.viewmodels.VerifyCodeViewModel
import com.bytedance.edu.pony.login.widgets.VerifyCodeEditText
import com.bytedance.edu.pony.utils.KeyboardUtil
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.touch.TouchDelegateHelper
import com.bytedance.pony.xspace.mvvm.BaseFragment
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo

class VerifyCodeFragment : BaseFragment() {
    private var mPhoneNumber: String? = null
    private var mVerifyCodeEditText: VerifyCodeEditText? = null
    private var mVerifyCodeHint: AppCompatTextView? = null
    private var mCountDown: AppCompatTextView? = null
    /**
     * `Bundle.getInt` returns 0 when the key is absent, so this is null only when there are no
     * arguments at all, and `initCountDown` treats 0 the same as null.
     */
    private var mLastCountDown: Int? = null
    /**
     * Assigned only in `initCountDown`, and used later by the `loginMsg` observer,
     * `navInputPhoneFragment` and `onDestroyView`.
     */
    lateinit var mCountDownTask: CountDownTask
    /**
     * The ViewModel is scoped to the activity, so it is shared with the other login pages and its
     * LiveData values outlive this fragment, which is why the observers below filter out held
     * values.
     */
    private val verifyCodeViewModelDelegate = lazy { ViewModelProvider(requireActivity()).get(
        VerifyCodeViewModel::class.java) }
    private val verifyCodeViewModel by verifyCodeViewModelDelegate

    /**
     * Placeholders that get replaced inside string resources.
     */
    private val MATCH_PHONE_NUMBER = "{{phoneNumber}}"
    private val MATCH_TIME = "{{time}}"
    internal val COUNTDOWN_TIME = 59

    override fun fragmentLayoutId() = R.layout.login_fragment_verify_code

    override fun onResume() {
        super.onResume()
        LoginHitPoint.enterVerifyCodePage()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
    }

    private fun initData() {
        mPhoneNumber = this.arguments?.getString("phone_number")
        mLastCountDown = this.arguments?.getInt("current_count_down")

        // The value is read before `observe`, because LiveData hands its current value to a new
        // observer at once and that value must be recognised.
        val heldLoginMsg = verifyCodeViewModel.loginMsg.value
        verifyCodeViewModel.loginMsg.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<StatusInfo> {
            // The value already held by the shared ViewModel belongs to the previous page.
            private var previousMsg = heldLoginMsg
            override fun onChanged(t: StatusInfo?) {
                // Only the first delivery can be skipped, since `previousMsg` is cleared on every
                // call. If the same instance arrives again later, it is handled normally.
                val isPrevious = t != null && t === previousMsg
                previousMsg = null
                if (isPrevious) {
                    return
                }
                when (t?.statusCode) {
                    // Status 0 means a code was sent. The label is set to 59 at once, then the
                    // task restarts from 59 and feeds its ticks back through `updateCountDown`.
                    0 -> {
                        verifyCodeViewModel.updateCountDown(COUNTDOWN_TIME)
                        mCountDownTask.reset(COUNTDOWN_TIME)
                        mCountDownTask.start { verifyCodeViewModel.updateCountDown(it) }
                    }
                    2501 -> {
                        showLimitDialog(requireContext())
                    }
                    else -> {
                        // A null `t` has a null `statusCode`, so it lands here, and with no
                        // message no toast is shown.
                        if (!t?.statusMsg.isNullOrEmpty()) {
                            showToast(t?.statusMsg?:"")
                        }
                    }
                }
            }
        })

        val heldQuickLoginMsg = verifyCodeViewModel.quickLoginMsg.value
        verifyCodeViewModel.quickLoginMsg.observe(viewLifecycleOwner, androidx.lifecycle.Observer { t ->
            // A result held from the previous page is not shown again.
            if (t != null && t === heldQuickLoginMsg) return@Observer
            when (t?.statusCode) {
                0 -> {
                    onLoginSuccess()
                }
                2501 -> {
                    showLimitDialog(requireContext())
                }
                else -> {
                    // Status 1202 marks the code cells with the error style as well as showing the
                    // message.
                    if (1202 == t?.statusCode) {
                        this.mVerifyCodeEditText?.setError()
                    }
                    if (!t?.statusMsg.isNullOrEmpty()) {
                        showToast(t?.statusMsg?:"")
                    }
                }
            }
        })

        verifyCodeViewModel.countDown.observe(viewLifecycleOwner, object : androidx.lifecycle.Observer<Int> {
            override fun onChanged(t: Int?) {
                val prefix = getString(R.string.login_retrieve_verify_code)
                val elapsedHint = getString(R.string.login_elapse_hint)

                // A null value counts as 0. For example, 30 gives the prefix plus the elapsed hint
                // with `{{time}}` replaced by "30", a disabled label and colour F3. At 0 the label
                // shows only the prefix, is enabled, and uses colour CB.
                if (t?:0 > 0) {
                    val countDown = StringBuilder(prefix)
                            .append(elapsedHint.replace(MATCH_TIME, t.toString()))

                    mCountDown?.apply {
                        text = countDown.toString()
                        isEnabled = false
                        setTextColor(UiUtil.getColor(context, R.color.F3))
                    }
                } else {
                    mCountDown?.apply {
                        text = prefix
                        isEnabled = true
                        setTextColor(UiUtil.getColor(context, R.color.CB))
                    }
                }

            }
        })
    }

    private fun initView() {
        val context = requireContext()
        mVerifyCodeEditText = requireView().findViewById(R.id.verify_code)
        mVerifyCodeHint = requireView().findViewById(R.id.hint_verify_code)
        val backPress = requireView().findViewById<AppCompatImageView>(R.id.back_press)
        backPress.onClick(5000L) {
            navInputPhoneFragment(it, context)
        }
        TouchDelegateHelper.getInstance(backPress).delegate(16f)

        initVerifyCodeHint(context)
        initCountDown()

        // The code length of 4 here must match the length check in `onChange` below.
        this.mVerifyCodeEditText?.initStyle(VerifyCodeEditText.VerifyCodeEditTextParams()
                .setShowCursor(true)
                .setFlickerCursor(true)
                .setCursorColor(UiUtil.getColor(context, R.color.login_cursor))
                .setTextSize(22)
                .setTextColor(UiUtil.getColor(context, R.color.F1))
                .setUnSelectedLineColor(UiUtil.getColor(context, R.color.login_verify_code_bg))
                .setSelectedLineColor(UiUtil.getColor(context, R.color.login_verify_code_bg))
                .setCodeLength(4)
                .setWidth(60F)
                .setHeight(60F)
                .setTextTypeface(UiUtil.getFont(requireContext(), R.font.square))
                .setBgColor(Color.TRANSPARENT)
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .setErrorColor(UiUtil.getColor(context, R.color.login_error_verify_code)))

        this.mVerifyCodeEditText?.requestInputFocus()
        this.mVerifyCodeEditText?.setOnTextFinishListener(object: VerifyCodeEditText.OnTextFinishListener {
            override fun onFinish(code: String?) {
                // After the code is finished, the input-complete listener is removed.
                this@VerifyCodeFragment.mVerifyCodeEditText?.removeOnInputCompleteListener()
            }
        })

        // Log in as soon as all four digits have been entered
        this.mVerifyCodeEditText?.setOnTextChangeListener(object: VerifyCodeEditText.OnTextChangeListener {
            override fun onChange(code: String?) {
                if (!code.isNullOrEmpty()) {
                    // The digits are read from the widget, not from `code`, and are sent to
                    // `quickLogin` along with the possibly null phone number.
                    if (code?.length == 4) {
                        KeyboardUtil.hideKeyboard(context)
                        val verifyCode = this@VerifyCodeFragment.mVerifyCodeEditText?.getVerifyCodeText()
                        verifyCodeViewModel.quickLogin(mPhoneNumber, verifyCode)
                    }
                }
            }
        })
    }

    private fun onLoginSuccess() {
        // When the fragment is no longer attached there is no activity to route from or finish.
        if (activity == null) {
            return
        }
        requireActivity().onRouteLoginSuccess()
        requireActivity().finish()
    }

    private fun navInputPhoneFragment(it: View, context: Context) {
        val bundle = Bundle()
        bundle.putString("phone_number", mPhoneNumber)
        // The remaining seconds go back to the phone page, which can return them as
        // `current_count_down` so the countdown carries on rather than restarting.
        bundle.putInt("current_count_down", mCountDownTask.currentCountDown())
        Navigation.findNavController(it).navigate(R.id.action_jump_input_phone, bundle)
        KeyboardUtil.hideKeyboard(context)
    }

    private fun initVerifyCodeHint(context: Context) {
        // With no phone number, the hint keeps its layout text.
        mPhoneNumber?.let {
            val hint = context.getString(R.string.login_hint_verify_code_send)
                    .replace(MATCH_PHONE_NUMBER, it)
            this@VerifyCodeFragment.mVerifyCodeHint?.text = hint
        }
    }

    private fun initCountDown()  {
        mCountDown = requireView().findViewById(R.id.retrieve_verify_code)
        mCountDown?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                LoginHitPoint.retrieveVerifyCode()
                // Clearing the cells lets a new four-digit entry trigger `quickLogin` again. The
                // countdown restarts only when `loginMsg` later reports status 0.
                this@VerifyCodeFragment.mVerifyCodeEditText?.clearText()
                verifyCodeViewModel.sendCodeForLogin(mPhoneNumber)
            }
        })

        // Resume the countdown carried over from the phone input page, if any
        val countDown = if (mLastCountDown != null) {
            if (mLastCountDown?:0 > 0) mLastCountDown else COUNTDOWN_TIME
        } else {
            COUNTDOWN_TIME
        }
        mCountDownTask = CountDownTask(countDown?:0)
        // The first value is pushed before any tick so the label is right as soon as the view
        // appears.
        verifyCodeViewModel.updateCountDown(countDown?:0)
        mCountDownTask.start { verifyCodeViewModel.updateCountDown(it) }
    }

    internal fun showToast(msg: String) {
        ToastUtil.showToast(msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The task is stopped so its ticks no longer update the ViewModel once this view is gone.
        mCountDownTask.stop()
    }

    override fun onBackPressed(): Boolean {
        // System back goes through the same handler as the back arrow, and returning true marks
        // the event as handled.
        requireView().findViewById<AppCompatImageView>(R.id.back_press).performClick()
        return true
    }

}
