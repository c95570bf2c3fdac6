/*
 * Builds the scrolling list of rows for a subjective question page and sends row actions back to
 * the paper listener. setData clears the adapter and appends rows in a fixed order. That order
 * depends on whether the question is objective and on the page's examType: 2001 gives an answering
 * layout with an upload slot and local images, and 2002 gives a review layout with teacher
 * feedback, the reference answer, the analysis and the student's images. Image callbacks from the
 * adapter update mQuestionNode before they are forwarded. onNewPicAdded either refreshes a
 * matching image in place or appends a new row. A scroll listener reports the absolute vertical
 * offset, and an exposure helper reports audio comment rows as they become visible.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bytedance.common.utility.Logger
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.adapter.SubjectiveQuizAdapter
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.entity.QuestionPage
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.entity.SubjectiveQuizData
import com.bytedance.edu.common.question.util.ImageType
import com.bytedance.edu.common.question.util.RecyclerItemExposure
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.android.synthetic.main.question_eai_view_subjective_page.view.*
import org.json.JSONObject

class SubjectivePageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseSubjectiveQuestionView(context, attrs) {

    /**
     * Tracks which adapter rows become visible. It is wired in init only after the RecyclerView
     * has its adapter and layout manager.
     */
    private val mRecyclerItemExposure = RecyclerItemExposure()

    /**
     * The adapter is built during construction, before init inflates the layout. The listeners
     * below read mQuestionNode and paperListener only when a callback fires, not while the adapter
     * is being built.
     */
    var adapter =
        SubjectiveQuizAdapter(context).apply {
            picListener = object : SubjectiveQuizAdapter.PicListener {
                override fun onImgRetry(answerImage: AnswerImage) {
                    paperListener.onRetryUpload(answerImage)
                }

                // The image is removed from the question node before the listener is told, so the
                // listener already sees the node without it.
                override fun onImgDelete(answerImage: AnswerImage) {
                    mQuestionNode.removeAnswerImage(answerImage)
                    paperListener.onDeleteImage(answerImage)
                }

                override fun onLocalImgClick(answerImage: AnswerImage, view: View) {
                    // only images whose upload status is 1 are shown in the preview
                    val imageList = mQuestionNode.answerNode.images!!.filter { it.uploadStatus == 1 }
                    // Keeps the first index whose imageId matches. For example, clicking B in
                    // filtered [A, B, C] gives 1. If the clicked image was filtered out, -1 is
                    // passed on unchanged.
                    var position = -1
                    imageList.forEachIndexed { index, image ->
                        if (position == -1 && image.imageId == answerImage.imageId) {
                            position = index
                        }
                    }
                    paperListener.onClickImage(imageList, position, ImageType.LocalImage, view)
                }

                // Remote images already arrive as a list and an index with their type, so they are
                // forwarded as they are.
                override fun onRemoteImgClick(
                    answerImages: List<AnswerImage>,
                    at: Int,
                    imageType: ImageType,
                    view: View
                ) {
                    paperListener.onClickImage(answerImages, at, imageType, view)
                }

                override fun onRemoteImgSlide(answerImages: List<AnswerImage>, at: Int, imageType: ImageType) {
                    paperListener.onSlideImage(answerImages, at, imageType)
                }
            }
            // The view itself is handed to the adapter as the listener for comment audio rows.
            commentAudioListener = this@SubjectivePageView
        }


    init {
        // The layout must be inflated first, because the synthetic picRecyclerView reference looks
        // the child up in this view's inflated hierarchy.
        inflate(context, R.layout.question_eai_view_subjective_page, this)
        with(picRecyclerView) {
            adapter = this@SubjectivePageView.adapter
            // With change animations off, a row that is rebound after a change notification, such
            // as an image status refresh, is redrawn in place without a cross-fade.
            if (itemAnimator is SimpleItemAnimator) {
                (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            }
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // computeVerticalScrollOffset returns the total distance scrolled from the
                    // top, not the per-event dy, so onScrollChanged always receives an absolute
                    // position.
                    val offsetY = recyclerView.computeVerticalScrollOffset()
                    onScrollChanged(offsetY)
                }
            })
        }
        mRecyclerItemExposure.init(picRecyclerView, adapter)
        mRecyclerItemExposure.setOnScrollStatusListener(object : RecyclerItemExposure.OnScrollStatusListener {
            override fun onExposureItem(position: Int, item: SubjectiveQuizData?) {
                // Items that are null or have no type are skipped. Only audio comment rows that
                // carry an AudioComment are reported.
                val type = item?.type ?: return
                if (type == QuestionViewType.TYPE_COMMENT_AUDIO && item.audioComment != null) {
                    proxyPaperListener.onExposureAudio(item.audioComment!!)
                }
            }

            override fun onHideItem(position: Int, item: SubjectiveQuizData?) {
            }
        })
    }

    /**
     * Matches on imageId. If the node already holds the image, only uploadStatus and imageKey are
     * copied onto the stored instance, the row is refreshed, and the method returns, so no
     * duplicate row or node entry is added. Otherwise a new local image row is appended, the image
     * is added to the node, and the list scrolls to it.
     */
    override fun onNewPicAdded(answerImage: AnswerImage) {
        val newImages = mQuestionNode.answerNode.images
        if (newImages != null) {
            for (anewImage in newImages) {
                if (anewImage.imageId == answerImage.imageId) {
                    anewImage.uploadStatus = answerImage.uploadStatus
                    anewImage.imageKey = answerImage.imageKey
                    adapter.updateImage(anewImage)
                    return
                }
            }
        }
        adapter.addData(SubjectiveQuizData(QuestionViewType.TYPE_LOCAL_IMG, answerImage, null, null, null))
        mQuestionNode.addAnswerImage(answerImage)
        // itemCount - 1 is the index of the row just appended. For example, with 5 rows it scrolls
        // to index 4.
        picRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }


    /**
     * super.setData is called first, and the rows below are then built from mQuestionNode and
     * questionCorrectInfo. Any examType other than 2001 or 2002 on a non-objective question leaves
     * the list empty after clearData.
     */
    override fun setData(questionPage: QuestionPage, showAnswer: Boolean) {
        super.setData(questionPage, showAnswer)
        with(adapter) {
            mPaperListener = proxyPaperListener
            // Each call rebuilds the list from scratch, so calling setData again for another page
            // never stacks rows.
            clearData()
            // An objective question shows only a subtitle and a disabled-type row, and the
            // check-answer layout is hidden but still takes up its space.
            if (questionPage.questionCorrectInfo.questionNode.isObjective) {
                addData(SubjectiveQuizData(QuestionViewType.TYPE_SUBTITLE, null, null, null, null, questionPage = questionPage))
                addData(SubjectiveQuizData(QuestionViewType.TYPE_DISABLE_TYPE, null, null, null, null))
                checkAnswerLayout?.visibility = View.INVISIBLE
            } else {
                checkAnswerLayout?.visibility = View.VISIBLE
                when (questionPage.examType) {
                    // The order is subtitle, then content. If the question has not expired, an
                    // upload row follows with one local image row per stored image in list order.
                    // Otherwise a single disabled-image row follows.
                    2001 -> {
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_SUBTITLE, null, null, null, null, questionPage = questionPage))
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_QUIZ_CONTENT, null, null, mQuestionNode.contentSpannable, null))
                        if (!mQuestionNode.isExpired) {
                            addData(SubjectiveQuizData(QuestionViewType.TYPE_UPLOAD_IMG, null, null, null, null))
                            val pics = mQuestionNode.answerNode.images
                            if (pics != null) {
                                for (picData in pics) {
                                    addData(SubjectiveQuizData(QuestionViewType.TYPE_LOCAL_IMG, picData, null, null, null))
                                }
                            }
                        } else {
                            addData(SubjectiveQuizData(QuestionViewType.TYPE_DISABLE_IMG, null, null, null, null))
                        }
                    }
                    // The review order is subtitle, content, the teacher feedback block, the
                    // reference answer, the system analysis, and finally the student's answer.
                    2002 -> {
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_SUBTITLE, null, null, null, null, questionPage = questionPage))
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_QUIZ_CONTENT, null, null, mQuestionNode.contentSpannable, null))
                        val correctedImages = questionCorrectInfo.correctData?.correctedImages //老师批阅图片
                        val commentInfo = questionCorrectInfo.correctData?.commentInfo
                        val comment = questionCorrectInfo.correctData?.commentInfo?.comment //老师评论
                        val audioComment = questionCorrectInfo.correctData?.commentInfo?.audioCommentList //老师语音
                        val answerImgs = questionCorrectInfo.correctData?.images //学生答题图片
                        // Only when corrected images, the text comment and the audio comments are
                        // all missing or empty is a placeholder shown. The placeholder depends on
                        // whether the student submitted images.
                        if ((correctedImages == null || correctedImages.isEmpty())
                            && (comment.isNullOrEmpty())
                            && (audioComment == null || audioComment.isEmpty())
                        ) {
                            if (answerImgs != null && answerImgs.isNotEmpty()) {
                                //无老师评论,有答题图片 -> 老师正在批阅中
                                addData(
                                    SubjectiveQuizData(
                                        QuestionViewType.TYPE_NORMAL_TEXT,
                                        null,
                                        null,
                                        null,
                                        null,
                                        "老师点评",
                                        null,
                                        questionPage.questionCorrectInfo.questionNode.expectedCorrectionTime.run {
                                            // Both dates are formatted as zero-padded yyyy-MM-dd
                                            // strings, so string comparison follows calendar
                                            // order. For example, month "03" sorts before "10". A
                                            // deadline on a later day produces the deadline
                                            // message, and a deadline on today or earlier produces
                                            // the in-progress text.
                                            val now: String = getYearMonthDay(System.currentTimeMillis() / 1000)
                                            val target = getYearMonthDay(this)
                                            if (target > now) {
                                                // The deadline is shown as a month and day inside
                                                // the message.
                                                var result = getMonthDay1(this)
                                                result = "老师将在${result}之前完成批改"
                                                result
                                            } else {
                                                "正在批改中"
                                            }
                                        }
                                    )
                                )
                            } else {
                                //无老师评论,无答题图片 -> 提示上传作答照片
                                addData(
                                    SubjectiveQuizData(
                                        QuestionViewType.TYPE_NORMAL_TEXT,
                                        null,
                                        null,
                                        null,
                                        null,
                                        "老师点评",
                                        null,
                                        null,
                                        "上传作答照片，获得老师解答"
                                    )
                                )
                            }
                        } else {
                            // 有老师评论 -> 老师批阅图片+文字评论+语音评论
                            addData(SubjectiveQuizData(QuestionViewType.TYPE_NORMAL_TEXT, null, null, null, null, "老师点评"))
                            // Corrected images are tagged TeacherComment, so taps and slides on
                            // this row forward that image type.
                            if (correctedImages != null && correctedImages.isNotEmpty()) {
                                addData(
                                    SubjectiveQuizData(
                                        QuestionViewType.TYPE_REMOTE_IMG,
                                        null,
                                        correctedImages,
                                        null,
                                        null
                                    ).apply { this.imageType = ImageType.TeacherComment })
                            }

                            // The text comment row carries the teacher's headUrl as its sub text.
                            if (!comment.isNullOrEmpty()) { //老师评论
                                addData(
                                    SubjectiveQuizData(
                                        QuestionViewType.TYPE_COMMENT_TEXT,
                                        null,
                                        null,
                                        null,
                                        null,
                                        comment,
                                        commentInfo?.headUrl
                                    )
                                )
                            }

                            if (!audioComment.isNullOrEmpty()) { //老师语音
                                // Adds one row per audio comment. With 3 entries, len is 2 and
                                // indices 0..2 are added. Only index 0 receives headUrl as
                                // subText, and only when commentInfo is present.
                                val len = audioComment.size - 1
                                for (index in 0..len) {
                                    val bean = audioComment[index]
                                    addData(
                                        SubjectiveQuizData(
                                            QuestionViewType.TYPE_COMMENT_AUDIO,
                                            null,
                                            null,
                                            null,
                                            null,
                                            audioComment = bean,
                                            subText = if (0 == index && commentInfo != null) commentInfo.headUrl else null
                                        )
                                    )
                                }
                            }
                        }
                        // The reference answer and analysis rows are added in every 2002 layout,
                        // whether or not the teacher has commented.
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_NORMAL_TEXT, null, null, null, null, "参考答案",
                            mQuestionNode.questionResult.mergedRightAnswer))
                        addData(SubjectiveQuizData(QuestionViewType.TYPE_NORMAL_TEXT, null, null, null, null, "系统解析",
                            mQuestionNode.questionResult.mergedHint))
                        // Submitted images are shown as one remote row tagged MyAnswer. With no
                        // images, a header row with the "未作答" text is shown instead.
                        if (!answerImgs.isNullOrEmpty()) {
                            addData(SubjectiveQuizData(QuestionViewType.TYPE_NORMAL_TEXT, null, null, null, null, "你的答案"))
                            addData(
                                SubjectiveQuizData(QuestionViewType.TYPE_REMOTE_IMG, null, answerImgs, null, null,
                                ).apply {
                                    imageType = ImageType.MyAnswer
                                })
                        } else {
                            addData(SubjectiveQuizData(QuestionViewType.TYPE_NORMAL_TEXT, null, null, null, null, "你的答案", null, null, "未作答"))
                        }
                    }
                }
            }
        }
        // Posting defers the scroll until after the rows just added have been processed, so the
        // new page starts at the top. The safe call skips the scroll if the view reference is
        // gone.
        post(object : Runnable {
            override fun run() {
                picRecyclerView?.scrollToPosition(0)
            }
        })
    }

    /**
     * Timestamps are in seconds and are multiplied by 1000 for Date. Formatting uses the default
     * locale and time zone, so the day boundary follows the device setting.
     */
    private fun getYearMonthDay(timeStamp: Long): String {
        val pattern = "yyyy-MM-dd"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * Formats a timestamp in seconds as a two-digit month and day for the deadline message.
     */
    private fun getMonthDay1(timeStamp: Long): String {
        return SimpleDateFormat("MM月dd日", Locale.getDefault()).format(Date(timeStamp * 1000))
    }

    /**
     * 设置共用缓存Pool
     */
    override fun setQuestionRecyclerPool(recycledViewPool: RecyclerView.RecycledViewPool) {
        // Sharing one pool lets several page views reuse row views of the same view type instead
        // of inflating new ones.
        picRecyclerView.setRecycledViewPool(recycledViewPool)
    }

    /**
     * Parses the comment's videoModel JSON into a VideoRef and sets it on the player. If parsing
     * or setup throws, the error is only logged and no model is set on the player.
     */
    override fun onSetVideoSource(player: TTVideoEngine, audioComment: AudioComment) {
        val ttVideoModel = VideoModel()
        val ref = VideoRef()
        try {
            ref.extractFields(JSONObject(audioComment.videoModel))
            ttVideoModel.videoRef = ref
            player.setVideoModel(ttVideoModel)
        } catch (e: Exception) {
            Logger.e("[onSetVideoSource]$e")
        }
    }
}
