/*
 * Base dialog that ties itself to the hosting FragmentActivity's lifecycle, sends one dismiss
 * event to many listeners, and can scroll its content up when the keyboard shrinks the activity's
 * visible area. Constructors look up the activity lifecycle; onCreate registers the lifecycle
 * observer, the layout listener and the internal dismiss listener. show re-registers the observer
 * and sets the window type, dismiss removes the layout listener, and ON_DESTROY dismisses a dialog
 * that is still showing. Which behaviours apply is chosen by bits in flags.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.edu.pony.utils.UIKotlinExtUtil.findInstance
import com.bytedance.edu.pony.utils.UIKotlinExtUtil.tryCatch
import java.util.Vector

open class BaseDialog : DelegateDialog, OnGlobalLayoutListener, LifecycleObserver {

    /**
     * Bit flags combined with "or"; FLAG_NORMAL is both other bits together.
     */
    companion object {
        const val FLAG_FULL_SCREEN = 0x00000001
        const val FLAG_SOFT_INPUT_ADJUST_RESIZE = 0x00000002
        const val FLAG_NORMAL = 0x00000003
    }

    /**
     * Null when the context does not resolve to a FragmentActivity; then show is never blocked and
     * nothing dismisses the dialog on destroy.
     */
    internal var lifecycle: Lifecycle? = null
    private var flags: Int = 0

    //对话框创建时窗口可见区域的底部位置
    private var mWindowVisibleDisplayFrameHeight: Int = 0
    /**
     * Detaches the lifecycle observer, then calls a snapshot of the listeners so a listener can
     * remove itself during dispatch.
     */
    private val onDismissListener = OnDismissListener {
        lifecycle?.removeObserver(this)
        for (listener in dismissListeners.toList()) {
            listener.onDismiss(it)
        }
    }
    internal val dismissListeners = Vector<OnDismissListener>()

    /**
     * Null gives false; ACTION_DOWN counts only when it lands outside the decor view, while
     * ACTION_OUTSIDE always counts.
     */
    fun shouldCloseOnTouch(event: MotionEvent?): Boolean {
        return event != null && (event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(event) || event.action == MotionEvent.ACTION_OUTSIDE)
    }


    private fun isOutOfBounds(event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        // Coordinates are relative to the decor view, e.g. width 1080 and x = 1100 is outside;
        // with no window the result is false.
        return window?.decorView?.let { decorView ->
            x < 0 || y < 0 || x > decorView.width + 0 || y > decorView.height + 0
        } ?: false
    }

    private fun init(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener) {
        init(context)
    }

    private fun init(context: Context) {
        init(findInstance(context, FragmentActivity::class.java)?.lifecycle)
    }

    /**
     * Every bit of flag must be set: flags 0x1 and FLAG_NORMAL 0x3 gives 0x1, which is not 0x3, so
     * the result is false.
     */
    protected fun hasFlag(flag: Int): Boolean = (flags and flag) == flag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (hasFlag(FLAG_FULL_SCREEN)) {
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        lifecycle?.addObserver(this)

        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            val activity = findInstance(context, FragmentActivity::class.java)
            activity?.run {
                window?.decorView?.viewTreeObserver?.run {
                    //避免键盘遮挡输入框的问题
                    addOnGlobalLayoutListener(this@BaseDialog)
                }
            }
            val rect = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(
                rect
            )
            // Baseline bottom of the visible area, before any keyboard appears; onGlobalLayout
            // compares against it.
            mWindowVisibleDisplayFrameHeight = rect.bottom
        }
        // Goes to DelegateDialog's setOnDismissListener, which fills its single slot; the override
        // below would only add to the list.
        super.setOnDismissListener(onDismissListener)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.run {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * Listeners set by callers are added to the list rather than replacing the internal dismiss
     * listener.
     */
    override fun setOnDismissListener(listener: OnDismissListener?) {
        addOnDismissListener(listener)
    }

    fun addOnDismissListener(listener: OnDismissListener?) {
        listener?.let {
            dismissListeners += it
        }
    }

    fun removeDismissListener(listener: OnDismissListener?) {
        listener?.let {
            dismissListeners -= it
        }
    }

    override fun show() {
        // A dialog whose activity is already destroyed is not shown at all.
        if (lifecycle?.currentState != Lifecycle.State.DESTROYED) {
            // Re-attach on every show, since the dismiss listener detaches it and onCreate runs once.
            lifecycle?.addObserver(this)
            try {
                // Runs unless both FULL_SCREEN and SOFT_INPUT_ADJUST_RESIZE are set.
                if (!hasFlag(FLAG_NORMAL)) {
                    window?.attributes?.run {
                        type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                        // Inside run, flags is the window LayoutParams field, not this class's
                        // flags.
                        flags = flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    }
                }
                super.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun dismiss() {
        tryCatch {
            if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
                // Pairs with the listener added in onCreate; without this, scrolling would keep
                // reacting to the activity's layout after the dialog closes.
                findInstance(context, FragmentActivity::class.java)?.run {
                    window?.decorView?.viewTreeObserver?.run {
                        removeOnGlobalLayoutListener(this@BaseDialog)
                    }
                }

            }
            super.dismiss()
        }
    }

    /**
     * Closes a visible dialog when the activity is destroyed, before its window goes away.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun lifeCycleToDestroy() {
        if (isShowing) {
            dismiss()
        }
    }

    override fun onGlobalLayout() {
        val rect = Rect()
        (findInstance(context, FragmentActivity::class.java))?.window?.decorView?.getWindowVisibleDisplayFrame(
            rect
        )
        // Keyboard height as lost visible area, e.g. baseline 2000 and current bottom 1200 give
        // 800, so the content scrolls up by 200.
        val offset = mWindowVisibleDisplayFrameHeight - rect.bottom
        window?.decorView?.run {
            scrollTo(0, offset / 4)
        }
    }
}
