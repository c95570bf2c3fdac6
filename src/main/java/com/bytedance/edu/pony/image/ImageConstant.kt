/*
 * Defines IMAGE_URL_TAG, a top-level string key for the image package.
 */
package com.bytedance.edu.pony.image

val IMAGE_URL_TAG = "imageUrl"
