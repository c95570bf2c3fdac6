/*
 * Returns an action that removes the widget from its group, then invokes the supplied callback.
 */
package com.bytedance.edu.pony.lesson.qav2

import android.view.ViewGroup
import com.bytedance.edu.pony.lesson.qav2.lightning.DifficultyChangeWidget

internal val DoDifficultyChangeLambda = { group: ViewGroup, widget: DifficultyChangeWidget, answer: QuestionAnswer, function: () -> Unit ->
    {
        group.removeView(widget)
        function.invoke()
    }
}
