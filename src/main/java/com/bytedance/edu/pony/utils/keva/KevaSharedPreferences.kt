/*
 * Implements Android's SharedPreferences interface on top of a Keva repository. The constructor
 * sets up the shared KevaBuilder once per process and then opens the repo with Keva.getRepoFromSp.
 * Every getter forwards to that repo, and edit() returns a KevaEditor that stores each put or
 * remove immediately. Every public method first asks PatchProxy whether a patch handles the call,
 * and if so returns that result and skips the body. Listener registration does nothing, so callers
 * never get change callbacks.
 */
package com.bytedance.edu.pony.utils.keva

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.keva.Keva
import com.bytedance.keva.KevaBuilder

class KevaSharedPreferences @JvmOverloads constructor(context: Context?, name: String?, mode: Int = Context.MODE_PRIVATE) : SharedPreferences {

	/**
	 * Assigned once in the init block; every getter and edit() dereference it with !!.
	 */
	private var mKeva: Keva? = null

	// Every put/remove is written straight to Keva, so apply() and commit() have nothing left to do.
	class KevaEditor constructor(val mKeva: Keva) : SharedPreferences.Editor {

		override fun putStringSet(key: String?, values: Set<String>?): SharedPreferences.Editor {
			// If a patch claims this call, its result is returned as the editor and the Keva store
			// is skipped; the same check opens every editor method.
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, values), this, changeQuickRedirect, false, 13308)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeStringSet(key, values)
			return this
		}

		override fun clear(): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13301)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			// Wipes the whole repo at once rather than at commit, so puts made earlier on this
			// editor are erased too.
			mKeva.clear()
			return this
		}

		override fun putFloat(key: String?, value: Float): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13302)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeFloat(key, value)
			return this
		}

		override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor {
			// The proxy receives the flag as a byte, 1 or 0, while Keva still receives the real
			// Boolean.
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, if (value) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13307)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeBoolean(key, value)
			return this
		}

		override fun apply() {}

		override fun putLong(key: String?, value: Long): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13306)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeLong(key, value)
			return this
		}

		override fun remove(key: String?): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 13304)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			// The key is erased at once; nothing waits for apply() or commit().
			mKeva.erase(key)
			return this
		}

		/**
		 * Always reports success, because each change was already stored when its put or remove
		 * ran.
		 */
		override fun commit(): Boolean {
			return true
		}

		override fun putInt(key: String?, value: Int): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13305)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeInt(key, value)
			return this
		}

		override fun putString(key: String?, value: String?): SharedPreferences.Editor {
			val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, value), this, changeQuickRedirect, false, 13303)
			if (result.isSupported) {
				return result.result as SharedPreferences.Editor
			}
			mKeva.storeString(key, value)
			return this
		}

		companion object {
			@JvmField
			var changeQuickRedirect: ChangeQuickRedirect? = null
		}
	}

	override fun contains(key: String?): Boolean {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key), this, changeQuickRedirect, false, 13312)
		if (result.isSupported) {
			return result.result as Boolean
		}
		// Reads Keva directly, so a put from any editor is visible here as soon as it returns.
		return mKeva!!.contains(key)
	}

	override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defValues), this, changeQuickRedirect, false, 13315)
		if (result.isSupported) {
			return result.result as Set<String>
		}
		return mKeva!!.getStringSet(key, defValues)
	}

	override fun edit(): SharedPreferences.Editor {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13313)
		if (result.isSupported) {
			return result.result as SharedPreferences.Editor
		}
		// Each call builds a new editor over the same repo, and editors keep no pending state, so
		// writes from several editors simply interleave.
		return KevaEditor(mKeva!!)
	}

	override fun getLong(key: String?, defValue: Long): Long {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defValue), this, changeQuickRedirect, false, 13314)
		if (result.isSupported) {
			// A patch must return a boxed Long here, or the cast throws.
			return (result.result as Long)
		}
		return mKeva!!.getLong(key, defValue)
	}

	/**
	 * No listeners are ever stored, so unregistering has nothing to remove.
	 */
	override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {

	}

	override fun getInt(key: String?, defValue: Int): Int {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defValue), this, changeQuickRedirect, false, 13317)
		if (result.isSupported) {
			return (result.result as Int)
		}
		return mKeva!!.getInt(key, defValue)
	}

	override fun getAll(): Map<String, *> {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 13311)
		if (result.isSupported) {
			return result.result as Map<String, *>
		}
		// Returns whatever map Keva's all property yields, with no copy made here.
		return mKeva!!.all
	}

	/**
	 * Accepted and dropped; no change events are delivered.
	 */
	override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {

	}

	override fun getString(key: String?, defValue: String?): String? {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defValue), this, changeQuickRedirect, false, 13310)
		if (result.isSupported) {
			return result.result as String?
		}
		return mKeva!!.getString(key, defValue)
	}

	override fun getBoolean(key: String?, defValue: Boolean): Boolean {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, if (defValue) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 13316)
		if (result.isSupported) {
			return result.result as Boolean
		}
		// As in putBoolean, the proxy sees the default value as byte 1 or 0.
		return mKeva!!.getBoolean(key, defValue)
	}

	override fun getFloat(key: String?, defValue: Float): Float {
		val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(key, defValue), this, changeQuickRedirect, false, 13309)
		if (result.isSupported) {
			return (result.result as Float)
		}
		return mKeva!!.getFloat(key, defValue)
	}

	init {
		// Runs before getRepoFromSp, so the builder already has its context when the repo is
		// opened.
		init(context)
		// Keva takes 1 for a multi-process repo and 0 otherwise
		mKeva = Keva.getRepoFromSp(context, name, if (mode == Context.MODE_MULTI_PROCESS) 1 else 0)
	}

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null

		/**
		 * Volatile so that the unlocked read in init sees the write made inside the synchronized
		 * block.
		 */
		@Volatile
		private var mInitialized = false

		/**
		 * If a patch handles this call, mInitialized stays false and the builder is not configured
		 * here.
		 */
		private fun init(context: Context?) {
			if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 13300).isSupported) {
				return
			}
			// Fast path: once the flag is set, later constructions take no lock.
			if (!mInitialized) {
				synchronized(KevaSharedPreferences::class.java) {
					// Checked again under the lock, so two threads that both passed the first
					// check configure the builder only once.
					if (mInitialized) return
					val builder = KevaBuilder.getInstance()
					// An Application is already the application context; any other Context is
					// reduced to its applicationContext. A null context passes null to setContext
					// and still sets the flag, so later calls do not retry.
					if (context is Application) {
						builder.setContext(context)
					} else {
						builder.setContext(context?.applicationContext)
					}
					mInitialized = true
				}
			}
		}
	}
}
