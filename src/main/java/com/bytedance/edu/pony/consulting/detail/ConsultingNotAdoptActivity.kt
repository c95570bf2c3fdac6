/*
 * Shows a dimmed sheet where the user picks feedback tags and types an optional note, then hands
 * both back to the caller as the activity result. initData builds the tags from LessonConfig, and
 * the adapter's select and unselect callbacks update selectedTags and selectedOther. The text
 * watcher and those callbacks use canNotSubmit to choose between enableSubmitBtn and
 * disableSubmitBtn. The back button, the background and the submit button all go through
 * submitFeedback, which always sets RESULT_OK and closes with a slide-down animation.
 */
package com.bytedance.edu.pony.consulting.detail

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.consulting.R
import com.bytedance.edu.pony.consulting.detail.widgets.EmojiUtil
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.student.QaTaskSubFeedbackType
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.edu.venus.ShapeButton

import kotlinx.android.synthetic.main.activity_consulting_not_adopt.*

class ConsultingNotAdoptActivity : BaseActivity() {

    // Holds the type of every selected tag that has a non-null type, in selection order;
    // unselecting removes the first equal entry, and submitFeedback sends a copy of this list.
    private var selectedTags = ArrayList<QaTaskSubFeedbackType>()
    // True while the tag whose text is exactly "其他" is selected; canNotSubmit reads it so that
    // this tag alone does not unlock submit.
    private var selectedOther: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The onTrace calls with true and false bracket the body of this callback.
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onCreate", true)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_consulting_not_adopt)
        overridePendingTransition(R.anim.consulting_window_slide_up, R.anim.consulting_window_slide_noop)

