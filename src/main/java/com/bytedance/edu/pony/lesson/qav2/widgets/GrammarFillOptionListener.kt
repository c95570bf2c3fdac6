/*
 * Detects the soft keyboard on every layout pass of the fill board and scrolls so the first
 * blank's input stays at least 40dp above the keyboard. The keyboard counts as shown when the
 * screen height minus the bottom of the visible window frame is more than a quarter of the screen.
 * While it is shown, the gap is checked once; the board's scrollView is scrolled by the shortfall,
 * and a bottom margin is added first if the board cannot scroll far enough. When the keyboard
 * hides, focus is cleared, the flags are reset, and the delayed callbacks scroll back and remove
 * that margin. setOptionView must run before the first keyboard layout.
 */
package com.bytedance.edu.pony.lesson.qav2.widgets

import android.graphics.Rect
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.bytedance.edu.pony.utils.margin
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class GrammarFillOptionListener(
    private val fillBoard: FillOptionBlankBoard
) : ViewTreeObserver.OnGlobalLayoutListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set once per keyboard showing, so the gap check and scroll run a single time; the hide path
     * clears it for the next showing.
     */
    private var hasJudgeGap = false
    /**
     * True once a layout has seen the keyboard; the hide path acts only on a shown-to-hidden
     * change, so layouts with no keyboard do nothing.
     */
    private var hasShowKeyBoard = false
    /**
     * Records that the bottom margin was raised by extMarginHeight, so the hide path takes off
     * exactly that amount.
     */
    private var needAddExtMargin = false
    private var extMarginHeight = 0
    /**
     * Only element 0 is read; calling before setOptionView throws
     * UninitializedPropertyAccessException, and an empty list throws IndexOutOfBoundsException
     * once the keyboard shows.
     */
    private lateinit var fillOptionViews: List<GrammarFillBlankOptionView>

    fun setOptionView(fillOptionViews: List<GrammarFillBlankOptionView>) {
        if (PatchProxy.proxy(arrayOf<Any>(fillOptionViews), this, changeQuickRedirect, false, 8541).isSupported) {
            return
        }
        this.fillOptionViews = fillOptionViews
    }

    override fun onGlobalLayout() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                8540
            ).isSupported) {
            return
        }

        //计算可滚动容器页面还有多少内容未现实出来
        val r = Rect()
        // r.bottom is the lowest visible window row; it moves up when the keyboard covers the
        // window.
        fillBoard.getWindowVisibleDisplayFrame(r)

        //计算键盘高度
        val context = fillBoard.context
        val screenHeight = UiUtil.getScreenHeight(context)
        // Used as the keyboard height, e.g. screenHeight 2000 and r.bottom 1200 give 800.
        val heightDifference = screenHeight - r.bottom

        // The threshold for 2000 is 500, so 800 means shown; smaller differences count as no
        // keyboard.
        if (heightDifference > screenHeight / 4) {
            hasShowKeyBoard = true
        } else {
            if (hasShowKeyBoard) {
                if (fillBoard.findFocus() != null) {
                    fillBoard.findFocus()?.clearFocus()
                }
                hasShowKeyBoard = false
                hasJudgeGap = false
                // Restoring starts 200ms after the hide is seen.
                fillBoard.postDelayed({
                    if (PatchProxy.proxy(
                            arrayOf<Any>(),
                            this,
                            changeQuickRedirect,
                            false,
                            8539
                        ).isSupported) {
                        return@postDelayed
                    }
                    // Scrolls to measuredHeight + 12dp - scrollView.height, clamped at 0, before
                    // the margin is removed 300ms later.
                    if (needAddExtMargin) {
                        //额外加了marginBottom，需要去掉，恢复原状
                        fillBoard.scrollView.smoothScrollTo(
                            0, 0.coerceAtLeast(
                                fillBoard.measuredHeight +
                                        UiUtil.dp2px(12f) - fillBoard.scrollView.height
                            )
                        )
                        //只需要恢复额外的margin即可
                        fillBoard.postDelayed(
                            {
                                if (PatchProxy.proxy(
                                        arrayOf<Any>(),
                                        this,
                                        changeQuickRedirect,
                                        false,
                                        8538
                                    ).isSupported) {
                                    return@postDelayed
                                }
                                fillBoard.margin(
                                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin
                                        ?: 0,
                                    (((fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                                        ?: 0) - extMarginHeight)
                                )
                            },
                            300
                        )
                        // Cleared at once while the pending margin removal still reads
                        // extMarginHeight, which keeps its value until the next increase.
                        needAddExtMargin = false
                    }
                }, 200)
            }
            // Layouts without a keyboard never reach the gap check.
            return
        }
        //键盘弹出期间只判断一次间距
        if (hasJudgeGap) {
            return
        }
        hasJudgeGap = true

        val locationInWindow = intArrayOf(0, 0)
        // Window coordinates of the first option view give the input's top.
        fillOptionViews[0].getLocationInWindow(locationInWindow)
        val editTextTop = locationInWindow[1]
        val editBottom = editTextTop + fillOptionViews[0].height
        //输入框底部到可见区域底部的距离
        val bottomGap = r.bottom - editBottom
        // Worked case at density 3: 40dp is 120px; an input bottom of 1180 with r.bottom 1200
        // gives bottomGap 20 and distance 100.
        if (bottomGap < UiUtil.dp2px(fillBoard.context, 40f)) {
            //获取被遮盖距离
            val distance: Int = UiUtil.dp2px(fillBoard.context, 40f) - bottomGap
            val loc = intArrayOf(0, 0)
            fillBoard.getLocationInWindow(loc)
            // How far the board already extends below the screen bottom; that part can be scrolled
            // into view without a margin.
            val overflow = loc[1] + fillBoard.height - screenHeight
            // E.g. board top 300 and height 1600 on a 2000 screen give overflow -100, which is
            // below 100, so the margin grows by 800 + 100 = 900.
            if (overflow < distance) {
                extMarginHeight = heightDifference + distance
                fillBoard.margin(
                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0,
                    (fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                    (((fillBoard.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0)
                            + extMarginHeight)
                )
                needAddExtMargin = true
            }
            // The scroll by the shortfall runs 200ms later, after the margin change has been laid
            // out.
            fillBoard.scrollView.postDelayed({
                if (PatchProxy.proxy(arrayOf<Any?>(), this,
                        changeQuickRedirect, false, 8537).isSupported) {
                    return@postDelayed
                }
                fillBoard.scrollView.apply {
                    smoothScrollBy(0, distance)
                }
            }, 200)
        }
    }
}
