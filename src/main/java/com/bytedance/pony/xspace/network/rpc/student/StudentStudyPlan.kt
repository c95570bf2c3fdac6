/*
 * Holds a student's study plan as sent by the server, with Gson filling each nullable field from
 * its JSON key, and lets the plan pass between Android components as a Parcelable. writeToParcel
 * writes the fields in declaration order. Most fields get an int presence flag first (1 for
 * present, 0 for null), and lists then add a size and each element. CREATOR.createFromParcel reads
 * in exactly the same order and passes the results to the constructor by position. The two methods
 * must change together: adding, removing or reordering a field in only one of them shifts every
 * later read.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.PopWindows
import com.google.gson.annotations.SerializedName

data class StudentStudyPlan(
    @SerializedName("class_num")
    val classNum: Int?,  //当课程计划的总节数
    @SerializedName("easy_num")
    val easyNum: Int?,  //简单难度的数量
    @SerializedName("study_robot")
    val studyRobot: StudyRobot?,
    @SerializedName("cursor_start")
    val cursorStart: Long?,  //学习模块包含的起始日期
    @SerializedName("cursor_end")
    val cursorEnd: Long?,  //学习模块包含的截止日期
    @SerializedName("lesson_nows")
    val lessonNows: List<DayLesson>?,  //当前阶段的课程内容
    @SerializedName("lesson_past")
    val lessonPast: List<DayLesson>?,
    @SerializedName("study_plans")
    val studyPlans: List<SStudyPlan>?,
    @SerializedName("course_message")
    val courseMessage: RecommReason?,
    @SerializedName("backend_time")
    val backendTime: Long?,  //返回当前计划的所属时间
    @SerializedName("new_study_plan")
    val newStudyPlan: String?,
    @SerializedName("is_pop")
    val isPop: Boolean?,  //标识想要拉起弹窗
    @SerializedName("is_last_lesson")
    val isLastLesson: Boolean?,
    @SerializedName("recom_undisplayed_card")
    val recomUndisplayedCard: RecomUndisplayedCard?,
    @SerializedName("pop_windows")
    val popWindows: PopWindows?,  //弹窗信息
    @SerializedName("grade_user_plan")
    val gradeUserPlan: List<GradeUserPlan>?,  //年级提升学习模块
    @SerializedName("diagnosis_lesson_start_time")
    val diagnosisLessonStartTime: Long?,  //诊测课程开始时间
    @SerializedName("diagnosis_lesson_finish_time")
    val diagnosisLessonFinishTime: Long?,  //诊测课程结束时间
) : Parcelable {
    /**
     * The bitmask is always 0, so no special content kinds are reported for this object.
     */
    override fun describeContents() = 0

    /**
     * Each nullable field costs one int flag before its value; for example classNum = 12 writes
     * the ints 1, 12, while a null classNum writes just 0. Nested objects are written inline by
     * their own writeToParcel with flags 0 rather than through writeParcelable, so no class name
     * is stored and the reader must call the matching CREATOR directly.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (classNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(classNum)
        } else {
            parcel.writeInt(0)
        }
        if (easyNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(easyNum)
        } else {
            parcel.writeInt(0)
        }
        // Nested object: the flag is followed by whatever StudyRobot writes for itself, and the
        // reader hands the parcel to StudyRobot.CREATOR at this same point.
        if (studyRobot != null) {
            parcel.writeInt(1)
            studyRobot.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (cursorStart != null) {
            parcel.writeInt(1)
            parcel.writeLong(cursorStart)
        } else {
            parcel.writeInt(0)
        }
        if (cursorEnd != null) {
            parcel.writeInt(1)
            parcel.writeLong(cursorEnd)
        } else {
            parcel.writeInt(0)
        }
        // A list writes flag, size, then elements back to back; an empty list writes 1, 0 and
        // reads back as an empty list, which stays distinct from null (just 0).
        if (lessonNows != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonNows.size)
            lessonNows.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (lessonPast != null) {
            parcel.writeInt(1)
            parcel.writeInt(lessonPast.size)
            lessonPast.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (studyPlans != null) {
            parcel.writeInt(1)
            parcel.writeInt(studyPlans.size)
            studyPlans.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (courseMessage != null) {
            parcel.writeInt(1)
            courseMessage.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (backendTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(backendTime)
        } else {
            parcel.writeInt(0)
        }

        // This field has no presence flag because Parcel.writeString accepts null itself; the
        // reader uses readString at the same position.
        parcel.writeString(newStudyPlan)


        // A Boolean takes two ints, the presence flag and then 1 or 0; for example false writes 1,
        // 0 and null writes only 0.
        if (isPop != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPop) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (isLastLesson != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isLastLesson) 1 else 0)
        } else {
            parcel.writeInt(0)
        }

        if (recomUndisplayedCard != null) {
            parcel.writeInt(1)
            recomUndisplayedCard.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        if (popWindows != null) {
            parcel.writeInt(1)
            popWindows.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // Each GradeUserPlan is written with its own writeToParcel after the size, so the reader
        // must rebuild exactly that many elements with GradeUserPlan.CREATOR.
        if (gradeUserPlan != null) {
            parcel.writeInt(1)
            parcel.writeInt(gradeUserPlan.size)
            gradeUserPlan.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (diagnosisLessonStartTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(diagnosisLessonStartTime)
        } else {
            parcel.writeInt(0)
        }

        // This is the last value written, so any field added later must be appended after it here
        // and read after diagnosisLessonFinishTime in createFromParcel.
        if (diagnosisLessonFinishTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(diagnosisLessonFinishTime)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StudentStudyPlan> {
            // Any nonzero flag counts as present, so only the exact 0 written for null yields
            // null; each read consumes the parcel in the order writeToParcel produced.
            override fun createFromParcel(parcel: Parcel): StudentStudyPlan {
                var __classNum: Int?
                if (parcel.readInt() != 0) {
                    __classNum = parcel.readInt()
                } else {
                    __classNum = null
                }
                var __easyNum: Int?
                if (parcel.readInt() != 0) {
                    __easyNum = parcel.readInt()
                } else {
                    __easyNum = null
                }
                val __studyRobot: StudyRobot?
                if (parcel.readInt() != 0) {
                    __studyRobot = StudyRobot.CREATOR.createFromParcel(parcel)
                } else {
                    __studyRobot = null
                }
                val __cursorStart: Long?
                if (parcel.readInt() != 0) {
                    __cursorStart = parcel.readLong()
                } else {
                    __cursorStart = null
                }
                val __cursorEnd: Long?
                if (parcel.readInt() != 0) {
                    __cursorEnd = parcel.readLong()
                } else {
                    __cursorEnd = null
                }
                val __lessonNows: ArrayList<DayLesson>?
                if (parcel.readInt() != 0) {
                    // The size is read before the list is built, so the ArrayList starts with that
                    // capacity and repeat reads exactly that many elements; a size of 0 gives an
                    // empty list.
                    val __lessonNowsSize = parcel.readInt()
                    __lessonNows = ArrayList(__lessonNowsSize)
                    repeat(__lessonNowsSize) {
                        __lessonNows.add(DayLesson.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    __lessonNows = null
                }
                val __lessonPast: ArrayList<DayLesson>?
                if (parcel.readInt() != 0) {
                    val __lessonPastSize = parcel.readInt()
                    __lessonPast = ArrayList(__lessonPastSize)
                    repeat(__lessonPastSize) {
                        __lessonPast.add(DayLesson.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    __lessonPast = null
                }
                val __studyPlans: ArrayList<SStudyPlan>?
                if (parcel.readInt() != 0) {
                    val __studyPlansSize = parcel.readInt()
                    __studyPlans = ArrayList(__studyPlansSize)
                    repeat(__studyPlansSize) {
                        __studyPlans.add(SStudyPlan.CREATOR.createFromParcel(parcel))

                    }
                } else {
                    __studyPlans = null
                }
                val __courseMessage: RecommReason?
                if (parcel.readInt() != 0) {
                    __courseMessage = RecommReason.CREATOR.createFromParcel(parcel)
                } else {
                    __courseMessage = null
                }
                val __backendTime: Long?
                if (parcel.readInt() != 0) {
                    __backendTime = parcel.readLong()
                } else {
                    __backendTime = null
                }
                // No flag is read here, matching the unflagged writeString in writeToParcel.
                val __newStudyPlan = parcel.readString()
                val __isPop: Boolean?
                if (parcel.readInt() != 0) {
                    // The second int is the value: 1 becomes true, 0 becomes false, and any other
                    // nonzero value also becomes true.
                    __isPop = parcel.readInt() != 0
                } else {
                    __isPop = null
                }
                val __isLastLesson: Boolean?
                if (parcel.readInt() != 0) {
                    __isLastLesson = parcel.readInt() != 0
                } else {
                    __isLastLesson = null
                }
                val __recomUndisplayedCard: RecomUndisplayedCard?
                if (parcel.readInt() != 0) {
                    __recomUndisplayedCard = RecomUndisplayedCard.CREATOR.createFromParcel(parcel)
                } else {
                    __recomUndisplayedCard = null
                }
                val __popWindows: PopWindows?
                if (parcel.readInt() != 0) {
                    __popWindows = PopWindows.CREATOR.createFromParcel(parcel)
                } else {
                    __popWindows = null
                }
                val __gradeUserPlan: ArrayList<GradeUserPlan>?
                if (parcel.readInt() != 0) {
                    val __gradeUserPlanSize = parcel.readInt()
                    __gradeUserPlan = ArrayList(__gradeUserPlanSize)
                    repeat(__gradeUserPlanSize) {
                        __gradeUserPlan.add(GradeUserPlan.CREATOR.createFromParcel(parcel))
                    }
                } else {
                    __gradeUserPlan = null
                }
                val __diagnosisLessonStartTime: Long?
                if (parcel.readInt() != 0) {
                    __diagnosisLessonStartTime = parcel.readLong()
                } else {
                    __diagnosisLessonStartTime = null
                }
                val __diagnosisLessonFinishTime: Long?
                if (parcel.readInt() != 0) {
                    __diagnosisLessonFinishTime = parcel.readLong()
                } else {
                    __diagnosisLessonFinishTime = null
                }
                // Arguments are passed by position, so their order must match the constructor;
                // neighbouring parameters of the same type, such as cursorStart and cursorEnd,
                // would compile even if swapped and would silently exchange values.
                return StudentStudyPlan(
                    __classNum, __easyNum, __studyRobot, __cursorStart, __cursorEnd, __lessonNows,
                    __lessonPast, __studyPlans, __courseMessage, __backendTime, __newStudyPlan,
                    __isPop, __isLastLesson, __recomUndisplayedCard, __popWindows, __gradeUserPlan,
                    __diagnosisLessonStartTime,__diagnosisLessonFinishTime
                )
            }

            // Returns an array of the requested size filled with nulls, for the framework to fill
            // when it unparcels arrays of plans.
            override fun newArray(size: Int): Array<StudentStudyPlan?> {
                return arrayOfNulls(size)
            }
        }
    }
}
