/*
 * Decides which explanation follows a question answer and opens it on an ExplainContainer. It
 * picks the media type, the video material or whether any explanation exists from a QAV2Bean's
 * correct or wrong settings, and it builds the display text of the right answers. The jump methods
 * add a scene to the container, then bring the container to the front 200 ms later. Breakpoint
 * resume and review mode both go through these jump methods.
 */
package com.bytedance.edu.pony.lesson.qav2.explain

import android.text.SpannableStringBuilder

import com.bytedance.edu.pony.lesson.common.components.QuestionAnswerBreakPoint
import com.bytedance.edu.pony.lesson.common.components.SubmitResult
import com.bytedance.edu.pony.lesson.qav2.bean.VideoScene
import com.bytedance.edu.pony.lesson.qav2.widgets.QuestionBoardContainer
import com.bytedance.pony.xspace.network.rpc.common.Answer
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.MediaType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentBranchType
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2Material
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean

/**
 * Holds no state; every call receives the container or bean it works on.
 */
object ExplainHandler {

    /**
     * 跳到快速讲解片段
     */
    fun jumpFastExplain(mExplainContainer: ExplainContainer, progress: Long = 0L, isReview: Boolean = false,
                        explainVideoLifeCircle: ExplainVideoLifeCircle) {
        mExplainContainer.addExplain(VideoScene.FAST_EXPLAIN, progress, isReview, explainVideoLifeCircle)
        // Runs from the container's message queue 200 ms after the explain is added, so the raise
        // comes after the add has been handled.
        mExplainContainer.postDelayed({
            mExplainContainer.bringToFront()
        }, 200)
    }

    /**
     * 跳到慢速讲解片段
     * @param isReview    复习模式下
     */
    fun jumpSlowExplain(mExplainContainer: ExplainContainer, progress: Long = 0L, isReview: Boolean = false,
                        explainVideoLifeCircle: ExplainVideoLifeCircle) {
        mExplainContainer.addExplain(VideoScene.SLOW_EXPLAIN, progress, isReview, explainVideoLifeCircle)
        mExplainContainer.postDelayed({
            mExplainContainer.bringToFront()
        }, 200)
    }

    /**
     * 跳到组件视频讲解
     */
    fun jumpVideoExplain(mExplainContainer: ExplainContainer, progress: Long = 0L, isReview: Boolean = false,
                         explainVideoLifeCircle: ExplainVideoLifeCircle, isAnswerRight: Boolean) {
        mExplainContainer.addVideoExplain(progress, isReview, explainVideoLifeCircle, isAnswerRight)
        mExplainContainer.postDelayed({
            mExplainContainer.bringToFront()
        }, 200)
    }

    /**
     * Any other string, including null and "none", gives MediaType.Empty rather than null.
     */
    fun getExplainType(explainType: String?): MediaType {
        return when (explainType) {
            "video" -> {
                MediaType.Video
            }
            "image" -> {
                MediaType.Image
            }
            "txt" -> {
                MediaType.Txt
            }
            else -> {
                MediaType.Empty
            }
        }
    }

    /**
     * A declared show value wins unless it is null or "none"; otherwise the fast material (right
     * answer) or slow material (wrong answer) decides. For example, correctShow "image" gives
     * Image, while correctShow "none" with a fast material of type Video gives Video. The result
     * is null when that fallback material is missing.
     */
    fun getExplainType(qaV2Bean: QAV2Bean, isAnswerRight: Boolean): MediaType? {
        var explainType: MediaType? = null
        if (isAnswerRight) {
            if (qaV2Bean.correctShow != null &&
                qaV2Bean.correctShow != "none") {
                explainType = getExplainType(qaV2Bean.correctShow)
            } else {
                explainType = qaV2Bean.fastMaterial?.type
            }
        } else {
            if (qaV2Bean.wrongShow != null &&
                qaV2Bean.wrongShow != "none") {
                explainType = getExplainType(qaV2Bean.wrongShow)
            } else {
                explainType = qaV2Bean.slowMaterial?.type
            }
        }
        return explainType
    }

