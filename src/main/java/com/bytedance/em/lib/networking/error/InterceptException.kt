/*
 * toRequestError turns this IOException into a RequestError with code 0.
 */
package com.bytedance.em.lib.networking.error

import java.io.IOException

class InterceptException(msg: String) : IOException(msg)
