/*
 * Keeps one alpha-player bean per teacher sticker type and makes zip stickers playable once both
 * the offline resource update and the sticker list are ready. beforeInit starts the update check,
 * and init fills the map. afterInit runs after each of those two steps but only does work when
 * both flags are set, so whichever step finishes last fills in the mp4 paths and configs. get
 * returns only beans that are ready to show, while getAsync downloads through
 * StickerDownloadManager and caches the result.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.edu.pony.lesson.common.utils.StickerDownloadManager
import com.bytedance.pony.xspace.network.rpc.common.LessonTeacherSticker
import com.bytedance.pony.xspace.network.rpc.common.StickerResourceSuffixType
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import com.bytedance.pony.xspace.widgets.alphaplayer.toAlphaConfigModel

import java.lang.ref.WeakReference

class LessonStickerViewModel(application: Application) : AndroidViewModel(application), InitLessonSticker {

    /**
     * Geckox 资源是否初始化完成
     */
    var beforeInit = false
    /**
     * 资源调度等信息是否初始化完成完成
     */
    private var init = false
    private var teacherId: Long = 0L
    private val teacherStickersMap = mutableMapOf<String, TeacherAlphaPlayerBean>()

    override fun beforeInit(teacherId: Long) {
        // Zero ids are ignored and the teacher id is set only once, so the update check starts at
        // most once per instance.
        if (teacherId == 0L || this.teacherId != 0L) return
        this.teacherId = teacherId
        WebOfflineWrapper.checkTeacherStickerUpdate(teacherId, WeakGeckoUpdateListener(WeakReference(this)))
    }

    override fun init(teacherId: Long, stickers: List<LessonTeacherSticker>?) {
        beforeInit(teacherId)
        // Keyed by sticker type name, with a missing type stored under Unknown; a later sticker of
        // the same type replaces an earlier one, and only the first resource of each sticker is
        // kept.
        stickers?.forEach {
            //todo 存在相同动画多个资源的 情况，后续需要优化
            teacherStickersMap[it.stickerType?.name ?: TeacherStickerType.Unknown.name] = TeacherAlphaPlayerBean(it.stickerResources?.firstOrNull())
        }
        init = true
        afterInit()
    }

    fun afterInit() {
        if (!beforeInit || !init) {
            return
        }
        teacherStickersMap.values.forEach {
            //尚未加载配置的 zip 贴纸，从离线资源中补上 mp4 路径和配置
            if (it.configBean == null && it.teacherSticker?.suffixType == StickerResourceSuffixType.Zip) {
                WebOfflineWrapper.getTeacherSticker(teacherId, it.teacherSticker!!.url)?.let { offlineBean ->
                    it.mp4Path = offlineBean.mp4Path
                    it.configBean = offlineBean.configPath?.toAlphaConfigModel()
                }
            }
        }
    }

    /**
     * Png stickers are returned as soon as they are mapped, zip stickers only after afterInit has
     * filled both mp4Path and configBean, and anything else gives null.
     */
    override fun get(type: TeacherStickerType): TeacherAlphaPlayerBean? {
        val alphaBean = teacherStickersMap[type.name] ?: return null
        if (alphaBean.teacherSticker?.suffixType == StickerResourceSuffixType.Png) {
            return alphaBean
        }
        if (alphaBean.teacherSticker?.suffixType == StickerResourceSuffixType.Zip
            && alphaBean.mp4Path != null && alphaBean.configBean != null) {
            return alphaBean
        }
        return null
    }

    override suspend fun getAsync(type: TeacherStickerType): TeacherAlphaPlayerBean?{
        return StickerDownloadManager.downLoadSticker(
            getApplication(),
            teacherId,
            teacherStickersMap[type.name]
        ).apply {
            // A null download result leaves the existing map entry unchanged.
            if (this != null) {
                teacherStickersMap[type.name] = this
            }
        }
    }

}
