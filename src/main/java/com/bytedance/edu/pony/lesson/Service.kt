/*
 * Fallback version strings that gotoLesson matches against when settings provide none.
 */
package com.bytedance.edu.pony.lesson

val supportVersions = listOf("0.0.0", "1.0.0", "2.3.0")
