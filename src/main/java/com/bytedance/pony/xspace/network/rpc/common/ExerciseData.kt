/*
 * Bundles knowledge points, a manual flag and extra questions for an exercise, with Gson JSON
 * keys. In a Parcel it is a point count and the points, a flag int, then a question count and the
 * questions.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class ExerciseData constructor(
        @SerializedName("points") val points: List<EmKnowledgePoint>,
        @SerializedName("with_manual") val withManual: Boolean,
        @SerializedName("extra_questions") val extraQuestions: List<EmQuestion>,
) : Parcelable{


override fun writeToParcel(dest: android.os.Parcel, flags: Int) =
 with(dest){
  writeInt(points.size)
  for(i in points){
   // Each point writes itself inline with flags 0, so the reader must call
   // EmKnowledgePoint.CREATOR at exactly this position.
   i.writeToParcel(this,0)
  }
  // Booleans travel as 1 or 0, and the reader treats any nonzero value as true.
  writeInt(if(withManual) 1 else 0)
  writeInt(extraQuestions.size)
  for(i in extraQuestions){
   i.writeToParcel(this,0)
  }
 }

override fun describeContents() = 0

class Creator : Parcelable.Creator<ExerciseData> {
 /**
  * Reads follow the write order (count then items, flag, count then items), so a mismatch shifts
  * every later read.
  */
 override fun createFromParcel(source: Parcel): ExerciseData = ExerciseData(
  ArrayList<EmKnowledgePoint>().apply {
   val size = source.readInt()
   for(i  in 0 until size) {
    add(EmKnowledgePoint.CREATOR.createFromParcel(source))
   }
  },
  source.readInt()!=0,
  ArrayList<EmQuestion>().apply {
   val size = source.readInt()
   for(i in 0 until size) {
    add(EmQuestion.CREATOR.createFromParcel(source))
   }
  }
 )

 override fun newArray(size: Int): Array<ExerciseData?> = arrayOfNulls(size)
}

companion object {
 @JvmField
 val CREATOR: android.os.Parcelable.Creator<ExerciseData> = Creator()
}
}
