/*
 * Builds a title bar in code as a RelativeLayout: a back icon at the left, a title centered over
 * the whole bar, and a horizontal strip of right-side buttons. The constructor reads the
 * CommonTitleBr styled attributes into fields, and then initView creates the child views from
 * those fields. Clicks on the back icon, a clickable title, or the default right text reach
 * onClick, which forwards them to an ICommonTitleBar only after setListener has supplied one. The
 * companion margins are shared by every instance and are rewritten by each constructor.
 */
package com.bytedance.pony.guix.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.edu.pony.utils.CompatContext
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R
import com.bytedance.pony.guix.touch.TouchDelegateHelper
import kotlin.math.min

class CommonTitleBar : RelativeLayout, View.OnClickListener {
    /**
     * Installed on the default right text, so tapping it does nothing until setListener swaps in
     * this bar as its listener.
     */
    private val clickListener = View.OnClickListener { v -> }
    private var mBackDrawable = 0
    private var mBackgroundColor = 0
    /**
     * Holds a string resource id rather than text; 0 means no title attribute was given.
     */
    private var mTitleStr = 0
    private var mTitleSize = 0f
    private var mTitleColor = 0
    private var mTitleClickable = false
    private var mRightTextStr = 0
    private var mTitleMaxLength = 0
    /**
     * Holds a dimen resource id, which createTitleText resolves to pixels; 0 keeps the 200dp
     * default.
     */
    private var mTitleMaxWidth = 0
    /**
     * Read by generateRightButton on each call, so the flip mode applies to every right button
     * made through it.
     */
    private var mRightTextDrawableFlip = FLIP_RIGHT_TEXT_NONE
    private var mBackImageView: ImageView? = null
    private var mTitleText: TextView? = null
    private var mRightText: TextView? = null
    private var mRightLayout: LinearLayout? = null
    /**
     * Never read from attributes, so the default right button is built without an icon;
     * setRightDrawable adds one later.
     */
    private var mRightTextDrawableRes = 0
    private var mListener: ICommonTitleBar? = null
    private var isLightTheme = false
    private lateinit var mContext: Context
    /**
     * Controls touch delegation only for buttons from generateRightButton; the back icon always
     * registers a delegate.
     */
    private var needDelegate = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mContext = context
        // init replaces the margin with 20dp right afterwards, and that is the value the child
        // views use.
        DEFAULT_HORIZONTAL_MARGIN = UiUtil.dp2px(context, 16f)
        DEFAULT_RIGHT_TEXT_PADDING = UiUtil.dp2px(context, 11f)
        // init must run before initView, because the view builders read the fields that init
        // fills.
        init(context, attrs)
        initView()
    }

    private fun initView() {
        setBackgroundColor(UiUtil.getColor(mContext, mBackgroundColor))

        createBackText();
        createTitleText();
        // Also creates the right layout first, which generateRightButton and addViewInRightLayout
        // require to be non-null.
        createRightMoreText();
    }

    /**
     * Makes the transparent-status-bar branch of adjustStatusBar run once per instance; later
     * calls with a different paddingTop are ignored on that branch.
     */
    private var isChangeHeight = false

    private fun init(context: Context, attrs: AttributeSet?) {
        DEFAULT_HORIZONTAL_MARGIN = UiUtil.dp2px(context, 20f)
        DEFAULT_RIGHT_TEXT_PADDING = UiUtil.dp2px(context, 11f)
        // With null attrs every read below returns its supplied default.
        val array: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBr)
        array?.apply {
            // Stores a color resource id, not a color; initView and setBackgroundColorInt resolve
            // it through UiUtil.getColor.
            mBackgroundColor =
                getResourceId(R.styleable.CommonTitleBr_ct_background_color, R.color.white)

            mTitleClickable =
                getBoolean(R.styleable.CommonTitleBr_ct_title_clickable, false)

            mBackDrawable =
                getResourceId(
                    R.styleable.CommonTitleBr_ct_back_drawable,
                    R.drawable.ic_back_press
                )

            // The title color always comes from R.color.F1; no attribute overrides it.
            mTitleColor = resources.getColor(R.color.F1)
            // getDimension returns pixels, so the 18dp default is converted first; for example, at
            // density 3 it is 54px, later applied with COMPLEX_UNIT_PX.
            mTitleSize = getDimension(
                R.styleable.CommonTitleBr_ct_title_text_size,
                UiUtil.dp2px(context, 18f).toFloat()
            )

            mTitleStr =
                getResourceId(R.styleable.CommonTitleBr_ct_title, 0)
            mRightTextStr =
                getResourceId(R.styleable.CommonTitleBr_ct_right_text, 0)
            mTitleMaxLength =
                getInt(R.styleable.CommonTitleBr_ct_title_max_length, 0)
            // Read with getResourceId, so the attribute must reference a dimen resource and not a
            // raw size.
            mTitleMaxWidth =
                getResourceId(R.styleable.CommonTitleBr_ct_title_max_width, 0)
            mRightTextDrawableFlip = getInt(
                R.styleable.CommonTitleBr_ct_right_text_drawable_flip,
                FLIP_RIGHT_TEXT_NONE
            )
            needDelegate = getBoolean(
                R.styleable.CommonTitleBr_ct_need_delegate,
                true
            )

            // Recycled after all reads, so nothing may read this array afterwards.
            recycle();
        }

    }


    /**
     * 添加返回按钮
     */
    private fun createBackText() {
        // The guard makes creation idempotent and keeps a second back icon from being added.
        if (mBackImageView != null) {
            return
        }
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE)
        layoutParams.addRule(CENTER_VERTICAL, TRUE)
        layoutParams.setMargins(DEFAULT_HORIZONTAL_MARGIN, 0, 0, 0)
        mBackImageView = ImageView(mContext)
        mBackImageView!!.setImageResource(mBackDrawable)
        // Routes taps to onClick, which returns early while mListener is null.
        mBackImageView!!.setOnClickListener(this)
        mBackImageView!!.setLayoutParams(layoutParams)
        mBackImageView!!.setId(ID_BACK_TEXT)
        addView(mBackImageView)
        // Registers a touch delegate for the back icon against this bar; a null helper means none
        // is set.
        val helper = TouchDelegateHelper.getInstance(mBackImageView!!, this)
        helper?.delegate(16f);
    }

    /**
     * 添加标题
     */
    private fun createTitleText() {
        if (mTitleText != null) {
            return
        }
        mTitleText = TextView(mContext)
        mTitleText!!.setVisibility(View.VISIBLE)
        val layoutParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Centers on the whole bar, independent of the side views' widths, so a long title is kept
        // in check only by maxWidth.
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        mTitleText!!.setLayoutParams(layoutParams)
        mTitleText!!.setPadding(DEFAULT_HORIZONTAL_MARGIN, 0, DEFAULT_HORIZONTAL_MARGIN, 0)
        mTitleText!!.setId(ID_TITLE_TEXT)
        mTitleText!!.setTextColor(mTitleColor)
        // Default cap of 200dp; it is overridden below when ct_title_max_width is set.
        mTitleText!!.maxWidth = UiUtil.dp2px(context, 200f)
        mTitleText!!.setSingleLine(true)
        mTitleText!!.ellipsize = TextUtils.TruncateAt.END
        mTitleText!!.maxLines = 1

        mTitleText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize)
        if (mTitleMaxWidth > 0) {
            mTitleText!!.maxWidth = resources.getDimensionPixelOffset(mTitleMaxWidth)
        }
        if (mTitleStr > 0) {
            mTitleText!!.setText(mTitleStr)
        }
        // When the title is not clickable it gets no listener here, but setListener still attaches
        // one later.
        if (mTitleClickable) {
            mTitleText!!.setOnClickListener(this)
        }
        // The length filter is applied when text is set, so a title longer than the limit is cut,
        // not ellipsized; for example, a limit of 10 keeps the first 10 characters.
        if (mTitleMaxLength > 0) {
            val inputFilters: Array<InputFilter> =
                arrayOf(InputFilter.LengthFilter(mTitleMaxLength))
            mTitleText!!.setFilters(inputFilters)
        }
        addView(mTitleText)
    }

    /**
     * 添加右边按钮区域
     */
    private fun createRightLayout() {
        if (mRightLayout != null) {
            return
        }
        mRightLayout = LinearLayout(mContext)
        mRightLayout!!.setId(ID_RIGHT_LAYOUT)
        val lllp = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lllp.addRule(ALIGN_PARENT_RIGHT, TRUE)
        lllp.addRule(CENTER_VERTICAL, TRUE)
        lllp.setMargins(0, 0, 0, 0)
        mRightLayout!!.setLayoutParams(lllp)
        mRightLayout!!.setPadding(0, 0, 0, 0)
        mRightLayout!!.setOrientation(LinearLayout.HORIZONTAL)
        addView(mRightLayout, lllp)
    }

    /**
     * 添加右边文字按钮
     */
    private fun createRightMoreText() {
        if (mRightText != null) {
            return
        }
        createRightLayout()
        // Uses null text when no ct_right_text is set, and no icon because mRightTextDrawableRes
        // is still 0 here.
        mRightText = generateRightButton(
            ID_RIGHT_TEXT,
            mRightTextDrawableRes,
            if (mRightTextStr > 0) resources.getString(mRightTextStr) else null,
            clickListener
        )
    }

    /**
     * 添加右边自定义按钮,请注意，该方法生成的View已经自带监听和TouchDelegate，请勿对View本身再做操作
     *
     * @param id 按钮的Id,用于辅助findViewById(id)获取自定义右边按钮
     * @param iconId 右边按钮的icon ID
     * @param text 右边按钮的文字，null为不显示
     * @param onClickListener 右边按钮被点击了的监听
     * @return 添加的按钮
     */
    fun generateRightButton(id: Int, iconId: Int, text: CharSequence?, onClickListener: OnClickListener, position: Int? = -1): TextView {
        val rightTextView = TextView(mContext)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The right margin on each button both spaces the buttons apart and keeps the last one off
        // the bar's edge.
        lp.setMargins(0, 0, DEFAULT_HORIZONTAL_MARGIN, 0)
        lp.gravity = Gravity.CENTER_VERTICAL
        rightTextView.setLayoutParams(lp)
        // The text size is in sp. The color list built below captures mTitleColor as it is now, so
        // a later setTitleTextColor does not recolor buttons that already exist.
        rightTextView.setTextSize(DEFAULT_RIGHT_TEXT_SIZE)
        // 不可用时文字半透明
        rightTextView.setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                intArrayOf(UiUtil.setColorAlpha(mTitleColor, 127), mTitleColor)
            )
        )
        rightTextView.gravity = Gravity.CENTER_VERTICAL
        // The icon is placed to the left of the text at its intrinsic size.
        if (iconId != 0) {
            rightTextView.setCompoundDrawablesWithIntrinsicBounds(
                CompatContext.getDrawable(
                    mContext,
                    iconId
                ), null, null, null
            )
        }
        if (!TextUtils.isEmpty(text)) {
            rightTextView.text = text
        }
        // With NO_ID the view keeps no id, and findRightButtonOrCreate cannot find it.
        if (id != View.NO_ID) {
            rightTextView.setId(id)
        }
        // Scaling flips the whole TextView, so the text is mirrored along with the icon.
        when (mRightTextDrawableFlip) {
            FLIP_RIGHT_TEXT_Y -> rightTextView.scaleY = -1f
            FLIP_RIGHT_TEXT_X -> rightTextView.scaleX = -1f
            else -> {
            }
        }
        rightTextView.setOnClickListener(onClickListener)
        // 添加到最左
        if (position!! > 0) {
            // A positive position is clamped to the child count; for example, position 5 with 2
            // children inserts at index 2, the far right. Zero or negative (the default -1)
            // inserts at index 0.
            mRightLayout!!.addView(rightTextView, min(position, mRightLayout!!.childCount))
        } else {
            mRightLayout!!.addView(rightTextView, 0)
        }
        // The delegate is registered against the right layout, not the bar, so the enlarged area
        // is bounded by that strip.
        if (needDelegate) {
            TouchDelegateHelper.getInstance(rightTextView, mRightLayout!!)?.delegate(16f)
        }
        return rightTextView
    }

    /**
     * 添加自定义View到右边按钮区域
     *
     * @param view 要添加的View
     * @param position 添加的位置，不大于0时添加到最左
     */
    fun addViewInRightLayout(view: View, position: Int) {
        // Unlike generateRightButton, this adds no margin, listener or touch delegate; the caller
        // owns those.
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        lp.gravity = Gravity.CENTER_VERTICAL
        // 添加到最左
        if (position > 0) {
            mRightLayout!!.addView(view, min(position, mRightLayout!!.childCount), lp)
        } else {
            mRightLayout!!.addView(view, 0, lp)
        }
    }

    fun removeViewInRightLayout(view:View){
        mRightLayout!!.removeView(view)
    }

    /**
     * 获取或者创建右边按钮,请注意，该方法生成的View已经自带监听和TouchDelegate，请勿对View本身再做操作
     *
     * @param id 按钮的Id,用于寻找View
     * @param iconId 右边按钮的icon ID
     * @param text 右边按钮的文字，null为不显示
     * @param onClickListener 右边按钮被点击了的监听
     * @return 右边的按钮，找到了会返回原View
     */
    fun findRightButtonOrCreate(
        id: Int,
        iconId: Int,
        text: CharSequence?,
        onClickListener: OnClickListener
    ): TextView {
        // Searches only the right layout's subtree. If the id matches a view that is not a
        // TextView, a new button with the same id is created.
        val view = mRightLayout!!.findViewById<View>(id)
        return if (view is TextView) {
            view
        } else {
            // Uses the default position, so a newly created button goes to the far left.
            generateRightButton(id, iconId, text, onClickListener)
        }
    }

    fun setBackClickListener(listener: () -> Unit) {
        // Replaces this bar as the back listener, so onBackTextClick stops firing until
        // setListener is called again.
        mBackImageView?.setOnClickListener {
            listener.invoke()
        }
    }

    fun setBackButtonVisibility(visibility: Int) {
        mBackImageView?.setVisibility(visibility)
    }

    fun setTitleClickListener(listener: OnClickListener?) {
        // Ignored unless ct_title_clickable was true.
        if (mTitleClickable) {
            if (mTitleText != null){
                mTitleText!!.setOnClickListener(listener)
            }
        }
    }

    fun setTitle(title: CharSequence?) {
        mTitleText?.setText(title)
    }

    fun setTitleStyle(style: Int) {
        mTitleText?.setTypeface(null, style)
    }

    fun setTitleTextColor(color: Int) {
        mTitleColor = color
        mTitleText?.setTextColor(mTitleColor)
    }

    fun setTitleTextSize(size: Float) {
        // Takes dp and stores pixels; for example, 18 becomes 54px at density 3.
        mTitleSize = UiUtil.dp2px(context, size).toFloat()
        mTitleText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize)
    }

    fun setBackDrawable(drawableResId: Int) {
        mBackDrawable = drawableResId
        mBackImageView!!.setImageResource(drawableResId)
    }

    fun setRightDrawable(drawableResId: Int) {
        // The resource id is stored, but only the default right text is updated.
        mRightTextDrawableRes = drawableResId
        mRightText?.setCompoundDrawablesWithIntrinsicBounds(
            CompatContext.getDrawable(
                mContext,
                mRightTextDrawableRes
            ), null, null, null
        )
    }

    /**
     * Expects a color resource id, not a color value.
     */
    fun setBackgroundColorInt(colorResId: Int) {
        mBackgroundColor = colorResId
        setBackgroundColor(UiUtil.getColor(mContext, mBackgroundColor))
    }

    fun setTitleEllipsize(where: TextUtils.TruncateAt) {
        if (mTitleText != null) {
            mTitleText!!.ellipsize = where
            // A marquee scrolls only while the view is selected and focusable; a repeat limit of
            // -1 makes it repeat indefinitely.
            if (where === TextUtils.TruncateAt.MARQUEE) {
                mTitleText!!.isFocusable = true
                mTitleText!!.isFocusableInTouchMode = true
                mTitleText!!.marqueeRepeatLimit = -1
                mTitleText!!.setHorizontallyScrolling(true)
                mTitleText!!.isSelected = true
            }
        }
    }

    fun setListener(listener: ICommonTitleBar?) {
        // A null listener is ignored and the previous one is kept.
        if (listener != null) {
            mListener = listener
            // Resets all three listeners to this bar. This overrides setBackClickListener,
            // setTitleClickListener and the default no-op, and it makes the title clickable even
            // without ct_title_clickable.
            mBackImageView!!.setOnClickListener(this)
            mTitleText!!.setOnClickListener(this)
            mRightText!!.setOnClickListener(this)
        }
    }

    fun getRightTextVisibility(): Int {
        // The default right text is created in the constructor, so GONE is returned only if that
        // view was never made.
        return if (mRightText != null) {
            mRightText!!.getVisibility()
        } else {
            View.GONE
        }
    }

    fun setRightTextVisibility(visibility: Int) {
        mRightText?.setVisibility(visibility)
    }

    fun getRightText(): TextView? {
        return mRightText
    }

    fun getTitleText(): TextView? {
        return mTitleText
    }

    fun getRightLayout(): View? {
        return mRightLayout
    }

    fun setRightTextDrawableRes(resId: Int) {
        // Unlike setRightDrawable, this does not update mRightTextDrawableRes.
        mRightText?.setCompoundDrawablesWithIntrinsicBounds(
            CompatContext.getDrawable(mContext, resId), null, null, null
        )
    }

    fun setRightText(text: String?) {
        if (mRightText != null) {
            mRightText!!.text = text
            // Setting text also clears any icon on the default right text.
            mRightText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    fun setRightTextColor(color: Int) {
        // Replaces the enabled/disabled color list with a single color, so a disabled button no
        // longer fades.
        mRightText?.setTextColor(color)
    }

    fun setBackViewEnable(isEnable: Boolean) {
        mBackImageView?.setEnabled(isEnable)
    }

    fun setRightViewEnable(isEnable: Boolean) {
        mRightText?.setEnabled(isEnable)
    }

    override fun onClick(v: View) {
        if (mListener == null) {
            return
        }
        // Matching is by identity. Buttons from generateRightButton reach here only if this bar
        // was passed as their listener, and even then no branch matches them.
        if (v === mBackImageView) {
            mListener!!.onBackTextClick()
        } else if (v === mTitleText) {
            mListener!!.onTitleClick()
        } else if (v === mRightText) {
            mListener!!.onRightTextClick()
        }
    }

    /**
     * Fades only the child views; the bar's background stays as it is.
     */
    fun setAlphaWithoutBackground(alpha: Float) {
        mBackImageView!!.alpha = alpha
        mTitleText!!.alpha = alpha
        mRightLayout!!.alpha = alpha
    }

    @JvmOverloads
    fun adjustStatusBar(paddingTop: Int = 0) {
        // On this branch the height becomes paddingTop plus the status bar plus the title bar
        // height, and the top padding pushes the content below the status bar. For example,
        // paddingTop 0, a 72px status bar and a 144px bar give a height of 216 with a top padding
        // of 72.
        if (ImmersedStatusBarUtils.canUseTransparentStateBar()) {
            if (isChangeHeight) {
                return
            }
            val statusBarHeight = UiUtil.getStatusBarHeight(mContext)
            val contentHeight = paddingTop + statusBarHeight
            UiUtil.updateLayout(
                this,
                -3,
                contentHeight + resources.getDimensionPixelSize(R.dimen.common_title_bar_height)
            )
            // Gravity on a RelativeLayout positions the children as a group, placing them at the
            // bottom inside the enlarged height.
            gravity = Gravity.BOTTOM
            UiUtil.updatePadding(
                this,
                -3,
                contentHeight,
                -3,
                -3
            )
            isChangeHeight = true
        } else {
            // This branch has no once-only guard and changes no padding, so repeated calls reapply
            // the height.
            UiUtil.updateLayout(
                this,
                -3,
                paddingTop + resources.getDimensionPixelSize(R.dimen.common_title_bar_height)
            )
        }
    }

    fun modifyBackImageMargin(left: Int = 0,
                              top: Int = 0,
                              right: Int = 0,
                              bottom: Int = 0
    ){
        // The layout params are replaced entirely, so the alignment rules are added again; margins
        // left at their 0 defaults drop the 20dp left margin set at creation.
        val layoutParams = LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE)
        layoutParams.addRule(CENTER_VERTICAL, TRUE)
        layoutParams.setMargins(left, top, right, bottom)
        mBackImageView?.setLayoutParams(layoutParams)
    }


    companion object {
        private val ID_BACK_TEXT = R.id.common_back
        private val ID_TITLE_TEXT = R.id.common_title
        private val ID_RIGHT_TEXT = R.id.common_right_text
        private val ID_RIGHT_LAYOUT = R.id.common_right_layout
        const val DEFAULT_TITLE_SIZE = 18f

        const val DEFAULT_RIGHT_TEXT_SIZE = 16f

        const val FLIP_RIGHT_TEXT_NONE = 0
        const val FLIP_RIGHT_TEXT_X = 1
        const val FLIP_RIGHT_TEXT_Y = 2

        /**
         * Shared by every instance and rewritten by each constructor using that context's density.
         */
        var DEFAULT_HORIZONTAL_MARGIN = 0
        var DEFAULT_RIGHT_TEXT_PADDING = 0
    }
}
