/*
 * Sets up homework state from a context: it initializes QuestionConfiguration and
 * AudioPlayStateSp, and sets the question online flag to the opposite of EnvProvider.isBoe(). When
 * the proxy call in init reports isSupported, all of this is skipped.
 */
package com.bytedance.edu.pony.homework

import android.content.Context
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.bytedance.edu.pony.homework.utils.AudioPlayStateSp
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.IHomeworkService
import com.bytedance.pony.xspace.env.EnvProvider

class HomeworkService : IHomeworkService {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun init(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 3739).isSupported) {
            return
        }
        QuestionConfiguration.init(context)
        // This runs after init, so it replaces whatever value init leaves in online.
        QuestionConfiguration.online = !EnvProvider.isBoe()
        AudioPlayStateSp.init(context)
    }
}
