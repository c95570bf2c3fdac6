/*
 * Shows a list of lesson-tip images from the intent in a full-screen pager, with a title, an index
 * counter and a bottom bar for tags, download, review and delete. The activity gives the list to
 * the view model and builds one ImageFragment per page. It keeps currentPagerIndex,
 * currentLessonTips and the two tag lists in step with the pager's primary page. Actions go to
 * view-model calls, and their LiveData results update local state and are passed on to the static
 * mNoteTipsCallback. Enter and exit use one shared ValueAnimator in the companion, which places
 * the image at each frame using a rect returned by sTransitionCallback.onTransition. Static state
 * (rects, scale, card size, callbacks, animator) is shared between the activity and its fragments,
 * and most of it is reset in onDestroy.
 */
package com.bytedance.edu.pony.notes

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.notes.adapter.NoteTipsGalleryPagerAdapter
import com.bytedance.edu.pony.notes.animator.DeleteInAnimator
import com.bytedance.edu.pony.notes.animator.TransOrientation
import com.bytedance.edu.pony.notes.util.CustomLongPictureConfiguration
import com.bytedance.edu.pony.notes.viewmodels.NoteTipsGalleryViewModel
import com.bytedance.edu.pony.notes.views.ITagManager
import com.bytedance.edu.pony.notes.views.PhotoViewWrapperWidget
import com.bytedance.edu.pony.notes.views.showTagKeyBoard
import com.bytedance.edu.pony.notes.views.TagManagerView
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.scaleTouchArea
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.em.lib.common.status.LoadingStatus
import com.bytedance.pony.guix.toast.PonyToast
import com.bytedance.pony.guix.widgets.touchtileimageview.FixScrollJumpViewPager
import com.bytedance.pony.guix.widgets.touchtileimageview.PullDownToDismissStyle
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageView
import com.bytedance.pony.guix.widgets.touchtileimageview.TouchTileImageViewCallback
import com.bytedance.pony.module.service.INoteTipsCallback
import com.bytedance.pony.module.service.TransitionCallback
import com.bytedance.edu.pony.notes.util.addImagePadding
import com.bytedance.pony.xspace.imageload.tryLoadImage
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.mvvm.BaseVisibilityFragment
import com.bytedance.pony.xspace.network.rpc.common.CollectionType
import com.bytedance.pony.xspace.network.rpc.common.NoteTagWrapper
import com.bytedance.pony.xspace.network.rpc.student.ChangeContentOfTagRequest
import com.bytedance.pony.xspace.network.rpc.student.LessonTipsCollectionWrapper
import com.bytedance.pony.xspace.widgets.EmptyAnimationListener
import kotlinx.android.synthetic.main.note_layout_gallery.*

class NoteTipsGalleryPagerActivity : BaseActivity() {

    // Created on first access, which is initNoteList in onCreate, so the adapter, the observers
    // and the tag helpers all read the same noteList.
    private val mViewModel by lazy {
        ViewModelProvider(this).get(NoteTipsGalleryViewModel::class.java)
    }

    // Not private so ImageFragment can fade or hide them during transitions and browse-mode
    // switches; the fragment dereferences them with !!, so initView must assign them before any
    // page animates.
    var titleLayout: View? = null
    var galleryBgView: View? = null
    var bottomLine: View? = null

    // Item behind the primary page; the title, the tag lists, download and delete all read it, and
    // setPrimaryItem replaces it on each page change.
    private var currentLessonTips: LessonTipsCollectionWrapper? = null
    // Starts at the "index" extra, then is rewritten by setPrimaryItem and by the
    // collection-delete observer; getItem compares positions against it to decide which page runs
    // the enter or delete animation.
    private var currentPagerIndex = 0
    private var mCurrentFragment: ImageFragment? = null
    // isScrolling is raised by the scroll listener and cleared only in setPrimaryItem; a back
    // press while it is set only sets pendingDismiss, and setPrimaryItem replays onBackPressed
    // once the pager settles.
    private var isScrolling = false
    private var pendingDismiss = false


    private var tagManagerView: TagManagerView? = null
    private var titleTV: TextView? = null
    private var indexTV: TextView? = null

    // totalTagList backs the tag manager dialog, and currentNoteTagList holds the tags attached to
    // the current item; updateCurrentNoteTags rebuilds both on each page change, and the observers
    // edit them in place.
    private val totalTagList = mutableListOf<NoteTagWrapper>()
    private val currentNoteTagList = mutableListOf<NoteTagWrapper>()

    // Set to false only when the last remaining item is deleted, so ImageFragment.onBackPressed
    // skips the reverse animation while the activity finishes directly.
    private var withAnim = true
    // Set by the delete observer just before notifyDataSetChanged, read by getItem for the page
    // that fills the deleted slot, then reset by getItem, so only the first page built after a
    // delete can receive it.
    private var mDeleteTransOri = TransOrientation.UN_KNOW

    // Order matters: the view model must hold the list before initView, because the adapter's
    // getCount and getItem read mViewModel.noteList, and the card size must be in the companion
    // before any fragment computes sPhotoViewRect.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        )

