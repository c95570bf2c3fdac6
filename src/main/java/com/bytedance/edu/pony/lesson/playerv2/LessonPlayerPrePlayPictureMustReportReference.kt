/*
 * Wraps a component's suspending mustReport method as a suspend function value bound to that
 * component.
 */
package com.bytedance.edu.pony.lesson.playerv2

import com.bytedance.edu.pony.lesson.common.components.AbsComponent
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The arity is 1 because the suspend call takes a hidden continuation argument.
 */
internal class LessonPlayerPrePlayPictureMustReportReference(
    component: AbsComponent
) : suspend () -> Boolean, FunctionReferenceImpl(
    1,
    component,
    AbsComponent::class.java,
    "mustReport",
    "mustReport(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
) {
    override suspend fun invoke(): Boolean {
        return (receiver as AbsComponent).mustReport()
    }
}
