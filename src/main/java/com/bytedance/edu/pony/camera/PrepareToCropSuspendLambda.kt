// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "CANNOT_OVERRIDE_INVISIBLE_MEMBER")

package com.bytedance.edu.pony.camera

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * A two-argument suspend lambda whose body does no work. Once invoked, it only surfaces a failed
 * input result and otherwise completes with Unit. The arity of 2 given to SuspendLambda matches
 * Function2.
 */
class PrepareToCropSuspendLambda(completion: Continuation<Any?>?) :
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The state-machine label. Nothing in this class changes it from 0, so there is only one valid
     * state.
     */
    private var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(result), this, changeQuickRedirect, false, 846)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result
        } else when (label) {
            0 -> {
                // Rethrows a failure carried in result before yielding Unit.
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * Creates a fresh instance bound to completion for each call. value is not used, because the
     * body captures nothing.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(value, completion),
            this,
            changeQuickRedirect,
            false,
            848
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Continuation<Unit>
        } else PrepareToCropSuspendLambda(completion as Continuation<Any?>?) as Continuation<Unit>
    }

    /**
     * The entry point for callers: it creates a new instance, then runs its body once with a
     * successful Unit result, so it returns Unit unless the proxy supplies a result.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf<Any?>(value, completion), this, changeQuickRedirect, false, 847)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result
        } else (create(value, completion as Continuation<*>) as PrepareToCropSuspendLambda).invokeSuspend(Result.success(Unit))
    }
}
