/*
 * Shows device photos in a three-column grid and returns the photos the user picks, or, in avatar
 * mode, sends one tapped photo to a crop route instead. AlbumLoadHelper loads pages of photos,
 * runs them through the view model's process, and hands them back through onUpdatePhotos, which
 * marks already-selected items and then replaces or diff-updates the grid adapter. Selection state
 * lives in the view model; grid clicks and strip deletes toggle it, then refresh the bottom bar,
 * the grid and the MultiPhotoLayout strip. The done button builds the result from the strip's
 * items. onCreate reads the intent flags before initView, because initView hides views in avatar
 * mode.
 */
package com.bytedance.edu.pony.imagePicker

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.bytedance.common.utility.UIUtils
import com.bytedance.edu.pony.imagePicker.adapter.PhotoGridAdapter
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imagePicker.util.AlbumLoadHelper
import com.bytedance.edu.pony.imagePicker.util.IOnPhotoDataUpdateCallback
import com.bytedance.edu.pony.imagePicker.util.IPhotoDataFactory
import com.bytedance.edu.pony.imagePicker.widget.ImageGridDecoration
import com.bytedance.edu.pony.imagePicker.widget.MultiPhotoLayout
import com.bytedance.edu.pony.utils.ImmersedStatusBarUtils
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.edu.pony.utils.ui.UiUtil
import com.bytedance.pony.guix.toast.ToastUtil
import com.bytedance.pony.xspace.monitor.MonitorWrapper
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.pony.xspace.widgets.recyclerview.dsl.initRecyclerView
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.KotlinViewHolder
import com.bytedance.pony.xspace.widgets.recyclerview.multitype.MultiTypeAdapter
import com.bytedance.router.SmartRouter
import kotlinx.android.synthetic.main.imagepicker_activity_picker.*

