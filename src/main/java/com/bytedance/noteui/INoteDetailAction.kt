/*
 * Callbacks a note detail view sends out: event parameter maps and pure-mode switches.
 */
package com.bytedance.noteui

interface INoteDetailAction {
    fun onEvent(params : Map<String, Any>)
    fun pureMode(isPure : Boolean)
}
