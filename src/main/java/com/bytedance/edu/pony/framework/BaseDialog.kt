/*
 * Builds a dialog whose behavior is chosen by bit flags and tied to the lifecycle of the
 * FragmentActivity found from its context. The constructors look up that lifecycle. onCreate
 * applies the full-screen and keyboard flags, registers the dialog as a lifecycle observer and
 * installs one internal dismiss listener, which detaches the observer and passes the dismissal to
 * every listener in ownDismissListeners. show does nothing once the lifecycle is destroyed, and
 * the destroy event dismisses a visible dialog. Flags must be set before the first show, because
 * onCreate and setContentView read them, and each method first lets PatchProxy answer and returns
 * early if it does.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bytedance.edu.pony.utils.UIKotlinExtUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.util.Vector

/**
 * Implements OnGlobalLayoutListener only for FLAG_SOFT_INPUT_ADJUST_RESIZE, and LifecycleObserver
 * so the activity's ON_DESTROY reaches lifeCycleToDestroy.
 */
open class BaseDialog : DelegateDialog, ViewTreeObserver.OnGlobalLayoutListener, LifecycleObserver {
    /**
     * Vector gives synchronized add and remove; entries run in insertion order, duplicates
     * included, on every dismissal.
     */
    val ownDismissListeners = Vector<DialogInterface.OnDismissListener>()

