/*
 * Callbacks for taps on a title bar's title, back text and right text.
 */
package com.bytedance.pony.guix.widgets

interface ICommonTitleBar {

    fun onTitleClick()

    fun onBackTextClick()

    fun onRightTextClick()
}
