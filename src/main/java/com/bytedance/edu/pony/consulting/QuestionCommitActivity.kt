/*
 * Runs the screen where a user picks a subject, photographs a question, adds optional text and
 * submits it. onCreate builds the listeners in initView, then initData loads the header info and
 * subject list through QuestionCommitViewModel and fills the tag layout. A camera result fills
 * albumList and starts uploadAllImage, which stores the returned ImageInfo entries.
 * commitQuestionIfNeeded turns those entries and the typed text into QaContentMessageInfo items
 * and sends them. The flags saveEnable, imageUploaded, shouldCommit and committing link these
 * steps: a submit tapped before the upload ends is held and rerun by the upload callback.
 */
package com.bytedance.edu.pony.consulting

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.consulting.utils.ImageInfo
import com.bytedance.edu.pony.image.GlideApp
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.tracker.statistics.StatisticsConf
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.guix.dialog.AlertDialog
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.guix.widgets.flowlayout.FlowLayout
import com.bytedance.pony.guix.widgets.flowlayout.TagAdapter
import com.bytedance.pony.guix.widgets.flowlayout.TagFlowLayout
import com.bytedance.pony.module.service.IImageviewerService
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.network.rpc.common.Image
import com.bytedance.pony.xspace.network.rpc.common.Subject
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageInfo
import com.bytedance.pony.xspace.network.rpc.student.QaContentMessageType
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType
import com.bytedance.router.SmartRouter
import com.edu.venus.ShapeButton
import com.edu.venus.ShapeRelativeLayout

import java.io.File

import kotlin.Pair

class QuestionCommitActivity : BaseActivity() {


    companion object {
        /**
         * Passed to the camera route when opening it, whether from a button or after permissions
         * are granted, and matched in onActivityResult so that only camera results are read.
         */
        private const val REQUEST_CAMERA_CODE = 0
    }

    /**
     * Assigned in initView. The scroll listener and scrollToPosition both use it, so
     * scrollToPosition must not run before initView.
     */
    private lateinit var scrollView: NestedScrollView

    /**
     * True only when a subject is chosen and albumList is non-empty. changeSaveBtnEnableStyle
     * recomputes it, and commitQuestionIfNeeded does nothing while it is false.
     */
    private var saveEnable: Boolean = false

    /**
     * Filled from each subjectData emission. onSelected uses the tag position as an index into
     * this list, so it must keep the order of the adapter's strings.
     */
    private var mSubjectList: List<Subject> = emptyList()

    /**
     * Subject.Unknown means no subject has been chosen yet, which keeps the submit button
     * disabled.
     */
    private var mSelectedSubject: Subject = Subject.Unknown

    /**
     * Local file paths from the latest camera result. Null and empty entries are filtered out, and
     * each new result replaces the whole list.
     */
    private var albumList: MutableList<String> = mutableListOf()

    /**
     * Rebuilt from nothing on every submit attempt: picture entries first, then at most one text
     * entry.
     */
    private var contentList: MutableList<QaContentMessageInfo> = mutableListOf()

    /**
     * Taken from the camera result's question_type extra when present. Otherwise it keeps its
     * earlier value and is sent unchanged with the question.
     */
    private var mQuestionType: QaQuestionType = QaQuestionType.Unknown

    private var whiteHeight: Int = 0

    /**
     * Screen Y of the bottom edge of question_hint_text, computed in changeWhiteHeight. The scroll
     * view animates to it when the description field gains focus.
     */
    private var offsetY: Int = 0

    /**
     * Set when the user taps submit while images are still uploading. A successful upload then
     * calls commitQuestionIfNeeded again. A failed upload clears it.
     */
    private var shouldCommit: Boolean = false

    /**
     * True only after every upload request for the current albumList has succeeded. It is reset
     * whenever new photos arrive.
     */
    private var imageUploaded: Boolean = false

    /**
     * Blocks a second submit while a commitQuestion request is in flight. The request's callback
     * clears it on success and on failure.
     */
    private var committing: Boolean = false

    /**
     * Upload results in album order. The first batch's success clears it before filling it, and a
     * second batch appends to it.
     */
    var imageInfoList: MutableList<ImageInfo> = mutableListOf()