    fun getVideoExplainMaterial(isAnswerRight: Boolean, qaV2Bean: QAV2Bean?): QAComponentV2Material? {
        var videoMaterial: QAComponentV2Material? = null
        if (isAnswerRight) {
            //答对展示视频
            if (qaV2Bean?.correctShow != null) {
                videoMaterial = qaV2Bean.correctMaterialList?.firstOrNull {
                    it.type == MediaType.Video
                } ?: qaV2Bean.wrongMaterialList?.firstOrNull {
                    it.type == MediaType.Video
                }
            } else {
                // With no declaration, the fast material is used if it is a video, else the slow
                // material if it is a video; otherwise the result stays null.
                val tempMaterial = qaV2Bean?.fastMaterial
                if (tempMaterial?.type == MediaType.Video) {
                    videoMaterial = tempMaterial
                } else {
                    val tempMaterial2 = qaV2Bean?.slowMaterial
                    if (tempMaterial2?.type == MediaType.Video) {
                        videoMaterial = tempMaterial2
                    }
                }
            }
        } else {
            //答错展示视频
            if (qaV2Bean?.wrongShow != null) {
                videoMaterial = qaV2Bean.wrongMaterialList?.firstOrNull {
                    it.type == MediaType.Video
                }
            } else {
                val tempMaterial2 = qaV2Bean?.slowMaterial
                if (tempMaterial2?.type == MediaType.Video) {
                    videoMaterial = tempMaterial2
                }
            }
        }
        return videoMaterial
    }

    /**
     * A null bean yields false, because its material is then null.
     */
    fun hasExplain(isAnswerRight: Boolean, qaV2Bean: QAV2Bean?): Boolean {
        val qaComponentBranchType = qaV2Bean?.branchType
        val declare = if (isAnswerRight) qaV2Bean?.correctShow else qaV2Bean?.wrongShow
        val explainItem = if (isAnswerRight) qaV2Bean?.fastMaterial else qaV2Bean?.slowMaterial
        // Any one of these four conditions hides the explanation.
        return !(qaComponentBranchType == QAComponentBranchType.None ||
            //声明为none
                declare != null && declare == "none" ||
                //没有讲解配置
                explainItem == null ||
                //讲解内容为空
                explainItem.value == null)
    }

    fun breakPointGoOn(mExplainContainer: ExplainContainer, point: QuestionAnswerBreakPoint, isReview: Boolean = false,
                       explainVideoLifeCircle: ExplainVideoLifeCircle) {
        // Resumes at the saved progress in the same fast or slow scene the breakpoint recorded.
        if (point.isFast) jumpFastExplain(mExplainContainer, point.progress, isReview, explainVideoLifeCircle) else jumpSlowExplain(mExplainContainer, point.progress, isReview, explainVideoLifeCircle)
    }

    /**
     * 显示答题讲解
     * @param isReview    复习模式下
     */
    fun showQaExplain(isAnswerRight: Boolean, questionContainer: QuestionBoardContainer, isReview: Boolean = false) {
        questionContainer.showAnswerExplain(isAnswerRight, isReview)
    }

    /**
     * 拼接正确答案
     * @param isGrammarFill 是否为语法填空
     */
    fun getRightAnswer(isFillOption: Boolean, answers: List<Answer>, isGrammarFill: Boolean): SpannableStringBuilder {
        // Entries whose answerRes is null or empty add nothing, not even a separator.
        var displayText = SpannableStringBuilder()
        answers.forEach {
            it.answerRes?.let { answerRes ->
                if (answerRes.isNotEmpty()) {
                    // Fill answers are formatted per entry. For [["a"],["b","c"]] this gives "a；b
                    // c", or "a；b或c" for grammar fill.
                    if (isFillOption) {
                        if (it.answerRes?.size==1){
                            displayText.append(it.answerRes?.get(0))
                        } else{
                            if (isGrammarFill){
                                displayText.append(it.answerRes?.joinToString("或"))
                            }else{
                                displayText.append(it.answerRes?.joinToString(" "))
                            }
                        }
                        // The separator is skipped only when the entry's first index is the list's
                        // last index.
                        if (answers.indexOf(it) != answers.size - 1) {
                            displayText.append("；")
                        }
                    } else {
                        // Non-fill answers are concatenated with no separator, so
                        // [["a"],["b","c"]] gives "abc".
                        it.answerRes?.forEach {
                            displayText.append(it)
                        }
                    }
                }
            }
        }
        return displayText
    }

    /**
     * 复习讲解
     */
    fun onReviewJumpExplain(mExplainContainer: ExplainContainer, reviewData: SubmitResult, explainVideoLifeCircle: ExplainVideoLifeCircle) {
        // Review always starts at progress 0 in review mode. Only ComponentResult.AllRight counts
        // as a right answer, so any other result opens the wrong-answer video.
        jumpVideoExplain(mExplainContainer, 0, true, explainVideoLifeCircle, reviewData.result == ComponentResult.AllRight)
    }
}
