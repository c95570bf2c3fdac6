/*
 * Contract through which a component is handed an outside View.
 */
package com.bytedance.edu.pony.lesson.common.components

import android.view.View

interface IGuessInjectView {

    fun injectView(outView: View)
}
