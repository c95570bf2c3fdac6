/*
 * Models the student home page reply: the current course, the course and banner lists, the
 * enrolled plan, the formal lesson status and a status block. Gson fills it from JSON and converts
 * lessonStatus from an integer through EnumIntSerializer. writeToParcel hands nested objects to
 * their own writeToParcel, puts each list's size before it and a 0/1 flag before each nullable
 * field. createFromParcel reads the same sequence back through each type's CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.Course
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class HomePageResponse(
    @SerializedName("current_course")
    val currentCourse : CurrentCourse , //当前正在学习的课程

    @SerializedName("courses")
    val courses : List<Course> ,            //课程列表

    @SerializedName("banners")
    val banners : List<AdInfo> ,            //横幅广告列表

    @SerializedName("current_plan")
    val currentPlan : CurrentPlan?, //当前报名的年级

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("lesson_status")
    val lessonStatus : FormalLessonStatus?,   // 正式课程课程状态

    @SerializedName("status_info")
    val statusInfo : com.bytedance.pony.xspace.network.rpc.common.StatusInfo

) : Parcelable {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.apply {

          // Written inline with no flag, since this field is non-null.
          currentCourse.writeToParcel(dest,0)

          // Size comes first. For two courses the parcel holds 2 and then two Course records, and
          // the reader rebuilds the list with MutableList(2).
          writeInt(courses.size)
              courses.forEach {
                  var coursesValue = it
                   coursesValue.writeToParcel(dest,0)
              }

          writeInt(banners.size)
              banners.forEach {
                  var bannersValue = it
                   bannersValue.writeToParcel(dest,0)
              }
          // Flag 1 means a CurrentPlan record follows; for flag 0 nothing more is written.
          if (currentPlan ==null){
              writeInt(0)
          }else{
              writeInt(1)
              currentPlan.writeToParcel(dest,0)
          }
          // The enum travels as its constant name after a flag, and FormalLessonStatus.valueOf
          // restores it on read.
          if (lessonStatus ==null){
              writeInt(0)
          }else{
              writeInt(1)
              writeString(lessonStatus.name)
          }

          // Written last, so it is read last, after the lesson status.
          statusInfo.writeToParcel(dest,0)

    }
  }

    companion object CREATOR : Parcelable.Creator<HomePageResponse>{
        override fun createFromParcel(parcel : Parcel):HomePageResponse = parcel.run{
                HomePageResponse(
        	CurrentCourse.CREATOR.createFromParcel(this),
        	MutableList(readInt()){
            	Course.CREATOR.createFromParcel(this)
            },
        	MutableList(readInt()){
            	AdInfo.CREATOR.createFromParcel(this)
            },
        	if(readInt()==0) null else CurrentPlan.CREATOR.createFromParcel(this) ,
        	if(readInt()==0) null else FormalLessonStatus.valueOf(readString()!!) ,
        	com.bytedance.pony.xspace.network.rpc.common.StatusInfo.CREATOR.createFromParcel(this)
                )
        }

        override fun newArray(size: Int): Array<HomePageResponse?> = arrayOfNulls(size)
    }
}
