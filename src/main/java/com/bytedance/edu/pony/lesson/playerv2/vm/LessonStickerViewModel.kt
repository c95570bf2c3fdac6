/*
 * Keeps a per-type lookup of teacher sticker resources and turns zip stickers into a video path
 * plus an alpha config. That work needs two things: init has filled the table, and the offline
 * update check started by beforeInit has finished. Either may happen first, and each one calls
 * afterInit, which acts only when both flags are set. get returns only stickers that are ready to
 * show, while getAsync falls back to StickerDownloadManager and caches what it returns.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.edu.pony.lesson.common.utils.StickerDownloadManager
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.LessonTeacherSticker
import com.bytedance.pony.xspace.network.rpc.common.StickerResourceSuffixType
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.widgets.alphaplayer.toAlphaConfigModel

import java.lang.ref.WeakReference

class LessonStickerViewModel(application: Application) : AndroidViewModel(application), InitLessonSticker {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Keyed by TeacherStickerType name. A later sticker of the same type replaces an earlier one,
     * and only the first resource of each sticker is kept.
     */
    private val teacherStickersMap: MutableMap<String, TeacherAlphaPlayerBean> = mutableMapOf() //老师 贴图assets 查询表
    private var `init` = false//是否调用过init
    /**
     * Set to true by WeakGeckoUpdateListener when the update check finishes. It shares its name
     * with the beforeInit method but is a separate flag.
     */
    var beforeInit = false
    private var teacherId = 0L

    override fun beforeInit(teacherId: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(teacherId), this, changeQuickRedirect, false, 7444).isSupported) {
            return
        }
        // A zero id starts nothing and leaves the stored id unset, so a later non-zero call can
        // still start the check.
        if (teacherId == 0L) {
            return
        }

        // Only the first non-zero teacher id is kept, so repeated calls start at most one update
        // check.
        if (this.teacherId != 0L) {
            return
        }
        this.teacherId = teacherId
        // The listener holds this view model through a WeakReference, so a pending check does not
        // keep it reachable.
        WebOfflineWrapper.checkTeacherStickerUpdate(teacherId, WeakGeckoUpdateListener(WeakReference(this)))
    }

    override fun init(teacherId: Long, stickers: List<LessonTeacherSticker>?) {
        if (PatchProxy.proxy(arrayOf(teacherId, stickers), this, changeQuickRedirect, false, 7442).isSupported) {
            return
        }
        beforeInit(teacherId)
        stickers?.forEach { sticker ->
            sticker.stickerType?.apply {
                val type = this?.name ?: TeacherStickerType.Unknown.name
                teacherStickersMap[type] = TeacherAlphaPlayerBean(
                    teacherSticker = sticker.stickerResources?.firstOrNull()
                )
            }
        }
        // The flag must be set before afterInit, which skips resolution until this flag and
        // beforeInit are both true.
        `init` = true
        afterInit()
    }

    fun afterInit() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 7446).isSupported) {
            return
        }
        if (beforeInit && `init`) {
            // Only zip stickers that still lack a config are looked up, so a second afterInit call
            // leaves resolved entries alone; png entries need no lookup.
            teacherStickersMap.values.forEach { alphaPlayerBean ->
                if (alphaPlayerBean.configBean == null && alphaPlayerBean.teacherSticker?.suffixType == StickerResourceSuffixType.Zip) {
                    val teacherStickerRes = WebOfflineWrapper.getTeacherSticker(this.teacherId, alphaPlayerBean.teacherSticker!!.url)
                    // A null result leaves the entry unresolved, and get keeps returning null for
                    // it.
                    if (teacherStickerRes != null) {
                        alphaPlayerBean.mp4Path = teacherStickerRes.mp4Path
                        alphaPlayerBean.configBean = teacherStickerRes.configPath?.toAlphaConfigModel()
                    }
                }
            }
        }
    }

    override fun get(type: TeacherStickerType): TeacherAlphaPlayerBean? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 7445)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as TeacherAlphaPlayerBean?
        }
        val alphaPlayerBean = teacherStickersMap[type.name]
        if (alphaPlayerBean?.teacherSticker?.suffixType == StickerResourceSuffixType.Png) {//png类型无需别的条件检测
            return alphaPlayerBean
        }
        // A zip sticker counts as ready only once afterInit or getAsync has filled both its mp4
        // path and its config.
        if (alphaPlayerBean?.teacherSticker?.suffixType == StickerResourceSuffixType.Zip &&//zip类型需要特定检测
            alphaPlayerBean.mp4Path != null && alphaPlayerBean.configBean != null
        ) {
            return alphaPlayerBean
        }
        return null
    }

    override suspend fun getAsync(type: TeacherStickerType): TeacherAlphaPlayerBean? {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any?>(type), this, changeQuickRedirect, false, 7443)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as TeacherAlphaPlayerBean?
        }
        val alphaPlayerBean = teacherStickersMap[type.name]
        // The download may return null; the cached entry is then left unchanged and null is
        // returned.
        val downLoadSticker = StickerDownloadManager.downLoadSticker(getApplication(), teacherId, alphaPlayerBean)
        if (downLoadSticker != null) {
            teacherStickersMap[type.name] = downLoadSticker
        }
        return downLoadSticker
    }

}
