/*
 * Shows a picture lesson screen by adding a PictureExplainView to the container passed to onCreate
 * and removing it again in onDestroy. The window tips and jump targets must be set before
 * onCreate, because the view receives them only once, through bindData. Screenshot events open the
 * player's note editor when personal notes should be shown.
 */
package com.bytedance.edu.pony.lesson.picture

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.common.beans.ScreenShotEvent
import com.bytedance.edu.pony.lesson.common.components.NoteCardsDataManager
import com.bytedance.edu.pony.lesson.common.picture.AbsPictureElement
import com.bytedance.edu.pony.lesson.common.picture.PictureParam
import com.bytedance.edu.pony.lesson.picture.widgets.PictureExplainView
import com.bytedance.pony.xspace.network.rpc.common.JumpInfo
import com.bytedance.pony.xspace.network.rpc.student.WindowTip
import com.ss.android.messagebus.Subscriber

class PictureElement(param: PictureParam): AbsPictureElement(param) {

    private var mPictureExplainView: PictureExplainView? = null

    private var mContainer: ViewGroup? = null

    private var mNext: List<JumpInfo>? = null
    private var mWindowTips: List<WindowTip>? = null

    override fun setWindowTips(windowTips: List<WindowTip?>?) {
        // Null entries are dropped so the view only receives non-null tips, while a null list
        // stays null.
        mWindowTips = windowTips?.filterNotNull()
    }

    override fun setNexts(next: List<JumpInfo>?) {
        mNext = next
    }


    override fun onCreate(container: ViewGroup) {
        super.onCreate(container)

        mContainer = container
        val context = container.context

        mPictureExplainView = PictureExplainView(context)
        mPictureExplainView?.injectPictureElement(this)
        // Reads the stored fields once, so later calls to setWindowTips or setNexts do not reach
        // the view.
        mPictureExplainView?.bindData(mContainer, mWindowTips, mNext)
        container.addView(mPictureExplainView)
    }


    @Subscriber
    override fun onScreenShot(event: ScreenShotEvent) {
        if (NoteCardsDataManager.personalNoteShouldShow) {
            // Passes the screenshot's file path and the view's note button; when player is null
            // nothing happens.
            player?.editNote(false, event.filePath, null, mPictureExplainView?.getNoteButton(), false) {
                // nothing to do once the note editor is done
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If onCreate never ran, the container is null and nothing is removed.
        mContainer?.removeView(mPictureExplainView)
    }


    override fun onResume() {
        super.onResume()
        mPictureExplainView?.resume()
    }
}
