/*
 * Declares the callbacks that a question page raises to its host. They cover audio, photo upload,
 * the answer image grid, experiments, moving between questions, permissions, video, and drags on
 * the sub-question layer. Most members are abstract, so each implementation must handle them. Four
 * members have default bodies: onShowAnswer, checkAnswer, submitSubjectingResult and
 * onSubQuestionLayerTouchEvent. Their bodies end after the PatchProxy check, so an implementation
 * overrides them only when it needs them.
 */
package com.bytedance.edu.common.question.util

import android.view.View
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.NobookExperiment
import com.bytedance.edu.common.question.api.Question
import com.bytedance.edu.common.question.api.QuestionWithUserResultNode
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * Only sendAudioMonitor has a default argument: throwable is null unless the caller passes the
 * failure that occurred.
 */
interface QuestionPaperListener {
    companion object {
        /**
         * Every default method passes this value to PatchProxy.proxy. It is a val initialised to
         * null, so unlike the class companions in this package it cannot be reassigned.
         */
        @JvmStatic
        val changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * 播放音频 --- AudioWidget
     */
    fun onPlayAudio(audioComment: AudioComment)

    /**
     * 拖拽音频 --- AudioWidget
     */
    fun onActionAudioWidget(isDrag: Boolean)

    /**
     * 音频曝光 --- AudioWidget
     */
    fun onExposureAudio(audioComment: AudioComment)

    /**
     * 上传播放失败
     */
    fun sendAudioMonitor(
        type: Int,
        questionNode: QuestionWithUserResultNode,
        costtime: Long,
        throwable: Throwable? = null
    )

    /**
     * 相册上传
     */
    fun onAlbumUpload()

    /**
     * 相机拍摄
     */
    fun onCameraUpload()

    /**
     * 进入实验
     */
    fun gotoExperiment(nobookExperiment: NobookExperiment, url: String)

    /**
     * 跳转下一题
     */
    fun gotoNextQuestion(subIndex: Int)

    /**
     * 查看答案
     */
    fun onShowAnswer(questionPage: QuestionPage) {
        // Unlike the class methods, this passes this inside the argument array, with null as the
        // target and true as the flag. Past that check the default does nothing, so show-answer
        // events go unhandled unless the method is overridden.
        if (PatchProxy.proxy(
                arrayOf(this, questionPage), null, changeQuickRedirect, true, 307
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 检测答案
     */
    fun checkAnswer(questionPage: QuestionPage) {
        // The default does no checking of its own. Any answer check must come from an override.
        if (PatchProxy.proxy(
                arrayOf(this, questionPage), null, changeQuickRedirect, true, 309
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 提交自己判题的结果
     */
    fun submitSubjectingResult(
        questionPage: QuestionPage, isRight: Boolean, answerId: String?
    ) {
        // Packs isRight into the argument array as a Byte, 1 for right and 0 for wrong. answerId
        // may be null and is passed on as it is.
        if (PatchProxy.proxy(
                arrayOf(this, questionPage, (if (isRight) 1 else 0).toByte(), answerId),
                null,
                changeQuickRedirect,
                true,
                308
            ).isSupported
        ) {
            return
        }
    }

    /**
     * 宫格点击
     */
    fun onClickImage(images: List<AnswerImage>, at: Int, imageType: ImageType, imageView: View)

    /**
     * 宫格左右滑动
     */
    fun onSlideImage(images: List<AnswerImage>, at: Int, imageType: ImageType)

    /**
     * 重试上传失败图片
     */
    fun onRetryUpload(image: AnswerImage)

    /**
     * 删除图片
     */
    fun onDeleteImage(image: AnswerImage)

    /**
     * 申请权限被拒绝
     */
    fun onPermissionDenied(permission: String)

    /**
     * 点击播放视频
     */
    fun playVideo(question: Question)

    /**
     * 触发子题所在层的touch事件
     */
    fun onSubQuestionLayerTouchEvent(
        touchEvent: SubQuestionLayerTouchEvent, layerHeight: Int, isAllQuestionVisible: Boolean
    ) {
        // Packs isAllQuestionVisible the same way, 1 or 0 as a Byte. layerHeight goes into the
        // array as a boxed Int.
        if (PatchProxy.proxy(
                arrayOf(this, touchEvent, layerHeight, (if (isAllQuestionVisible) 1 else 0).toByte()),
                null,
                changeQuickRedirect,
                true,
                306
            ).isSupported
        ) {
            return
        }
    }
}