    private var changeHeight = false
    /**
     * Created through AndroidViewModelFactory with the application, so the view model is tied to
     * this activity's lifetime.
     */
    private val mViewModelLazy by viewModels<QuestionCommitViewModel> {
        ViewModelProvider.AndroidViewModelFactory(application)
    }
    private val mTagFlowLayoutLazy by lazy {
        findViewById<TagFlowLayout>(R.id.course_tag_flow)
    }
    private val mInflaterLazy by lazy { LayoutInflater.from(this) }
    private val mInflater: LayoutInflater get() = mInflaterLazy
    private val mTagFlowLayout: TagFlowLayout get() = mTagFlowLayoutLazy
    private val mViewModel: QuestionCommitViewModel get() = mViewModelLazy

    /**
     * setContentView must come before initView and initData, because both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersedStatusBarUtils.enableTransparentStatusBar(this)
        setContentView(R.layout.activity_question_commit)
        initView()
        initData()
    }

    /**
     * Cancels any toast still showing when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        ToastUtil.cancelToast()
    }

    private fun initData() {
        // A failure only shows the returned message. The empty state set next stays visible until
        // subjectData emits.
        mViewModel.getCreateInfo { success, message ->
            if (!success) {
                ToastUtil.showToast(message)
            }
        }
        // Hides the form and bottom bar and shows the empty placeholder until the subject list
        // arrives.
        serviceOutOfData(true)
        mViewModel.apply {
            // Fills the header image, description text and service time from the create info.
            createInfo.observe(this@QuestionCommitActivity) {
                GlideApp.with(this@QuestionCommitActivity)
                    .load(it.headImage?.url)
                    .into(findViewById<ImageView>(R.id.header_image))

                findViewById<TextView>(R.id.describe_text).text = it.copywritingDescription
                findViewById<TextView>(R.id.time_hint_text).text = it.serviceTime
            }
            // Each emission shows the form, replaces mSubjectList and builds a new adapter from
            // the subject strings.
            subjectData.observe(this@QuestionCommitActivity) {
                serviceOutOfData(false)
                val subjects = mViewModel.subjectsToStringArray(it)
                mSubjectList = it
                val tagAdapter = object : TagAdapter<String>(subjects) {
                    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                        val shapeButton =
                            mInflater.inflate(
                                R.layout.question_button_subject_selector,
                                mTagFlowLayout,
                                false
                            ) as ShapeButton
                        shapeButton.text = getItem(position)
                        // Horizontal padding so that four buttons share the available width
                        val padding: Int =
                            UiUtil.dp2px(((UiUtil.px2dp(
                                this@QuestionCommitActivity,
                                resources.displayMetrics.widthPixels.toFloat()
                            ) - 40 - 30 - 112) / 4 / 2).toFloat()) - 1
                        shapeButton.setPadding(padding, 0, padding, 0)

                        // Positions in unSelectSubjectList are drawn with the F3 text colour and a
                        // separate fill. Every other tag gets the F1 text colour and the normal
                        // fill.
                        if (mViewModel.unSelectSubjectList.contains(position)) {
                            shapeButton.apply {
                                setTextColor(
                                    UiUtil.getColor(
                                        this@QuestionCommitActivity,
                                        R.color.F3
                                    )
                                )
                                modifyAttribute(Color.parseColor("#F3F4F5"))
                            }
                        } else {
                            shapeButton.apply {
                                setTextColor(
                                    UiUtil.getColor(
                                        this@QuestionCommitActivity,
                                        R.color.F1
                                    )
                                )
                                modifyAttribute(Color.parseColor("#E7F1FF"))
                            }
                        }
                        return shapeButton
                    }

                    // Highlights the chosen tag, records its subject and re-evaluates whether
                    // submit is enabled.
                    override fun onSelected(position: Int, view: View?) {
                        if (view is ShapeButton) {
                            view.apply {
                                setTextColor(Color.WHITE)
                                modifyAttribute(Color.parseColor("#2D64FF"))
                            }
                            mSelectedSubject = mSubjectList[position]
                            changeSaveBtnEnableStyle()
                        }
                    }

                    // Puts the normal text and fill colours back on the deselected tag.
                    override fun unSelected(position: Int, view: View?) {
                        if (view is ShapeButton) {
                            view.apply {
                                setTextColor(UiUtil.getColor(this@QuestionCommitActivity, R.color.F1))
                                modifyAttribute(UiUtil.getColor(this@QuestionCommitActivity, R.color.BGb2))
                            }
                        }
                    }
                }
                mTagFlowLayout.apply {
                    // Runs on every layout pass of the tag layout so the filler view below always
                    // fits the current layout.
                    viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            changeWhiteHeight()
                        }

                    }
                    )
                    // Tapping a tag that is in the unselectable list shows the
                    // consulting_question_long message.
                    setOnUnSelectListener {
                        ToastUtil.showToast(UiUtil.getString(this@QuestionCommitActivity, R.string.consulting_question_long))
                    }
                    adapter = tagAdapter
                }
                tagAdapter.setUnSelectedList(mViewModel.unSelectSubjectList)
                // Preselects tag 0 when it is the only subject and no subject is unselectable, so
                // the user does not have to pick it.
                if (subjects.size == 1 && mViewModel.unSelectSubjectList.size < 1) {
                    tagAdapter.setSelectedList(mutableSetOf(0))
                }
            }
        }

    }

    private fun initView() {
        // albumList is empty here, so this shows the take-photo area and hides the re-shoot
        // button.
        refreshImageView()
        // Allows one subject at a time, which matches the single mSelectedSubject value.
        mTagFlowLayout.setMaxSelectCount(1)
        scrollView = findViewById(R.id.question_scroll_view)
        findViewById<ImageView>(R.id.back_iv).setOnClickListener {
            onBackPressed()
        }
        scrollView.setOnScrollChangeListener { _: View?, _: Int, scrollY: Int, _: Int, _: Int ->
            val ratio: Float = 1f.coerceAtMost(scrollY * 2 * 1f / findViewById<FrameLayout>(R.id.top_bar_fl).height)
            findViewById<FrameLayout>(R.id.top_bar_fl).setBackgroundColor(
                UiUtil.setColorAlpha(
                    Color.WHITE, (255 * ratio).toInt()
                )
            )
        }
        // A touch on the scroll view while a view has focus hides the keyboard, clears the
        // description field's focus and scrolls back to the top. Returning false lets the scroll
        // view still handle the touch.
        scrollView.setOnTouchListener { _, _ ->
            if (currentFocus != null) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                imm.hideSoftInputFromWindow(
                    currentFocus?.windowToken,
                    0
                )
                findViewById<EditText>(R.id.describe_edit_text).clearFocus()
                scrollToPosition(0)
            }
            return@setOnTouchListener false
        }
        // While a finger is down on the description field, the parent is told not to intercept
        // touches so the field can scroll its own text. ACTION_UP gives touch handling back to the
        // parent.
        findViewById<EditText>(R.id.describe_edit_text).setOnTouchListener(View.OnTouchListener { view, event ->
            if (view.id == R.id.describe_edit_text) {
                view.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action) {
                    MotionEvent.ACTION_UP -> view.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            return@OnTouchListener false
        })
        findViewById<EditText>(R.id.describe_edit_text).apply {
            // Gaining focus scrolls the form to offsetY so the field is visible above the
            // keyboard.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) scrollToPosition(offsetY)
            }
        }
        findViewById<EditText>(R.id.describe_edit_text).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // The counter is hidden for empty text. Otherwise it shows "length/100", using the R
            // colour from 99 characters on and F3 below that. For example, 98 characters show F3
            // and 99 show R.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    it.apply {
                        if (isNotEmpty()) {
                            findViewById<TextView>(R.id.edit_num_text).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.edit_num_text).text = "$length/100"
                            if (length >= 99) {
                                findViewById<TextView>(R.id.edit_num_text).setTextColor(
                                    UiUtil.getColor(
                                        this@QuestionCommitActivity,
                                        R.color.R
                                    )
                                )
                            } else {

                                findViewById<TextView>(R.id.edit_num_text).setTextColor(
                                    UiUtil.getColor(
                                        this@QuestionCommitActivity,
                                        R.color.F3
                                    )
                                )
                            }
                        } else {
                            findViewById<TextView>(R.id.edit_num_text).visibility = View.GONE
                        }
                    }
                }

            }

        })
        findViewById<ShapeButton>(R.id.img_upload_btn).setOnClickListener {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            imm.hideSoftInputFromWindow(
                currentFocus?.windowToken,
                0
            )
        }
        // Opens the image viewer over every album path, starting at index 0, with the thumbnail as
        // the anchor view.
        findViewById<ImageView>(R.id.upload_back_img).setOnClickListener {
            ServiceManager.getService(IImageviewerService::class.java)
                .showImage(this,
                    albumList.toList(),
                    0,
                    findViewById<ImageView>(R.id.upload_back_img))
        }
        findViewById<ShapeButton>(R.id.img_upload_btn).onClick(1000L) {
            // When canOperation() returns true, only a toast is shown. Otherwise the camera opens
            // if permissions are granted. If not, permissions are requested and
            // onRequestPermissionsResult opens the camera once they are granted.
            if (mViewModel.canOperation()) {
                ToastUtil.showToast(UiUtil.getString(this@QuestionCommitActivity, R.string.consulting_question_long))
                return@onClick
            }
            if (mViewModel.isPermissionsGranted(this)) {
                SmartRouter.buildRoute(this, "//camera/takePhoto")
                    .open(REQUEST_CAMERA_CODE)
            } else {
                mViewModel.requestPermissions(this)
            }
        }
        findViewById<RelativeLayout>(R.id.right_re_shoot).onClick(1000L) {
            if (mViewModel.canOperation()) {
                ToastUtil.showToast(UiUtil.getString(this@QuestionCommitActivity, R.string.consulting_question_long))
                return@onClick
            }
            // Re-shooting is ignored while a submit is waiting on the upload, so the photos behind
            // that pending submit are not replaced. albumList itself is only replaced when the new
            // camera result arrives.
            if (!shouldCommit) {
                if (mViewModel.isPermissionsGranted(this)) {
                    SmartRouter.buildRoute(this, "//camera/takePhoto")
                        .open(REQUEST_CAMERA_CODE)
                    contentList.clear()
                    refreshImageView()
                } else {
                    mViewModel.requestPermissions(this)
                }
            }
        }
        findViewById<ShapeButton>(R.id.commit_btn).setOnClickListener {
            commitQuestionIfNeeded()
        }
    }

    /**
     * true shows only the empty placeholder and false shows the form and bottom bar. These are the
     * two states initData moves between.
     */
    private fun serviceOutOfData(empty: Boolean) {
        if (empty) {
            findViewById<ShapeRelativeLayout>(R.id.rv_content).visibility = View.GONE
            findViewById<View>(R.id.bottom_white_view).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            findViewById<View>(R.id.rl_empty).visibility = View.VISIBLE
            return
        }
        findViewById<ShapeRelativeLayout>(R.id.rv_content).visibility = View.VISIBLE
        findViewById<View>(R.id.bottom_white_view).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
        findViewById<View>(R.id.rl_empty).visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed activity results are ignored, so the previous photos and upload
        // state stay as they were.
        if (resultCode != RESULT_OK) {
            return
        }
        if (requestCode == REQUEST_CAMERA_CODE) {
            val temp =
                data?.getStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath")
            val cameraQuestionType = data?.getSerializableExtra(
                "question_type"
            ) as? QaQuestionType
            cameraQuestionType?.let { mQuestionType = it }
            // A new result replaces the old photos, and imageUploaded is reset so that a submit
            // waits for the new upload.
            albumList.clear()
            imageUploaded = false
            albumList.addAll(temp?.filter { !it.isNullOrEmpty() }!!)
            // An empty list starts no upload and leaves saveEnable as it was.
            if (albumList.size > 0) {
                changeSaveBtnEnableStyle()
                uploadAllImage()
            }
            refreshImageView()
        }
    }

