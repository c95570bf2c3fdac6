/*
 * Marker item that FooterBinder shows as the list's bottom-notice row.
 */
package com.bytedance.edu.pony.consulting.historyQuestions

data class Footer(val t: Boolean = false)