    /**
     * Installed through DelegateDialog in onCreate, so a dismissal runs DelegateDialog's delegate,
     * which then calls this; iterating a toList copy lets a listener remove itself during dispatch
     * without disturbing the loop.
     */
    private val onDismissListener = object : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface?) {
            if (PatchProxy.proxy(arrayOf(di), this, changeQuickRedirect, false, 3509).isSupported) {
                return
            }
            lifecycle?.removeObserver(this@BaseDialog)
            for (dismissListener in ownDismissListeners.toList()) {
                dismissListener.onDismiss(di)
            }
        }
    }

    /**
     * True for a press outside the decor view or for an ACTION_OUTSIDE event, and a null event
     * never closes; for example, ACTION_DOWN at x = -5 returns true, while ACTION_UP at the same
     * spot returns false.
     */
    fun shouldCloseOnTouch(event: MotionEvent?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 3511)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return if (event != null) {
            event.action == MotionEvent.ACTION_DOWN && isOutOfBounds(event) || event.action == MotionEvent.ACTION_OUTSIDE
        } else false
    }

    /**
     * Coordinates are read as relative to the dialog's decor view, so a point left of or above 0,
     * or past its width or height, counts as outside; with slop 0 the edges themselves count as
     * inside, and without a decor view the answer is false.
     */
    private fun isOutOfBounds(event: MotionEvent): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(event), this, changeQuickRedirect, false, 3522)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        val decorView = window?.decorView
        if (decorView != null) {
            val slop = 0
            return x < 0 - slop || y < 0 - slop || x > decorView.width + slop || y > decorView.height + slop
        }
        return false
    }

    /**
     * Stays null when no FragmentActivity is found, which turns every lifecycle call below into a
     * no-op.
     */
    internal var lifecycle: Lifecycle? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init(context)
    }

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener) {
        init(context)
    }

    private fun init(lifecycle: Lifecycle?) {
        this.lifecycle = lifecycle
    }

    /**
     * Called by every constructor, so the lifecycle is known before onCreate or show runs.
     */
    private fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3513).isSupported) {
            return
        }
        val fragmentActivity = UIKotlinExtUtil.findInstance(context, FragmentActivity::class.java)
        init(fragmentActivity?.getLifecycle())
    }

    /**
     * Bit set changed by addFlag and removeFlag; for example, flags 0x03 after removeFlag(0x02)
     * becomes 0x01.
     */
    private var flags = 0

    fun addFlag(flag: Int) {
        flags = flags or flag
    }

    fun removeFlag(flag: Int) {
        flags = flags and flag.inv()
    }

    /**
     * True only if every bit of flag is set: with flags 0x01, hasFlag(0x03) computes 0x01, which
     * is not 0x03, so it returns false.
     */
    fun hasFlag(flag: Int): Boolean {
        return flags and flag == flag
    }

    /**
     * Bottom edge of the activity's visible display frame when the dialog was created, used as the
     * keyboard-free baseline in onGlobalLayout.
     */
    private var mWindowVisibleDisplayFrameHeight = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3510).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        if (hasFlag(FLAG_FULL_SCREEN)) {
            window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        lifecycle?.addObserver(this)

        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) { //去掉系统的adjustResize
            val activity = UIKotlinExtUtil.findInstance(this.context, FragmentActivity::class.java)
            // dismiss removes this listener again; until then it fires on every layout pass of the
            // activity's decor view.
            activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(this)

            // 得到屏幕的高
            val r = Rect()
            activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
            mWindowVisibleDisplayFrameHeight = r.bottom
        }

        // Goes straight to DelegateDialog and skips this class's override, so the internal
        // listener holds the platform slot while callers' listeners land in ownDismissListeners.
        super.setOnDismissListener(onDismissListener)
    }

    /**
     * With the keyboard flag the window is stretched to fill the screen so onGlobalLayout can
     * scroll its content; the flag must already be set when this is called.
     */
    override fun setContentView(layoutResID: Int) {
        if (PatchProxy.proxy(arrayOf(layoutResID), this, changeQuickRedirect, false, 3516).isSupported) {
            return
        }
        super.setContentView(layoutResID)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Same full-size rule as the resource overload.
     */
    override fun setContentView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 3524).isSupported) {
            return
        }
        super.setContentView(view)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Same full-size rule as the resource overload.
     */
    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        if (PatchProxy.proxy(arrayOf(view, params), this, changeQuickRedirect, false, 3521).isSupported) {
            return
        }
        super.setContentView(view, params)
        if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
            window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        }
    }

    /**
     * Adds instead of replacing, so earlier listeners keep firing; null is ignored.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3514).isSupported) {
            return
        }
        addOnDismissListener(listener)
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3512).isSupported) {
            return
        }
        if (listener != null) {
            ownDismissListeners.add(listener)
        }
    }

    fun removeDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3523).isSupported) {
            return
        }
        if (listener != null) {
            ownDismissListeners.remove(listener)
        }
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3519).isSupported) {
            return
        }
        // A destroyed activity cannot host the window, so show returns silently and the dialog
        // stays hidden.
        if (lifecycle?.getCurrentState() == Lifecycle.State.DESTROYED) {
            return
        }
        // Re-attach on every show, since the dismiss listener detaches it and onCreate runs once.
        lifecycle?.addObserver(this)
        // An exception while showing is printed and swallowed, so callers never see a failed show.
        try {
            if (!hasFlag(FLAG_NORMAL)) { // show as a panel window that may extend past the screen bounds
                window?.attributes?.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                window?.attributes?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS }
            }
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3517).isSupported) {
            return
        }
        UIKotlinExtUtil.tryCatch {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3508).isSupported) {
                return@tryCatch
            }
            // Stops the keyboard tracking registered in onCreate before the window goes away.
            if (hasFlag(FLAG_SOFT_INPUT_ADJUST_RESIZE)) {
                val activity = UIKotlinExtUtil.findInstance(this.context, FragmentActivity::class.java)
                activity?.window?.decorView?.getViewTreeObserver()?.removeOnGlobalLayoutListener(this)
            }
            // The platform dismiss then fires the internal dismiss listener, which unregisters the
            // lifecycle observer and calls every added listener.
            super@BaseDialog.dismiss()
        }
    }

    /**
     * Dismisses a dialog that is still showing when the activity is destroyed, so the window does
     * not outlive it.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun lifeCycleToDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3515).isSupported) {
            return
        }
        if (isShowing) {
            dismiss()
        }
    }

    override fun onGlobalLayout() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3520).isSupported) {
            return
        }

        // 判断窗口可见区域大小
        val r = Rect()
        val activity = UIKotlinExtUtil.findInstance(this@BaseDialog.context, FragmentActivity::class.java)
        activity?.window?.decorView?.getWindowVisibleDisplayFrame(r)
        // 如果屏幕高度和Window可见区域高度差值则为虚拟键盘高度
        val heightDiff: Int = mWindowVisibleDisplayFrameHeight - r.bottom
        // Scrolls the content up by a quarter of the keyboard height: a baseline bottom of 2000
        // and a visible bottom of 1200 give a difference of 800 and a scroll of 200; when the
        // keyboard closes the difference returns to 0 and the content scrolls back.
        window?.decorView?.scrollTo(0, heightDiff / 4)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Bits that callers combine with addFlag; FLAG_NORMAL covers both other bits, so
         * hasFlag(FLAG_NORMAL) holds only when both are set, and show then keeps the default
         * window type.
         */
        const val FLAG_FULL_SCREEN = 0x01
        const val FLAG_SOFT_INPUT_ADJUST_RESIZE = 0x02
        const val FLAG_NORMAL = 0x03
    }
}
