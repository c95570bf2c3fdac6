/*
 * Lets the user edit a nickname in a text field and submit it through the activity-scoped
 * UserInfoViewModel. Each edit is weighed by getNickNameState, which counts CJK characters as 2
 * and other characters as 1. That weight truncates over-long input and, together with a comparison
 * against oldNickName, enables or disables the save button. Both the save button and the save
 * action in the unsaved-changes dialog from onBackPressed log a click event and validate the text
 * with checkNickNameIsOk. On success they pop this fragment off the parent back stack.
 */
package com.bytedance.edu.pony.mine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.mine.statistics.UserInfoHitPoint
import com.bytedance.edu.pony.mine.userCenter.UserInfoViewModel
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.CommonTitleBar
import com.bytedance.pony.xspace.mvvm.BaseFragment
import kotlinx.android.synthetic.main.nick_name_page.*

class NickNameFragment(private val mCommonTitleBar: CommonTitleBar, private val nickname: String?) :
    BaseFragment() {

    // Longest prefix whose weighted length is at most 20. It is written as a side effect of
    // getNickNameState and read only in the OVERSTATE branch.
    private var allowedPrefix: String = ""
    // Baseline for change detection. The save button stays disabled while the text equals it, and
    // onBackPressed shows its dialog only when the text differs from it.
    private var oldNickName = ""
    // Resolved on first access through userInfoViewModel. The provider is keyed to the hosting
    // activity, so any other fragment of that activity asking for UserInfoViewModel gets the same
    // instance.
    private val userInfoViewModelDelegate = lazy {
        ViewModelProvider(
            requireActivity()
        ).get(UserInfoViewModel::class.java)
    }

    override fun fragmentLayoutId(): Int {
        return R.layout.nick_name_page
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListener()
    }

    private fun initData() {
        // A null nickname becomes "", so an empty field counts as unchanged.
        oldNickName = if (nickname == null) "" else nickname
        // initListener runs after this, so this setText fires no watcher. The clear icon and
        // button state therefore stay as initialised until the first edit.
        nick_name_edit?.setText(nickname)
        mCommonTitleBar.setTitle(UiUtil.getString(requireContext(), R.string.nick_name_title))
        nick_name_save_btn.isEnabled = false
        // Runs once, 200 ms later. It re-reads nick_name_edit because the view may no longer exist
        // by then, focuses the field, moves the cursor to the end and asks for the soft keyboard.
        handler.postDelayed({
            val editText = nick_name_edit
            if (editText != null) {
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                editText.requestFocus()
                editText.setSelection(editText.length())
                imm?.showSoftInput(editText, 0)
            }
        }, 200)
    }

    // Created with no looper argument, so it posts to the looper of the thread that constructs the
    // fragment.
    private val handler: Handler = Handler()
    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending focus runnable so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    private fun initListener() {
        //清空按钮
        nick_name_edit.setOnTouchListener(View.OnTouchListener { _, event ->
            val drawable = nick_name_edit.compoundDrawablesRelative[2] ?: return@OnTouchListener false
            //如果触摸到了删除按钮，则清除文字
            if (event?.action == MotionEvent.ACTION_UP) {
                // X coordinate where the end (index 2) drawable starts. For example, width 600,
                // right padding 30 and icon width 48 give 522, so a release at x greater than 522
                // clears the text.
                val clearDrawableStart =
                    nick_name_edit.width - nick_name_edit.paddingRight - drawable.intrinsicWidth
                if (event.x > clearDrawableStart) {
                    nick_name_edit.setText("")
                    nick_name_save_btn.isEnabled = false
                }
            }
            // Always false, so the EditText still handles the touch normally, for example to place
            // the cursor.
            false
        })

        nick_name_edit.addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                if (s != null && s.isEmpty()) {
                    nick_name_edit.setCompoundDrawablesRelative(null, null, null, null)
                } else {
                    // Non-empty text shows the close icon. setCompoundDrawablesRelative uses the
                    // drawable's own bounds, so setBounds is needed to give it a size.
                    val drawable =
                        UiUtil.getDrawable(requireActivity(), R.drawable.icon_close)
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    }
                    nick_name_edit.setCompoundDrawablesRelative(
                        null,
                        null,
                        drawable,
                        null
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Emptiness alone gives DISABLESTATE, because a weight of 0 is below 2.
                when (getNickNameState(s)) {
                    State.OVERSTATE -> {
                        // Replacing the content makes the watcher run again with the truncated
                        // text. That nested call sets the button state, and the check below then
                        // sees the shortened Editable.
                        s?.replace(0, s.length, allowedPrefix)
                    }
                    State.DISABLESTATE -> {
                        nick_name_save_btn.isEnabled = false
                    }
                    State.NORMALSTATE -> {
                        nick_name_save_btn.isEnabled = true
                    }
                    else -> {
                    }
                }
                // Only ever turns the button off. Unchanged or empty text cannot be saved even
                // when its weight is valid.
                if (nick_name_save_btn.isEnabled) {
                    nick_name_save_btn.isEnabled =
                        !(oldNickName == s.toString() || (s.toString()).isEmpty())
                }
            }
        })

        nick_name_save_btn.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                val nickNameEdit = nick_name_edit
                // The click is logged with the before and after text before validation, so
                // rejected submissions are logged too.
                UserInfoHitPoint.clickButton(
                    "nickname", extra = hashMapOf(
                        "submit_content_before" to oldNickName,
                        "submit_content_after" to nickNameEdit.text.toString()
                    )
                )

                // Only the character set is checked here. The weight rule is enforced by the
                // button being enabled only in NORMALSTATE.
                if (!checkNickNameIsOk(nick_name_edit.text.toString())) {
                    PonyToast.showToast(
                        UiUtil.getString(
                            requireContext(),
                            R.string.format_error_tip
                        )
                    )
                } else {
                    userInfoViewModel.updateUserAllInfo(
                        nick_name_edit.text.toString(), null, null, null,
                        UserInfoViewModel.UpdateInfoOption.NickName,
                        onSuccess = {
                            PonyToast.showToast("保存成功")
                            if (isAdded) {
                                // Guarded by isAdded because the callback may arrive after the
                                // fragment has been removed.
                                parentFragmentManager.popBackStack()
                            }
                        }, onFailure = {
                            PonyToast.showToast(it)
                        })
                }
            }
        })

    }

    //数字字母汉字组成,并且不为空
    private fun checkNickNameIsOk(nickname: String): Boolean {
        // Accepts only ASCII letters, digits and CJK unified ideographs U+4E00 to U+9FA5. The +
        // requires at least one character, so "" fails, as do spaces and emoji.
        val regex = "^[a-zA-Z0-9\\u4E00-\\u9FA5]+$"
        return regex.toRegex().matches(nickname)
    }


    // Adds up the weight: 2 for each CJK character, 1 for anything else. Below 2 gives
    // DISABLESTATE, 2 to 20 gives NORMALSTATE, and above 20 gives OVERSTATE. For example, 11 CJK
    // characters weigh 22; at index 10 the running weight is 20, so allowedPrefix becomes the
    // first 10 characters.
    private fun getNickNameState(nickname: Editable?): State {
        var length = 0
        nickname?.let {
            for (i in nickname.indices) {
                // keep the longest prefix whose weighted length is still within the limit
                if (length <= 20) {
                    // subSequence(0, i) excludes character i, and length is still the weight of
                    // those first i characters. The last assignment is therefore the longest
                    // prefix that fits.
                    allowedPrefix = nickname.subSequence(0, i).toString()
                }
                val regexZH = "[\\u4E00-\\u9FA5]"
                if (regexZH.toRegex().matches(nickname[i].toString())) { //如果是中文
                    length += 2
                } else {
                    length += 1
                }
            }
        }

        return when {
            length < 2 -> {
                State.DISABLESTATE
            }
            length in 2..20 -> {
                State.NORMALSTATE
            }
            else -> {
                State.OVERSTATE
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The dialog appears only when there is non-empty, changed text. Otherwise the fragment
        // pops straight away, and every path returns true.
        if (nick_name_edit.text.isNotEmpty() && nick_name_edit.text.toString() != oldNickName) {
            val pairSave = Pair(
                UiUtil.getString(
                    requireContext(),
                    R.string.nick_name_save
                )
            ) {
                UserInfoHitPoint.clickButton(
                    "nickname", extra = hashMapOf(
                        "submit_content_before" to oldNickName,
                        "submit_content_after" to nick_name_edit.text.toString()
                    )
                )
                // Unlike the save button, this path is reachable without the button being enabled,
                // so it checks both the weight rule and the character set.
                if (getNickNameState(nick_name_edit.text) != State.NORMALSTATE || !checkNickNameIsOk(nick_name_edit.text.toString())) {
                    PonyToast.showToast(UiUtil.getString(requireContext(), R.string.format_error_tip))
                } else {
                userInfoViewModel.updateUserAllInfo(
                    nick_name_edit.text.toString(), null, null, null,
                    UserInfoViewModel.UpdateInfoOption.NickName,
                    onSuccess = {
                        PonyToast.showToast("保存成功")
                        if (isAdded) {
                            parentFragmentManager.popBackStack()
                        }
                    }, onFailure = {
                        PonyToast.showToast(it)
                    })
                }
            }

            val pairCancel = Pair(
                UiUtil.getString(
                    requireContext(),
                    R.string.nick_name_cancel
                )
            ) {
                // Discards the edit and leaves, guarded in case the fragment was already removed.
                if (isAdded) {
                    parentFragmentManager.popBackStack()
                }
            }

            PonyDialog(
                requireContext(),
                title = UiUtil.getString(
                    requireContext(),
                    R.string.backpress_tip
                ),
                ok = pairSave,
                cancel = pairCancel
            ).show()
            return true
        }
        if (isAdded) {
            parentFragmentManager.popBackStack()
        }
        return true
    }

    private val userInfoViewModel: UserInfoViewModel
        get() = userInfoViewModelDelegate.value


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
