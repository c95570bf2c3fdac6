/*
 * Describes one transition between components: sceneKind goes through EnumIntSerializer instead of
 * Gson's default enum handling, and five more fields carry scene details. Their names match the
 * non-Default kinds in TransitionSceneKind. Every field is nullable, so a field absent from the
 * JSON comes back as null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
* 组件间转场场景
*/
data class TransitionScene @JvmOverloads constructor(

	@JsonAdapter(EnumIntSerializer::class)
	@SerializedName("scene_kind")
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
) {
    /**
     * As a static field, this is left out of Gson's output like the other companions.
     */
    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
