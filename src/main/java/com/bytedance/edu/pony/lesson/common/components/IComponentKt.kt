/*
 * Maps each supported ComponentType to the service that builds its component, and to the bean
 * class that its JSON template config is parsed into. A ComponentParam goes to newComponent, which
 * looks up the type's service and hands construction to it. ComponentData is decoded separately
 * into a bean, and that bean's duration can then be read. Any type outside the seven listed cases
 * throws EAIException(-1) in every mapping.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.edu.pony.lesson.common.service.IGuessService
import com.bytedance.edu.pony.lesson.common.service.ILanguageService
import com.bytedance.edu.pony.lesson.common.service.INoteService
import com.bytedance.edu.pony.lesson.common.service.IQuestionAnswerService
import com.bytedance.edu.pony.lesson.common.service.ISelfAnswerService
import com.bytedance.edu.pony.lesson.common.service.ISimpleAnswerService
import com.bytedance.edu.pony.lesson.common.service.ITinderAnswerService
import com.bytedance.em.lib.extensions.utils.JsonUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.middleware.network.EAIException
import com.bytedance.pony.xspace.network.rpc.common.ComponentData
import com.bytedance.pony.xspace.network.rpc.common.ComponentType
import com.bytedance.pony.xspace.network.rpc.common.GuessBean
import com.bytedance.pony.xspace.network.rpc.common.LanguageBean
import com.bytedance.pony.xspace.network.rpc.common.NoteBean
import com.bytedance.pony.xspace.network.rpc.common.QAComponentV2
import com.bytedance.pony.xspace.network.rpc.common.QAV2Bean
import com.bytedance.pony.xspace.network.rpc.common.SelfQABean
import com.bytedance.pony.xspace.network.rpc.common.SimpleQABean
import com.bytedance.pony.xspace.network.rpc.common.TinderQABean
import com.bytedance.pony.xspace.network.rpc.common.type

/**
 * These are the seven types handled by each when below. Adding a type here also needs a branch in
 * getService and in both bean mappings, or those throw EAIException(-1).
 */
val componentAllType = listOf(
    ComponentType.Guess,
    ComponentType.Note,
    ComponentType.SelfQA,
    ComponentType.SimpleQA,
    ComponentType.Language,
    ComponentType.QAV2,
    ComponentType.TinderQA,
)

/**
 * The looked-up service is cast to IComponentService, so the cast fails if the lookup returns null
 * or an object that does not implement it.
 */
val ComponentType.getService: IComponentService
    get() = (when (this) {
        ComponentType.Guess -> ServiceManager.getService(IGuessService::class.java)
        ComponentType.Note -> ServiceManager.getService(INoteService::class.java)
        ComponentType.SelfQA -> ServiceManager.getService(ISelfAnswerService::class.java)
        ComponentType.SimpleQA -> ServiceManager.getService(ISimpleAnswerService::class.java)
        ComponentType.Language -> ServiceManager.getService(ILanguageService::class.java)
        ComponentType.QAV2 -> ServiceManager.getService(IQuestionAnswerService::class.java)
        ComponentType.TinderQA -> ServiceManager.getService(ITinderAnswerService::class.java)
        else -> throw EAIException(-1)
    }) as IComponentService

/**
 * Works like newComponentBean, except that QAV2 template configs are decoded into QAComponentV2
 * instead of QAV2Bean.
 */
val ComponentData.newComponentBeanV2: Any
    get() {
        val clz = when (type) {
            ComponentType.Guess -> GuessBean::class.java
            ComponentType.Note -> NoteBean::class.java
            ComponentType.SelfQA -> SelfQABean::class.java
            ComponentType.SimpleQA -> SimpleQABean::class.java
            ComponentType.Language -> LanguageBean::class.java
            ComponentType.QAV2 -> QAComponentV2::class.java
            ComponentType.TinderQA -> TinderQABean::class.java
            else -> throw EAIException(-1)
        }
        // The !! turns a null parse result into a NullPointerException instead of returning null.
        return JsonUtils.parse(templateConfig, clz)!!
    }

val ComponentData.newComponentBean: Any
    get() {
        val clz = when (type) {
            ComponentType.Guess -> GuessBean::class.java
            ComponentType.Note -> NoteBean::class.java
            ComponentType.SelfQA -> SelfQABean::class.java
            ComponentType.SimpleQA -> SimpleQABean::class.java
            ComponentType.Language -> LanguageBean::class.java
            ComponentType.QAV2 -> QAV2Bean::class.java
            ComponentType.TinderQA -> TinderQABean::class.java
            else -> throw EAIException(-1)
        }
        return JsonUtils.parse(templateConfig, clz)!!
    }

/**
 * Gives a bean's duration as a Long. Guess and SelfQA use their nullable duration, QAV2Bean uses
 * duration(), and Note is treated as unbounded with Int.MAX_VALUE. A null receiver or any other
 * bean, including QAComponentV2, yields 0; for example, a GuessBean with a null duration also
 * gives 0.
 */
val Any?.componentBeanDuration: Long
    get() {
        return when (this) {
            is GuessBean -> duration?.toLong()
            is NoteBean -> Int.MAX_VALUE.toLong()
            is SelfQABean -> duration?.toLong()
            is QAV2Bean -> duration().toLong()
            else -> 0L
        } ?: 0L
    }

/**
 * Needs a componentType that getService handles; the component returned comes entirely from that
 * service's newComponent.
 */
val ComponentParam.newComponent: AbsComponent
    get() = componentType.getService.newComponent(this)