    /**
     * Shows the first non-blank path as the thumbnail. A count badge appears for two or more
     * photos, so three paths show "3 张". The take-photo area is swapped for the re-shoot button.
     * An empty list brings back the take-photo area.
     */
    private fun refreshImageView() {
        if (albumList.size > 0) {
            findViewById<RelativeLayout>(R.id.upload_img_container).visibility = View.VISIBLE

            val uri =
                Uri.fromFile(
                    File(albumList.first {
                        it.isNotBlank()
                    })
                )
            GlideApp.with(this).load(uri)
                .into(findViewById<ImageView>(R.id.upload_back_img))
            if (albumList.size > 1) {
                findViewById<ShapeButton>(R.id.text_img_num).text =
                    java.lang.String.format("%d 张", albumList.size)
                findViewById<ShapeButton>(R.id.text_img_num).visibility = View.VISIBLE
            } else {
                findViewById<ShapeButton>(R.id.text_img_num).visibility = View.GONE
            }
            findViewById<RelativeLayout>(R.id.rv_take_photo).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.right_re_shoot).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.upload_img_container).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rv_take_photo).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.right_re_shoot).visibility = View.GONE
        }
    }

    /**
     * Only a chosen subject and at least one photo are needed. Whether the upload has finished is
     * checked later, in commitQuestionIfNeeded.
     */
    private fun changeSaveBtnEnableStyle() {
        if (mSelectedSubject != Subject.Unknown && albumList.size > 0) {
            findViewById<ShapeButton>(R.id.commit_btn).apply {
                modifyAttribute(Color.parseColor("#2D64FF"))
            }
            saveEnable = true
        } else {
            findViewById<ShapeButton>(R.id.commit_btn).apply {
                modifyAttribute(Color.parseColor("#CBD1DF"))
            }
            saveEnable = false
        }
    }

    /**
     * Sizes bottom_white_view so the form can scroll far enough to bring the description field up.
     * The height is screenHeight − navBar − tagTop + offsetY − tagHeight − topBarHeight. For
     * example, 2000 − 100 − 600 + 500 − 200 − 150 = 1450.
     */
    private fun changeWhiteHeight() {
        val location = IntArray(2)
        findViewById<TagFlowLayout>(R.id.course_tag_flow).getLocationOnScreen(location)
        val locationY = location[1]
        // The same location array is reused, so locationY must be read before this call overwrites
        // it.
        findViewById<LinearLayout>(R.id.question_hint_text).getLocationOnScreen(location)
        offsetY = location[1] + findViewById<LinearLayout>(R.id.question_hint_text).getHeight()
        var bottomBar = 0
        // The navigation bar height is subtracted only when the device reports that a navigation
        // bar is present.
        bottomBar = if (UiUtil.isNavigationBarExist(this)) {
            UiUtil.getNavigationBarHeight(this)
        } else 0
        whiteHeight = UiUtil.getScreenHeight(this) - bottomBar - locationY +  offsetY - findViewById<TagFlowLayout>(R.id.course_tag_flow).height - findViewById<FrameLayout>(R.id.top_bar_fl).height
        val params = findViewById<View>(R.id.bottom_white_view).layoutParams as RelativeLayout.LayoutParams
        // Called on every layout pass: an unchanged size must not request another layout, or the screen never settles.
        if (params.height == whiteHeight && params.width == resources.displayMetrics.widthPixels) return
        params.height = whiteHeight
        params.width = resources.displayMetrics.widthPixels
        findViewById<View>(R.id.bottom_white_view).layoutParams = params
        findViewById<View>(R.id.bottom_white_view).requestLayout()
        changeHeight = false
    }

    /**
     * Lists over nine paths go up in two requests: paths 0–8 first, then the rest (12 paths gives
     * 0..8 and 9..11). The second request starts from inside the first callback, even when the
     * first failed. imageUploaded becomes true only when both requests succeed.
     */
    private fun uploadAllImage() {
        // Any submit tapped from now on is held through shouldCommit until this upload finishes.
        imageUploaded = false
        // Upload the first nine images, then the rest in a second request
        if (albumList.size > 9) {
            // toList copies the sublists, so replacing albumList later does not change the paths
            // already being uploaded.
            val first = albumList.subList(0, 9).toList()
            val last = albumList.subList(9, albumList.size).toList()
            mViewModel.onUploadImage(this@QuestionCommitActivity, first.toTypedArray()
            ) { success, imageList: List<ImageInfo> ->
                if (success) {
                    imageInfoList.clear()
                    imageInfoList.addAll(imageList)
                } else {
                    // A failed first batch only shows a toast here. Its success flag still blocks
                    // the final success branch below.
                    ToastUtil.showToast("网络开小差了，请重新提问", delay = 300L)
                }
                mViewModel.onUploadImage(
                    this@QuestionCommitActivity,
                    last.toTypedArray()
                ) { success_, iList: List<ImageInfo> ->
                    if (success && success_) {
                        imageInfoList.addAll(iList)
                        // Both batches have succeeded, so submit is re-evaluated and a held submit
                        // is sent.
                        changeSaveBtnEnableStyle()
                        imageUploaded = true
                        if (shouldCommit) {
                            commitQuestionIfNeeded()
                        }
                    } else {
                        // A failed batch drops the held submit, so the user must tap submit again.
                        shouldCommit = false
                        ToastUtil.showToast("网络开小差了，请重新提问", delay = 300L)
                    }
                }
            }
        } else {
            // Nine or fewer paths go up in one request, which replaces imageInfoList when it
            // succeeds.
            mViewModel.onUploadImage(this@QuestionCommitActivity, albumList.toTypedArray()
            ) { success, imageList: List<ImageInfo> ->
                if (success) {
                    imageInfoList.clear()
                    imageInfoList.addAll(imageList)
                    imageUploaded = true
                    if (shouldCommit) {
                        commitQuestionIfNeeded()
                    }
                } else {
                    shouldCommit = false
                    ToastUtil.showToast("网络开小差了，请重新提问", delay = 300L)
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only results for request code 10001 are handled. A single denied entry shows the
        // settings dialog, as does an empty grantResults array (an interrupted request).
        if (requestCode == 10001) {
            var isAllPermissionGranted = grantResults.isNotEmpty()
            grantResults.forEach {
                if (it == PackageManager.PERMISSION_DENIED) {
                    isAllPermissionGranted = false
                }
            }
            if (!isAllPermissionGranted) {
                Logger.e("onRequestPermissionsResult Fail")
                showPermissionLostDialog()
            } else {
                // With every permission granted, the camera opens straight away without another
                // button tap.
                SmartRouter.buildRoute(this, "//camera/takePhoto")
                    .open(REQUEST_CAMERA_CODE)
            }
        }
    }

    private fun commitQuestionIfNeeded() {
        // Returns at once while a request is in flight, so repeated taps send only one question.
        if (committing) return
        contentList.clear()
        // While saveEnable is false the tap does nothing, and no message is shown.
        if (saveEnable) {
            if (imageUploaded) {
                // Each uploaded image becomes one Picture entry, with imageUri passed for both of
                // its URI fields and with the entries kept in upload order.
                imageInfoList.forEach {
                    contentList.add(
                        QaContentMessageInfo(
                            QaContentMessageType.Picture,
                            Image(
                                it.width,
                                it.height,
                                it.imageUri, it.imageUri, ""
                            ),
                            "",
                            null
                        )
                    )
                }
                val text = findViewById<EditText>(R.id.describe_edit_text).text.toString()
                // Text is optional. Empty text adds no entry, and any text entry always comes
                // after the pictures.
                if (text.isNotEmpty()) {
                    contentList.add(
                        QaContentMessageInfo(
                            QaContentMessageType.Text,
                            null,
                            text,
                            null
                        )
                    )
                }
                ToastUtil.showToast("图片上传中...")
                committing = true
                mViewModel.commitQuestion(
                    mQuestionType,
                    mSelectedSubject,
                    contentList
                ) { success, errorMsg, response ->
                    ToastUtil.cancelToast()
                    committing = false
                    if (success) {
                        SmartRouter.buildRoute(
                            this@QuestionCommitActivity,
                            "//qa_detail"
                        )
                            .withParam("task_id", response?.taskId)
                            .withParam("page_from", "qa_create")
                            .open()

                        BDTracker.onEvent("click_button", StatisticsConf.Param.params().apply {
                            put("page_name", "page_ask")
                            put("button_type", "submit_question")
                        })
                        finish()
                    } else {
                        ToastUtil.showToast(errorMsg)
                    }

                }
            } else {
                // Images are still uploading. The upload callback calls this method again once
                // shouldCommit is set.
                ToastUtil.showToast("图片上传中...")
                shouldCommit = true
            }
        }
    }


    /**
     * The settings button opens this app's system details page, where the user can grant the
     * camera permissions. The cancel button only closes the dialog.
     */
    private fun showPermissionLostDialog() {
        AlertDialog(this,
            UiUtil.getString(this@QuestionCommitActivity, R.string.camera_dialog_title),
            UiUtil.getString(this@QuestionCommitActivity, R.string.camera_dialog_message),
            Pair(
                UiUtil.getString(
                    this@QuestionCommitActivity,
                    R.string.image_picker_dialog_setting
                )
            ) {
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            },
            Pair(
                UiUtil.getString(
                    this@QuestionCommitActivity,
                    R.string.image_picker_dialog_cancel
                )
            ) {
            }).show()
    }

    /**
     * Animates scrollY to an absolute position over 180 ms. Position 0 brings the form back to the
     * top.
     */
    private fun scrollToPosition(position: Int) {
        val objectAnimator = ObjectAnimator.ofInt(scrollView, "scrollY", position)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 180
        animatorSet.play(objectAnimator)
        animatorSet.start()
    }


}
