/*
 * Holds one grade and the tabs listed under it. Gson fills it from JSON, turning the grade's
 * integer into a Grade through EnumIntSerializer, and Android passes it between components as a
 * Parcelable. writeToParcel and createFromParcel must keep the same order: grade flag, grade name,
 * tab count, then each Tab.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.Grade
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GradeTab(

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade : Grade? ,

    @SerializedName("tabs")
    val tabs : List<Tab>

) : Parcelable {

    override fun describeContents(): Int {
      return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.apply {

      
          // Flag 0 means no grade. Flag 1 is followed by the constant name, which the reader turns
          // back into a Grade with Grade.valueOf.
          if (grade ==null){
              writeInt(0)
          }else{
              writeInt(1)
              writeString(grade.name)
          }
          // The count comes first so the reader can size MutableList; three tabs write 3 and then
          // three Tab records.
          writeInt(tabs.size)
              tabs.forEach {
                  var tabValue = it
                   tabValue.writeToParcel(dest,0)
              }

    }
  }

    companion object CREATOR : Parcelable.Creator<GradeTab>{
        override fun createFromParcel(parcel : Parcel):GradeTab = parcel.run{
                GradeTab(
        	if(readInt()==0) null else Grade.valueOf(readString()!!) ,
        	MutableList(readInt()){
            	Tab.CREATOR.createFromParcel(this)
            }
                )
        }

        override fun newArray(size: Int): Array<GradeTab?> = arrayOfNulls(size)
    }
}
