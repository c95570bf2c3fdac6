/*
 * Button that builds its whole look from custom XML attributes. It gets a rounded fill and an
 * optional 1 px stroke for each enabled state, text colours for each enabled state, left and right
 * icons, and an alpha fade while pressed. Construction first reads the attributes into the private
 * fields and only then runs initView, which turns those fields into the icons, the background
 * StateListDrawable, the text ColorStateList and the StateListAnimator. setNormalColor changes two
 * fields and reruns initView, so every visual is rebuilt from the current fields. Every method
 * first calls PatchProxy and returns early, or returns its result, when isSupported is true.
 */
package com.bytedance.edu.pony.framework.widgets

import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatButton
import com.bytedance.edu.pony.base.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 按钮统一样式设计控件
 * 使用参考：
 ```
 <com.bytedance.edu.pony.framework.widgets.CommonButton
 android:layout_width="wrap_content"
 android:layout_height="66dp"
 android:text="Button"
 app:disableColor="@color/bg_stroke_btn_selected"
 app:normalColor="@color/bg_stroke_btn_default"
 app:hasStroke="true"
 app:strokeColor="@color/line_btn_default"
 app:disableTextColor="@color/text_icon_disable"
 app:normalTextColor="@color/text_icon_inverse"
 app:textSize="16dp" />
 ```
 */
class CommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * 按钮背后颜色
     */
    private var normalColor: Int = 0

    /**
     * 按钮不可用的填充色
     */
    private var disableColor: Int = 0

    /**
     * 是否需要描边
     */
    private var hasStroke: Boolean = false

    /**
     * 描边颜色
     */
    private var strokeColor: Int = 0

    /**
     * 按钮正常状态字体的颜色
     */
    private var normalTextColor: Int = 0

    /**
     * 按钮不可点击状态下字体的颜色
     */
    private var disableTextColor: Int = 0

    /**
     * 圆角半径
     */
    private var cornerRadius: Float = 0f

    /**
     * 设置文字大小
     */
    private var sizeText: Float = 0f

    /**
     * Left padding in pixels from the paddingLeft attribute, default 0. It is applied once in
     * init, together with top and bottom padding forced to 0.
     */
    private var paddingLeft: Float = 0f

    /**
     * Right padding in pixels from the paddingRight attribute, default 0. It is applied in the
     * same setPadding call as paddingLeft.
     */
    private var paddingRight: Float = 0f

    /**
     * 左侧自定义icon
     */
    private var iconLeft: Drawable? = null

    /**
     * 右侧自定义icon
     */
    private var iconRight: Drawable? = null

    /**
     * 左icon的resource id
     */
    private var iconLeftId: Int = 0

    /**
     * 右icon的resource id
     */
    private var iconRightId: Int = 0


    /**
     * Gap in pixels between each icon and the text. The default DEFAULT_ICON_PADDING is used as a
     * raw pixel value, since getDimension returns its default unscaled.
     */
    private var iconPadding: Float = 0f

    /**
     * 初始化view的方法
     */
    init {
        // Attributes must be read before initView runs, because initView builds every drawable and
        // colour list from these fields. In the reverse order, everything would be built from the
        // zero defaults.
        init(context, attrs)
        initView()
    }

    /**
     * 初始化view的(所有方法)
     */
    fun initView() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3969).isSupported) {
            return
        }
        // 设置左右tab的icon
        setButtonIcon()
        // 设置背景颜色selector
        setButtonBackground()
        // 设置文字颜色selector
        setTextSelector()
        // 设置点击变化的状态机
        setAlphaAnimator()
    }

    /**
     * 解析自定义属性
     */
    private fun init(context: Context, attributeSet: AttributeSet? = null) {
        if(PatchProxy.proxy(arrayOf(context, attributeSet), this, changeQuickRedirect, false, 3977).isSupported) {
            return
        }

        // Dimensions read here come back in pixels, already scaled from dp or sp. Colours left
        // unset read as 0, which is fully transparent.
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonButton)
        cornerRadius =
            typedArray.getDimension(
                R.styleable.CommonButton_cornerRadius,
                DEFAULT_CORNER_RADIUS
            )
        // An id of 0 means no icon. setButtonIcon only loads a drawable for a non-zero id.
        iconLeftId = typedArray.getResourceId(R.styleable.CommonButton_iconLeft, 0)
        iconRightId = typedArray.getResourceId(R.styleable.CommonButton_iconRight, 0)
        paddingLeft = typedArray.getDimension(R.styleable.CommonButton_paddingLeft, 0f)
        paddingRight = typedArray.getDimension(R.styleable.CommonButton_paddingRight, 0f)
        hasStroke = typedArray.getBoolean(R.styleable.CommonButton_hasStroke, false)
        strokeColor = typedArray.getColor(R.styleable.CommonButton_strokeColor, 0)
        normalColor = typedArray.getColor(R.styleable.CommonButton_normalColor, 0)
        disableColor = typedArray.getColor(R.styleable.CommonButton_disableColor, 0)
        normalTextColor = typedArray.getColor(R.styleable.CommonButton_normalTextColor, 0)
        disableTextColor = typedArray.getColor(R.styleable.CommonButton_disableTextColor, 0)
        iconPadding =
            typedArray.getDimension(R.styleable.CommonButton_iconPadding, DEFAULT_ICON_PADDING)
        sizeText = typedArray.getDimension(R.styleable.CommonButton_textSize, 0f)
        // This is checked separately because getDimension cannot tell an unset attribute from an
        // explicit 0. Without the check, a button with no textSize would be shrunk to 0 px.
        val hasTextSize = typedArray.hasValue(R.styleable.CommonButton_textSize)

        // Recycle only after the last read, because the array must not be used afterwards.
        typedArray.recycle()

        // getDimension returns pixels, sp already scaled by the font scale, so the size is set in
        // pixels.
        if (hasTextSize) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText)
        }
        gravity = Gravity.CENTER
        // Top and bottom padding are always 0 here, which replaces any vertical padding applied
        // earlier in construction.
        setPadding(paddingLeft.toInt(), 0, paddingRight.toInt(), 0)
    }

    /**
     * 设置按钮默认的颜色和字体颜色
     */
    fun setNormalColor(normalColor: Int, normalTextColor: Int) {
        if(PatchProxy.proxy(arrayOf(normalColor, normalTextColor), this, changeQuickRedirect, false, 3974).isSupported) {
            return
        }
        this.normalColor = normalColor
        this.normalTextColor = normalTextColor
        // Rebuilds the icons, background, text colours and animator from the fields. The disabled
        // colours and the stroke keep their earlier values.
        initView()
    }

    /**
     * 设置按钮左右的icon
     */
    private fun setButtonIcon() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3972).isSupported) {
            return
        }

        // With an id of 0, iconLeft stays null and no left icon is shown.
        if (iconLeftId != 0) {
            iconLeft = resources.getDrawable(iconLeftId)
            // setCompoundDrawables draws each drawable within its own bounds, so the bounds are
            // set to the minimum size. Without this, the default empty bounds would draw nothing.
            iconLeft?.setBounds(0, 0, iconLeft!!.minimumWidth, iconLeft!!.minimumHeight)
        }
        if (iconRightId != 0) {
            iconRight = resources.getDrawable(iconRightId)
            iconRight?.setBounds(0, 0, iconRight!!.minimumWidth, iconRight!!.minimumHeight)
        }
        // The top and bottom compound drawables are always cleared.
        setCompoundDrawables(iconLeft, null, iconRight, null)
        compoundDrawablePadding = iconPadding.toInt()
    }

    /**
     * 设置按钮的背景色
     */
    private fun setButtonBackground() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3975).isSupported) {
            return
        }

        // New drawables are created on every call: enabled shows the normalColor shape, and any
        // other state shows the disableColor shape.
        background = getStateListDrawable(
            createDrawable(normalColor, cornerRadius),
            createDrawable(disableColor, cornerRadius)
        )
    }

    /**
     * 添加状态字体颜色变化
     */
    private fun setTextSelector() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3976).isSupported) {
            return
        }

        // The argument order is disable then normal, matching createColorStateList's parameters.
        setTextColor(
            createColorStateList(
                disableTextColor,
                normalTextColor
            )
        )
    }


    /**
     * 添加点击变换的状态机
     */
    private fun setAlphaAnimator() {
        if(PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3981).isSupported) {
            return
        }

        // Pressing fades alpha from 1 to 0.7 over 200 ms, and releaseAnimator fades it back over
        // the same time.
        val pressAnimator = ObjectAnimator.ofFloat(
            this,
            "alpha",
            NORMAL_ALPHA,
            PRESSED_ALPHA
        ).setDuration(
            DURATION
        )
        val releaseAnimator = ObjectAnimator.ofFloat(
            this,
            "alpha",
            PRESSED_ALPHA,
            NORMAL_ALPHA
        ).setDuration(
            DURATION
        )
        // Starts and ends at the alpha in effect when this method runs, so a disabled button holds
        // that alpha instead of fading.
        val disableAnimator = ObjectAnimator.ofFloat(
            this,
            "alpha",
            alpha,
            alpha
        )

        val stateListAnimator = StateListAnimator()
        // States are matched in the order they are added. The disabled state comes first so a
        // disabled button never plays the press fade, and the empty set comes last because it
        // matches every state.
        stateListAnimator.addState(
            intArrayOf(-android.R.attr.state_enabled),
            disableAnimator
        )
        stateListAnimator.addState(
            intArrayOf(android.R.attr.state_pressed),
            pressAnimator
        )
        stateListAnimator.addState(intArrayOf(), releaseAnimator)

        // Replaces any animator set by an earlier initView call.
        setStateListAnimator(stateListAnimator)
    }


    /**
     * 创建普通矩形[Drawable]
     */
    private fun createDrawable(color: Int, radii: Float): Drawable {
        val result = PatchProxy.proxy(arrayOf(color, radii), this, changeQuickRedirect, false, 3978)
        if (result.isSupported) {
            return result.result as Drawable
        }

        // GradientDrawable defaults to a rectangle, so this gives a rounded rectangle. radii is in
        // pixels, with a default of 24 px.
        val drawable = GradientDrawable()
        drawable.setColor(color)
        drawable.cornerRadius = radii
        if (hasStroke) {
            // The stroke width is fixed at 1 pixel, and the same strokeColor is used for both the
            // enabled and disabled drawables.
            drawable.setStroke(1, strokeColor)
        }
        return drawable
    }


    /**
     * 创建带状态的[StateListDrawable]
     */
    private fun getStateListDrawable(normalDrawable: Drawable, disableDrawable: Drawable): StateListDrawable {
        val result = PatchProxy.proxy(arrayOf(normalDrawable, disableDrawable), this, changeQuickRedirect, false, 3973)
        if (result.isSupported) {
            return result.result as StateListDrawable
        }

        val stateListDrawable = StateListDrawable()
        // Order matters here: the first matching entry wins and the empty set matches everything.
        // Adding it first would make the button always show the disabled look.
        stateListDrawable.addState(intArrayOf(android.R.attr.state_enabled), normalDrawable)
        stateListDrawable.addState(intArrayOf(), disableDrawable)
        return stateListDrawable
    }

    /**
     * 创建[ColorStateList]的颜色选择器文字
     */
    private fun createColorStateList(disable: Int, normal: Int): ColorStateList {
        val result = PatchProxy.proxy(arrayOf(disable, normal), this, changeQuickRedirect, false, 3970)
        if (result.isSupported) {
            return result.result as ColorStateList
        }

        // colors[i] pairs with states[i]. The disable colour is used when not enabled, and the
        // normal colour for every other state.
        val colors =
            intArrayOf(
                disable,
                normal
            )
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_enabled),
            intArrayOf()
        )
        return ColorStateList(states, colors)
    }

    companion object {
        /**
         * 默认圆角
         */
        const val DEFAULT_CORNER_RADIUS = 24F

        /**
         * icon和文字之间的间隔宽度
         */
        const val DEFAULT_ICON_PADDING = 12F

        /**
         * 点击变换的动画时长
         */
        const val DURATION = 200L

        /**
         * 点击动画的正常透明度
         */
        const val NORMAL_ALPHA = 1F

        /**
         * 点击动画的点击透明度
         */
        const val PRESSED_ALPHA = 0.7F


        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
