/*
 * Registers an UpdateUIAdapter with UpdateProvider that shows update prompts as a PonyDialog, with
 * a confirm label and a cancel label. Forced updates change what declining and dismissing do:
 * declining ends the app, and dismiss is never reported.
 */
package com.bytedance.edu.pony.main

import android.content.Context
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.edu.pony.utils.ProcessUtil
import com.bytedance.pony.guix.dialog.PonyDialog
import com.bytedance.pony.xspace.update.UpdateProvider
import com.bytedance.pony.xspace.update.UpdateUIAdapter

class UpdateInit {
	fun init() {
		UpdateProvider.init(object : UpdateUIAdapter {
			override fun showDialog(
				context: Context,
				updateTitle: String?,
				updateMsg: String?,
				isForceUpdate: Boolean,
				confirm: () -> Unit,
				cancel: () -> Unit,
				dismiss: () -> Unit
			) {
				val updateDialog = PonyDialog(
					context = context,
					title = updateTitle,
					message = updateMsg,
					ok = "立即升级" to confirm,
					cancel = "以后再说" to {
						when {
							// Declining a forced update finishes the top activity's affinity and
							// kills the process instead of calling cancel.
							isForceUpdate -> {
								AppUtilsCenter.getValidTopActivity()?.finishAffinity()
								ProcessUtil.killSelf(context)
							}
							else -> cancel()
						}
					},
					canceledOnTouchOutside = !isForceUpdate
				)

				// For forced updates the dismiss callback is never invoked; touch outside is also
				// disabled for them.
				updateDialog.addOnDismissListener {
					if (isForceUpdate) {
						return@addOnDismissListener
					}
					dismiss()
				}
				updateDialog.show()
			}
		})
	}
}
