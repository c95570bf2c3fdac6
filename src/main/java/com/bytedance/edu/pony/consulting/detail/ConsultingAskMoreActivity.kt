/*
 * Shows a dimmed, slide-up input sheet where the user types a follow-up question of up to 100
 * characters and hands it back to the caller. onCreate wires the views: a text watcher updates a
 * character counter and turns the submit button on only while the field has text, and submit
 * returns that text under the "ask_info" extra with RESULT_OK before finishing. Most methods first
 * call PatchProxy.proxy with changeQuickRedirect and their own index, and return at once if the
 * result isSupported. onStop and onRestoreInstanceState go through companion helpers that reach
 * super via the twin methods and add handling around them.
 */
package com.bytedance.edu.pony.consulting.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.consulting.detail.widgets.EmojiUtil
import com.bytedance.edu.pony.utils.KeyboardUtil
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class ConsultingAskMoreActivity: BaseActivity() {
    companion object {
        /**
         * Shared by the class's PatchProxy.proxy checks; each check passes it along with that
         * method's arguments and index.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_consulting_detail_ConsultingAskMoreActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: ConsultingAskMoreActivity, savedInstanceState: Bundle) {
            // If the proxy reports isSupported, the helper returns before the twin runs, so
            // super.onRestoreInstanceState is never called.
            if (PatchProxy.proxy(arrayOf<Any?>(activity, savedInstanceState), null, ConsultingAskMoreActivity.changeQuickRedirect, true, 1120).isSupported) {
                return
            }
            try {
                // The view hierarchy state is a nested bundle; it gets the class loader of
                // BadParcelableCrashOptimizer's context before super reads it, so custom
                // Parcelables inside can be unmarshalled. If either the bundle or the context is
                // null, the loader is left unchanged.
                val state: Bundle? = savedInstanceState.getBundle("android:viewHierarchyState")
                val context = BadParcelableCrashOptimizer.getContext()
                if (state != null && context != null) {
                    state.classLoader = context.classLoader
                }
                // Restoring goes through the twin, which calls super; any Exception or Error is
                // logged and swallowed, so a bad saved state leaves views unrestored instead of
                // crashing the activity.
                activity.`ConsultingAskMoreActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
            } catch (e: Exception) {
                Logger.e("onRestoreInstanceState", "exception:$e")
            } catch (e: Error) {
                Logger.e("onRestoreInstanceState", "error:$e")
            }
        }

        @Insert(mayCreateSuper = true, value = "onStop")
        @TargetClass(scope = Scope.LEAF, value = "android.app.Activity")
        @JvmStatic
        fun com_bytedance_edu_pony_consulting_detail_ConsultingAskMoreActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: ConsultingAskMoreActivity) {
            if (PatchProxy.proxy(arrayOf<Any>(activity), null, ConsultingAskMoreActivity.changeQuickRedirect, true, 1117).isSupported) {
                return
            }
            // super.onStop always runs first through the twin; the pre-draw dispatch below can
            // only happen after it.
            activity.`ConsultingAskMoreActivity__onStop$___twin___`()
            //获取上下文
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                val baseActivity: Activity = activity
                // Reached only when EnterTransitionCrashOptimizer has a context and the device
                // runs API 21 or above; otherwise the helper ends right after super.onStop.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        //手动分发一次 PreDraw，异常忽略
                        baseActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (e: Throwable) {
                    }
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // onTrace gets true on entry and false on exit; the early-return path below also sends
        // false, so every opened trace is closed.
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onCreate", true)
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1115).isSupported) {
            ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onCreate", false)
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consulting_ask_more)
        //弹出动画
        overridePendingTransition(R.anim.consulting_window_slide_up, R.anim.consulting_window_slide_noop)
        // 8.0 上不设置屏幕方向
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        //背景变暗
        val params = window.attributes
        // 0.7 is on dimAmount's 0 to 1 scale. The edited attributes are assigned back to the
        // window, and FLAG_DIM_BEHIND makes it actually dim what lies behind.
        params.dimAmount = 0.7f
        window.attributes = params
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Submit returns whatever the field holds at that moment, then finish() plays the
        // slide-down exit.
        findViewById<TextView>(R.id.btn_submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1106).isSupported) {
                    return
                }
                val intent = Intent()
                val et = findViewById<EditText>(R.id.ask_info)
                intent.putExtra("ask_info", et.text.toString())
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        })
        // setOnClickListener makes a view clickable, so clickability is reset to false after it;
        // submit stays inert until the watcher sees text.
        findViewById<TextView>(R.id.btn_submit).isClickable = false

        findViewById<EditText>(R.id.ask_info).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (PatchProxy.proxy(arrayOf(s), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1109).isSupported) {
                    return
                }
                // The counter reads length/100, for example 42 characters give "42/100". Its color
                // changes at 99 characters, so 98 uses one color and 99 or more the other.
                findViewById<TextView>(R.id.ask_info_number).text = s.length.toString() + "/100"
                if (s.length >= 99) {
                    findViewById<TextView>(R.id.ask_info_number).setTextColor(getColor(R.color.R))
                } else {
                    findViewById<TextView>(R.id.ask_info_number).setTextColor(getColor(R.color.F3))
                }
                // Deleting every character disables submit again; any non-empty text, even a
                // single space, enables it.
                if (s.length == 0) {
                    findViewById<TextView>(R.id.btn_submit).setTextColor(getColor(R.color.F3))
                    findViewById<TextView>(R.id.btn_submit).isClickable = false
                } else {
                    findViewById<TextView>(R.id.btn_submit).setTextColor(getColor(R.color.FB))
                    findViewById<TextView>(R.id.btn_submit).isClickable = true
                }
            }

            // Only the proxy check runs here and in onTextChanged; all counter and button updates
            // happen in afterTextChanged.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (PatchProxy.proxy(
                        arrayOf(s, start, count, after),
                        this,
                        ConsultingAskMoreActivity.changeQuickRedirect,
                        false,
                        1107
                    ).isSupported
                ) {
                    return
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (PatchProxy.proxy(
                        arrayOf(s, start, before, count),
                        this,
                        ConsultingAskMoreActivity.changeQuickRedirect,
                        false,
                        1108
                    ).isSupported
                ) {
                    return
                }
            }

        })
        // Uses the same field and the same limit of 100 that the counter text shows.
        EmojiUtil().filterEmojiAndLength(findViewById<EditText>(R.id.ask_info), 100);
        requestInputFocus()
        // Tapping the outer background acts like Back and closes the sheet through onBackPressed.
        findViewById<LinearLayout>(R.id.windows_background).onClick { v -> onBackPressed() }
        // The empty handler still makes the container clickable, so taps on it are consumed there.
        findViewById<RelativeLayout>(R.id.windows_container)
            .onClick { v ->

            }
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onCreate", false)
    }
    /**
     * Makes the field focusable and gives it focus, then after 500 ms shows the soft keyboard,
     * unless KeyboardUtil already reports it as showing.
     */
    private fun requestInputFocus() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1116).isSupported) {
            return
        }
        findViewById<EditText>(R.id.ask_info).isFocusable = true;
        findViewById<EditText>(R.id.ask_info).isFocusableInTouchMode = true;
        findViewById<EditText>(R.id.ask_info).requestFocus();
        //延迟弹出软键盘
        findViewById<EditText>(R.id.ask_info).postDelayed (object : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1112).isSupported) {
                    return
                }
                // Returning here avoids a second show request when the keyboard is already up.
                if (KeyboardUtil.isSoftShowing(this@ConsultingAskMoreActivity)) {
                    return
                }
                KeyboardUtil.showKeyboard(this@ConsultingAskMoreActivity)
            }

        }, 500)
    }
    /**
     * The transition override comes right after super.finish so it applies to the closing
     * animation: a no-op entry and a slide-down exit, mirroring the slide-up used on open.
     */
    override fun finish() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1123).isSupported) {
            return
        }
        super.finish()
        overridePendingTransition(R.anim.consulting_window_slide_noop, R.anim.consulting_window_slide_down)
    }

    /**
     * Called by the onStop companion helper to reach super.onStop; if the proxy reports
     * isSupported, super.onStop is skipped entirely.
     */
    fun `ConsultingAskMoreActivity__onStop$___twin___`() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1118).isSupported) {
            return
        }
        super.onStop()
    }

    /**
     * Called by the restore helper inside its try block, so failures from
     * super.onRestoreInstanceState are caught and logged there.
     */
    fun `ConsultingAskMoreActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1122).isSupported) {
            return
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Hands off to the companion helper, which sets the class loader and guards the call to super.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1121).isSupported) {
            return
        }
        com_bytedance_edu_pony_consulting_detail_ConsultingAskMoreActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
    }

    /**
     * Traces entry and exit around super.onResume, with no proxy check; onStart below follows the
     * same pattern.
     */
    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onStart", false)
    }

    /**
     * Delegates to the companion helper, which calls super.onStop and then may dispatch a pre-draw
     * on the decor view.
     */
    override fun onStop() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, ConsultingAskMoreActivity.changeQuickRedirect, false, 1113).isSupported) {
            return
        }
        com_bytedance_edu_pony_consulting_detail_ConsultingAskMoreActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingAskMoreActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }
}
