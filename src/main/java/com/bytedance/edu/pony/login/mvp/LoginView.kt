/*
 * Drives the login screen of an Activity, looking each widget up by id on every call instead of
 * keeping references to them. Typing in either field fires the shared LoginTextWatcher, which
 * re-evaluates whether the login button is enabled. Login clicks and long presses on the header
 * image are passed to the delegate set through injectDelegate. Show/hide loading, the environment
 * dialog and navigation act on the same Activity. Calls must come after create has attached the
 * listeners; destroy clears the Activity, so the later mContext?.apply blocks skip their work.
 */
package com.bytedance.edu.pony.login.mvp

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.course.CourseDetailActivityOld
import com.bytedance.edu.pony.env.EnvProvider
import com.bytedance.edu.pony.framework.utils.ToastUtil
import com.bytedance.edu.pony.framework.widgets.LoadingView

class LoginView(var mContext: Activity? = null): LoginContract.ILoginView {
         companion object {
           const val TAG = "LoginView"
       }

       /**
        * Holds no delegate until injectDelegate is called; while it is null, login clicks and head
        * long presses do nothing.
        */
       var mViewDelegate: LoginContract.ILoginViewDelegate? = null
       /**
        * Kept so destroy can dismiss a dialog that is still open.
        */
       var mDebugDialog: androidx.appcompat.app.AlertDialog? = null
       /**
        * One instance is shared by both input fields, because any change in either field needs the
        * same button re-check.
        */
       val mTextWatcher = LoginTextWatcher()

       /**
        * Declared inner so it can reach setBtnLoginState on the enclosing view; only
        * afterTextChanged reacts, once the edit has been applied.
        */
       inner class LoginTextWatcher: TextWatcher {
               override fun afterTextChanged(s: Editable?) {
                       setBtnLoginState()
                   }
               override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
               override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
           }

       private fun initView() {
               mContext?.apply {
                       // 监听输入框变化
                       findViewById<EditText>(R.id.et_user_name).addTextChangedListener(mTextWatcher)
                       findViewById<EditText>(R.id.et_password).addTextChangedListener(mTextWatcher)

                       // login btn
                       findViewById<TextView>(R.id.btn_login).setOnClickListener(object : View.OnClickListener {
                               override fun onClick(v: View?) {
                                       if (mViewDelegate != null) {
                                               // Both fields are read when the button is clicked,
                                               // so the delegate gets the current text.
                                               mViewDelegate!!.onRequestLogin(
                                                       findViewById<EditText>(R.id.et_user_name).text.toString(),
                                                       findViewById<EditText>(R.id.et_password).text.toString()
                                                   )

                                           }
                                   }
                           })

                       // 长按 以获取是否进入测试环境
                       findViewById<ImageView>(R.id.iv_head_bg).setOnLongClickListener(object : View.OnLongClickListener {
                               override fun onLongClick(v: View?): Boolean {
                                       mViewDelegate?.onLongClickHead()
                                       // Returning true consumes the long press, so it is handled
                                       // here and goes no further.
                                       return true
                                   }
                           })
                   }

               // Sets the button state from whatever text the fields already hold, since the
               // watcher only fires on later edits.
               setBtnLoginState()
           }

       /**
        * Enables login only when both fields are non-empty. For example, user "a" with an empty
        * password disables the button; "a" and "b" enable it.
        */
       private fun setBtnLoginState() {
               mContext?.apply {
                       val isEnable = findViewById<TextView>(R.id.btn_login)
                       // Skips the update if the layout has no login button.
                       if (isEnable != null) {
                               val username = findViewById<EditText>(R.id.et_user_name).text.toString().length > 0
                               val pwd = findViewById<EditText>(R.id.et_password).text.toString().length > 0
                               isEnable.isEnabled = username && pwd
                           }
                   }
           }