class ImagePickerActivity : BaseActivity(), IOnPhotoDataUpdateCallback<SelectablePhoto>,
    MultiPhotoLayout.OnDeleteClickListener {

    companion object {
        private val TAG = ImagePickerActivity::class.java.simpleName
        /**
         * Request code for the crop route; onActivityResult passes an OK result under this code
         * straight back as this activity's own result.
         */
        const val IMAGE_PICK_TO_EDIT = 4374
    }

    // One adapter backs the grid for the whole activity; onUpdatePhotos swaps its items list on
    // every load.
    private val adapter = MultiTypeAdapter()

    private val viewModel: ImagePickerViewModel by lazy {
        ViewModelProvider(this).get(ImagePickerViewModel::class.java)
    }

    // Read from the intent in onCreate; when true, both image taps and check-view taps open the
    // crop route instead of selecting, and the strip and bottom bar are hidden.
    private var mineCenterAvatar = false

    //mine center图片抠图，是否需要上传
    private var mineCenterNeedUpload = true

    // Only the initial data set given to the grid; onUpdatePhotos assigns adapter.items directly
    // rather than filling this list.
    private var itemList: MutableList<SelectablePhoto> = mutableListOf()
    /**
     * 相册助手
     */
    var albumHelper: AlbumLoadHelper<SelectablePhoto> =
        AlbumLoadHelper(
            this, object : IPhotoDataFactory<SelectablePhoto> {
                // Builds an empty photo for the helper to fill.
                override fun newPhoto(): SelectablePhoto {
                    return SelectablePhoto()
                }

                // viewModel is lazy, so this field can be built at construction while the view
                // model is resolved only when the helper first calls process.
                override fun process(data: List<SelectablePhoto>): List<SelectablePhoto> {
                    return viewModel.process(data)
                }

            })

    /**
     *  相片监听
     *
     */
    private var selectedChangedListener: PhotoGridAdapter.OnMediaGridClickListener =
        object : PhotoGridAdapter.OnMediaGridClickListener {
            override fun onImageSelected(
                item: SelectablePhoto,
                holder: KotlinViewHolder
            ) {
                if (mineCenterAvatar) {
                    jumpToEditAvatar(item)
                    return
                }

                // Hands the view model the whole grid list plus the tapped photo.
                viewModel.getSelectPhotoUrls(this@ImagePickerActivity, adapter.items, item)
                Logger.i(TAG, "onImageSelected:")
            }

            override fun onCheckViewClicked(
                item: SelectablePhoto,
                holder: KotlinViewHolder
            ) {
                if (mineCenterAvatar) {
                    jumpToEditAvatar(item)
                    return
                }
                // Toggle first, then ask the view model whether the item is now selected, so the
                // strip below is added to or removed from to match the view model's state.
                viewModel.toggleSelection(item)
                updateBottomUi()
                // Rebinds every grid cell after the selection change rather than only the clicked
                // one.
                adapter.notifyDataSetChanged()
                Logger.i(TAG, "onCheckViewClicked:")
                if (viewModel.getSelectPhotos().contains(item)) {
                    photoLayout.addData(item)
                } else {
                    photoLayout.remove(item)
                }
            }
        }

    private fun jumpToEditAvatar(item: SelectablePhoto?) {
        // A missing photo or an empty path makes this a no-op, so the crop route is never opened
        // without a source.
        if (item == null || item.path.isNullOrEmpty()) {
            return
        }
        // Requests an oval crop with a 1:1 rect and a 20dp margin converted to pixels; the outcome
        // arrives in onActivityResult under IMAGE_PICK_TO_EDIT.
        SmartRouter.buildRoute(this, "//avatar/crop")
            .withParam("original_url", item.path)
            .withParam("is_oval", true)
            .withParam("rect_ratio", 1.0f)
            .withParam("rect_margin", UIUtils.dip2Px(this, 20f).toInt())
            .withParam("mine_center_need_upload", mineCenterNeedUpload)
            .open(IMAGE_PICK_TO_EDIT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.imagepicker_activity_picker)

        // Intent data must be read before initView so the avatar-mode flags are set when views are
        // configured.
        viewModel.getIntentSource(intent)
        mineCenterAvatar = intent.getBooleanExtra("mine_center_image_pick", false)
        mineCenterNeedUpload = intent.getBooleanExtra("mine_center_need_upload", true)
        initStatusBar()
        initView()

        // Without permissions only a toast is shown and the album is never created, so the grid
        // stays empty.
        if (viewModel.hasPermissions(this)) {
            initAlbum()
        } else {
            ToastUtil.showToast(UiUtil.getString(this, R.string.image_picker_dialog_message))
        }
    }

    private fun initStatusBar() {
        val window = window
        val decorView = window.decorView
        //清除所有系统 UI 标志
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        //设置当前window的状态栏颜色
        ImmersedStatusBarUtils.setStatusBarColor(this, Color.BLACK)
    }

    /**
     * 初始化View，绑定点击事件
     */
    private fun initView() {
        picker_common_title_bar.setBackgroundColorInt(R.color.transparent)
        picker_common_title_bar.setBackDrawable(R.drawable.ic_back)
        picker_common_title_bar.setBackClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }

        // The strip shows the view model's selected list directly.
        photoLayout.setDataSource(viewModel.getSelectPhotos())
        updateBottomUi()
        initRecyclerView()

        tv_select_count.text =
            resources.getString(
                R.string.image_picker_limit,
                viewModel.maxSelectNum
            )

        // Takes results from the strip's items, not the grid; photos with blank paths are skipped,
        // and each path and its JSON model are added together, so both lists stay index-aligned.
        tv_done.onClick {
            val imagePaths: ArrayList<String> = ArrayList()
            val models: ArrayList<String> = ArrayList()

            photoLayout.adapter.items.forEach {
                if (it is SelectablePhoto) {
                    if (!it.path.isNullOrBlank()) {
                        imagePaths.add(it.path!!)
                        models.add(viewModel.gson.toJson(it))
                    }

                }
            }
            //埋点
            MonitorWrapper.monitorEvent("image_picker", null, null, null)
            val intent = Intent()
            // Paths and serialized models go under two separate extra keys; callers read them in
            // parallel.
            intent.putStringArrayListExtra(
                "com.bytedance.edu.pony.image_picker:extra_image_filepath",
                ArrayList<String>(imagePaths)
            )
            intent.putStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_model_list", models)

            setResult(RESULT_OK, intent)
            finish()
        }

        photoLayout.setOnDeleteListener(this)

        // Avatar mode hides selection UI and swaps the back icon for a close icon; the back button
        // still cancels.
        if (mineCenterAvatar) {
            photoLayout.visibility = View.GONE
            rl_bottom.visibility = View.GONE
            picker_common_title_bar.setBackDrawable(R.drawable.mine_center_avatar_close)
        }

    }


    /**
     * 初始化recyclerview,展示相册照片
     */
    fun initRecyclerView() {
        recyclerView.initRecyclerView {
            withAdapter {
                adapter.register(
                    SelectablePhoto::class.java, PhotoGridAdapter(this@ImagePickerActivity,
                        selectedChangedListener, viewModel
                    )
                )
                adapter
            }

            // Column count 3 must match the span passed to ImageGridDecoration below.
            this.withGridLayout(3) {
                orientation = RecyclerView.VERTICAL
            }//设置为3列，并设置布局为垂直

            withDataSet(itemList)

            val gap = resources.getDimensionPixelSize(R.dimen.dp4)
            withItemDecoration(ImageGridDecoration(3, gap, false))
        }

        // If the layout manager is not a GridLayoutManager this is null and the scroll check below
        // never triggers loading.
        val gridManager = recyclerView.layoutManager as? GridLayoutManager

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // Integer division: with 90 items the threshold is 90/3*2 = 60, so once scrolling
                // stops with the last visible position past 60, the next page is requested; with
                // 10 items it is 3*2 = 6.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && gridManager != null && gridManager.findLastVisibleItemPosition() > adapter.itemCount / 3 * 2) {//启动加载并且滑动最后三分之一
                    Logger.i(TAG, "loadMore")
                    albumHelper.loadMore()
                }
            }
        })

    }

    /**
     * 更新底部的右下角状态：完成n,card消失
     */
    private fun updateBottomUi() {
        // With a selection the badge shows the count and done is enabled and shown; with none the
        // badge is hidden and done is only disabled, keeping its current visibility.
        if (viewModel.getSelectPhotos().size > 0) {
            tv_done.isEnabled = true
            tv_badge_count.visibility = View.VISIBLE
            tv_badge_count.text = viewModel.getSelectPhotos().size.toString()
            tv_done.visibility = View.VISIBLE
        } else {
            tv_badge_count.visibility = View.GONE
            tv_done.isEnabled = false
        }
    }

    /**
     * 初始化相册，加载相册
     */
    private fun initAlbum() {

        // Starts the helper and registers this activity as the receiver of its onUpdatePhotos
        // callbacks.
        albumHelper.create()
        albumHelper.setPhotoDataUpdateCallback(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results from any request are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        if (requestCode == IMAGE_PICK_TO_EDIT) {
            setResult(Activity.RESULT_OK, data)
            finish()
            return
        }
    }

    override fun onUpdatePhotos(
        photos: MutableList<SelectablePhoto>,
        append: Int,
        updateAll: Boolean
    ) {
        //标记新数据中已选中的照片
        processSelectedPhotos(photos)
        // A full update replaces the items and redraws everything; otherwise the old and new lists
        // are diffed.
        if (updateAll) {
            adapter.items = photos
            adapter.notifyDataSetChanged()
        } else {
            // If the current items cannot be cast to a mutable photo list, it falls back to a full
            // replace.
            val oldData = adapter.items as? MutableList<SelectablePhoto>
            if (oldData == null) {
                this@ImagePickerActivity.adapter.items = photos
                this@ImagePickerActivity.adapter.notifyDataSetChanged()
                return
            }
            // The diff is computed against the old list before items are swapped, then dispatched
            // so the adapter animates only changed rows; move detection is on.
            val result = DiffUtil.calculateDiff(DiffCallback(oldData, photos), true)
            this@ImagePickerActivity.adapter.items = photos
            result.dispatchUpdatesTo(this@ImagePickerActivity.adapter)
        }
    }

    //将新加载的照片中已被选择的照片标记为选中
    private fun processSelectedPhotos(newPhotos: List<SelectablePhoto>) {

        // Matches by both id and path, so fresh photo objects from a reload show as checked;
        // selected photos absent from the new page are left untouched.
        viewModel.getSelectPhotos().forEach { selectedPhoto ->
            val consistPhoto =
                newPhotos.find { it.id == selectedPhoto.id && it.path == selectedPhoto.path }

            consistPhoto?.isChecked = true
        }
    }

    // A strip delete reuses the same toggle, so it deselects the photo in the view model and then
    // refreshes the bottom bar and grid.
    override fun onPhotoPickerDelete(item: SelectablePhoto, position: Int) {
        viewModel.toggleSelection(item)
        updateBottomUi()
        this.adapter.notifyDataSetChanged()
    }

    // Identity uses isItemSame and rendering equality uses isContentSame on each photo pair.
    private inner class DiffCallback(
            private val mOld: MutableList<SelectablePhoto>,
            private val mNew: MutableList<SelectablePhoto>
    ) :
            DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return mOld.size
        }

        override fun getNewListSize(): Int {
            return mNew.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOld[oldItemPosition].isItemSame(mNew[newItemPosition])
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return mOld[oldItemPosition].isContentSame(mNew[newItemPosition])
        }
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending toast, such as the permission message, when the screen leaves the
        // foreground.
        ToastUtil.cancelToast()
    }
}
