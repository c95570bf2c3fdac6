package com.bytedance.edu.pony.framework.widgets

/**
 * Callbacks for taps on the bar's left text, title and right text.
 */
interface ICommonTitleBar {
    /**
     * 点击左侧文字区域
     *
     * override this method to listen the click
     */
    fun onBackTextClick()

    /**
     * 点击标题区域
     *
     * override this method to listen the click
     */
    fun onTitleClick()

    /**
     * 点击右侧文字区域
     *
     * override this method to listen the click
     */
    fun onRightTextClick()

}