        // Portrait is requested on every release except API 26, where the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val window = this.window
        // The attributes are copied, edited and assigned back so that the window applies the new
        // dim amount; FLAG_DIM_BEHIND then darkens what lies behind this window by 0.7.
        val params = window.attributes
        params.dimAmount = 0.7f
        this.window.attributes = params
        this.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        // initView runs before initData, so the submit button already starts disabled when the
        // tags are attached.
        initView()
        initData()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onCreate", false)
    }

    private fun initView() {
        btn_back.onClick { submitFeedback() }
        btn_submit.onClick { submitFeedback() }
        btn_submit_big_one.onClick {}

        // Nothing is selected or typed yet, so submit starts disabled.
        disableSubmitBtn()

        other_info.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The counter turns to color R at 99 or more characters: 98 shows "98/100" in F3,
                // while 99 and 100 show R.
                ask_info_number.text = "${s.length}/100"
                if (s.length >= 99) {
                    ask_info_number.setTextColor(getColor(R.color.R))
                } else {
                    ask_info_number.setTextColor(getColor(R.color.F3))
                }
                // Typing re-checks submit, so any non-empty note enables it even if no tag is
                // selected.
                if (canNotSubmit()) {
                    disableSubmitBtn()
                } else {
                    enableSubmitBtn()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        windows_background.onClick { submitFeedback() }
        // Gives the panel its own empty click handler, so a tap inside it does nothing, while a
        // tap on the background submits and closes.
        windows_container.onClick { }

        EmojiUtil().filterEmojiAndLength(other_info, 100)
    }

    private fun initData() {
        // Names and types come from the same subFeedback list, so position i in both lists refers
        // to the same entry. Index 1 is read with get, so the feedback list must have at least two
        // entries; only null values along the chain fall back to an empty tag list.
        val tagsName: List<String>? =
            LessonConfig.config.qaTaskFeedback?.feedback?.get(1)?.subFeedback?.map { it.name }
        val tagsTypes: List<QaTaskSubFeedbackType?>? =
            LessonConfig.config.qaTaskFeedback?.feedback?.get(1)?.subFeedback?.map { it.type }
        val mAdapter = object : TagAdapter<String>(tagsName ?: emptyList()) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val textView = LayoutInflater.from(this@ConsultingNotAdoptActivity)
                    .inflate(
                        R.layout.consulting_not_adopt_tag_selector,
                        btn_container,
                        false
                    ) as ShapeButton
                textView.text = getItem(position)
                return textView
            }

            override fun onSelected(position: Int, view: View) {
                // Selected tags get white text and a fixed fill color. Picking the "其他" tag only
                // sets the flag and does not enable submit on its own.
                if (view is ShapeButton) {
                    view.setTextColor(Color.WHITE)
                    view.modifyAttribute(Color.parseColor("#0F73FF"))
                    tagsTypes?.get(position)?.let { selectedTags.add(it) }
                    if (view.text == "其他") {
                        selectedOther = true
                    } else {
                        enableSubmitBtn()
                    }
                }
            }

            override fun unSelected(position: Int, view: View) {
                if (view is ShapeButton) {
                    view.setTextColor(
                        UiUtil.getColor(
                            this@ConsultingNotAdoptActivity,
                            R.color.F1
                        )
                    )
                    view.modifyAttribute(
                        UiUtil.getColor(
                            this@ConsultingNotAdoptActivity,
                            R.color.BG
                        )
                    )
                    // After a tag is removed, the button is disabled only if canNotSubmit now
                    // holds. Unselecting "其他" clears the flag and leaves the button as it was.
                    tagsTypes?.get(position)?.let { selectedTags.remove(it) }
                    if (view.text == "其他") {
                        selectedOther = false
                    } else if (canNotSubmit()) {
                        disableSubmitBtn()
                    }
                }
            }
        }

        this.btn_container.adapter = mAdapter
    }

    // A non-empty note always allows submit. Otherwise submit is blocked when no tag is selected,
    // or when the one selected type belongs to "其他". For example, with an empty note, selecting
    // just "其他" gives size 1 with selectedOther true, so this returns true; adding a second tag
    // makes the size 2, so it returns false.
    private fun canNotSubmit(): Boolean {
        val remarks = other_info.text
        if (remarks.isNotEmpty()) {
            return false
        }
        return if (selectedTags.isEmpty()) {
            true
        } else selectedTags.size == 1 && selectedOther
    }

    private fun enableSubmitBtn() {
        btn_submit.setBackgroundResource(R.drawable.shape_radius_blue)
        btn_submit.setTextColor(
            UiUtil.getColor(
                this@ConsultingNotAdoptActivity,
                R.color.W
            )
        )
        // Clickability is toggled together with the look, so a disabled button ignores taps.
        btn_submit.isClickable = true
    }

    private fun disableSubmitBtn() {
        btn_submit.setBackgroundResource(R.drawable.shape_radius_gray)
        btn_submit.setTextColor(
            UiUtil.getColor(
                this@ConsultingNotAdoptActivity,
                R.color.F3
            )
        )
        btn_submit.isClickable = false
    }

    private fun submitFeedback() {
        val intent = Intent()
        // A new ArrayList is created, so the result list is independent of later edits to
        // selectedTags. Back and background taps also reach this method, so the caller gets
        // RESULT_OK with whatever is selected at that moment, even if nothing is.
        intent.putExtra("feedback_tags", ArrayList(selectedTags))
        intent.putExtra("other_info", other_info.text.toString())
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun finish() {
        super.finish()
        // Setting the transition after super.finish gives the closing window its slide-down exit,
        // while the screen underneath uses the no-op animation.
        overridePendingTransition(R.anim.consulting_window_slide_noop, R.anim.consulting_window_slide_down)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        try {
            // restore the view hierarchy with the app class loader
            val viewHierarchyState = savedInstanceState.getBundle("android:viewHierarchyState")
            val context = BadParcelableCrashOptimizer.getContext()
            if (viewHierarchyState != null && context != null) {
                viewHierarchyState.classLoader = context.classLoader
            }
            // Any Exception or Error thrown while restoring is logged and swallowed, so the
            // activity keeps its freshly inflated views instead of crashing.
            super.onRestoreInstanceState(savedInstanceState)
        } catch (e: Exception) {
            Logger.e("onRestoreInstanceState", "exception:$e")
        } catch (e: Error) {
            Logger.e("onRestoreInstanceState", "error:$e")
        }
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onStart", false)
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch runs only when EnterTransitionCrashOptimizer returns a context and
        // the device is on API 21 or newer.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    // run pending pre-draw listeners once the activity is stopped
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // failures here are ignored
                }
            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Only the start trace is emitted here; no closing trace follows the super call.
        ActivityAgent.onTrace("com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}
