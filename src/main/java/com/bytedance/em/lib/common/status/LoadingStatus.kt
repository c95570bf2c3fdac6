/*
 * Lists the four phases that a data load can report.
 */
package com.bytedance.em.lib.common.status

enum class LoadingStatus {
    LOAD_START,
    LOAD_SUCCESS,
    LOAD_FAILED,
    LOAD_FINISH,
}
