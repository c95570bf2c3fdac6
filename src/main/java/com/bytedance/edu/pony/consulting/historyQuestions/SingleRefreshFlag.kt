/*
 * Holds one process-wide mutable flag that starts true.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

object SingleRefreshFlag {
    var flag: Boolean = true
}
