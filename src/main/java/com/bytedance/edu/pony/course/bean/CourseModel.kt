/*
 * Holds one course as Gson reads it from JSON: chapters, schedule and service times, lock and
 * unlock settings, recent progress, pretest and student plans. Each field takes its JSON key from
 * its own snake_case name, except studentPlans, which reads "student_plans". equals, hashCode and
 * toString each first pass their arguments, this model, the shared changeQuickRedirect and a fixed
 * id to PatchProxy.proxy. If the returned result reports isSupported, they return that result as
 * is; otherwise they run the field-by-field code below. equals and hashCode use the same twenty
 * fields, so models that are equal also hash alike.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * The nullable fields chapters, unlock_desc, pretest and studentPlans may be absent. equals,
 * hashCode and toString all handle null in these fields without throwing.
 */
data class CourseModel(
        val chapters: List<Chapter>?,//章节信息
        val course_id: Long,
        val course_name: String,
        val course_start_time: Long,
        val has_plan: Boolean,
        val is_display: Boolean,
        val lock: Boolean,
        val recent_chapter_id: Long,
        val recent_lesson_id: Long,
        val serve_end_time: Long,
        val serve_start_time: Long,
        val unlock_interval_num: Int,
        val unlock_interval_type: Int,
        val unlock_interval_type_name: String,
        val unlock_lesson_nums: Int,
        val video_end_time: Long,
        val video_start_time: Long,
        val unlock_desc: String?,
        val pretest: PretestInfo?,
        @SerializedName("student_plans") val studentPlans: StudentPlan?
    ) {
        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        /**
         * The id passed to PatchProxy differs for each method: 1943 here, 1942 for hashCode and
         * 1945 for toString.
         */
        override fun equals(other: Any?): Boolean {
            var patchProxyResult =
                PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1943)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Boolean
            }
            // Identity short-cut: an instance always equals itself without comparing any fields.
            if (this === other) return true
            // Null and any other type return false here, so the casts to other's fields below are
            // smart casts.
            if (other !is CourseModel) return false
            // == is null-safe on the nullable fields. For chapters it uses List equality, so two
            // lists are equal when they hold equal Chapter elements in the same order.
            return chapters == other.chapters
                    && course_id == other.course_id
                    && course_name == other.course_name
                    && course_start_time == other.course_start_time
                    && has_plan == other.has_plan
                    && is_display == other.is_display
                    && lock == other.lock
                    && recent_chapter_id == other.recent_chapter_id
                    && recent_lesson_id == other.recent_lesson_id
                    && serve_end_time == other.serve_end_time
                    && serve_start_time == other.serve_start_time
                    && unlock_interval_num == other.unlock_interval_num
                    && unlock_interval_type == other.unlock_interval_type
                    && unlock_interval_type_name == other.unlock_interval_type_name
                    && unlock_lesson_nums == other.unlock_lesson_nums
                    && video_end_time == other.video_end_time
                    && video_start_time == other.video_start_time
                    && unlock_desc == other.unlock_desc
                    && pretest == other.pretest
                    && studentPlans == other.studentPlans
        }

        override fun hashCode(): Int {
            var patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1942)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as Int
            }
            // chapters is nullable, but Kotlin's Any?.hashCode() returns 0 for null, so a missing
            // chapter list hashes like the ?: 0 cases below.
            var result = chapters.hashCode()
            // Each step multiplies by 31 and then adds the next field's hash. Long.hashCode folds
            // the high and low 32 bits together, so course_id = 1 contributes 1. With a null
            // chapters list, result becomes 31*0 + 1 = 1.
            result = 31 * result + course_id.hashCode()
            result = 31 * result + course_name.hashCode()
            result = 31 * result + course_start_time.hashCode()
            // A Boolean contributes 1 for true and 0 for false. Continuing the example, with
            // course_name "" and course_start_time 0, has_plan = true gives 31*(31*(31*1+0)+0)+1 =
            // 29792.
            result = 31 * result + (if (has_plan) 1 else 0)
            result = 31 * result + (if (is_display) 1 else 0)
            result = 31 * result + (if (lock) 1 else 0)
            result = 31 * result + recent_chapter_id.hashCode()
            result = 31 * result + recent_lesson_id.hashCode()
            result = 31 * result + serve_end_time.hashCode()
            result = 31 * result + serve_start_time.hashCode()
            result = 31 * result + unlock_interval_num.hashCode()
            result = 31 * result + unlock_interval_type.hashCode()
            result = 31 * result + unlock_interval_type_name.hashCode()
            result = 31 * result + unlock_lesson_nums.hashCode()
            result = 31 * result + video_end_time.hashCode()
            result = 31 * result + video_start_time.hashCode()
            // The nullable fields add 0 when null, so a null and a missing value hash the same.
            result = 31 * result + (unlock_desc?.hashCode() ?: 0)
            result = 31 * result + (pretest?.hashCode() ?: 0)
            result = 31 * result + (studentPlans?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            var patchProxyResult =
                PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1945)
            if (patchProxyResult.isSupported) return patchProxyResult.result as String
            // The output lists every field in declaration order, and null values print as "null".
            return "CourseModel(chapters=$chapters, " +
                    "course_id=$course_id, " +
                    "course_name=$course_name, " +
                    "course_start_time=$course_start_time, " +
                    "has_plan=$has_plan, " +
                    "is_display=$is_display, " +
                    "lock=$lock, " +
                    "recent_chapter_id=$recent_chapter_id, " +
                    "recent_lesson_id=$recent_lesson_id, " +
                    "serve_end_time=$serve_end_time, " +
                    "serve_start_time=$serve_start_time, " +
                    "unlock_interval_num=$unlock_interval_num, " +
                    "unlock_interval_type=$unlock_interval_type, " +
                    "unlock_interval_type_name=$unlock_interval_type_name, " +
                    "unlock_lesson_nums=$unlock_lesson_nums, " +
                    "video_end_time=$video_end_time, " +
                    "video_start_time=$video_start_time, " +
                    "unlock_desc=$unlock_desc, pretest=$pretest" +
                    ", studentPlans=$studentPlans" +
                    ")"
        }
    }
