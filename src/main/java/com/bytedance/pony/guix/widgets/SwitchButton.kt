/*
 * Draws and runs an on/off switch: a rounded track filled with viewState.checkStateColor and a
 * circle centred at viewState.buttonX. One ValueAnimator running from 0 to 1 moves viewState from
 * beforeState to afterState, and animateState decides how each frame is applied and what happens
 * when the animation ends. A touch is a tap (toggle) or, after a 100 ms hold, a drag that ends in
 * a settle or a reset animation. The listener is called through broadcastEvent once a state change
 * finishes, and it must not switch the state again. Until onSizeChanged has run, nothing is
 * animated and toggles only flip checkedState.
 */
package com.bytedance.pony.guix.widgets

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Checkable
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.R
import com.bytedance.pony.guix.switch_.AnimateState
import kotlin.math.max
import kotlin.math.min

class SwitchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Checkable {

    /**
     * View bounds in pixels, set by onSizeChanged; left and top are always 0 because padding is
     * forced to 0.
     */
    private var width = 0f
    private var height = 0f
    private var top = 0f
    private var bottom = 0f
    private var left = 0f
    private var right = 0f

    private var centerX = 0f
    private var centerY = 0f

    /**
     * pendingDragState reads this, so a delayed drag start that fires after the finger lifted does
     * nothing.
     */
    private var isTouchingDown = false
    /**
     * Time of ACTION_DOWN; ACTION_UP treats a press of 300 ms or less as a tap.
     */
    private var touchDownTime: Long = 0

    /**
     * Circle radius: half the height minus 2dp, never below 0.
     */
    private var buttonRadius = 0f

    /**
     * Half the height; it is the track's corner radius and the distance from each end to the
     * button's centre at rest.
     */
    private var viewRadius = 0f

    /**
     * True only while the listener runs; toggle throws if it is called during that time.
     */
    private var isEventBroadcast = false

    private var onCheckedChangeListener: OnCheckedChangeListener? = null

    /**
     * viewState is what onDraw paints. beforeState and afterState are the start and end of the
     * current animation. All three are reused in place through ViewState.copy.
     */
    private var viewState = ViewState()
    private var beforeState = ViewState()
    private var afterState = ViewState()

    /**
     * Range of the button's centre. For a 52x28dp view, viewRadius is 14dp, so the centre moves
     * from 14dp to 38dp.
     */
    private var buttonMinX = 0f
    private var buttonMaxX = 0f
    private val rect = RectF()

    private val argbEvaluator = ArgbEvaluator()

    /**
     * Kept apart from View.isEnabled; the enabled flag is cleared the next time toggle() or
     * onTouchEvent sees this set.
     */
    private var disabled = false

    private var uncheckColor = 0
    private var checkedColor = 0

    private var uncheckButtonColor = 0
    private var checkedButtonColor = 0

    /**
     * The state returned by isChecked. A tap switch changes it only when its animation ends; a
     * drag changes it on ACTION_UP, before the settle animation.
     */
    private var checkedState = false

    private var background = 0

    private lateinit var paint: Paint

    private lateinit var buttonPaint: Paint

    /**
     * Becomes true after the first onSizeChanged; before that, buttonMinX and buttonMaxX are still
     * 0 and toggle skips the animation.
     */
    private var isUiInited = false

    private var valueAnimator: ValueAnimator? = null