       /**
        * Calling setText on fields that already have the watcher re-runs setBtnLoginState, so
        * filled credentials enable the button.
        */
       override fun autoFillLoadedUserInfo(userName: String, userPassword: String) {
               mContext?.apply {
                       // 自动填入账号密码
                       findViewById<EditText>(R.id.et_user_name).setText(userName)
                       findViewById<EditText>(R.id.et_password).setText(userPassword)
                   }
           }

       override fun create() {
               initView()
           }

       /**
        * Clears every reference, so later Activity-based calls skip their work.
        */
       override fun destroy() {
               mViewDelegate = null
               mDebugDialog?.dismiss()
               mDebugDialog = null
               mContext = null
           }

       override fun hideLoading() {
               mContext?.apply {
                       findViewById<LoadingView>(R.id.loading_view)?.finishLoad()
                   }
           }

       override fun openCourseListActivity() {
               mContext?.apply {
                       startActivity(Intent(this, CourseDetailActivityOld::class.java))
                       // Finishing the login Activity removes it from the back stack once the next
                       // screen is started.
                       finish()
                   }
           }

       override fun showDebugDialog() {
               val view = LayoutInflater.from(mContext).inflate(R.layout.view_edittext_lesson,null) as LinearLayout
               val lessonId = EnvProvider.env.courseId
               val et = view.findViewById<EditText>(R.id.et_lesson_id)
               val radioGroup = view.findViewById<RadioGroup>(R.id.rg)
               val radioButtonProd = view.findViewById<RadioButton>(R.id.rb_prod)
               val radioButtonBoe = view.findViewById<RadioButton>(R.id.rb_boe)
               val radioButtonBoeDev = view.findViewById<RadioButton>(R.id.rb_boe_dev)
               val radioButtonPPE = view.findViewById<RadioButton>(R.id.rb_ppe)
               // 0: prod, 1: ppe, 2: boe, 3: boe dev
               when (EnvProvider.env.ordId) {
                       0 -> radioGroup.check(radioButtonProd.getId())
                       1 -> radioGroup.check(radioButtonPPE.getId())
                       2 -> radioGroup.check(radioButtonBoe.getId())
                       3 -> radioGroup.check(radioButtonBoeDev.getId())
                   }

               et.setText(lessonId.toString())
               mContext?.apply {
                       mDebugDialog = AlertDialog.Builder(this)
                           .setTitle("环境配置")
                           .setView(view)
                           .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                   override fun onClick(dialog: DialogInterface?, which: Int) {
                                           val lesson = view.findViewById<EditText>(R.id.et_lesson_id)
                                           // Text that does not parse as an Int, such as an empty
                                           // field, makes the handler return without calling
                                           // changeEnv.
                                           val lesson_id: Int = lesson.getText().toString().toIntOrNull() ?: return
                                           // Stays 0 when no radio button is checked.
                                           var env: Int = 0
                                           val checkedRadioButtonId = radioGroup.getCheckedRadioButtonId()

                                           if (checkedRadioButtonId == radioButtonProd.id) {
                                                   env = 0
                                               } else if (checkedRadioButtonId == radioButtonPPE.id) {
                                                   env = 1
                                               } else if (checkedRadioButtonId == radioButtonBoe.id) {
                                                   env = 2
                                               } else if (checkedRadioButtonId == radioButtonBoeDev.id) {
                                                   env = 3
                                               }
                                           // The environment index, the typed lesson id and the
                                           // string "prod" are passed together to
                                           // EnvProvider.changeEnv.
                                           EnvProvider.changeEnv(env, lesson_id, "prod")
                                           dialog?.dismiss()
                                       }
                               })
                           .show()
                   }
           }

       override fun showLoading() {
               mContext?.apply {
                       findViewById<LoadingView>(R.id.loading_view)?.startLoad()
                   }
           }

       override fun toast(message: String) {
               ToastUtil.showToast(mContext, message)
           }

       override fun injectDelegate(viewDelegate: LoginContract.ILoginViewDelegate?) {
               mViewDelegate = viewDelegate
           }


   }
