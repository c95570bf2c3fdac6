/*
 * Holds the picker's selection state: the cap on selected photos, the single-pick avatar flag and
 * an ordered list of selected SelectablePhoto items. getIntentSource runs first to read the cap
 * and any preselected photos from the launching Intent. toggleSelection and updateCurrentImageList
 * then change that list while checking the cap, and adapters read it back through getSelectPhotos
 * to draw check marks and order numbers. getSelectPhotoUrls opens the image viewer over a page of
 * photos, and hasPermissions checks storage access.
 */
package com.bytedance.edu.pony.imagePicker

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.imagePicker.entity.PickerParams
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imageviewer.extension.ImageViewerHelper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.guix.toast.ToastUtil
import com.google.gson.Gson

class ImagePickerViewModel : ViewModel() {

    /**
     * Stays 12 until getIntentSource replaces it from the Intent, which also copies it into
     * PickerParams.maxSelectNum.
     */
    var maxSelectNum: Int = 12
    var mineCenterAvatar = false // 是否从mineCenter来，用来控制单选多选
    /**
     * Order matters: a photo's position here gives the number shown on its grid cell.
     * getSelectPhotos returns this same list, so callers see, and can change, the live selection.
     */
    private val selectedPhotos: MutableList<SelectablePhoto> = ArrayList()

    var gson: Gson = Gson()
        set(value) {
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 4283).isSupported) {
                return
            }
            field = value
        }


    /**
     * 获取入参
     */
    fun getIntentSource(intent: Intent) {
        if (PatchProxy.proxy(arrayOf<Any>(intent), this, changeQuickRedirect, false, 4280).isSupported) {
            return
        }
        // Missing extras fall back to a cap of 12 and multi-select mode.
        this.maxSelectNum = intent.getIntExtra("max_selected_num", 12)
        this.mineCenterAvatar = intent.getBooleanExtra("mine_center_image_pick", false)
        PickerParams.maxSelectNum = maxSelectNum

        (intent.getStringArrayListExtra("selected_image_model_list") ?: listOf()).apply {
            if (this.isNotEmpty()) {
                this.forEach {
                    // Each entry is a JSON-serialised SelectablePhoto. Entries with id 0 or a
                    // blank path are dropped, and the rest are marked checked and preselected
                    // without a cap check; malformed JSON makes Gson throw out of this method.
                    gson.fromJson(it, SelectablePhoto::class.java)?.apply {
                        if (this.id != 0 && !this.path.isNullOrBlank()) {
                            this.isChecked = true
                            selectedPhotos.add(this)
                        }
                    }
                }
            }
        }
        Logger.i(TAG, "getIntentSource")
    }

    /**
     * 获取当前页的所有图片
     */
    fun updateCurrentImageList(list: List<SelectablePhoto>) {

        if (PatchProxy.proxy(arrayOf<Any>(list), this, changeQuickRedirect, false, 4281).isSupported) {
            return
        }
        // Items are appended to any existing selection, so a list that would take the selection
        // past the limit is cut to the room left. coerceAtLeast(0) keeps subList from throwing on a
        // negative room.
        if (selectedPhotos.size + list.size > maxSelectNum) {
            ToastUtil.showToast("当前图片选择已经是上限了")
            // Example: with maxSelectNum 12, 10 already selected and a list of 5, subList(0, 2)
            // adds only the first two items.
            this.selectedPhotos.addAll(list.subList(0, (maxSelectNum - selectedPhotos.size).coerceAtLeast(0)))
        } else {
            this.selectedPhotos.addAll(list)
        }
    }


    /**
     * 点击更改选择入口
     * 如果当前是选中状态，则去掉
     * 如果当前是未选中状态，则添加到选中列表中
     */
    fun toggleSelection(photo: SelectablePhoto?) {
        if (PatchProxy.proxy(arrayOf<Any?>(photo), this, changeQuickRedirect, false, 4284).isSupported) {
            return
        }
        photo ?: return
        // Removal always goes through; an add is refused with a toast once the cap is reached, so
        // this path never grows the list past maxSelectNum.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo)
        } else {
            if (selectedPhotos.size >= maxSelectNum) {
                ToastUtil.showToast("最多可选 ${maxSelectNum}张")
            } else {
                selectedPhotos.add(photo)
            }
        }

        Logger.i(TAG, "toggleSelection:${selectedPhotos.contains(photo)}")

    }

    /**
     * Returns photoList unchanged unless the PatchProxy hook supplies a replacement result.
     */
    fun process(photoList: List<SelectablePhoto>): List<SelectablePhoto> {
        val result = PatchProxy.proxy(arrayOf<Any>(photoList), this, changeQuickRedirect, false, 4285)
        if (result.isSupported) {
            return result.result as List<SelectablePhoto>
        }
        return photoList
    }

    /**
     * 获取当前选中
     */
    fun getSelectPhotos() = selectedPhotos

    /**
     * 点击预览应该展示的图片地址
     */
    fun getSelectPhotoUrls(context: Context, allPhotoList: List<Any>, item: SelectablePhoto) {
        if (PatchProxy.proxy(arrayOf<Any>(context, allPhotoList, item), this, changeQuickRedirect, false, 4282).isSupported) {
            return
        }

        // urls keeps only SelectablePhoto entries with a non-empty path, in order, so item's index
        // in urls can differ from its index in allPhotoList.
        val urls = ArrayList<String>()
        var startIndex = -1

        allPhotoList.forEach { model ->
            val path = (model as? SelectablePhoto)?.path
            if (!path.isNullOrEmpty()) {
                // Example: for [header, A, B with empty path, C] and item C, urls becomes [A, C]
                // and startIndex 1; only the first match is kept.
                if (startIndex == -1 && model == item) {
                    startIndex = urls.size
                }
                urls.add(path)
            }

        }

        // Starts the viewer at item's position in urls, or at 0 when item is not found.
        ImageViewerHelper.showImages(context, urls, startIndex.takeIf {
            it != -1
        } ?: 0)
        Logger.i(TAG, "getSelectPhotoUrls:${selectedPhotos.contains(item)}")

    }

    /**
     * Returns true only when both the read and the write external-storage permissions are granted.
     */
    fun hasPermissions(context: Activity): Boolean {

        val result = PatchProxy.proxy(arrayOf<Any>(context), this, changeQuickRedirect, false, 4286)
        if (result.isSupported) {
            return result.result as Boolean
        }
        return arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ).all {
            ContextCompat.checkSelfPermission(
                context, it
            ) == PackageManager.PERMISSION_GRANTED
        }
    }


    companion object {
        private const val TAG = "ImagePickerViewModel"
        const val PERMISSION_REQUEST_CODE = 1

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
