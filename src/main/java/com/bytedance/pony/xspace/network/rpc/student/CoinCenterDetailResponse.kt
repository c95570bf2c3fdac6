/*
 * Defines the coin center detail reply, which Gson maps from JSON keys and which can be flattened
 * into an Android Parcel and rebuilt from one. writeToParcel writes the fields in declaration
 * order. CREATOR.createFromParcel reads them back in that same order, so both methods must change
 * together. Nested types such as CoinTaskConfig, the task lists and StatusInfo are written and
 * read through their own writeToParcel and CREATOR methods.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Every field except statusInfo is nullable because any JSON key may be absent; statusInfo is
 * always written and read last.
 */
data class CoinCenterDetailResponse(
    @SerializedName("money")
    val money: Long?,
    @SerializedName("week_times")
    val weekTimes: Int?,
    @SerializedName("coin_task_config")
    val coinTaskConfig: CoinTaskConfig?,
    @SerializedName("coin_tasks")
    val coinTasks: List<CoinTaskInfo>?,
    @SerializedName("week_tasks")
    val weekTasks: List<WeekTaskInfo>?,
    @SerializedName("hide_biweekly_task")
    val hideBiweeklyTask: Boolean?,
    @SerializedName("start_fall_task")
    val startFallTask: Boolean?,
    @SerializedName("coin_center_holiday_config_map")
    val coinCenterHolidayConfigMap: Map<String, String>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
): Parcelable {

    // Each nullable field is written with a leading presence flag (1 = present, 0 = null).
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            money?.let { writeInt(1); writeLong(it) } ?: writeInt(0)
            weekTimes?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            coinTaskConfig?.let { writeInt(1); it.writeToParcel(this, 0) } ?: writeInt(0)
            // A list is written as flag, then count, then each item; for two tasks the stream
            // holds 1, 2, item, item, and an empty list gives 1, 0.
            coinTasks?.let { writeInt(1); writeInt(it.size); coinTasks.forEach { item -> item.writeToParcel(this, 0) } } ?: writeInt(0)
            weekTasks?.let { writeInt(1); writeInt(it.size); weekTasks.forEach { item -> item.writeToParcel(this, 0) } } ?: writeInt(0)
            hideBiweeklyTask?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            startFallTask?.let { writeInt(1); writeInt(if (it) 1 else 0) } ?: writeInt(0)
            // Entries go out as key string then value string, in the map's iteration order, so the
            // rebuilt LinkedHashMap keeps that order.
            coinCenterHolidayConfigMap?.let {
                writeInt(1)
                writeInt(it.size)
                it.forEach { entry ->
                    writeString(entry.key)
                    writeString(entry.value)
                }
            } ?: writeInt(0)
            // There is no presence flag here because statusInfo is non-null, so the reader calls
            // StatusInfo.CREATOR directly.
            statusInfo.writeToParcel(this, 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each read must mirror writeToParcel's order exactly; one step out of place shifts every
     * later read onto the wrong bytes.
     */
    companion object CREATOR : Parcelable.Creator<CoinCenterDetailResponse> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CoinCenterDetailResponse {
            return CoinCenterDetailResponse(
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
                parcel.readInt().takeIf { it != 0 }?.let { CoinTaskConfig.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
                    var n = 0
                    // The count read after the flag sets the list's capacity, and the loop then
                    // reads exactly that many items.
                    ArrayList<CoinTaskInfo>(size).apply { while (n < size) { add(CoinTaskInfo.CREATOR.createFromParcel(parcel)); n++ } }
                },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
                    var n = 0
                    ArrayList<WeekTaskInfo>(size).apply { while (n < size) { add(WeekTaskInfo.CREATOR.createFromParcel(parcel)); n++ } }
                },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() != 0 },
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() }?.let { size ->
                    var n = 0
                    // readString returns String?, so the map is built with nullable types and cast
                    // unchecked to Map<String, String>; this is the cast the suppression on the
                    // function covers.
                    LinkedHashMap<String?, String?>(size).apply { while (n < size) { put(parcel.readString(), parcel.readString()); n++ } } as Map<String, String>
                },
                StatusInfo.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Returns an array of the requested size holding only nulls.
         */
        override fun newArray(size: Int): Array<CoinCenterDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
