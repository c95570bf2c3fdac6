/*
 * Holds one question-and-answer item, filled from JSON through Gson's SerializedName keys, and
 * lets it travel inside an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * CREATOR.createFromParcel reads them back in exactly that order, so the two methods must always
 * be changed together. Each nullable material and list is preceded by an int flag: 1 means present
 * and 0 means null. Lists also write their element count before their elements. Nested
 * QAComponentV2Material and QAComponentV2Tip values are written by their own writeToParcel and
 * read back by their own CREATOR.
 */
package com.bytedance.pony.xspace.network.rpc.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Gson matches the SerializedName keys against the JSON, not the property names, so a property can
 * be renamed as long as its key stays the same.
 */
data class proxyQA(
    @SerializedName("default_url")
    val defaultUrl: String,
    @SerializedName("duration")
    val duration: Double,
    @SerializedName("label")
    val label: String?,
    @SerializedName("read_material")
    val readMaterial: QAComponentV2Material?,
    @SerializedName("fast_material")
    val fastMaterial: QAComponentV2Material?,
    @SerializedName("slow_material")
    val slowMaterial: QAComponentV2Material?,
    @SerializedName("background_material")
    val backgroundMaterial: QAComponentV2Material?,
    @SerializedName("tips")
    val tips: List<QAComponentV2Tip>?,
    @SerializedName("tip_appearance_time")
    val tipAppearanceTime: Double,
    @SerializedName("correct_material_list")
    val correctMaterialList: List<QAComponentV2Material>?,
    @SerializedName("wrong_material_list")
    val wrongMaterialList: List<QAComponentV2Material>?
):Parcelable{
    /**
     * Returns 0, so no special contents such as file descriptors are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is ignored, and nested objects are always written with 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(defaultUrl)
        parcel.writeDouble(duration)
        // label is nullable but gets no presence flag here, because writeString stores null itself
        // and readString returns it as null.
        parcel.writeString(label)
        if (readMaterial != null) {
            parcel.writeInt(1)
            readMaterial.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (fastMaterial != null) {
            parcel.writeInt(1)
            fastMaterial.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (slowMaterial != null) {
            parcel.writeInt(1)
            slowMaterial.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (backgroundMaterial != null) {
            parcel.writeInt(1)
            backgroundMaterial.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        // For example, a list of two tips writes 1, 2 and then two tip records. An empty list
        // writes 1 and 0, so it is read back as an empty list rather than null.
        if (tips != null) {
            parcel.writeInt(1)
            parcel.writeInt(tips.size)
            for (tip in tips){
                tip.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        // tipAppearanceTime sits between tips and correctMaterialList, and the reader reads it at
        // the same position.
        parcel.writeDouble(tipAppearanceTime)
        if (correctMaterialList != null) {
            parcel.writeInt(1)
            parcel.writeInt(correctMaterialList.size)
            for (material in correctMaterialList){
                material.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        if (wrongMaterialList != null) {
            parcel.writeInt(1)
            parcel.writeInt(wrongMaterialList.size)
            for (material in wrongMaterialList){
                material.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<proxyQA> {
            override fun createFromParcel(parcel: Parcel): proxyQA{
                // readString can return null. In that case the defaultUrl!! in the constructor
                // call below throws instead of building the object.
                val defaultUrl = parcel.readString()
                val duration = parcel.readDouble()
                val label = parcel.readString()
                // Any nonzero flag counts as present, which accepts the 1 that the writer stores.
                // A mismatched flag would shift every later read.
                val readMaterial = if (parcel.readInt() != 0) {
                    QAComponentV2Material.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val fastMaterial = if (parcel.readInt() != 0) {
                    QAComponentV2Material.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val slowMaterial = if (parcel.readInt() != 0) {
                    QAComponentV2Material.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val backgroundMaterial = if (parcel.readInt() != 0) {
                    QAComponentV2Material.CREATOR.createFromParcel(parcel)
                } else {
                    null
                }
                val tips = if(parcel.readInt()!=0){
                    val tipCount = parcel.readInt()
                    // The list capacity is set to the count written by the writer. A count of 0
                    // gives an empty list, and the loop does not run.
                    val list = ArrayList<QAComponentV2Tip>(tipCount)
                    for (i in 0 until tipCount){
                        val tip = QAComponentV2Tip.CREATOR.createFromParcel(parcel)
                        list.add(tip)
                    }
                    list
                }else{
                    null
                }
                val tipAppearanceTime = parcel.readDouble()
                val correctMaterialList = if(parcel.readInt()!=0){
                    val correctMaterialListCount = parcel.readInt()
                    val list = ArrayList<QAComponentV2Material>(correctMaterialListCount)
                    for (i in 0 until correctMaterialListCount){
                        val material = QAComponentV2Material.CREATOR.createFromParcel(parcel)
                        list.add(material)
                    }
                    list
                }else{
                    null
                }
                val wrongMaterialList = if(parcel.readInt()!=0){
                    val wrongMaterialListCount = parcel.readInt()
                    val list = ArrayList<QAComponentV2Material>(wrongMaterialListCount)
                    for (i in 0 until wrongMaterialListCount){
                        val material = QAComponentV2Material.CREATOR.createFromParcel(parcel)
                        list.add(material)
                    }
                    list
                }else{
                    null
                }

                return proxyQA(defaultUrl!!, duration, label, readMaterial,
                    fastMaterial, slowMaterial, backgroundMaterial,
                tips,tipAppearanceTime,correctMaterialList,wrongMaterialList)
            }

            // Gives Android an array of the requested size with every slot null, which it uses
            // when reading arrays of proxyQA.
            override fun newArray(size: Int): Array<proxyQA?> {
                return arrayOfNulls(size)
            }
        }
    }
}
