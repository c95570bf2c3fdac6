/*
 * Callback that LearnTabController implements and registers with IMainService.
 */
package com.bytedance.edu.pony.main

interface IMainEvent {
    fun showLocation(show:Boolean)
}
