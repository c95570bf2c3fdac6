/*
 * Inflates the question board layout and gives callers its notice container, notice text and
 * teacher sprite player, while the title is set here and the sprite player is released here. Each
 * public method first checks PatchProxy and skips its own body when the proxy reports isSupported.
 */
package com.bytedance.edu.pony.lesson.selfqa.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bytedance.edu.pony.lesson.selfqa.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.alphaplayer.AlphaPlayerWidget

class QuestionWhiteBoardView : FrameLayout {

    companion object {@JvmField
    var changeQuickRedirect : ChangeQuickRedirect? = null}

    //先加载布局，下面的 findViewById 才能找到视图
    init {
        LayoutInflater.from(context).inflate(R.layout.self_qa_whilte_board, this)
    }

    private val mStrongNoticeContainer: View = findViewById(R.id.self_qa_notice_container)
    private val mQuestionTitleView: TextView = findViewById(R.id.self_qa_question_title)
    private val mNoticeTextView: View = findViewById(R.id.self_qa_notice_text)
    private val mTeacherSpriteAlphaPlayer: AlphaPlayerWidget =
        findViewById(R.id.self_qa_alpha_player_teacher_sprite)
    private var mOptionsContainer : OptionsContainer = OptionsContainer(context)


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    )

    fun setQuestionTitle(title: String) {
        if (PatchProxy.proxy(
                arrayOf(title),
                this,
                changeQuickRedirect,
                false,
                8851
            ).isSupported
        ) {
            return
        }
        // An empty title is ignored, so the text already shown stays in place.
        if (title != "") {
            mQuestionTitleView.text = title
        }
    }

    fun releaseTeacherSprite(): Unit {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 8853).isSupported) {
            return Unit
        }
        // The same widget is still returned by getTeacherSpriteAlphaPlayer() after this release.
        mTeacherSpriteAlphaPlayer.release()
    }

    /**
     * Getters return the inflated views for callers to show, hide or fill.
     */
    fun getStrongNoticeContainer(): View = mStrongNoticeContainer

    fun getNoticeTextView(): View = mNoticeTextView

    fun getTeacherSpriteAlphaPlayer(): AlphaPlayerWidget = mTeacherSpriteAlphaPlayer

}
