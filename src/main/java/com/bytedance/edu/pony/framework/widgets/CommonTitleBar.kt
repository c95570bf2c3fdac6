/*
 * Builds a title bar as a RelativeLayout holding a back ImageView on the left, a centered
 * single-line title TextView, and a horizontal LinearLayout on the right that holds text buttons.
 * Construction first reads styled attributes into fields, then creates the three areas; the create
 * methods read those fields, so that order matters. The right layout must exist before any right
 * button is generated, and every later right-side method dereferences it. Clicks on the back view,
 * the title and the default right text reach onClick, which forwards them to an ICommonTitleBar
 * once setListener has stored one.
 */
package com.bytedance.edu.pony.framework.widgets

import android.content.Context
import android.content.res.ColorStateList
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

import com.bytedance.edu.pony.base.R
import com.bytedance.edu.pony.framework.utils.CompatContext
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.framework.utils.touch.TouchDelegateHelper
import com.bytedance.edu.pony.utils.ui.UiUtil
import kotlin.math.min

class CommonTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        /**
         * These companion vars are shared by every instance, and each construction overwrites them
         * for its context: 16dp in the init block, then 20dp in init(), so 20dp in pixels is what
         * the child views use.
         */
        var DEFAULT_HORIZONTAL_MARGIN = 0
        var DEFAULT_RIGHT_TEXT_PADDING = 0
        const val DEFAULT_TITLE_SIZE = 18f
        /**
         * Applied through the plain textSize setter, so it is read as sp, unlike the title size,
         * which is set in pixels.
         */
        const val DEFAULT_RIGHT_TEXT_SIZE = 16f
        /**
         * Values for mRightTextDrawableFlip; generateRightButton mirrors each new right button by
         * scaling it by -1 on the chosen axis, and NONE or any other value leaves it as is.
         */
        const val FLIP_RIGHT_TEXT_NONE = 0
        /** X轴翻转 */
        const val FLIP_RIGHT_TEXT_X = 1
        /** Y轴翻转 */
        const val FLIP_RIGHT_TEXT_Y = 2
        /**
         * Fixed ids on the built children; findRightButtonOrCreate looks buttons up by id inside
         * the right layout.
         */
        private val ID_BACK_TEXT = R.id.common_back
        private val ID_TITLE_TEXT = R.id.common_title
        private val ID_RIGHT_TEXT = R.id.common_right_text
        private val ID_RIGHT_LAYOUT = R.id.common_right_layout
    }

    private val mContext: Context = context
    private var mBackImageView: ImageView? = null
    private var mTitleText: TextView? = null
    private var mRightText: TextView? = null
    private var mRightLayout: LinearLayout? = null
    private var mListener: ICommonTitleBar? = null
    /**
     * Holds a color resource id, not a color int; it is resolved through UiUtil.getColor wherever
     * it is applied.
     */
    private var mBackgroundColor = 0
    /**
     * Both are string resource ids; 0 means none, and the create methods only use them when
     * greater than 0.
     */
    private var mRightTextStr = 0
    private var mTitleStr = 0
    private var mTitleSize = 0f
    private var mTitleColor = 0
    private var mBackDrawable = 0
    private var mRightTextDrawableRes = 0
    private var mRightTextDrawableFlip = 0
    private var mTitleClickable = false

    /**
     * A character count, where 0 disables the filter, while mTitleMaxWidth is a dimen resource id,
     * not pixels.
     */
    private var mTitleMaxLength = 0
    private var mTitleMaxWidth = 0

    /**
     * 是否扩大点击区域
     */
    private var needDelegate = false

    /**
     * 是否已修改高度
     */
    private var isChangeHeight = false

    private var isLightTheme = false

    /**
     * A no-op listener given to the default right text, so taps on it do nothing until setListener
     * rebinds it to this.
     */
    private val clickListener =
        OnClickListener { }

    init {
        DEFAULT_HORIZONTAL_MARGIN = UiUtil.dp2px(mContext, 16f)
        DEFAULT_RIGHT_TEXT_PADDING = UiUtil.dp2px(mContext, 11f)
        // Attributes must be read before initView, because the create methods take their drawable,
        // sizes and flags from the fields set here.
        init(context, attrs)
        initView()
    }

    /**
     * Defaults when an attribute is absent: white background, ic_back_press for the back view, an
     * 18dp title and needDelegate true. The title color always comes from R.color.F1, whatever the
     * attributes say.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        DEFAULT_HORIZONTAL_MARGIN = UiUtil.dp2px(context, 20f)
        DEFAULT_RIGHT_TEXT_PADDING = UiUtil.dp2px(context, 11f)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBr)
        if (typedArray != null) {
            mBackgroundColor = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_background_color, R.color.white)
            mTitleClickable = typedArray.getBoolean(R.styleable.CommonTitleBr_ct_title_clickable, false)
            mBackDrawable = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_back_drawable, R.drawable.ic_back_press)
            mTitleColor = resources.getColor(R.color.F1)
            // getDimension returns pixels, which is why createTitleText applies the size with
            // COMPLEX_UNIT_PX.
            mTitleSize = typedArray.getDimension(R.styleable.CommonTitleBr_ct_title_text_size, UiUtil.dp2px(context, 18f).toFloat())
            mTitleStr = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_title, 0)
            mRightTextStr = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_right_text, 0)
            mTitleMaxLength = typedArray.getInt(R.styleable.CommonTitleBr_ct_title_max_length, 0)
            mTitleMaxWidth = typedArray.getResourceId(R.styleable.CommonTitleBr_ct_title_max_width, 0)
            mRightTextDrawableFlip = typedArray.getInt(R.styleable.CommonTitleBr_ct_right_text_drawable_flip, 0)
            needDelegate = typedArray.getBoolean(R.styleable.CommonTitleBr_ct_need_delegate, true)
            // The TypedArray has to be recycled once every value has been copied out.
            typedArray.recycle()
        }
    }

    private fun initView() {
        setBackgroundColor(UiUtil.getColor(mContext, mBackgroundColor))
        createBackText()
        createTitleText()
        createRightMoreText()
    }

    /**
     * 创建 返回按钮
     */
    private fun createBackText() {
        // The guard keeps repeated calls from adding a second back view.
        if (mBackImageView != null) return
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE)
        layoutParams.addRule(CENTER_VERTICAL, TRUE)
        layoutParams.setMargins(DEFAULT_HORIZONTAL_MARGIN, 0, 0, 0)
        mBackImageView = ImageView(mContext)
        mBackImageView!!.setImageResource(mBackDrawable)
        mBackImageView!!.setOnClickListener(this)
        mBackImageView!!.layoutParams = layoutParams
        mBackImageView!!.id = ID_BACK_TEXT
        // TouchDelegateHelper is applied to the back view whether or not needDelegate is set.
        addView(mBackImageView)

        //扩大点击区域
        TouchDelegateHelper.getInstance(mBackImageView!!, this)?.delegate(16f)
    }

    private fun createTitleText() {
        if (mTitleText != null) return
        mTitleText = TextView(mContext)

        mTitleText!!.visibility = View.VISIBLE
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(CENTER_IN_PARENT, TRUE)
        mTitleText!!.layoutParams = layoutParams
        // Padding on both sides comes out of the max width below, so with 200dp max and 20dp
        // margins the text itself gets about 160dp.
        mTitleText!!.setPadding(DEFAULT_HORIZONTAL_MARGIN, 0, DEFAULT_HORIZONTAL_MARGIN, 0)
        mTitleText!!.id = ID_TITLE_TEXT
        mTitleText!!.setTextColor(mTitleColor)
        // Default cap of 200dp, replaced by the dimen from ct_title_max_width when that attribute
        // is given.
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
        // Only a clickable title routes taps to onClick; setTitleClickListener also does nothing
        // when this flag is false.
        if (mTitleClickable) {
            mTitleText!!.setOnClickListener(this)
        }
        //最大长度
        if (mTitleMaxLength > 0) {
            // TextView.setText runs its filters, so a later setTitle with 30 characters and a
            // limit of 10 shows only the first 10.
            val maxLengthFilter = InputFilter.LengthFilter(mTitleMaxLength)
            val filters = arrayOf<InputFilter>(maxLengthFilter)
            mTitleText!!.filters = filters
        }
        addView(mTitleText)
    }

    /**
     * 创建 右侧多文字区域
     */
    private fun createRightMoreText() {
        if (mRightText != null) return
        createRightLayout()
        // mRightTextDrawableRes is still 0 here, so the default right button starts without a
        // drawable, and its text is null when no resource was given.
        mRightText = generateRightButton(ID_RIGHT_TEXT, mRightTextDrawableRes, if (mRightTextStr > 0) resources.getString(mRightTextStr) else null, clickListener)
    }

    /**
     * Builds one right button and inserts it. An addIndex above 0 is clamped to the child count:
     * with 2 children, addIndex 5 gives index 2, the far end. The default -1 or 0 inserts at index
     * 0, the leftmost spot, and a null addIndex throws at the !! check.
     */
    fun generateRightButton(
        id: Int,
        drawableResId: Int,
        rightTextStr: CharSequence?,
        onClickListener: OnClickListener,
        addIndex: Int? = -1
    ): TextView {
        val mRightTextButton = TextView(mContext)
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.setMargins(0, 0, DEFAULT_HORIZONTAL_MARGIN, 0)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        mRightTextButton.layoutParams = layoutParams
        mRightTextButton.textSize = DEFAULT_RIGHT_TEXT_SIZE
        // The first matching state set wins: a disabled button shows the title color at alpha 127,
        // and the empty set matches every other state. The color is taken at creation time, so
        // later setTitleTextColor calls leave existing buttons unchanged.
        mRightTextButton.setTextColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(UiUtil.setColorAlpha(mTitleColor, 127), mTitleColor)))
        mRightTextButton.gravity = Gravity.CENTER_VERTICAL
        if (drawableResId != 0) {
            mRightTextButton.setCompoundDrawablesWithIntrinsicBounds(CompatContext.getDrawable(mContext, drawableResId), null, null, null)
        }
        if (!TextUtils.isEmpty(rightTextStr)) {
            mRightTextButton.text = rightTextStr
        }
        // Passing -1 leaves the button without an assigned id.
        if (id != -1) {
            mRightTextButton.id = id
        }
        when (mRightTextDrawableFlip) {
            CommonTitleBar.FLIP_RIGHT_TEXT_X -> mRightTextButton.scaleX = -1f
            CommonTitleBar.FLIP_RIGHT_TEXT_Y -> mRightTextButton.scaleY = -1f
        }
        mRightTextButton.setOnClickListener(onClickListener)
        if (addIndex!! > 0) {
            mRightLayout!!.addView(mRightTextButton, min(addIndex, mRightLayout!!.childCount))
        } else {
            mRightLayout!!.addView(mRightTextButton, 0)
        }

        // needDelegate affects only right buttons, with the right layout as the delegate parent.
        if (needDelegate)
            TouchDelegateHelper.getInstance(mRightTextButton, mRightLayout!!)?.delegate(16f)

        return mRightTextButton
    }

    /**
     * Uses the same index rule as generateRightButton but adds no right margin, so added views sit
     * flush against their neighbours.
     */
    fun addViewInRightLayout(view: View?, addIndex: Int) {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        if (addIndex > 0) {
            mRightLayout!!.addView(view, min(addIndex, mRightLayout!!.childCount), layoutParams)
        } else {
            mRightLayout!!.addView(view, 0, layoutParams)
        }
    }

    fun removeViewInRightLayout(view: View?) {
        mRightLayout!!.removeView(view)
    }

    /**
     * If a TextView with this id already exists, it is returned as is, without applying the new
     * drawable, text or listener. If the id belongs to some other view type, a second view with
     * the same id is created.
     */
    fun findRightButtonOrCreate(id: Int, drawableResId: Int, rightTextStr: CharSequence?, onClickListener: OnClickListener): TextView {
        val mRightText = mRightLayout!!.findViewById<View>(id)
        return if (mRightText is TextView) {
            mRightText
        } else {
            generateRightButton(id, drawableResId, rightTextStr, onClickListener)
        }
    }

    /**
     * 创建 用于放置右边按钮的layout
     */
    private fun createRightLayout() {
        if (mRightLayout != null) return
        mRightLayout = LinearLayout(mContext)
        mRightLayout!!.id = ID_RIGHT_LAYOUT

        // Full height together with each child's CENTER_VERTICAL gravity keeps the right buttons
        // vertically centered in the bar.
        val scrolllayoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scrolllayoutParams.addRule(ALIGN_PARENT_RIGHT, TRUE)
        scrolllayoutParams.addRule(CENTER_VERTICAL, TRUE)
        scrolllayoutParams.setMargins(0, 0, 0, 0)
        mRightLayout!!.layoutParams = scrolllayoutParams
        mRightLayout!!.setPadding(0, 0, 0, 0)
        mRightLayout!!.orientation = LinearLayout.HORIZONTAL

        addView(mRightLayout, scrolllayoutParams)
    }

    /**
     * This replaces the back view's listener, so back taps stop reaching ICommonTitleBar until
     * setListener rebinds it.
     */
    fun setBackClickListener(clickListener: () -> Unit?) {
        mBackImageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                clickListener()
            }
        })
    }

    fun setBackButtonVisibility(visibility: Int) {
        if (mBackImageView != null) mBackImageView!!.visibility = visibility
    }

    fun setTitleClickListener(listener: OnClickListener?) {
        if (mTitleClickable && mTitleText != null) {
            mTitleText!!.setOnClickListener(listener)
        }
    }

    fun setTitle(title: CharSequence?) {
        if (mTitleText != null) {
            mTitleText!!.text = title
        }
    }

    fun setTitleStyle(style: Int) {
        if (mTitleText != null) {
            mTitleText!!.setTypeface(null, style)
        }
    }

    fun setTitleTextColor(color: Int) {
        mTitleColor = color
        if (mTitleText != null) {
            mTitleText!!.setTextColor(mTitleColor)
        }
    }

    /**
     * Takes dp and converts it to pixels, whereas the XML attribute value is already in pixels.
     */
    fun setTitleTextSize(size: Float) {
        mTitleSize = UiUtil.dp2px(context, size).toFloat()
        if (mTitleText != null) {
            mTitleText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize)
        }
    }

    fun setBackDrawable(drawableResId: Int) {
        mBackDrawable = drawableResId
        // Relies on the back view, which construction always creates.
        mBackImageView!!.setImageResource(drawableResId)
    }

    /**
     * Updates only the default right button; buttons from generateRightButton take their drawable
     * from their own argument.
     */
    fun setRightDrawable(drawableResId: Int) {
        mRightTextDrawableRes = drawableResId
        if (mRightText != null) {
            mRightText!!.setCompoundDrawablesWithIntrinsicBounds(CompatContext.getDrawable(mContext, mRightTextDrawableRes), null, null, null)
        }
    }

    /**
     * Despite the name, it expects a color resource id, resolved through UiUtil.getColor just as
     * in initView.
     */
    fun setBackgroundColorInt(backgroundColor: Int) {
        mBackgroundColor = backgroundColor
        setBackgroundColor(UiUtil.getColor(mContext, mBackgroundColor))
    }

    fun setTitleEllipsize(where: TextUtils.TruncateAt) {
        if (mTitleText != null) {
            mTitleText!!.ellipsize = where
            // A marquee only scrolls while the view is selected and focusable; a repeat limit of
            // -1 keeps it repeating without end.
            if (where == TextUtils.TruncateAt.MARQUEE) {
                mTitleText!!.isFocusable = true
                mTitleText!!.isFocusableInTouchMode = true
                mTitleText!!.marqueeRepeatLimit = -1
                mTitleText!!.setHorizontallyScrolling(true)
                mTitleText!!.setSelected(true)
            }
        }
    }

    /**
     * A null listener is ignored and the previous one stays. Otherwise the back view, the title
     * and the default right text are all rebound to this, which overrides earlier
     * setBackClickListener or setTitleClickListener calls and makes the title clickable even when
     * ct_title_clickable is false.
     */
    fun setListener(listener: ICommonTitleBar?) {
        if (listener != null) {
            mListener = listener
            mBackImageView!!.setOnClickListener(this)
            mTitleText!!.setOnClickListener(this)
            mRightText!!.setOnClickListener(this)
        }
    }

    fun getRightTextVisibility(): Int {
        // Reports GONE when no right text exists.
        return if (mRightText != null) mRightText!!.visibility else GONE
    }

    fun setRightTextVisibility(visibility: Int) {
        if (mRightText != null) {
            mRightText!!.visibility = visibility
        }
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

    fun setRightTextDrawableRes(drawableRes: Int) {
        if (mRightText != null) {
            // Unlike setRightDrawable, this does not store the resource, so it changes only the
            // current drawable.
            mRightText!!.setCompoundDrawablesWithIntrinsicBounds(CompatContext.getDrawable(mContext, drawableRes), null, null, null)
        }
    }

    /**
     * 设置右边的文字，（如果本身有图片的话会去除）
     */
    fun setRightText(text: String?) {
        if (mRightText != null) {
            mRightText!!.text = text
            mRightText!!.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * 设置右边的文字的颜色
     */
    fun setRightTextColor(color: Int) {
        if (mRightText != null) {
            mRightText!!.setTextColor(color)
        }
    }

    fun setBackViewEnable(isEnable: Boolean) {
        if (mBackImageView != null) {
            mBackImageView!!.isEnabled = isEnable
        }
    }

    fun setRightViewEnable(isEnable: Boolean) {
        if (mRightText != null) {
            mRightText!!.isEnabled = isEnable
        }
    }

    override fun onClick(v: View) {
        if (mListener == null) return
        // Views are matched by identity, so extra right buttons reach this only if they were given
        // this as their listener.
        if (v === mBackImageView) {
            mListener!!.onBackTextClick()
        } else if (v === mTitleText) {
            mListener!!.onTitleClick()
        } else if (v === mRightText) {
            mListener!!.onRightTextClick()
        }
    }

    /**
     * 设置除背景色以外的元素透明度
     */
    fun setAlphaWithoutBackground(alpha: Float) {
        // Setting alpha on the right layout fades all of its buttons at once, while the bar's own
        // background keeps full opacity.
        mBackImageView!!.alpha = alpha
        mTitleText!!.alpha = alpha
        mRightLayout!!.alpha = alpha
    }

    /**
     * 适配statusBar
     */
    fun adjustStatusBar(paddingTop: Int) {
        // With a transparent status bar, the height becomes paddingTop plus the status bar plus
        // the bar height, and the top padding pushes content below the status bar. For example,
        // paddingTop 0, status bar 72 and bar height 132 give a height of 204 and a top padding of
        // 72. The flag makes this branch run once, while the else branch sets no flag and resizes
        // on every call.
        if (ImmersedStatusBarUtils.canUseTransparentStateBar()) {
            if (isChangeHeight) {
                return
            }
            val statusBarHeight = UiUtil.getStatusBarHeight(mContext)
            UiUtil.updateLayout(this, -3, paddingTop + statusBarHeight + resources.getDimensionPixelSize(R.dimen.common_title_bar_height))
            gravity = Gravity.BOTTOM
            UiUtil.updatePadding(this, -3, paddingTop + statusBarHeight, -3, -3)
            isChangeHeight = true
        } else {
            UiUtil.updateLayout(this, -3, paddingTop + resources.getDimensionPixelSize(R.dimen.common_title_bar_height))
        }
    }

    /**
     * Shorthand for adjusting with no extra top padding.
     */
    fun adjustStatusBar() {
        adjustStatusBar(0)
    }
}
