/*
 * Shared string keys and a request code of 17, gathered in one place.
 */
package com.bytedance.edu.pony.camera

object CameraParams {
    const val EXTRA_IMAGE_FILEPATH = "com.bytedance.edu.pony.camera:extra_image_filepath"

    const val IMAGE_PICK_CODE: Int = 17

    const val QA_QUESTION_TYPE_PARAM = "question_type"
}
