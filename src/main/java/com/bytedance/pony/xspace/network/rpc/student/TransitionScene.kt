/*
 * Models a transition scene as a kind tag plus five optional scene payloads. Gson fills it from
 * JSON through the SerializedName keys, and it can also travel in a Parcel. In the parcel layout,
 * each field is an Int presence flag followed by its data only when the field is non-null. Nested
 * scenes write and read themselves through their own writeToParcel and CREATOR. createFromParcel
 * must read in exactly the order writeToParcel writes.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The constructor does not check that the non-null payload matches sceneKind, so any mix of
 * payloads can be held.
 */
data class TransitionScene (
    @SerializedName("scene_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val sceneKind: TransitionSceneKind?,
    @SerializedName("enter_exe_container")
    val enterExeContainer: EnterExeContainerScene?,
    @SerializedName("exit_exe_container")
    val exitExeContainer: ExitExeContainerScene?,
    @SerializedName("component_in_exe_container")
    val componentInExeContainer: ComponentInExeContainerScene?,
    @SerializedName("enter_exp_container")
    val enterExpContainer: EnterExpContainerScene?,
    @SerializedName("switch_cntr_entry_in_exp_cntr")
    val switchCntrEntryInExpCntr: SwitchCntrEntryInExpCntrScene?
): Parcelable {
    /**
     * Returns 0 because no field is flagged as containing a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A flag of 1 means data follows and 0 means null. A null field therefore costs only the
        // 4-byte Int.
        parcel.writeInt(if (sceneKind != null) 1 else 0)
        if (sceneKind != null) {
            // The enum is stored by its name, not its Int value, so renaming a constant stops
            // parcels written under the old name from reading back.
            parcel.writeString(sceneKind.name)
        }
        parcel.writeInt(if (enterExeContainer != null) 1 else 0)
        if (enterExeContainer != null) {
            // Nested scenes are always written with flags 0, whatever flags this call received.
            enterExeContainer.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (exitExeContainer != null) 1 else 0)
        if (exitExeContainer != null) {
            exitExeContainer.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (componentInExeContainer != null) 1 else 0)
        if (componentInExeContainer != null) {
            componentInExeContainer.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (enterExpContainer != null) 1 else 0)
        if (enterExpContainer != null) {
            enterExpContainer.writeToParcel(parcel, 0)
        }
        parcel.writeInt(if (switchCntrEntryInExpCntr != null) 1 else 0)
        if (switchCntrEntryInExpCntr != null) {
            switchCntrEntryInExpCntr.writeToParcel(parcel, 0)
        }

    }

    /**
     * Kotlin evaluates named arguments in the order they are written, so these reads consume the
     * stream in the same order as the writes; reordering either side desynchronises it.
     */
    companion object CREATOR: Parcelable.Creator<TransitionScene> {
        override fun createFromParcel(parcel: Parcel): TransitionScene {
            // Any non-zero flag counts as present. For example, flag 1 followed by the string
            // "EnterExeCntr" yields TransitionSceneKind.EnterExeCntr, while an unknown name makes
            // valueOf throw IllegalArgumentException.
            return TransitionScene(
                sceneKind = if (parcel.readInt() != 0) TransitionSceneKind.valueOf(
                    parcel.readString()!!
                ) else null,
                enterExeContainer = if (parcel.readInt() != 0) EnterExeContainerScene.CREATOR.createFromParcel(
                    parcel
                ) else null,
                exitExeContainer = if (parcel.readInt() != 0) ExitExeContainerScene.CREATOR.createFromParcel(
                    parcel
                ) else null,
                componentInExeContainer = if (parcel.readInt() != 0) ComponentInExeContainerScene.CREATOR.createFromParcel(
                    parcel
                ) else null,
                enterExpContainer = if (parcel.readInt() != 0) EnterExpContainerScene.CREATOR.createFromParcel(
                    parcel
                ) else null,
                switchCntrEntryInExpCntr = if (parcel.readInt() != 0) SwitchCntrEntryInExpCntrScene.CREATOR.createFromParcel(
                    parcel
                ) else null
            )
        }

        /**
         * Supplies null-filled arrays for Parcel array reads.
         */
        override fun newArray(size: Int): Array<TransitionScene?> {
            return arrayOfNulls(size)
        }
    }
}
