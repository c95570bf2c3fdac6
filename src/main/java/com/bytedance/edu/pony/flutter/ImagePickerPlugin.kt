/*
 * Bridges a Flutter method channel to a native album picker and keeps the picked photos between
 * calls. pickImage either opens the album page or first requests storage permissions, and its
 * reply waits until onActivityResult or onRequestPermissionsResult answers it with the current
 * path list. The selection is kept as JSON strings in the companion object, so every instance
 * shares it, and deleteImage, clearImage and uploadImage all act on that one list.
 */
package com.bytedance.edu.pony.flutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.PluginRegistry.Registrar

class ImagePickerPlugin private constructor(private val registrar: Registrar) : MethodCallHandler, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {


    companion object {
        // method channel name
        private const val IMAGE_PICK_METHOD_CHANNEL = "com.edu.pony/image_picker"

        // choose image request code
        private const val REQUEST_CODE_CHOOSER = 100

        // request permission code
        private const val REQUEST_CODE_REQUEST_PERMISSION = 1024

        // selected photo models list
        private val selectedImageModelList = arrayListOf<String>()

        // max selected photo count
        private var maxImageCount = 3

        /**
         * The same instance is the channel handler and both listeners, so the callbacks that
         * answer pickImage see the reply it stored.
         */
        @JvmStatic
        fun registerWith(registrar: Registrar) {
            val channel = MethodChannel(registrar.messenger(), IMAGE_PICK_METHOD_CHANNEL)
            val instance = ImagePickerPlugin(registrar)
            channel.setMethodCallHandler(instance)
            registrar.addActivityResultListener(instance)
            registrar.addRequestPermissionsResultListener(instance)
        }
    }

    /**
     * Cleared to null after each answer, so a later callback with the same request code sends
     * nothing.
     */
    private var result: Result? = null

    private var uploadImageResult: Result? = null

    private val gson = Gson()

    override fun onMethodCall(methodCall: MethodCall, result: Result) {
        // Only the latest pickImage call's result is kept. pickImage is answered later from onActivityResult
        // through this field.
        if (methodCall.method == "pickImage") this.result = result
        when (methodCall.method) {
            "pickImage" -> {

                // A missing maxImagesCount keeps the previous shared limit, which starts at 3; a
                // value such as 4.7 is truncated to 4.
                if (methodCall.argument<Any>("maxImagesCount") != null) {
                    maxImageCount = (methodCall.argument("maxImagesCount") as Number).toInt()
                }

                if (PermissionUtils.isPermissionsGranted(registrar.activity(), arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                    openImagePickerPage()
                } else {
                    PermissionUtils.requestPermissions(registrar.activity(), REQUEST_CODE_REQUEST_PERMISSION, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                }
            }
            "deleteImage" -> {
                // A missing index becomes -1 and fails the range check; with three photos, index 3
                // is ignored, and the call succeeds either way.
                val index: Int = methodCall.argument("index") ?: -1
                if (index in 0 until selectedImageModelList.size) {
                    selectedImageModelList.removeAt(index)
                }
                result.success(null)
            }
            "clearImage" -> {
                selectedImageModelList.clear()
                result.success(null)
            }
            "uploadImage" -> {
                uploadImageResult = result
                val imagePathList = getSelectedImagePathList()
                // With nothing selected the call answers at once with an empty list and
                // UploadHelper is not called.
                if (imagePathList.isEmpty()) {
                    uploadImageResult?.success(emptyList<String>())
                } else {
                    UploadHelper.uploadImages(imagePathList) {
                        result.success(it)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    /**
     * request permission result callback
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Only the first grant result is checked; on a grant the reply keeps waiting for
        // onActivityResult.
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openImagePickerPage()
            return true
        }
        // A denial or an empty grant array answers pickImage with the selection unchanged.
        if (requestCode == REQUEST_CODE_REQUEST_PERMISSION) {
            result?.success(getSelectedImagePathList())
            result = null
            return true
        }
        return false
    }

    /**
     * activity result callback
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?): Boolean {
        if (requestCode == REQUEST_CODE_CHOOSER) {
            if (resultCode == Activity.RESULT_OK) {
                val imageModelList = intent?.getStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_model_list")
                // A cancel or an empty list keeps the previous selection; a non-empty list
                // replaces it completely.
                if (imageModelList?.isNotEmpty() == true) {
                    selectedImageModelList.clear()
                    selectedImageModelList.addAll(imageModelList)
                }
            }
            result?.success(getSelectedImagePathList())
            result = null
            return true
        }
        return false
    }

    /**
     * open the album page of the image picker
     */
    private fun openImagePickerPage() {
        SmartRouter.buildRoute(registrar.activity(), "//album")
                .withParam("max_selected_num", maxImageCount)
                .withParamStringList("selected_image_model_list", selectedImageModelList)
                .open(REQUEST_CODE_CHOOSER)
    }

    /**
     * get selected image path list
     */
    private fun getSelectedImagePathList(): List<String> {
        // A null path becomes an empty string, so there is one path per entry, in selection order.
        return selectedImageModelList.map { gson.fromJson(it, SelectablePhoto::class.java).path.orEmpty() }
    }
}
