/*
 * Feeds a RecyclerView with the rows of a subjective question: subtitle, text and formula rows,
 * remote answer pictures in a horizontal pager, locally picked pictures with upload state, an
 * add-picture button, text comments and audio comments. Callers append rows through addData, and
 * each row's type field doubles as its view type, so onCreateViewHolder builds a view per type and
 * onBindViewHolder fills it from the same SubjectiveQuizData. Local pictures are kept just before
 * the last row and counted in localImageCount, which the add-picture row reads to allow at most
 * nine. Audio comments share one AudioWidgetPlayController that tracks the playing comment, turns
 * widget taps and seek drags into calls on commentAudioListener, and rebinds rows as engine states
 * arrive.
 */
package com.bytedance.edu.common.question.adapter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.common.question.R
import com.bytedance.edu.common.question.api.AnswerImage
import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.entity.QuestionViewType
import com.bytedance.edu.common.question.entity.SubjectiveQuizData
import com.bytedance.edu.common.question.util.ImageType
import com.bytedance.edu.common.question.util.QuestionPaperListener
import com.bytedance.edu.common.question.widget.AudioCommentWidget
import com.bytedance.edu.common.question.widget.CommentAudioListener
import com.bytedance.edu.common.question.widget.EmptyErrorView
import com.bytedance.edu.common.question.widget.IAudioCommentWidgetListener
import com.bytedance.edu.common.question.widget.IAudioEngineCallback
import com.bytedance.edu.common.question.widget.PicSelectView
import com.bytedance.edu.common.question.widget.QuestionSubtitleView
import com.bytedance.edu.common.question.widget.pagedot.PageIndicatorView
import com.edu.ev.latex.android.LaTeXtView

