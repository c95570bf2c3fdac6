/*
 * Runs a capture-only flow. It checks camera and storage permission, reserves a MediaStore image
 * entry in the public Pictures folder, and launches the system camera to write into that entry.
 * When the camera returns OK, the photo is copied from the content URI into a JPEG in the app's
 * external cache, and that file's absolute path goes back to the caller as a one-element string
 * list. Both URIs live in fields and in the saved instance state, so a recreated activity can
 * still finish the copy. Every failure path sets RESULT_CANCELED and finishes.
 */
package com.bytedance.edu.pony.mine.userCenter.avatar

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import com.bytedance.edu.pony.utils.PermissionUtils
import com.bytedance.pony.xspace.mvvm.BaseActivity
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI

class SystemCameraActivity : BaseActivity() {

    /**
     * Content URI from the MediaStore insert; the camera writes the photo here.
     */
    private var mPublicUri: Uri? = null
    private var mPrivateUri: Uri? = null

    companion object {
        private const val REQUEST_CAMERA = 256
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation, the camera launched earlier is still pending, so only the URIs are
        // restored; opening it again would start a second capture.
        if (savedInstanceState != null) {
            mPublicUri = savedInstanceState.getParcelable("public_uri")
            mPrivateUri = savedInstanceState.getParcelable("private_uri")
            return
        }
        initPath()
        // initPath may already have called finish, and this check keeps the camera from opening in
        // that case.
        if (!isFinishing) openCamera()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("public_uri", mPublicUri)
        outState.putParcelable("private_uri", mPrivateUri)
    }

    private fun initPath() {
        // Nothing is requested here; if either permission is missing, the activity cancels at
        // once.
        if (!PermissionUtils.isPermissionsGranted(this, arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        val publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val newPublicFile = File(publicDir.path, "${System.currentTimeMillis()}.jpg")     //MediaStore拍照保存到的路径，拍照完成后会在这个路径有输出
        val newPrivateFile = File(externalCacheDir, "${System.currentTimeMillis()}.jpg")  //真正返回图片结果的路径，保存在app私有cache中

        // insert returns null on failure, and the check below turns that into a cancel.
        mPublicUri = getContentUriByFile(newPublicFile)
        mPrivateUri = Uri.fromFile(newPrivateFile)

        if (mPublicUri == null || mPrivateUri == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
    }

    //通过MediaStore获取file的content uri
    private fun getContentUriByFile(filePath: File): Uri? {
        val values = ContentValues()
        // The row records the file's absolute path, its name and the image/jpeg type in the
        // external images table.
        values.put(MediaStore.Video.Media.DATA, filePath.absolutePath)
        values.put(MediaStore.Video.Media.DISPLAY_NAME, filePath.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        return this.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }

    /** 唤起系统相机*/
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (intent.resolveActivity(packageManager) == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // EXTRA_OUTPUT makes the camera write the full image into the public entry.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPublicUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CAMERA)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, including the user backing out of the camera, cancels.
        if (resultCode != Activity.RESULT_OK) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        when (requestCode) {
            REQUEST_CAMERA -> {
                // moveUri swallows IOExceptions, so a failed copy shows up only as a missing file
                // in the check below.
                moveUri(mPublicUri!!, mPrivateUri!!)
                var filePath: File? = null
                try {
                    filePath = File(URI(mPrivateUri.toString()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (filePath == null || !filePath.isFile) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                    return
                }
                val results = ArrayList<String>()
                results.add(filePath.absolutePath)
                val result = Intent()
                result.putStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_filepath", ArrayList(results))
                setResult(Activity.RESULT_OK, result)
                finish()
            }
        }
    }

    // 将inUri的文件拷贝到outUri中
    private fun moveUri(inUri: Uri?, outUri: Uri?) {
        try {
            if (inUri != null && outUri != null && outUri.path != null) {
                val inputStream = contentResolver.openInputStream(inUri) ?: return
                var os: FileOutputStream? = null
                try {
                    val outputFile = File(outUri.path!!)
                    // Deleting first means an old file at this path never keeps stale bytes.
                    if (outputFile.exists()) {
                        outputFile.delete()
                    }
                    outputFile.createNewFile()
                    // On Android R and later, FileUtils.copy streams straight into the file. Older
                    // versions read the whole image into memory in 10 KiB chunks and write it only
                    // if it is non-empty, so an empty input leaves the empty file created above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        os = FileOutputStream(outputFile)
                        FileUtils.copy(inputStream, os)
                    } else {
                        val outputStream = ByteArrayOutputStream()
                        val buffer = ByteArray(10 * 1024)
                        var length = -1
                        while ((inputStream.read(buffer).also { length = it }) != -1) {
                            outputStream.write(buffer, 0, length)
                        }
                        outputStream.close()
                        val outValue = outputStream.toByteArray()
                        if (outValue.isNotEmpty()) {
                            os = FileOutputStream(outputFile)
                            os.write(outValue)
                        }
                    }
                } finally {
                    // Both streams are closed even when the copy throws.
                    os?.close()
                    inputStream.close()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Removes a partly written copy, so the caller's isFile check then cancels.
            outUri?.path?.let { File(it).delete() }
        }
    }
}
