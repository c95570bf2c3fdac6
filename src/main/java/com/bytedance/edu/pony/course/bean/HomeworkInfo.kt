/*
 * Holds one homework entry together with the lesson it belongs to, and is Serializable so it can
 * be passed as a whole. The toString, equals and hashCode overrides each first call PatchProxy
 * with the shared changeQuickRedirect field; only when the returned result reports isSupported is
 * its value returned, otherwise the hand-written body runs over all twelve properties.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.common.LessonUsageType
import java.io.Serializable

/**
 * Eight of the properties are var, and equals and hashCode read them, so changing one on an
 * instance already used as a key in a hash-based set or map changes its hash and breaks lookup.
 */
data class HomeworkInfo(val homework_id: Long, val lock: Boolean, val status: HomeworkStatus, val status_name: String, var lesson_id: Long?,
                        var lesson_kind_name: String, var teacher_id: Long?,
                        var lesson_name: String?, var study_status: StudentLessonStatus?, var lesson_rec_type: LessonRecType?,
                        var lessonUsageType: LessonUsageType?, var lessonLock: Boolean) : Serializable {

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1960)
        if (proxyResult.isSupported) {
            return (proxyResult.result as String)
        }
        // Enum properties print through their own toString, so status shows the HomeworkStatus
        // label rather than the constant name.
        return "HomeworkInfo(homework_id=$homework_id, lock=$lock, status=$status, status_name=$status_name, lesson_id=$lesson_id, lesson_kind_name=$lesson_kind_name, teacher_id=$teacher_id, lesson_name=$lesson_name, study_status=$study_status, lesson_rec_type=$lesson_rec_type, lessonUsageType=$lessonUsageType, lessonLock=$lessonLock)"
    }

    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 1958)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Boolean)
        }
        if (this === other) return true

        if (other !is HomeworkInfo) return false

        // Every property is compared, the same set that hashCode folds in, which keeps equal
        // objects giving equal hashes.
        if (homework_id != other.homework_id) return false
        if (lock != other.lock) return false
        if (status != other.status) return false
        if (status_name != other.status_name) return false
        if (lesson_id != other.lesson_id) return false
        if (lesson_kind_name != other.lesson_kind_name) return false
        if (teacher_id != other.teacher_id) return false
        if (lesson_name != other.lesson_name) return false
        if (study_status != other.study_status) return false
        if (lesson_rec_type != other.lesson_rec_type) return false
        if (lessonUsageType != other.lessonUsageType) return false
        if (lessonLock != other.lessonLock) return false

        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 1957)
        if (proxyResult.isSupported) {
            return (proxyResult.result as Int)
        }
        // The hash is folded with a multiplier of 31: nullable fields add 0 when null and booleans
        // add 1 or 0; for example homework_id 5 and lock true give 5 * 31 + 1 = 156 before status
        // is folded in.
        var result = homework_id.hashCode()
        result = 31 * result + (if (lock) 1 else 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + status_name.hashCode()
        result = 31 * result + (lesson_id?.hashCode() ?: 0)
        result = 31 * result + lesson_kind_name.hashCode()
        result = 31 * result + (teacher_id?.hashCode() ?: 0)
        result = 31 * result + (lesson_name?.hashCode() ?: 0)
        result = 31 * result + (study_status?.hashCode() ?: 0)
        result = 31 * result + (lesson_rec_type?.hashCode() ?: 0)
        result = 31 * result + (lessonUsageType?.hashCode() ?: 0)
        result = 31 * result + (if (lessonLock) 1 else 0)
        return result
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect?=null
    }
}
