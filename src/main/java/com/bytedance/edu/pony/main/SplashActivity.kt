/*
 * Trampoline activity that turns a launch or view intent into a router navigation and then
 * finishes. onCreate first drops duplicate launcher starts; then both onCreate and onNewIntent
 * pass the intent to openSchemaInIntent. That method picks a deep link and hands it to openSchema,
 * or falls back to the //tab home route. onStop and onRestoreInstanceState go through companion
 * helpers that reach the superclass via the twin methods and wrap that call in crash guards.
 */
package com.bytedance.edu.pony.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.mvvm.BaseActivity
import com.bytedance.router.SmartRouter
import com.bytedance.sysoptimizer.BadParcelableCrashOptimizer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

class SplashActivity : BaseActivity() {

	companion object {
		/**
		 * Bare scheme with no path; openSchema treats it as a plain app open when no activity is
		 * on the stack.
		 */
		const val EMPTY_SCHEMA = "snssdk3366://"

		// Restores the view hierarchy state with the app class loader so bad parcelables don't crash.
		@Insert(mayCreateSuper = true, value = "onRestoreInstanceState")
		@TargetClass(
			scope = Scope.LEAF,
			value = "android.app.Activity"
		)
		@JvmStatic
		fun com_bytedance_edu_pony_main_SplashActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(activity: SplashActivity, savedInstanceState: Bundle) {
			try {
				// Only the nested view hierarchy bundle gets the class loader; when the optimizer
				// has no context the loader is left unchanged.
				savedInstanceState.getBundle("android:viewHierarchyState")?.apply {
					BadParcelableCrashOptimizer.getContext()?.let { classLoader = it.classLoader }
				}
				activity.`SplashActivity__onRestoreInstanceState$___twin___`(savedInstanceState)
			} catch (e: Exception) {
				Logger.e("onRestoreInstanceState", "exception:$e")
			} catch (e: Error) {
				Logger.e("onRestoreInstanceState", "error:$e")
			}
		}


		// Flushes pending pre-draw callbacks after stopping to avoid enter transition crashes.
		@Insert(mayCreateSuper = true, value = "onStop")
		@TargetClass(
			scope = Scope.LEAF,
			value = "android.app.Activity"
		)
		@JvmStatic
		fun com_bytedance_edu_pony_main_SplashActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(activity: SplashActivity) {
			// super.onStop always runs first; the pre-draw flush is skipped when the optimizer has
			// no context or the API level is below 21.
			activity.`SplashActivity__onStop$___twin___`()
			if (EnterTransitionCrashOptimizer.getContext() == null) {
				return
			}
			if (Build.VERSION.SDK_INT >= 21) {
				try {
					activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
				} catch (throwable: Throwable) {
					// ignore
				}
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Once ensureSingleLauncher has finished the activity, nothing is routed.
		if (ensureSingleLauncher()) return
		openSchemaInIntent(intent)
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		openSchemaInIntent(intent)
	}

	/**
	 * Returns true only when all three hold: the activity is not the task root, the intent has the
	 * LAUNCHER category, and its action is MAIN. In that case it also finishes the activity.
	 */
	private fun ensureSingleLauncher(): Boolean {
		if (!isTaskRoot) {
			val intent = intent
			val action = intent?.action
			if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
				if (action != null && action == Intent.ACTION_MAIN) {
					finish()
					return true
				}
			}
		}
		return false
	}

	private fun openSchemaInIntent(intent: Intent?) {
		// Below API 23 (M), the activity finishes without routing anywhere.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			finish()
			return
		}

		if (intent == null) {
			toHomePage()
		} else {
			if (intent.action == Intent.ACTION_VIEW && intent.data != null) {
				val scheme = intent.data?.scheme
				if (!scheme.isNullOrEmpty() && (scheme == "https" || scheme == "http")) {
					val deepLink = intent.data!!.getQueryParameter("scheme")
					if (!deepLink.isNullOrEmpty()) {
						openSchema(deepLink)
					} else {
						toHomePage()
					}
				} else {
					openSchema(intent.data.toString())
				}
			} else {
				toHomePage()
			}
		}
	}

	private fun openSchema(schemaStr: String) {
		if (schemaStr.isNotEmpty()) {
			when {
				// EMPTY_SCHEMA with an empty or null stack (counted as 0) goes home. Otherwise,
				// when the stack holds at most one activity, //tab is opened before the target
				// route.
				schemaStr == EMPTY_SCHEMA && (AppUtilsCenter.getActivityStack()?.size
					?: 0) < 1 -> toHomePage()
				else -> {
					if ((AppUtilsCenter.getActivityStack()?.size ?: 0) <= 1) {
						SmartRouter.buildRoute(this, "//tab")
							.open()
					}
					val router = SmartRouter.buildRoute(this, schemaStr)
						.withParam("deepLink", true)
					// Lesson links get lesson_from=url in addition to deepLink=true.
					if (schemaStr.contains("//lesson")) {
						router.withParam(
							"lesson_from",
							"url"
						)
					}
					router.open()
				}
			}
			// Finishes after any non-empty schema; an empty string causes no navigation and no
			// finish.
			finish()
		}
	}

	private fun toHomePage() {
		SmartRouter.buildRoute(this, "//tab").open()
		finish()
	}

	override fun onBackPressed() {
		// Back finishes with the exit transition instead of the default back handling.
		finishAfterTransition()
	}

	/**
	 * Reached from the companion helper so the superclass restore still runs even though the
	 * override below does not call super directly.
	 */
	fun `SplashActivity__onRestoreInstanceState$___twin___`(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
	}

	fun `SplashActivity__onStop$___twin___`() {
		super.onStop()
	}

	override fun onResume() {
		super.onResume()
	}

	override fun onStart() {
		super.onStart()
	}

	/**
	 * The companion helper calls super.onStop through the twin method, so this override needs no
	 * super call of its own.
	 */
	override fun onStop() {
		com_bytedance_edu_pony_main_SplashActivity_com_bytedance_sysoptimizer_EnterTransitionLancet_onStop(this)
	}

	override fun onWindowFocusChanged(hasFocus: Boolean) {
		super.onWindowFocusChanged(hasFocus)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		com_bytedance_edu_pony_main_SplashActivity_com_bytedance_pony_xspace_godzilla_customplugin_HookOmitLancet_onRestoreInstanceState(this, savedInstanceState)
	}
}