    /**
     * Current phase. NONE means idle. The PENDING_* phases and SWITCH are animator runs, and
     * DRAGING means the button follows the finger.
     */
    private var animateState: AnimateState? = null

    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    init {
        // With no attrs the array is null, and every opt* helper below returns its default.
        val array: TypedArray? = attrs?.let {
            context.obtainStyledAttributes(
                attrs, R.styleable.SwitchButton
            )
        }
        // The disabled flag also picks the default track colours.
        val disabled = array.optBoolean(R.styleable.SwitchButton_sb_disabled, false)
        this.disabled = disabled

        val uncheckColor = array.optColor(
            R.styleable.SwitchButton_sb_uncheck_color, UiUtil.getColor(context, if (disabled) R.color.disG2 else R.color.G2)
        )
        this.uncheckColor = uncheckColor
        val checkedColor = array.optColor(
            R.styleable.SwitchButton_sb_checked_color, UiUtil.getColor(context, if (disabled) R.color.disB else R.color.CB)
        )
        this.checkedColor = checkedColor

        // Color.WHITE is 0xFFFFFFFF, opaque white.
        val defaultButtonColor = array.optColor(R.styleable.SwitchButton_sb_button_color, Color.WHITE)

        this.uncheckButtonColor = array.optColor(R.styleable.SwitchButton_sb_uncheckbutton_color, defaultButtonColor)

        this.checkedButtonColor = array.optColor(R.styleable.SwitchButton_sb_checkedbutton_color, defaultButtonColor)

        // Animation length in milliseconds, 250 unless set in XML.
        val effectDuration = array.optInt(R.styleable.SwitchButton_sb_effect_duration, 250)

        this.checkedState = array.optBoolean(R.styleable.SwitchButton_sb_checked, false)

        this.background = array.optColor(R.styleable.SwitchButton_sb_background, UiUtil.getColor(context, if (disabled) R.color.disG2 else R.color.G2))

        // Recycled only after every attribute has been read.
        array?.recycle()

        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        buttonPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        // Replaced by the checked or unchecked button colour once onSizeChanged places the button.
        buttonPaint.color = defaultButtonColor

        viewState = ViewState()
        beforeState = ViewState()
        afterState = ViewState()

        // A single pass from 0 to 1. It is restarted for each phase, and afterState is set before
        // each start.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        valueAnimator?.duration = effectDuration.toLong()
        valueAnimator?.repeatCount = 0
        valueAnimator?.addUpdateListener(object: ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val value = animation.animatedValue as Float
                // The PENDING phases blend both position and colour linearly from beforeState to
                // afterState. SWITCH takes its colour from where the button is between the two
                // ends: at value 0.5, going from min to max, fraction is 0.5 and the colour is
                // halfway between uncheckColor and checkedColor.
                when(animateState) {
                    AnimateState.ANIMATE_STATE_PENDING_DRAG,
                    AnimateState.ANIMATE_STATE_PENDING_RESET,
                    AnimateState.ANIMATE_STATE_PENDING_SETTLE -> {
                        viewState.buttonX = beforeState.buttonX + (afterState.buttonX - beforeState.buttonX) * value
                        viewState.checkStateColor = argbEvaluator.evaluate(value, beforeState.checkStateColor, afterState.checkStateColor) as Int
                    }
                    AnimateState.ANIMATE_STATE_SWITCH -> {
                        viewState.buttonX = beforeState.buttonX + (afterState.buttonX - beforeState.buttonX) * value

                        val fraction = (viewState.buttonX - buttonMinX) / (buttonMaxX - buttonMinX)
                        viewState.checkStateColor = argbEvaluator.evaluate(fraction, uncheckColor,  checkedColor) as Int
                    }
                    else -> {}
                }
                // postInvalidate is used, so the redraw is queued and need not run on the UI
                // thread.
                postInvalidate()
            }
        })
        valueAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            // Animator.cancel() also calls onAnimationEnd, so cancelling a running phase still
            // runs that phase's branch here, for example the state flip and listener call of
            // SWITCH.
            override fun onAnimationEnd(animation: Animator) {
                when(animateState) {
                    // Only after the full pending animation does the switch enter DRAGING, so
                    // moves before that do not change the colour.
                    AnimateState.ANIMATE_STATE_PENDING_DRAG -> {
                        animateState = AnimateState.ANIMATE_STATE_DRAGING
                        postInvalidate()
                    }
                    // A reset leaves checkedState as it was, so no listener call is made.
                    AnimateState.ANIMATE_STATE_PENDING_RESET -> {
                        animateState = AnimateState.ANIMATE_STATE_NONE
                        postInvalidate()
                    }
                    // checkedState was already set on ACTION_UP; the listener hears about it only
                    // now.
                    AnimateState.ANIMATE_STATE_PENDING_SETTLE -> {
                        animateState = AnimateState.ANIMATE_STATE_NONE
                        postInvalidate()
                        broadcastEvent()
                    }
                    // A tap toggle commits the new state at the end of its animation, then
                    // notifies the listener.
                    AnimateState.ANIMATE_STATE_SWITCH -> {
                        checkedState = !checkedState
                        animateState = AnimateState.ANIMATE_STATE_NONE
                        postInvalidate()
                        broadcastEvent()
                    }
                    else -> {}
                }
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })

        // The view takes touches itself; setPadding is overridden to keep every padding at 0.
        super.setClickable(true)
        setPadding(0, 0, 0, 0)
        val sdk = Build.VERSION.SDK_INT
        // Software layer on API 11 and above.
        if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }

        animateState = AnimateState.ANIMATE_STATE_NONE
    }

    /**
     * Any padding is ignored: drawing assumes the bounds start at 0,0 and fill the view.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(0, 0, 0, 0)
    }

    /**
     * AT_MOST or UNSPECIFIED becomes an exact 52x28dp (DEFAULT_WIDTH/HEIGHT). An exact size from
     * the parent is kept.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)

        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)

        //setting the mode to EXACTLY in order to set the size to the view properly
        super.onMeasure(
            if (widthSpecMode == MeasureSpec.UNSPECIFIED || widthSpecMode == MeasureSpec.AT_MOST)
                MeasureSpec.makeMeasureSpec(DEFAULT_WIDTH, MeasureSpec.EXACTLY) else widthMeasureSpec,
            if (heightSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.AT_MOST)
                MeasureSpec.makeMeasureSpec(DEFAULT_HEIGHT, MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }

    /**
     * For h = 28dp: viewRadius is 14dp and buttonRadius is 12dp. A view under 4dp tall gets
     * buttonRadius 0.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h.toFloat()
        width = w.toFloat()

        viewRadius = height * 0.5f
        buttonRadius = height * 0.5f - UiUtil.dp2px(2f)

        buttonRadius = if (buttonRadius < 0) 0f else buttonRadius
        left = 0f
        top = 0f
        right = width
        bottom = height

        centerX = (left + right) * 0.5f
        centerY = (top + bottom) * 0.5f

        buttonMinX = left + viewRadius
        buttonMaxX = right - viewRadius

        // Puts viewState at the resting spot and colour of the current state for the new size.
        if (isChecked) {
            setCheckedViewState(viewState)
        } else {
            setUncheckViewState(viewState)
        }

        isUiInited = true

        postInvalidate()
    }

    /**
     * Sets the given state's colour and position, but changes buttonPaint at once. So preparing
     * afterState switches the button's colour immediately instead of fading it.
     */
    private fun setUncheckViewState(viewState: ViewState) {
        viewState.checkStateColor = uncheckColor
        viewState.buttonX = buttonMinX

        buttonPaint.color = uncheckButtonColor
    }

    private fun setCheckedViewState(viewState: ViewState) {
        viewState.checkStateColor = checkedColor
        viewState.buttonX = buttonMaxX

        buttonPaint.color = checkedButtonColor
    }

    /**
     * Track first, then the circle on top of it.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL

        // check state bg
        paint.color = viewState.checkStateColor
        drawRoundRect(canvas, left, top, right, bottom, viewRadius, paint)

        // button
        drawButton(canvas, viewState.buttonX, centerY)
    }

    private fun drawArc(
        canvas: Canvas, leftX: Float, leftY: Float, rightX: Float,
        rightY: Float, startAngle: Float, sweepAngle: Float, paint: Paint
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawArc(leftX, leftY, rightX, rightY, startAngle, sweepAngle, true, paint)
        } else {
            rect[leftX, leftY, rightX] = rightY
            canvas.drawArc(rect, startAngle, sweepAngle, true, paint)
        }
    }

    /**
     * The float overload of drawRoundRect exists only from Lollipop. Older versions fill the
     * shared rect instead.
     */
    private fun drawRoundRect(
        canvas: Canvas, left: Float, top: Float, right: Float,
        bottom: Float, backgroundRadius: Float, paint: Paint
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, backgroundRadius, backgroundRadius, paint)
        } else {
            rect[left, top, right] = bottom
            canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, paint)
        }
    }

    private fun drawButton(canvas: Canvas, centerX: Float, centerY: Float) {
        canvas.drawCircle(centerX, centerY, buttonRadius, buttonPaint)
    }

    /**
     * set the state(check/uncheck) of switchbutton programmatically
     */
    override fun setChecked(checked: Boolean) {
        // If the state, or the state a running switch is moving to, is already the same, the view
        // only redraws and the listener is not called.
        val target = if (animateState == AnimateState.ANIMATE_STATE_SWITCH && valueAnimator?.isRunning == true) !checkedState else checkedState
        // When the state is already the wanted one, toggle is not reached, so no animation or
        // listener call happens.
        if (checked == target) {
            postInvalidate()
            return
        }
        // toggle(false) skips the enabled and disabled checks, so the state can be set in code
        // while disabled. After layout the listener is still called when the switch animation
        // ends.
        toggle(false)
    }

    /**
     * Going from disabled to enabled restores View.isEnabled, which toggle and onTouchEvent had
     * cleared.
     */
    fun setDisabled(isDisabled: Boolean) {
        if (disabled && !isDisabled) {
            isEnabled = true
        }
        disabled = isDisabled
        checkedColor = UiUtil.getColor(context, if (isDisabled) R.color.disB else R.color.CB)
        uncheckColor = UiUtil.getColor(context, if (isDisabled) R.color.disG2 else R.color.G2)
        background = UiUtil.getColor(context, if (isDisabled) R.color.disG2 else R.color.G2)
        // While animating, the animator owns viewState's colour, so it is left alone. PENDING
        // phases still blend the colours stored in afterState.
        if (!isInAnimating()) {
            viewState.checkStateColor = if (isChecked) checkedColor else uncheckColor
        }
        postInvalidate()
    }

    /**
     * get the state(check/uncheck) of switchbutton
     */
    override fun isChecked(): Boolean {
        // During a SWITCH animation this still returns the old state until the animation ends.
        return checkedState
    }

    /**
     * switch state by programmatically
     */
    override fun toggle() {
        // toggle(true) is the user path: it respects disabled and enabled, and calls the listener
        // even before layout.
        toggle(true)
    }

    /**
     * @param should whether to call the listener back when the state is flipped
     * before the view has been laid out; after layout the listener is called
     * when the switch animation ends
     */
    private fun toggle(should: Boolean) {
        // Once disabled is set, the view's enabled flag is cleared here on the next toggle() or
        // touch; setChecked still applies its state.
        if (should && disabled) {
            this.isEnabled = false
        }
        if (should && !isEnabled) return
        // The listener cannot switch the state again from inside onCheckedChanged.
        if (isEventBroadcast) throw RuntimeException("should NOT switch the state in method: [onCheckedChanged]!")
        // Before layout there is nothing to animate. The state flips at once, and onSizeChanged
        // later draws the button where that state puts it.
        if (!isUiInited) {
            checkedState = !checkedState

            if (should) {
                broadcastEvent()
            }
            return
        }

        // Cancelling runs the old phase's end branch first (see onAnimationEnd). An interrupted
        // SWITCH therefore commits its flip before this new switch reads isChecked.
        if (valueAnimator?.isRunning == true) {
            valueAnimator?.cancel()
        }

        animateState = AnimateState.ANIMATE_STATE_SWITCH
        // Starting from the drawn position makes a reversed switch move from wherever the button
        // currently is.
        beforeState.copy(viewState)
        if (isChecked) {
            setUncheckViewState(afterState)
        } else {
            setCheckedViewState(afterState)
        }

        valueAnimator?.start()
    }

    /**
     * The flag is reset even when there is no listener.
     */
    private fun broadcastEvent() {
        if (onCheckedChangeListener != null) {
            isEventBroadcast = true
            onCheckedChangeListener!!.onCheckedChanged(this, isChecked)
        }
        isEventBroadcast = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Once disabled, the view ignores touches and returns false from then on.
        if (disabled) {
            this.isEnabled = false
        }
        if (!isEnabled) return false
        when(event.actionMasked) {
            // The view returns true for every action it reaches, so it keeps receiving the rest of
            // the gesture.
            MotionEvent.ACTION_DOWN -> {
                isTouchingDown = true
                touchDownTime = System.currentTimeMillis()

                removeCallbacks(postPendingDrag)
                // The drag phase is prepared only after a 100 ms hold; a shorter tap never enters
                // it.
                postDelayed(postPendingDrag, 100)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = event.x
                // Only the position follows the finger here. No redraw is posted, and while the
                // pending animation runs its frames also write buttonX.
                if (isPendingDragState()) {
                    // The finger's x is clamped to the view. With x = 39dp on a 52dp view,
                    // fraction is 0.75 and buttonX is 14 + 24 × 0.75 = 32dp.
                    val fraction = max(0f, min(1f, x / getWidth()))
                    viewState.buttonX = buttonMinX + (buttonMaxX - buttonMinX) * fraction
                } else if (isDragState()) {
                    val fraction = max(0f, min(1f, x / getWidth()))
                    viewState.buttonX = buttonMinX + (buttonMaxX - buttonMinX) * fraction
                    viewState.checkStateColor = argbEvaluator.evaluate(fraction, uncheckColor, checkedColor) as Int

                    postInvalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                isTouchingDown = false

                removeCallbacks(postPendingDrag)

                // A press of 300 ms or less toggles, however far the finger moved.
                val click = (System.currentTimeMillis() - touchDownTime) <= 300
                if (click) {
                    toggle()
                } else {
                    if (isDragState()) {
                        val fraction = max(0f, min(1f, (event.x / getWidth())))
                        // Past the middle means checked; exactly 0.5 counts as unchecked.
                        val toCheckState = fraction > 0.5f
                        if (toCheckState == isChecked) {
                            pendingCancelDragState()
                        } else {
                            // The new state is stored before the settle animation, and the
                            // listener is called when that animation ends.
                            checkedState = toCheckState
                            pendingSettleState()
                        }
                    } else if (isPendingDragState()) {
                        // A long press without a drag animates back to the current state.
                        pendingCancelDragState()
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                isTouchingDown = false

                removeCallbacks(postPendingDrag)

                if (isPendingDragState() || isDragState()) {
                    pendingCancelDragState()
                }
            }
        }

        return true
    }

    /**
     * True for every phase but NONE, dragging included.
     */
    private fun isInAnimating(): Boolean {
        return animateState != AnimateState.ANIMATE_STATE_NONE
    }

    /**
     * A reset counts as pending drag too, so moves during a reset still move the button and
     * ACTION_UP resets again.
     */
    private fun isPendingDragState(): Boolean {
        return animateState == AnimateState.ANIMATE_STATE_PENDING_DRAG || animateState == AnimateState.ANIMATE_STATE_PENDING_RESET
    }

    private fun isDragState(): Boolean {
        return animateState == AnimateState.ANIMATE_STATE_DRAGING
    }

    /**
     * Only starts from idle and while the finger is down. Its end switches to DRAGING, so dragging
     * takes effect 100 ms plus the animation length after ACTION_DOWN.
     */
    private fun pendingDragState() {
        if (isInAnimating()) return
        if (!isTouchingDown) return

        if (valueAnimator?.isRunning == true) {
            valueAnimator?.cancel()
        }
        animateState = AnimateState.ANIMATE_STATE_PENDING_DRAG

        beforeState.copy(viewState)
        afterState.copy(viewState)
        if (isChecked) {
            // The fields are set directly instead of through setCheckedViewState, so the button
            // colour is left unchanged.
            afterState.checkStateColor = checkedColor
            afterState.buttonX = buttonMaxX
        } else {
            afterState.checkStateColor = uncheckColor
            afterState.buttonX = buttonMinX
        }
        valueAnimator?.start()
    }

    /**
     * Animates back to the resting spot of the unchanged state. Its end returns to NONE without
     * calling the listener.
     */
    private fun pendingCancelDragState() {
        if (isDragState() || isPendingDragState()) {
            if (valueAnimator?.isRunning == true) {
                valueAnimator?.cancel()
            }
            animateState = AnimateState.ANIMATE_STATE_PENDING_RESET

            beforeState.copy(viewState)
            if (isChecked) {
                setCheckedViewState(afterState)
            } else {
                setUncheckViewState(afterState)
            }
            valueAnimator?.start()
        }
    }

    /**
     * checkedState already holds the target, so the animation moves to that state's resting spot.
     */
    private fun pendingSettleState() {
        if (valueAnimator?.isRunning == true) {
            valueAnimator?.cancel()
        }
        animateState = AnimateState.ANIMATE_STATE_PENDING_SETTLE

        beforeState.copy(viewState)
        if (isChecked) {
            setCheckedViewState(afterState)
        } else {
            setUncheckViewState(afterState)
        }

        valueAnimator?.start()
    }

    /**
     * Register a callback to be invoked when the checked state of this button changes
     */
    fun setOnCheckedChangeListener(
        onCheckedChangeListener: OnCheckedChangeListener?
    ) {
        this.onCheckedChangeListener = onCheckedChangeListener
    }

    // click listeners are ignored; the switch handles touches itself
    override fun setOnClickListener(l: OnClickListener?) {
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
    }

    companion object {

        /**
         * Uses the system display metrics rather than this view's context resources.
         */
        private fun dp2px(dp: Float): Float {
            val resources = Resources.getSystem()
            val metrics = resources.displayMetrics
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        }

        /**
         * These helpers read from a possibly null TypedArray; a null array yields the default.
         */
        private fun TypedArray?.optInt(index: Int, def: Int): Int {
            return this?.getInt(index, def) ?: def
        }

        private fun TypedArray?.optColor(index: Int, def: Int): Int {
            return this?.getColor(index, def) ?: def
        }

        private fun TypedArray?.optBoolean(index: Int, def: Boolean): Boolean {
            return this?.getBoolean(index, def) ?: def
        }

        private fun Float.dp2pxInt(): Int {
            return dp2px(this).toInt()
        }

        /**
         * Computed once, when the companion is first used.
         */
        private val DEFAULT_WIDTH = 52f.dp2pxInt()
        private val DEFAULT_HEIGHT = 28f.dp2pxInt()
    }

    /**
     * Posted 100 ms after ACTION_DOWN and removed on UP and CANCEL. It does nothing if a phase is
     * already running.
     */
    private val postPendingDrag = Runnable {
        if (isInAnimating()) return@Runnable
        pendingDragState()
    }

    /**
     * Mutable position and colour pair. Its copy overwrites this instance in place rather than
     * creating a new one.
     */
    private class ViewState {
        var buttonX = 0f
        var checkStateColor = 0
        fun copy(source: ViewState) {
            this.buttonX = source.buttonX
            this.checkStateColor = source.checkStateColor
        }
    }
}
