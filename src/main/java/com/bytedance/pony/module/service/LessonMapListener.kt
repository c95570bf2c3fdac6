/*
 * Bundles three caller-supplied callbacks: close, a named event with a JSON payload, and play.
 */
package com.bytedance.pony.module.service

import org.json.JSONObject

class LessonMapListener(val onClose: () -> Unit,
                        val onEvent: (String, JSONObject) -> Unit,
                        val onPlay: (Long, Long, String, Boolean?) -> Unit)
