/*
 * Carries knowledge points plus rapid and shoot flags for an explanation, with Gson JSON keys. Its
 * Parcel layout is the point count, the points, then the two flags as ints.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ExplanationData constructor(
        @SerializedName("points") val points: List<EmKnowledgePoint>,
        @SerializedName("with_rapid") val withRapid: Boolean,
        @SerializedName("with_shoot") val withShoot: Boolean,
) : Parcelable{


override fun writeToParcel(dest: android.os.Parcel, flags: Int) =
 with(dest){
  writeInt(points.size)
  for(i in points){
   i.writeToParcel(this,0)
  }
  // withRapid is written before withShoot and read back in that same order, so swapping either
  // side swaps the flags.
  writeInt(if(withRapid) 1 else 0)
  writeInt(if(withShoot) 1 else 0)
 }

override fun describeContents() = 0

class Creator : Parcelable.Creator<ExplanationData> {
 override fun createFromParcel(source: Parcel): ExplanationData = ExplanationData(
  ArrayList<EmKnowledgePoint>().apply {
   // An empty list writes 0 here, so the loop reads no points and moves straight on to the two
   // flags.
   val size = source.readInt()
   for(i in 0 until size) {
    add(EmKnowledgePoint.CREATOR.createFromParcel(source))
   }
  },
  source.readInt()!=0,
  source.readInt()!=0
 )

 override fun newArray(size: Int): Array<ExplanationData?> = arrayOfNulls(size)
}

companion object {
 @JvmField
 val CREATOR: android.os.Parcelable.Creator<ExplanationData> = Creator()
}
}