        // isFullScreenMode is static, so it is cleared here so that the browse mode from an
        // earlier launch does not carry over.
        isFullScreenMode = false
        setContentView(R.layout.note_layout_gallery)

        ImmersedStatusBarUtils.setStatusBarLightModeCompatLollipop(this)

        val noteList =
            intent.getParcelableArrayListExtra<LessonTipsCollectionWrapper>("noteList")
        mViewModel.initNoteList(noteList)
        currentPagerIndex = intent.getIntExtra("index", 0)

        // The card size defaults to 0; fragments derive sPhotoViewRect and sPhotoWidth from these
        // two values.
        viewWidth = intent.getIntExtra("cardWidth", 0)
        viewHeight = intent.getIntExtra("cardHeight", 0)
        // A missing or empty list finishes before any view is built; the view model and index have
        // already been set by then.
        if (noteList.isNullOrEmpty()) {
            finish()
            return
        }
        currentLessonTips = noteList[currentPagerIndex]

        initView()
        initObserver()

        // The result comes back through tagGetStatus, whose observer calls updateCurrentNoteTags.
        mViewModel.getAllNoteTags()
    }

    // Full screen is entered again on every resume; on API 28 and above the window may also lay
    // out into the short-edge display cutout.
    override fun onResume() {
        super.onResume()
        // 进入沉浸式
        ImmersedStatusBarUtils.enterFullScreen(this)
        // 内容延伸到刘海区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    // Reapplies full screen each time focus changes, for example after a dialog or the tag
    // keyboard closes.
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ImmersedStatusBarUtils.enterFullScreen(this)
    }

    private fun initView() {
        // The pager's left and right over-scroll edges both use the notes_over_scroll_shadow
        // color.
        val overScrollColor = ResourcesCompat.getColor(resources, R.color.notes_over_scroll_shadow, null)
        galleryViewPager.mLeftEdge.setColor(overScrollColor)
        galleryViewPager.mRightEdge.setColor(overScrollColor)

        ImmersedStatusBarUtils.enterFullScreen(this)
        titleLayout = findViewById(R.id.titleLayout)
        galleryBgView = findViewById(R.id.galleryBgView)
        bottomLine = findViewById(R.id.bottom_line)

        val backIV = findViewById<View>(R.id.backIV)
        backIV.scaleTouchArea(20, 20, 20, 20, 20)
        backIV.setOnClickListener {
            onBackPressed()
        }
        titleTV = findViewById(R.id.titleTV)
        indexTV = findViewById(R.id.indexTV)

        val viewPager = galleryViewPager
        // The pager keeps no neighbouring pages, and together with POSITION_NONE from
        // getItemPosition, pages are rebuilt through getItem after data changes.
        viewPager.offscreenPageLimit = 0
        galleryViewPager.closeOffscreenPageLimit()
        galleryViewPager.adapter = object : NoteTipsGalleryPagerAdapter(supportFragmentManager) {
            // Builds a fresh fragment each call, with an empty URI when the item or its URL is
            // missing. animationOpen and isEnterImage are true only for the page at
            // currentPagerIndex while no delete slide is pending, which is the launch page:
            // launching at index 2 opens getItem(2) with the enter animation and getItem(1) or
            // getItem(3) without it.
            override fun getItem(position: Int): Fragment {
                val imageFragment = ImageFragment()
                imageFragment.imageUri =
                    mViewModel.noteList?.get(position)?.bean?.url
                        ?: ""
                imageFragment.animationOpen =
                    currentPagerIndex == position && mDeleteTransOri == TransOrientation.UN_KNOW
                imageFragment.isEnterImage =
                    currentPagerIndex == position && mDeleteTransOri == TransOrientation.UN_KNOW
                if (position == currentPagerIndex && mDeleteTransOri != TransOrientation.UN_KNOW) {
                    imageFragment.deleteAnimOri = mDeleteTransOri
                }
                mDeleteTransOri=TransOrientation.UN_KNOW
                imageFragment.index = position
                return imageFragment
            }

            // Called whenever the pager sets its primary page, possibly more than once for the
            // same page. It syncs the current item, tags and title, clears the scrolling flag, and
            // replays a back press that was deferred during a scroll.
            override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
                super.setPrimaryItem(container, position, `object`)
                // The cast holds because getItem only ever creates ImageFragment pages.
                mCurrentFragment = `object` as ImageFragment
                currentPagerIndex = position
                currentLessonTips = mViewModel.noteList?.get(position)
                updateCurrentNoteTags()

                isScrolling = false
                if (pendingDismiss) {
                    pendingDismiss = false
                    onBackPressed()
                }

                updateTitle(position)

            }

            override fun getCount(): Int {
                return mViewModel.noteList?.size ?: 0
            }

            // Because every page reports POSITION_NONE, notifyDataSetChanged destroys and rebuilds
            // all pages, which lets the delete observer's mDeleteTransOri reach the rebuilt page.
            override fun getItemPosition(`object`: Any): Int {
                // POSITION_NONE：数据变化后重新创建页面
                return -2
            }
        }.apply {
            closeOffsetScreen()
        }

        viewPager.addOnPageChangeListener(object : FixScrollJumpViewPager.OnPageChangeListener {
            // Runs before setPrimaryItem updates currentPagerIndex, so the comparison gives the
            // swipe direction: moving from 1 to 2 reports (true, 1). Nothing is reported while the
            // current image is zoomed in.
            override fun onPageSelected(position: Int) {
                if (position == currentPagerIndex)
                    return

                if (sTransitionCallback != null && mCurrentFragment != null && !mCurrentFragment!!.isImageScalingLarge()) {
                    sTransitionCallback!!.onSlideImageHorizontally(
                        currentPagerIndex < position,
                        currentPagerIndex
                    )
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // The first page is selected after the adapter and listener are attached; updateTitle is
        // called directly because currentLessonTips was already set in onCreate.
        viewPager.currentItem = currentPagerIndex
        // Any scroll change marks the pager as scrolling, and only setPrimaryItem clears the flag.
        galleryViewPager.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            isScrolling = true
        }

        updateTitle(currentPagerIndex)
        initBottomTag()

        // The save runs only when the current item has a URL, but onDownloadNote is reported in
        // every case.
        txv_download.onClick {
            currentLessonTips?.bean?.url?.let { url ->
                saveToAlbum(this, url)
            }
            sTransitionCallback?.onDownloadNote(currentPagerIndex)
        }
    }

    // Builds the tag manager and its ITagManager handler. Add, modify and delete open a dialog or
    // keyboard and only call the view model; their results come back through the observers in
    // initObserver. Selection changes apply locally at once.
    private fun initBottomTag() {
        landTagList.updateInit(0)
        tagManagerView = TagManagerView(this@NoteTipsGalleryPagerActivity)
        val tagManager = object : ITagManager {
            override fun onDeleteTag(note: NoteTagWrapper) {
                // The first lambda runs on confirm and starts the server delete; the cancel lambda
                // does nothing.
                deleteTagDialog(this@NoteTipsGalleryPagerActivity, {
                    mViewModel.deleteTag(note.tag.tagId)
                }, {})
            }

            override fun onModifyTag(note: NoteTagWrapper) {
                // The keyboard opens prefilled with the tag's current text, and the entered text
                // is sent as the new content for the same tagId.
                showTagKeyBoard(this@NoteTipsGalleryPagerActivity, note.content, {
                    mViewModel.modifyTag(
                        ChangeContentOfTagRequest(
                            note.tag.tagId,
                            it
                        )
                    )

                }, {})
            }

            override fun addTag() {
                showTagKeyBoard(this@NoteTipsGalleryPagerActivity, "", {
                    mViewModel.addTag(it)
                }, {})
            }

            // Unselecting removes the first wrapper with the same tagId, and does nothing if none
            // matches. Selecting appends and sorts by tagId, so selected [3, 7] plus 5 gives [3,
            // 5, 7]. The full id list is then sent for the current item, and the caller's list is
            // asked to refresh.
            override fun onSelect(flag: Boolean, note: NoteTagWrapper) {
                if (!flag) {
                    currentNoteTagList.remove(currentNoteTagList.firstOrNull { it.tag.tagId == note.tag.tagId })
                } else {
                    currentNoteTagList.add(note)
                    if (currentNoteTagList.size > 1) {
                        currentNoteTagList.sortBy { it.tag.tagId }
                    }
                }
                landTagList.updateTagList(currentNoteTagList)
                mViewModel.changeTagsOfCollection(
                    currentLessonTips,
                    currentNoteTagList.map { it.tag.tagId })
                mNoteTipsCallback?.listNeedRefresh(true)
            }
        }

        // Tapping the tag bar binds the manager to note_gallery with all tags and the handler,
        // shows it, and reports onTagEdit for the current page.
        landTagList.initView {
            tagManagerView?.apply {
                bindData(note_gallery, totalTagList, tagManager)
            }

            tagManagerView?.show()
            sTransitionCallback?.onTagEdit(currentPagerIndex)
        }
        landTagList.updateOrientation(0)
    }


    private fun initObserver() {
        // The flag is the delete result; a refresh is requested whether or not it succeeded. Sizes
        // are read before removeAt, and one of three cases runs depending on whether the deleted
        // item was the only one, a middle one or the last one.
        mViewModel.mNoteCollectionDeleteSuccess.observe(this, Observer {
            mViewModel.noteList?.let { noteList ->
                mNoteTipsCallback?.listNeedRefresh(true)
                if (it) {
                    // With one item left there is nothing to show: the exit animation is skipped,
                    // both callbacks are told, and the activity finishes.
                    if (noteList.size <= 1) {
                        withAnim = false
                        mNoteTipsCallback?.onDeleteNoteCollection(currentPagerIndex)
                        sTransitionCallback?.onDismiss(currentPagerIndex)
                        mViewModel.noteList?.removeAt(currentPagerIndex)

                        finish()
                    } else if (currentPagerIndex < noteList.size - 1) {
                        // When a later item exists it moves into the same index, so the index
                        // stays and the rebuilt page slides in right-to-left; deleting index 1 of
                        // 4 leaves 3 items, and index 1 now shows the former item 2.
                        mDeleteTransOri=TransOrientation.RIGHT_TO_LEFT
                        mNoteTipsCallback?.onDeleteNoteCollection(currentPagerIndex)
                        mViewModel.noteList?.removeAt(currentPagerIndex)

                        galleryViewPager.adapter?.notifyDataSetChanged()
                        galleryViewPager.currentItem = currentPagerIndex
                        updateTitle(currentPagerIndex)
                    } else if (currentPagerIndex == noteList.size - 1) {
                        // When the last item is deleted, the index moves back by one and the page
                        // slides in left-to-right; deleting index 3 of 4 shows index 2.
                        mDeleteTransOri=TransOrientation.LEFT_TO_RIGHT
                        mNoteTipsCallback?.onDeleteNoteCollection(currentPagerIndex)
                        mViewModel.noteList?.removeAt(currentPagerIndex)
                        currentPagerIndex -= 1

                        galleryViewPager.adapter?.notifyDataSetChanged()
                        galleryViewPager.currentItem = currentPagerIndex
                        updateTitle(currentPagerIndex)
                    }
                } else {
                    PonyToast.showToast("网络错误")
                }

            }

        })
        // Any emission rebuilds both tag lists from the view model for the current item.
        mViewModel.tagGetStatus.observe(this, Observer {
            updateCurrentNoteTags()
        })

        // A non-null value is the created tag. One selected wrapper is appended to both lists
        // without the sort that onSelect applies, the UI and caller are updated, and the current
        // item's tag ids are resent so the new tag is attached.
        mViewModel.addTagStatus.observe(this, Observer {
            if (it != null) {
                mNoteTipsCallback?.listNeedRefresh(true)
                val wrapper = NoteTagWrapper(it, isSelected = true)
                currentNoteTagList.add(wrapper)
                totalTagList.add(wrapper)
                landTagList.updateTagList(currentNoteTagList)
                tagManagerView?.refresh(totalTagList)
                mNoteTipsCallback?.onAddTag(it.tagId, it.content, currentPagerIndex)
                mViewModel.changeTagsOfCollection(
                    currentLessonTips,
                    currentNoteTagList.map { it.tag.tagId })
            } else {
                PonyToast.showToast("添加标签失败")
            }

        })

        // The pair is (tagId, status). On success the tag is removed from both lists and the
        // remaining ids are resent for the current item.
        mViewModel.deleteTagStatus.observe(this, Observer {
            if (it.second == LoadingStatus.LOAD_SUCCESS) {
                mNoteTipsCallback?.listNeedRefresh(true)
                currentNoteTagList.remove(currentNoteTagList.firstOrNull { tagWrapper -> tagWrapper.tag.tagId == it.first })
                totalTagList.remove(totalTagList.firstOrNull { tagWrapper -> tagWrapper.tag.tagId == it.first })
                tagManagerView?.refresh(totalTagList)
                landTagList.updateTagList(currentNoteTagList)
                mNoteTipsCallback?.onDeleteTag(it.first, currentPagerIndex)
                mViewModel.changeTagsOfCollection(
                    currentLessonTips,
                    currentNoteTagList.map { it.tag.tagId })
            } else {
                PonyToast.showToast("删除失败")
            }
        })

        // The pair is (request, status). Content is changed in place in both lists; membership
        // does not change, so no tag ids are resent.
        mViewModel.modifyTagStatus.observe(this, Observer {
            if (it.second == LoadingStatus.LOAD_SUCCESS) {
                mNoteTipsCallback?.listNeedRefresh(true)
                currentNoteTagList.firstOrNull { tagWrapper -> tagWrapper.tag.tagId == it.first.tagId }?.content =
                    it.first.newContent
                totalTagList.firstOrNull { tagWrapper -> tagWrapper.tag.tagId == it.first.tagId }?.content =
                    it.first.newContent
                tagManagerView?.refresh(totalTagList)

                landTagList.updateTagList(currentNoteTagList)
                mNoteTipsCallback?.onModifyTag(
                    it.first.tagId,
                    it.first.newContent,
                    currentPagerIndex
                )
            } else {
                PonyToast.showToast("修改失败")
            }
        })
    }

    // Returns without touching anything when the current item or its tag ids are null. Otherwise
    // it rebuilds both lists from the view model and refreshes the manager only if it is open.
    private fun updateCurrentNoteTags() {
        val tags = currentLessonTips?.noteCollection?.tagIds ?: return
        currentNoteTagList.clear()
        currentNoteTagList.addAll(mViewModel.getCurrentNoteTags(tags))
        totalTagList.clear()
        totalTagList.addAll(mViewModel.getCurrentTotalTags(tags))
        landTagList.updateTagList(currentNoteTagList)
        if (tagManagerView?.isShowing == true)
            tagManagerView?.refresh(totalTagList)
    }

    // The title comes from currentLessonTips while the counter comes from position, 1-based:
    // position 0 of 5 shows "1/5". The review and delete buttons get new icons and click handlers
    // on every call, so they always match the current item.
    private fun updateTitle(position: Int) {
        titleTV?.let {
            it.text = currentLessonTips?.bean?.title ?: ""
        }

        indexTV?.let { textView ->
            textView.text = "${position + 1}/${mViewModel.noteList?.size ?: 0}"
        }

        // When jumpFlag is set, review reports onLookBackNote and finishes; otherwise it shows a
        // grey icon and a hint toast.
        val noteCollection = currentLessonTips?.noteCollection
        if (noteCollection?.jumpFlag == true) {
            var drawable =
                resources.getDrawable(R.drawable.note_detail_review)
            txv_review.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            txv_review.isClickable = true
            txv_review.onClick {
                mNoteTipsCallback?.onLookBackNote(currentPagerIndex)

                finish()
            }
        } else {
            var drawable =
                resources.getDrawable(R.drawable.review_gray)
            txv_review.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            txv_review.isClickable = false
            txv_review.onClick {
                PonyToast.showToast("本条内容不含回看，\n可试着观察是否重复出现，以便彻底掌握该语言点哟")
            }
        }

        // Only Personal collections can be deleted; confirming sends the collection id, and the
        // outcome arrives through mNoteCollectionDeleteSuccess. Other types get a grey icon and a
        // toast.
        if (currentLessonTips?.noteCollection?.collectionType == CollectionType.Personal) {
            var drawable =
                resources.getDrawable(R.drawable.note_detail_delete)
            txv_delete.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            txv_delete.isClickable = true
            txv_delete.onClick {
                deleteCollectionDialog(
                    this,
                    {
                        currentLessonTips?.noteCollection?.let {
                            mViewModel.deleteNoteCollection(it.id)
                        }
                    },
                    {}
                )
            }
        } else {
            var drawable =
                resources.getDrawable(R.drawable.delete_gray)
            txv_delete.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null)
            txv_delete.isClickable = false
            txv_delete.onClick {
                PonyToast.showToast("笔记来自老师，无法删除。")
            }
        }

    }

    // A press during scrolling is deferred. Otherwise the current fragment runs the reverse
    // transition, and the animator's end listener finishes the activity; the default back handling
    // is used only before any page has become primary.
    override fun onBackPressed() {
        if (isScrolling) {
            pendingDismiss = true
            return
        }
        if (mCurrentFragment != null)
            mCurrentFragment?.onBackPressed()
        else
            super.onBackPressed()
    }

    // Turns off the window exit transition and resets the shared static transition state so a
    // later launch starts clean; mNoteTipsCallback and the card size are left as they are.
    override fun onDestroy() {
        super.onDestroy()
        overridePendingTransition(0, 0)
        sPhotoViewRect.setEmpty()
        sBaseScale = 1f
        sTransitionCallback = null
        animatingAnimator = null

    }

    // One pager page: loads the image into a TouchTileImageView, runs the shared enter and exit
    // animator, reports gestures to sTransitionCallback, and plays the delete slide when
    // deleteAnimOri is set. The adapter fills its public fields before the view is created.
    class ImageFragment : BaseVisibilityFragment() {
        var imageUri: String? = null; // 图片地址
        var animationOpen: Boolean = false; // 是否开启动画
        var index: Int = 0; // 当前位置
        var isEnterImage: Boolean = false
        private var isBackPressed: Boolean = false; // 是否是点击返回键关闭动画
        private var isPullDownDismiss: Boolean =
            false; // 是不是下拉缩小动画。如果不是下拉，当前页面的图片是缩小到相册页的图片处，如果是那么是图片缩小到当前手指拖动缩放值，然后再回到相册页的图片处

        private var photoViewWrapperWidget: PhotoViewWrapperWidget? = null
        private var photoView: TouchTileImageView? = null
        private var loadingView: View? = null

        /**
         * True when the scaled image fits the display height, so scrolling can never reach the
         * bottom; "bottom reached" is then reported on visibility, and gesture reports from
         * onSlideToBottom are suppressed.
         */
        private var needReportSlideToBottom = false

        var deleteAnimOri=TransOrientation.UN_KNOW
        /**
         * Released on detach and never recreated, so the delete slide can run only while the page
         * is first attached.
         */
        private var mAnimIn: DeleteInAnimator? = DeleteInAnimator()

        private val hostActivity: NoteTipsGalleryPagerActivity?
            get() = activity as? NoteTipsGalleryPagerActivity


        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? = inflater.inflate(R.layout.note_layout_gallery_item, container, false)

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            photoView = view.findViewById(R.id.photoView)
            photoViewWrapperWidget = view.findViewById(R.id.photoWrapperWidget)
            loadingView = view.findViewById(R.id.loadingView)
            loadingView?.visibility = View.VISIBLE
            initPhotoWrapper()
            photoView?.configuration = CustomLongPictureConfiguration()
            photoView?.setMultiThreadDecodeEnabled(true)
            photoView?.setBounceEdgeEffect(false)
            photoView?.setBounceScaleEffect(false)
            photoView?.setBounceFlingEffect(false)
            photoView?.setPullDownToDismissStyle(PullDownToDismissStyle.None)

            // The page and chrome stay transparent until the animator passes 0.5 and reveals them.
            if (animationOpen) { // 开启动画前
                view.alpha = 0f
                setTitleAndBgAlpha(0f)
            } else { // 直接全部显示
                view.alpha = 1f
            }
            photoView?.setCallback(object : TouchTileImageViewCallback {
                override fun onExit(): Boolean {

                    return false
                }

                override fun onClick(): Boolean {
                    // The mode is static, so it is shared by all pages; onHideButton is reported
                    // only when entering full screen, and setBrowseMode ignores the change while
                    // the page is opening or closing.
                    isFullScreenMode = !isFullScreenMode
                    if (isFullScreenMode) {
                        sTransitionCallback?.let {
                            it.onHideButton(hostActivity!!.currentPagerIndex)
                        }
                    }
                    setBrowseMode(isFullScreenMode)

                    return true
                }

                override fun onLongClick() {

                }

                override fun onAlpha(alpha: Float) {

                }

                override fun onSlideHorizontally(isSlideLeft: Boolean) {

                }

                override fun onSlideVertically() {
                    // Vertical slides are reported only while the image is not zoomed in.
                    if (sTransitionCallback != null && photoView != null && !photoView!!.isImageScaleLarge()) {
                        sTransitionCallback!!.onSlideImageVertically(index)
                    }
                }

                override fun onSlideToBottom() {
                    // Skipped when the image already fits, because that case is reported from
                    // onVisibilityChanged and onResourceReady.
                    if (sTransitionCallback != null && !needReportSlideToBottom && photoView != null && !photoView!!.isImageScaleLarge()) {
                        sTransitionCallback!!.onSlideToImageBottom(index)
                    }
                }

                override fun onScaleLarge() {
                    sTransitionCallback?.onImageScaleLarge(index)
                }

                override fun onScaleLargeByDoubleClick() {
                    sTransitionCallback?.onScaleLargeByDoubleClick(index)
                }
            })
            photoView?.setScaleToDismissEnabled(false)

            // The display rect is the card rect inset by 10% on each side: width 1000 and height
            // 600 give (100, 0, 900, 600). sWindowRect keeps this initial rect for the pull-down
            // correction in the animator.
            sPhotoWidth = viewWidth
            val padding = sPhotoWidth * 0.1f

            sPhotoViewRect.set(
                padding,
                0f,
                sPhotoWidth - padding,
                viewHeight.toFloat()
            )
            sWindowRect.set(sPhotoViewRect)

            // If another page's animation is still running, the shared animator is returned and
            // started instead of a new one.
            if (animationOpen) { // 执行动画
                getValueAnimator(view)!!.start()
            }

            // Requested at screen width; the loading view hides on every result, but the drawable
            // is applied only while the fragment is still added.
            photoView?.tryLoadImage(
                imageUri!!,
                UiUtil.getScreenWidth(requireContext()),
                0,
                false,
                false,
                false
            ) { targetDrawable ->
                loadingView?.visibility = View.GONE
                if (isAdded)
                    onResourceReady(targetDrawable)
            }

        }

        /**
         * Needs the view to exist; the activity calls it from onPageSelected for the current
         * fragment.
         */
        fun isImageScalingLarge(): Boolean {
            return photoView!!.isImageScaleLarge()
        }

        /*封装下拉缩小的偏移量，更好处理动画完毕后的界面显示效果*/
        private fun initPhotoWrapper() {
            // Starting a pull fades the chrome to 0 and hides the source item through the
            // callback, and ending it restores alpha 1. On dismiss the dragged rect, inset by 10%
            // on each side, becomes the new display rect, so (0, 200, 500, 700) gives (50, 200,
            // 450, 700). The base scale is kept, and the back press reverses the animator from
            // that position.
            photoViewWrapperWidget!!.pullDownListener = (object : PhotoViewWrapperWidget.OnPullDownListener {
                override fun onPullDownStateChanged(startPullDown: Boolean) {
                    setTitleAndBgAlpha(if (startPullDown) 0f else 1f)
                    if (startPullDown && sTransitionCallback != null) {
                        sTransitionCallback!!.hideItemView(index)
                    }
                }

                override fun onDismiss(viewRect: Rect, baseScale: Float) {
                    isPullDownDismiss = true
                    sBaseScale = baseScale
                    val padding = viewRect.width() * 0.1f
                    sPhotoViewRect.set(
                        viewRect.left + padding,
                        viewRect.top.toFloat(), viewRect.right - padding, viewRect.bottom.toFloat()
                    )
                    onBackPressed()
                }

            })

        }

        private fun onResourceReady(
            targetDrawable: Drawable?
        ) {
            // realWidth actually holds the image height at the display width: width 800 with a
            // 1000×2000 image gives 1600, which is taller than a 600-high rect, so the image
            // scrolls. A null drawable is not allowed here.
            val realWidth = sPhotoViewRect.width() * targetDrawable!!.intrinsicHeight /
                targetDrawable.intrinsicWidth
            if (realWidth <= sPhotoViewRect.height()) {
                needReportSlideToBottom = true
                // Only the launch page reports at once, and only once, because isEnterImage is
                // cleared after the report.
                if (isEnterImage) {
                    // 首次进入的图片高度不超过展示区域，无法滚动，直接通知已滑到底部
                    if (sTransitionCallback != null) {
                        isEnterImage = false
                        sTransitionCallback!!.onSlideToImageBottom(index)
                    }
                }
            }
            // The aspect ratio is width over height; the drawable is added with 10 dp of padding.
            photoView!!.setImageAspectRatio(
                targetDrawable.intrinsicWidth.toFloat() / targetDrawable.intrinsicHeight.toFloat()
            )
            photoView!!.addImageDrawable(
                targetDrawable.addImagePadding(UiUtil.dp2px(10F))
            )
        }

        /**
         * Each time the page becomes visible it reports onImageChanged, plus "bottom reached" when
         * the image fits.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (sTransitionCallback != null && visible) {
                sTransitionCallback!!.onImageChanged(index)
                if (needReportSlideToBottom) {
                    sTransitionCallback!!.onSlideToImageBottom(index)
                }
            }
            // The delete slide moves across one screen width, right-to-left when the orientation
            // says so, and the reset prevents a replay on later visibility changes.
            if (deleteAnimOri!=TransOrientation.UN_KNOW&&visible){
                if (view!=null&&mAnimIn!=null) {
                    view?.let {
                        mAnimIn?.startAnim(it,deleteAnimOri==TransOrientation.RIGHT_TO_LEFT,
                            UiUtil.getScreenWidth(requireContext()).toFloat()
                        )
                    }

                }
                deleteAnimOri=TransOrientation.UN_KNOW

            }


        }

        /**
         * One shared animator runs from 0 to 1 over 260 ms: forward is the enter, reverse is the
         * exit. Each frame asks onTransition for target geometry, and the frame is skipped if
         * there is no callback or result. Below 0.5 the page is hidden; from 0.5 the photo and
         * loading views are scaled, moved and faded toward the target.
         */
        private fun getValueAnimator(pageView: View): ValueAnimator? {
            if (animatingAnimator != null) {
                return animatingAnimator
            }

            animatingAnimator = ValueAnimator()
            animatingAnimator!!.setFloatValues(0.0f, 1.0f)
            animatingAnimator!!.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    val value = animation.animatedValue as Float
                    val result =
                        sTransitionCallback?.onTransition(value, sPhotoViewRect) ?: return

                    if (value >= 0.5f) {
                        pageView.alpha = 1f
                        // 当前原宽高比例
                        val ratio = result.originItemRect!!.width() * result.itemScale /
                            if (isPullDownDismiss) sPhotoViewRect.width() else sPhotoWidth * 0.8f
                        // 按平方曲线变化
                        val alpha = (Math.pow(value.toDouble(), 2.0)).toFloat()
                        // 当前动画比例
                        val scale = ratio * sBaseScale
                        // The scale is the source item width times itemScale, over the dragged
                        // rect width after a pull-down, or otherwise over 80% of sPhotoWidth (the
                        // inset width), times sBaseScale. Item width 300, itemScale 1 and
                        // sPhotoWidth 1000 give 300/800 = 0.375. The squared alpha gives 0.25 at
                        // 0.5. A NaN scale, as from 0/0, is skipped.
                        if (!scale.isNaN()) {
                            photoView!!.scaleX = scale
                            photoView!!.scaleY = scale
                            loadingView!!.scaleX = scale
                            loadingView!!.scaleY = scale
                        }
                        // 当前中心点
                        var translationX =
                            result.currentCenterPoint!!.x - sPhotoViewRect.centerX()
                        var translationY =
                            result.currentCenterPoint!!.y - sPhotoViewRect.centerY()
                        // 展示图默认回退到当前页面的移动
                        if (isPullDownDismiss) {
                            // After the correction, the translation is the target centre minus the
                            // initial sWindowRect centre, not the dragged rect centre.
                            translationX += sPhotoViewRect.centerX() - sWindowRect.centerX()
                            translationY += sPhotoViewRect.centerY() - sWindowRect.centerY()
                        }

                        photoView!!.translationX = translationX
                        photoView!!.translationY = translationY

                        loadingView!!.translationX = translationX
                        loadingView!!.translationY = translationY
                        photoView!!.alpha = alpha
                        loadingView!!.alpha = alpha

                        // The background appears only on open and jumps from 0 once alpha passes
                        // 0.7, which is at a value of about 0.84.
                        if (animationOpen) { // 开启页面跳转动画时改变相册页背景色透明度
                            hostActivity?.let {
                                if (alpha > 0.7f) {
                                    it.galleryBgView!!.alpha = alpha
                                } else {
                                    it.galleryBgView!!.alpha = 0.0F
                                }
                            }
                        }
                    } else {
                        pageView.alpha = 0f

                    }
                    // During the exit, the chrome is forced to 0 on every frame.
                    if (isBackPressed) { // 点击返回时隐藏背景、标题栏和标签栏
                        setTitleAndBgAlpha(0f)
                    }

                }

            })
            animatingAnimator!!.addListener(object : EmptyAnimationListener() {
                // On the exit, the background, title, tag bar and divider are removed from view
                // when the animation starts.
                override fun onAnimationStart(animation: Animator?) {
                    if (isBackPressed) {
                        hostActivity?.let {
                            it.galleryBgView!!.visibility = View.GONE
                            it.titleLayout!!.visibility = View.GONE
                            it.landTagList.visibility = View.GONE
                            it.bottomLine!!.visibility = View.GONE

                        }
                    }
                }

                // Clearing the singleton lets the next call build a fresh animator. An exit
                // finishes the activity; an open clears animationOpen and then applies the
                // full-screen mode that was blocked until now.
                override fun onAnimationEnd(animation: Animator?) {
                    animatingAnimator = null
                    sTransitionCallback?.onTransitionEnd(isBackPressed)
                    if (isBackPressed) {
                        activity?.finish()
                    } else {
                        if (animationOpen) {
                            animationOpen = false
                            // 动画开启后才可以切换全屏/非全屏模式
                            setBrowseMode(isFullScreenMode)
                        }
                    }
                }
            })
            animatingAnimator!!.interpolator = AccelerateDecelerateInterpolator() // 插值器，缓速移动
            animatingAnimator!!.duration = 260
            return animatingAnimator
        }

        /**
         * 切换全屏/非全屏浏览模式
         */
        private fun setBrowseMode(isFullScreen: Boolean) {
            // Ignored while opening or closing; otherwise the title, tag bar and divider fade to 0
            // or 1 over 120 ms.
            if (animationOpen || isBackPressed) return
            hostActivity?.let {
                if (isFullScreen) {
                    it.titleLayout!!.animate().alpha(0.0f).setDuration(120).start()
                    it.landTagList.animate().alpha(0.0f).setDuration(120).start()
                    it.bottomLine!!.animate().alpha(0.0f).setDuration(120).start()

                } else {
                    it.titleLayout!!.animate().alpha(1.0f).setDuration(120).start()
                    it.landTagList.animate().alpha(1.0f).setDuration(120).start()
                    it.bottomLine!!.animate().alpha(1.0f).setDuration(120).start()
                }
            }

        }

        // 设置背景、标题栏、标签栏和底部分割线透明度
        private fun setTitleAndBgAlpha(alpha: Float) {
            // Only the background alpha is checked, so when it already matches, the other three
            // views are left as they are.
            hostActivity?.let {
                if (it.galleryBgView!!.alpha == alpha) return
                it.galleryBgView!!.alpha = alpha
                it.titleLayout!!.alpha = alpha
                it.landTagList.alpha = alpha
                it.bottomLine!!.alpha = alpha
            }

        }

        /**
         * The flag is set before the view check, and onDismiss is reported. The reverse runs only
         * when withAnim is true; with a fresh animator, the reverse plays from 1 to 0.
         */
        fun onBackPressed() {
            hostActivity ?: return
            isBackPressed = true
            val v = view ?: return
            sTransitionCallback?.onDismiss(index)
            if (hostActivity!!.withAnim) {
                getValueAnimator(v)!!.reverse()
            }
        }

        /**
         * Cancels any running delete slide and drops the animator for the rest of this fragment's
         * life.
         */
        override fun onViewDetachedFromWindow(v: View) {
            if (mAnimIn != null) {
                mAnimIn?.cancelAnim()
            }
            mAnimIn = null
            super.onViewDetachedFromWindow(v)

        }

        override fun onDestroyView() {
            super.onDestroyView()
        }


        companion object {

            /**
             * Copy of viewWidth, used as the uninset width in the animator's scale ratio.
             */
            private var sPhotoWidth = 0

            private val sWindowRect = RectF() // 初始展示区域Rect
        }

    }


    companion object {
        /**
         * Shared by the activity and every page, and always read with null checks; only
         * sTransitionCallback is cleared in onDestroy.
         */
        var sTransitionCallback: TransitionCallback? = null
        var mNoteTipsCallback: INoteTipsCallback? = null

        /**
         * Set by each page's onViewCreated and replaced on pull-down dismiss; emptied in
         * onDestroy.
         */
        private val sPhotoViewRect = RectF() // 非全屏大小
        private var sBaseScale = 1f // 展示图默认回退到当前页面的基准缩放值
        var viewWidth = 0 // 相册页展示图的宽度
        var viewHeight = 0 // 相册页展示图的高度
        /**
         * Non-null only from creation until the end of its animation.
         */
        private var animatingAnimator: ValueAnimator? = null // 动画类，作为单例唯一
        /**
         * Shared by all pages; tapping the image toggles it, and setBrowseMode applies it only
         * after the enter animation ends.
         */
        private var isFullScreenMode = false // 是否是全屏模式，开启动画前无效，动画完成后才可以设置全屏模式

    }


}
