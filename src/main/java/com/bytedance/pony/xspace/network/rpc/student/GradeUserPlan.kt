/*
 * Describes a user's plan for a grade: the grade, a plan name and a termination status. Gson maps
 * both enums from integers through EnumIntSerializer. In the parcel, each nullable enum is written
 * as a 0/1 flag plus its constant name, with the plan name between them, so the writer and CREATOR
 * must keep the same order.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 年级用户计划相关
 */
data class GradeUserPlan(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade : Grade?,

    @SerializedName("plan_name")
    val planName : String ,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("terminate_status")
    val terminateStatus : TerminateStatus?

) : Parcelable {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.apply {

      
          if (grade ==null){
              writeInt(0)
          }else{
              writeInt(1)
              writeString(grade.name)
          }
          // Written without a flag because planName is non-null; the reader's !! would throw on a
          // null string.
          writeString(planName)
          if (terminateStatus ==null){
              writeInt(0)
          }else{
              writeInt(1)
              writeString(terminateStatus.name)
          }

    }
  }

    /**
     * Grade.valueOf and TerminateStatus.valueOf throw if a parceled name matches no constant.
     */
    companion object CREATOR : Parcelable.Creator<GradeUserPlan>{
        override fun createFromParcel(parcel : Parcel):GradeUserPlan = parcel.run{
                GradeUserPlan(
        	if(readInt()==0) null else Grade.valueOf(readString()!!) ,
        	readString()!! ,
        	if(readInt()==0) null else TerminateStatus.valueOf(readString()!!)
                )
        }

        override fun newArray(size: Int): Array<GradeUserPlan?> = arrayOfNulls(size)
    }
}
