/*
 * Holds a satisfaction record for one lesson as a Gson-serialized request, with the kind sent
 * through EnumIntSerializer and the merged content and look-back marker optional and null by
 * default. It is also Parcelable, and the Parcel constructor must read the four values in the same
 * order and encoding that writeToParcel writes them.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.bytedance.pony.xspace.network.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * <p>
 * 创建满意度数据埋点
 * <p>
 */
data class CreateStudentSatisfactionDataRequest(
        /**
         * <p>
         * 满意度类型,参考枚举值
         * <p>
         */
        @SerializedName("satisfaction_kind")
        @JsonAdapter(EnumIntSerializer::class)
        val satisfactionKind: SatisfactionKind?,
        /**
         * <p>
         * 课Id
         * <p>
         */
        @SerializedName("lesson_id")
        val lessonId: Long,
        /**
         * <p>
         * 合并后的内容
         * <p>
         */
        @SerializedName("satisfaction_data")
        val satisfactionData: String? = null,
        /**
         * <p>
         * 是否为回顾课的满意度数据
         * <p>
         */
        @SerializedName("look_back" )
        val lookBack: Boolean? = null
) : Parcelable {
    /**
     * The kind uses the flag-then-name scheme, satisfactionData relies on Parcel storing a null
     * string as null, and lookBack is a flag followed by 0 or 1.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let { flag ->
                if(flag!=0)  SatisfactionKind.valueOf(parcel.readString()!!)
                else null
            },
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt().let { flag ->
                if(flag!=0)  parcel.readInt()!=0
                else null
                            }
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        satisfactionKind?.let {
            parcel.writeInt(1)
            parcel.writeString(satisfactionKind.name)
        }?:parcel.writeInt(0)
        parcel.writeLong(lessonId)
        parcel.writeString(satisfactionData)
        // A Boolean? needs three states: null writes 0; true writes 1 then 1; false writes 1 then
        // 0, which the constructor turns back into false.
        lookBack?.let {
            parcel.writeInt(1)
            parcel.writeInt(if(it) 1 else 0)
        }?:parcel.writeInt(0)
    }

    companion object CREATOR : Parcelable.Creator<CreateStudentSatisfactionDataRequest> {
        override fun createFromParcel(parcel: Parcel): CreateStudentSatisfactionDataRequest {
            return CreateStudentSatisfactionDataRequest(parcel)
        }

        override fun newArray(size: Int): Array<CreateStudentSatisfactionDataRequest?> {
            return arrayOfNulls(size)
        }
    }
}