class SubjectiveQuizAdapter(val context: Context) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Callbacks for picture rows. Local-picture callbacks fire after the adapter has already updated
   * its own rows: delete removes the row first, and retry resets the status first. Remote
   * callbacks receive the row's whole picture list plus the index inside it.
   */
  interface PicListener {
    // 本地图片
    fun onImgRetry(answerImage: AnswerImage)
    fun onImgDelete(answerImage: AnswerImage)
    fun onLocalImgClick(answerImage: AnswerImage, view: View)
    // 远程图片
    fun onRemoteImgSlide(answerImages: List<AnswerImage>, at: Int, imageType: ImageType)
    fun onRemoteImgClick(
      answerImages: List<AnswerImage>,
      at: Int,
      imageType: ImageType,
      view: View
    )
  }

  var picListener: PicListener? = null
  /**
   * Number of TYPE_LOCAL_IMG rows; addData and deleteImage keep it in step and clearData resets
   * it. Binding the add-picture row compares it with 9, so a change only shows after that row is
   * rebound.
   */
  var localImageCount = 0
  private val dataSet = mutableListOf<SubjectiveQuizData>()
  var mPaperListener: QuestionPaperListener? = null
  var commentAudioListener: CommentAudioListener? = null
  /**
   * Created on first use, which happens when an audio widget is created or an audio row is bound.
   * Its init registers the engine callback with whatever commentAudioListener holds at that
   * moment, so the listener has to be set before the first audio row appears.
   */
  private val mAudioCommentPlayController by lazy {
    AudioWidgetPlayController()
  }

  /**
   * Removes the first local-picture row whose imageId matches. The last row is then rebound so the
   * add-picture row recomputes whether it can be clicked with the smaller count; for example,
   * going from 9 to 8 pictures enables it again.
   */
  private fun deleteImage(image: AnswerImage) {
    for (index in 0 until dataSet.size) {
      val data = dataSet[index]
      val curImage = data.image
      // -2001: 本地图片
      if (data.type == QuestionViewType.TYPE_LOCAL_IMG && curImage != null && curImage.imageId == image.imageId) {
        localImageCount--
        dataSet.removeAt(index)
        notifyItemRemoved(index)
        // 之前隐藏了图标在最后一个，现在页面上又有一个空缺了，通知刷新最后一个item上+号
        notifyItemChanged(dataSet.size - 1)
        return
      }
    }
  }

  /**
   * Copies only uploadStatus onto the stored image with the same imageId and rebinds that row,
   * which switches the spinner and retry label. Does nothing when no local row matches.
   */
  fun updateImage(image: AnswerImage) {
    for (index in 0 until dataSet.size) {
      val data = dataSet[index]
      val curImage = data.image
      if (data.type == QuestionViewType.TYPE_LOCAL_IMG && curImage != null && curImage.imageId == image.imageId) {
        curImage.uploadStatus = image.uploadStatus
        notifyItemChanged(index)
        return
      }
    }
  }

  /**
   * Local pictures go at size - 1, just before the current last row, so the add-picture row stays
   * last; this needs at least one row already present. Example: with rows [subtitle, add] the
   * picture lands at 1 and add moves to 2, which is then rebound so it sees the new count. Other
   * types are appended at the end.
   */
  fun addData(data: SubjectiveQuizData) {
    if (data.type == QuestionViewType.TYPE_LOCAL_IMG) {
      ++localImageCount
      // 如果超过最大数量，不再显示添加图标
      val insertIndex = dataSet.size - 1

      dataSet.add(insertIndex, data)
      notifyItemInserted(insertIndex)

      // 刷新加号，隐藏掉
      notifyItemChanged(insertIndex + 1)
    } else {

      dataSet.add(data)
      notifyItemInserted(dataSet.size - 1)
    }
  }

  /**
   * Empties the rows and the picture count and redraws everything; the audio controller's position
   * map and current comment are left as they are.
   */
  fun clearData() {
    localImageCount = 0
    dataSet.clear()
    notifyDataSetChanged()
  }

  /**
   * Bounds-checked lookup: returns null for negative or too-large positions instead of throwing.
   */
  fun getData(position: Int): SubjectiveQuizData? {
    if (position < 0 || position >= dataSet.size) {
      return null
    }
    return dataSet[position]
  }

  override fun getItemCount(): Int {
    return dataSet.size
  }

  /**
   * The row's type value is used directly as the view type, so it must match one of the
   * QuestionViewType branches in onCreateViewHolder; any other value gets an empty View.
   */
  override fun getItemViewType(position: Int): Int {
    return dataSet[position].type
  }

  /**
   * Holds audio-comment state shared by every audio row: which comment is current, and which
   * comment was last bound at each position. Widget events come in through
   * mAudioCommentWidgetListener and engine events through the callback registered in init; both
   * end in notifyItemStateChange, which rebinds the affected row.
   */
  inner class AudioWidgetPlayController {
    // 评论的音频控件
    private val mAudioCommentHash = hashMapOf<Int, AudioComment>()

    // 当前正在播放的Widget音频
    private var mCurPlayAudioComment: AudioComment? = null

    // 是否正在滚动 progress
    private var mIsTouching = false

    fun bindData(position: Int, audioComment: AudioComment) {
      // The latest comment bound at a position replaces any earlier one. Continuous play looks up
      // the next comment in this map by position.
      mAudioCommentHash[position] = audioComment
    }

    /**
     * Writes the new state into the AudioComment and rebinds the row at its stored position, so
     * the widget redraws from the model. A progress of -1, the default, keeps the current
     * progress; entering PLAYING also marks the comment as played, which keeps continuous play
     * from picking it again.
     */
    private fun notifyItemStateChange(
      audioComment: AudioComment,
      playState: Int,
      progress: Int = -1
    ) {
      if (progress != -1) {
        audioComment.progress = progress
      }
      audioComment.playState = playState
      if (playState == AudioPlayState.PLAYING) {
        // 标记为已播放
        audioComment.isPlayed = true
      }
      notifyItemChanged(audioComment.position)
    }

    /**
     * A getter, so each read builds a new listener object; all of them share the controller's
     * current comment, so it does not matter which instance a widget holds.
     */
    val mAudioCommentWidgetListener: IAudioCommentWidgetListener
      get() = object : IAudioCommentWidgetListener {
        // When the new comment sits at a different position than the current one, the engine is
        // stopped and the old row is reset to IDLE with progress 0 before the new comment becomes
        // current. The same position leaves the engine running.
        private fun updateLastItemState(audioComment: AudioComment) {
          mCurPlayAudioComment?.let {
            if (it.position != audioComment.position) {
              // 播放其他的评论，停止上一条评论
              commentAudioListener?.stopCommentAudio()
              notifyItemStateChange(it, AudioPlayState.IDLE, 0)
            }
          }
          mCurPlayAudioComment = audioComment
        }

        // A tap acts by state: PLAYING pauses, PAUSED resumes, and any other state starts from 0.
        // The paper listener is told first, even for a null comment. After a fresh start the row
        // shows PLAYING if the engine reports isPlayable right away, otherwise PREPARING until the
        // engine callback reports the next state.
        override fun onClickWidget(audioComment: AudioComment?) {
          mPaperListener?.onActionAudioWidget(false)
          audioComment ?: return
          when (audioComment.playState) {
            AudioPlayState.PLAYING -> {
              // 暂停当前音频
              commentAudioListener?.pauseAudio()
              notifyItemStateChange(audioComment, AudioPlayState.PAUSED)
            }

            AudioPlayState.PAUSED -> {
              // 播放当前音频
              updateLastItemState(audioComment)
              commentAudioListener?.resumeAudio()
              notifyItemStateChange(audioComment, AudioPlayState.PLAYING)
            }

            else -> {
              updateLastItemState(audioComment)
              // 播放当前音频
              commentAudioListener?.playCommentAudio(audioComment, 0)
              if (commentAudioListener!!.isPlayable) {
                notifyItemStateChange(audioComment, AudioPlayState.PLAYING, 0)
              } else {
                notifyItemStateChange(audioComment, AudioPlayState.PREPARING, 0)
              }
            }
          }
        }

        // Dragging a different comment's bar stops and resets the current one first and makes this
        // comment current.
        override fun onStartTracking(audioComment: AudioComment) {
          mIsTouching = true
          mPaperListener?.onActionAudioWidget(true)
          // 开始拖动
          updateLastItemState(audioComment)
        }

        // progress is a percentage of duration. Example: duration 30000 and progress 25 give 30000
        // * 25 / 100f = 7500, passed to the engine as the start or seek position in duration's
        // units. A comment still IDLE is started at that position; otherwise playback resumes and
        // then seeks. The row keeps the dragged progress whichever state it shows.
        override fun onStopTracking(audioComment: AudioComment?, progress: Int) {
          audioComment ?: return
          mIsTouching = false

          // 拖动位置
          val seekTopPosition = (audioComment.duration * progress / 100f).toInt()
          // 拖动结束
          if (audioComment.playState == AudioPlayState.IDLE) {
            // 首次拖动播放直接seek进度
            commentAudioListener?.playCommentAudio(audioComment, seekTopPosition)
          } else {
            commentAudioListener?.resumeAudio()
            commentAudioListener?.seekCommentTo(seekTopPosition, null)
          }

          if (commentAudioListener!!.isPlayable) {
            notifyItemStateChange(audioComment, AudioPlayState.PLAYING, progress)
          } else {
            notifyItemStateChange(audioComment, AudioPlayState.PREPARING, progress)
          }
        }
      }

    /**
     * Registered once, when the controller is created; nothing is registered if
     * commentAudioListener is null at that point.
     */
    init {
      commentAudioListener?.registerCallback(object : IAudioEngineCallback {
        override fun onUpdateAudioPlayState(playState: Int, audioComment: AudioComment) {
          // On completion, the comment at the next adapter position is started if one has been
          // bound there and has not yet played. That click runs before this comment's own row
          // update below: updateLastItemState stops the finished comment and resets it to IDLE
          // when it is current, and the next statement then sets it to COMPLETED with progress 0.
          if (playState == AudioPlayState.COMPLETED) { // 上一个播放结束
            // 连续播放
            val playPosition = audioComment.position + 1
            val curAudioComment = mAudioCommentHash[playPosition]
            if (curAudioComment != null && !curAudioComment.isPlayed) {
              mAudioCommentWidgetListener.onClickWidget(curAudioComment)
            }
          }

          // Error, completion and idle reset the progress to 0; every other state keeps the
          // progress already stored.
          if (playState == AudioPlayState.ERROR ||
            playState == AudioPlayState.COMPLETED ||
            playState == AudioPlayState.IDLE
          ) {
            // 准备，播放异常，播放完成需要现实原始状态
            notifyItemStateChange(audioComment, playState, 0)
          } else {
            notifyItemStateChange(audioComment, playState)
          }
        }
      })
    }
  }

  /**
   * Builds one plain ViewHolder per type; all row data is filled in onBindViewHolder, so these
   * views only carry setup that never changes per row.
   */
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int):
    RecyclerView.ViewHolder {
    return when (viewType) {
      // 副标题
      QuestionViewType.TYPE_SUBTITLE -> {
        object : RecyclerView.ViewHolder(QuestionSubtitleView(context)) {}
      }

      // 文本
      QuestionViewType.TYPE_NORMAL_TEXT -> {
        val view = LayoutInflater.from(context)
          .inflate(R.layout.question_layout_subjective_text, parent, false)
        object : RecyclerView.ViewHolder(view) {}
      }

      // 题目内容
      QuestionViewType.TYPE_QUIZ_CONTENT -> {
        val view = LayoutInflater.from(context)
          .inflate(R.layout.question_layout_content, parent, false)
        object : RecyclerView.ViewHolder(view) {}
      }

      // 远程图片
      QuestionViewType.TYPE_REMOTE_IMG -> {
        val view = LayoutInflater.from(context)
          .inflate(R.layout.question_layout_subjective_remote_image, parent, false)
        // A horizontal manager plus PagerSnapHelper make the picture list swipe one page at a time
        // and settle on a single picture.
        view.findViewById<RecyclerView>(R.id.picRecyclerView).layoutManager =
          LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(
          view.findViewById<RecyclerView>(R.id.picRecyclerView)
        )

        object : RecyclerView.ViewHolder(view) {}
      }

      // 本地图片
      QuestionViewType.TYPE_LOCAL_IMG -> {
        val view = LayoutInflater.from(context)
          .inflate(
            R.layout.question_layout_subjective_local_image,
            parent,
            false
          )
        // Clips the picture to its background outline; the property exists only from API 21.
        // rootView is the inflated view itself here, since it has no parent yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          view.rootView.findViewById<ImageView>(R.id.subjectiveQuizImgView).clipToOutline = true
        }

        object : RecyclerView.ViewHolder(view) {}
      }

      // 不支持的题型
      QuestionViewType.TYPE_DISABLE_TYPE -> {
        val view = EmptyErrorView(context).apply {
          layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
          )
          setImageResource(R.drawable.question_unknown)
          setText("当前版本不支持查看此题\n请升级App后再查看")
          showEmpty()
        }

        object : RecyclerView.ViewHolder(view) {}
      }

      // 图片不可用
      QuestionViewType.TYPE_DISABLE_IMG -> {
        val view = LayoutInflater.from(context)
          .inflate(
            R.layout.question_layout_subjective_disable_image,
            parent,
            false
          )

        object : RecyclerView.ViewHolder(view) {}
      }

      // 选择图片
      QuestionViewType.TYPE_UPLOAD_IMG -> {
        val view = PicSelectView(context)
        // The paper listener is copied at creation, so setting mPaperListener later does not reach
        // add-picture views that already exist.
        view.mPaperListener = mPaperListener
        object : RecyclerView.ViewHolder(view) {}
      }

      // 语音评论
      QuestionViewType.TYPE_COMMENT_AUDIO -> {
        object : RecyclerView.ViewHolder(createAudioCommentWidget(context)) {}
      }

      // 文字评论
      QuestionViewType.TYPE_COMMENT_TEXT -> {
        val view = LayoutInflater.from(context)
          .inflate(
            R.layout.question_layout_subjective_comment_text,
            parent,
            false
          )

        object : RecyclerView.ViewHolder(view) {}
      }

      else -> {
        val view = View(context)
        object : RecyclerView.ViewHolder(view) {}
      }
    }
  }

  /**
   * The widget is wired to the engine and the shared controller only when commentAudioListener is
   * set at creation time; otherwise it is returned unwired. This access also creates the
   * controller if it does not exist yet.
   */
  private fun createAudioCommentWidget(context: Context): AudioCommentWidget {
    val audioWidget = AudioCommentWidget(context)
    commentAudioListener?.let {
      audioWidget.inject(it, mAudioCommentPlayController.mAudioCommentWidgetListener)
    }
    return audioWidget
  }

  /**
   * Compares the visible width, from getLocalVisibleRect, with the full width from getHitRect.
   * Example: a 1080-pixel page showing 600 pixels gives 0.56 and returns true; exactly 540 gives
   * 0.5 and returns false. Null views, views not visible at all and zero-width views return false.
   */
  private fun isItemViewVisibleMoreThanHalf(itemView: View?): Boolean {
    if (itemView == null) {
      return false
    }
    val rect = Rect()
    val visibleValue = if (itemView.getLocalVisibleRect(rect)) rect.width() else 0
    itemView.getHitRect(rect)
    val allValue = rect.width()
    return if (allValue == 0) {
      false
    } else {

      visibleValue.toFloat() / allValue.toFloat() > 0.5f
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (getItemViewType(position)) {
      // 选择图片，最多 9 张
      QuestionViewType.TYPE_UPLOAD_IMG -> {
        (holder.itemView as PicSelectView).canClick = localImageCount < 9
      }

      // 本地图片
      QuestionViewType.TYPE_LOCAL_IMG -> {
        val imageInfo = dataSet[position].image

        // A local row without an image binds nothing, so the recycled view keeps whatever it
        // showed last.
        imageInfo ?: return

        holder.itemView.apply {
          // Delete removes the row from this adapter first and only then tells picListener.
          findViewById<ImageView>(R.id.subjectivePicDeleteView).setOnClickListener {
            deleteImage(imageInfo)
            picListener?.onImgDelete(imageInfo)
          }

          // uploadStatus: 0 上传中，1 成功，2 失败
          if (imageInfo.uploadStatus == 0) {
            // The animator is cached in the spinner's tag, so a recycled view reuses one animator
            // and registers its attach listener only once. One turn takes 1000 ms and repeats
            // forever; it pauses while the view is detached and resumes when it is attached again.
            val animator = findViewById<ImageView>(R.id.loadingView).tag as? ObjectAnimator? ?: ObjectAnimator.ofFloat(
              findViewById<ImageView>(R.id.loadingView),
              "rotation",
              0f,
              360.0f
            )
              ?.apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
              }
              ?.also { anim ->
                findViewById<ImageView>(R.id.loadingView).tag = anim
                findViewById<ImageView>(R.id.loadingView).addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                  override fun onViewAttachedToWindow(v: View) { anim.resume() }
                  override fun onViewDetachedFromWindow(v: View) { anim.pause() }
                })
              }

            animator?.start()

            findViewById<ImageView>(R.id.loadingView).visibility = View.VISIBLE
          } else {
            (findViewById<ImageView>(R.id.loadingView).tag as? ObjectAnimator)?.end()
            findViewById<ImageView>(R.id.loadingView).visibility = View.GONE
          }

          findViewById<AppCompatTextView>(R.id.retryView).visibility =
            if (imageInfo.uploadStatus == 2) View.VISIBLE else View.GONE

          // Retry resets the status to 0 and rebinds through updateImage, so the spinner appears
          // before picListener is notified.
          findViewById<AppCompatTextView>(R.id.retryView).setOnClickListener {
            imageInfo.uploadStatus = 0
            updateImage(imageInfo)
            picListener?.onImgRetry(imageInfo)
          }

          // Requests a decode at screen width for both dimensions. A failed load leaves the view
          // as it was, and GIFs show only their first frame, so local pictures never animate.
          Glide.with(this.context)
            .load(imageInfo.imageUri)
            .apply(RequestOptions().override(UIUtils.getScreenWidth(this.context)))
            .into(object : CustomViewTarget<ImageView, Drawable>(findViewById<ImageView>(R.id.subjectiveQuizImgView)) {
              override fun onLoadFailed(errorDrawable: Drawable?) {}

              override fun onResourceCleared(placeholder: Drawable?) {
                findViewById<ImageView>(R.id.subjectiveQuizImgView).setImageDrawable(placeholder)
              }

              override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
              ) {
                if (resource is GifDrawable) {
                  findViewById<ImageView>(R.id.subjectiveQuizImgView).setImageBitmap(resource.firstFrame)
                } else {
                  findViewById<ImageView>(R.id.subjectiveQuizImgView).setImageDrawable(resource)
                }
              }
            })

          // Opening a local picture works only after a successful upload (status 1).
          findViewById<ImageView>(R.id.subjectiveQuizImgView).setOnClickListener {
            if (imageInfo.uploadStatus == 1) {
              picListener?.onLocalImgClick(imageInfo, it)
            }
          }
        }
      }

      // 文本
      QuestionViewType.TYPE_NORMAL_TEXT -> {
        val description = dataSet[position].mainText
        holder.itemView.findViewById<TextView>(R.id.mainTextView).text = description

        val correctText = dataSet[position].subText
        val emptyText = dataSet[position].emptyText
        val blueText = dataSet[position].blueText

        val subTextView = holder.itemView.findViewById<LaTeXtView>(R.id.subTextView)
        // Only one second line is shown, by precedence: subText in colour question_eai_f1, then
        // blueText in question_eai_fb, then emptyText in question_eai_f3. With all three null the
        // line is hidden.
        when {
          correctText != null -> {
            subTextView.visibility = View.VISIBLE
            subTextView.setLaTeXText(correctText)
            subTextView.setTextColor(
              subTextView.resources.getColor(R.color.question_eai_f1)
            )
          }
          blueText != null -> {
            subTextView.visibility = View.VISIBLE
            subTextView.setLaTeXText(blueText)
            subTextView.setTextColor(
              subTextView.resources.getColor(R.color.question_eai_fb)
            )
          }
          emptyText != null -> {
            subTextView.visibility = View.VISIBLE
            subTextView.setLaTeXText(emptyText)
            subTextView.setTextColor(
              subTextView.resources.getColor(R.color.question_eai_f3)
            )
          }
          else -> {
            subTextView.visibility = View.GONE
          }
        }
      }

      // 题目内容
      QuestionViewType.TYPE_QUIZ_CONTENT -> {
        // The row view is cast to LaTeXtView; a view of another class leaves the row unchanged.
        val questionContent = dataSet[position].questionContent

        holder.itemView.safeLet(questionContent) { itemView, content ->
          (itemView as? LaTeXtView)?.setSpanText(content)
        }
      }

      // 副标题
      QuestionViewType.TYPE_SUBTITLE -> {
        // questionPage is required on subtitle rows; a null value throws here.
        val questionPage = dataSet[position].questionPage!!
        (holder.itemView as QuestionSubtitleView).setData(questionPage, false)
      }

      // 文字评论
      QuestionViewType.TYPE_COMMENT_TEXT -> {
        // For text comments, subText holds the avatar source, shown circle-cropped with a default
        // placeholder while loading.
        Glide.with(context)
          .load(dataSet[position].subText)
          .placeholder(R.drawable.question_avatar_default)
          .apply(RequestOptions.bitmapTransform(CircleCrop()))
          .into(holder.itemView.findViewById<AppCompatImageView>(R.id.avatar))

        val description = dataSet[position].mainText
        holder.itemView.findViewById<TextView>(R.id.mainTextView).text = description
      }

      // 语音评论
      QuestionViewType.TYPE_COMMENT_AUDIO -> {
        // Position and avatar are written into the AudioComment on every bind, so state changes
        // rebind the row it currently occupies, and the controller map gets this comment for this
        // position. Continuous play can only reach comments that have been bound at least once.
        val audioWidget = holder.itemView as AudioCommentWidget
        val audioComment = dataSet[position].audioComment!!
        audioComment.position = position
        audioComment.avatar = dataSet[position].subText
        audioWidget.bindData(audioComment)
        mAudioCommentPlayController.bindData(position, audioComment)
      }

      // 远程图片
      QuestionViewType.TYPE_REMOTE_IMG -> {
        val picList = dataSet[position]
        // images is required on remote rows; the scroll listener and inner adapter below capture
        // this list and this row.
        val answerImages = picList.images!!
        (holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).tag as? RecyclerView.OnScrollListener)?.let {
          holder.itemView.findViewById<RecyclerView>(R.id.picRecyclerView).removeOnScrollListener(it)
        }
        holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).tag = null

        if (answerImages.size > 1) {
          // 多张图片时候才使用指示器
          holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).refreshIndicator(answerImages.size, 6)
          holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).visibility = View.VISIBLE

          // The tag holds the scroll listener attached to this holder's picture list; each bind
          // removes the previous one above and attaches one for the current item.
          if (holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).tag == null) {
            holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).apply {
              // Tracks the page that is more than half visible. currentIndex starts at 0, so page
              // 0 counts as already shown and nothing is reported until another page wins.
              val recyclerViewOnScrollChangedListener = object : RecyclerView.OnScrollListener() {
                var currentIndex = 0

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                  super.onScrolled(recyclerView, dx, dy)

                  val linearLayoutManager = recyclerView.layoutManager as? LinearLayoutManager
                  var firstVisibleItem = linearLayoutManager?.findFirstVisibleItemPosition() ?: return
                  val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                  // Walks the visible pages in position order and stops at the first one that is
                  // more than half visible. Example: page 0 shows 40 percent and page 1 shows 60
                  // percent, so page 1 is selected, picListener gets index 1 and the indicator
                  // moves; later scroll events on page 1 report nothing.
                  while (firstVisibleItem <= lastVisibleItem) {
                    val itemView = recyclerView.findViewHolderForAdapterPosition(firstVisibleItem)

                    if (isItemViewVisibleMoreThanHalf(itemView?.itemView)) {
                      if (firstVisibleItem != currentIndex) {
                        picListener?.onRemoteImgSlide(answerImages, firstVisibleItem, picList.imageType)

                        holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).setSelectedPage(firstVisibleItem)

                        currentIndex = firstVisibleItem
                      }
                      return
                    }

                    firstVisibleItem++
                  }
                }
              }

              holder.itemView.findViewById<RecyclerView>(R.id.picRecyclerView).addOnScrollListener(recyclerViewOnScrollChangedListener)

              tag = recyclerViewOnScrollChangedListener
            }
          }
        } else {
          holder.itemView.findViewById<PageIndicatorView>(R.id.indicatorView).visibility = View.GONE
        }

        // A new inner adapter is set on every bind, so the picture list is rebuilt for the current
        // row. Inside it, holder and position refer to the inner picture item, and the click
        // reports that picture's index.
        holder.itemView.findViewById<RecyclerView>(R.id.picRecyclerView).adapter =
          object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
              return answerImages.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
              Glide.with(context)
                .load(answerImages[position].imageUri)
                .placeholder(R.drawable.question_remote_image_round)
                .into(
                  holder.itemView.findViewById<ImageView>(R.id.subjectiveQuizImgView)
                )

              holder.itemView.findViewById<ImageView>(R.id.subjectiveQuizImgView).setOnClickListener {
                picListener?.onRemoteImgClick(answerImages, position, picList.imageType, it)
              }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
              val view = LayoutInflater.from(context)
                .inflate(
                  R.layout.question_layout_subjective_remote_image_item,
                  parent,
                  false
                )

              // Same outline clipping as for local pictures, from API 21.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.findViewById<ImageView>(R.id.subjectiveQuizImgView).clipToOutline = true
              }

              return object : RecyclerView.ViewHolder(view) {}
            }
          }
      }

      else -> {}
    }
  }

}
