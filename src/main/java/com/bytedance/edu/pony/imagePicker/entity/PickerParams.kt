/*
 * Collects the string keys and route shared by image-picker callers, plus one mutable selection
 * limit.
 */
package com.bytedance.edu.pony.imagePicker.entity

object PickerParams {
    // 我的中心选择图片页，fragment的key,不要改！！！
    const val MINE_CENTER_IMAGE_PICK = "mine_center_image_pick"

    // bundle.put(...)里需不需要上传host的key
    const val MINE_CENTER_NEED_UPLOAD = "mine_center_need_upload"

    // EXTRA_IMAGE_PICKER_FILEPATH的key
    const val EXTRA_IMAGE_PICKER_FILEPATH = "com.bytedance.edu.pony.image_picker:extra_image_filepath"

    // EXTRA_PICKER_IMAGE_MODEL_LIST的key
    const val EXTRA_PICKER_IMAGE_MODEL_LIST = "com.bytedance.edu.pony.image_picker:extra_image_model_list"

    // 已选择图片
    const val KEY_SELECTED_IMAGE_MODEL_LIST = "selected_image_model_list"

    // 路由到 图片选择
    const val URL_ALBUM = "//album"

    // 图片选择最大的数量
    const val KEY_MAX_SELECTED = "max_selected_num"
    /**
     * Defaults to 12, and because it is a var on a singleton, any change is seen by every later
     * reader in the process.
     */
    var maxSelectNum = 12
}
