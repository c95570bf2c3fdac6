/*
 * Tracks the camera's current stage, checks whether a touch lands on a view, animates the crop
 * view's rotation and checks or requests the two storage permissions. The rotation angle lives in
 * the companion object, so every instance shares it; cropAnimation sets it to 0, and each
 * rotateCropImage call steps it by 90. requestPermissions sets hasPermission to true only when
 * both permissions are already granted, and otherwise asks the system for them.
 */
package com.bytedance.edu.pony.camera

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.MotionEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.common.utility.Logger
import com.welsato.android.photocrop.GestureCropImageView

class CameraViewModel : ViewModel() {
    /**
     * Starts at SINGLE; canPlayLottie and isMultipleChoice both read it.
     */
    private var currentStage: Int = CameraStageConstant.SINGLE
    var hasPermission: MutableLiveData<Boolean> = MutableLiveData()

    fun setCurrentStage(currentConstant: Int) {
        currentStage = currentConstant
    }

    fun canPlayLottie(view: View?, event: MotionEvent): Boolean {
        return isTouchPointInView(view, event.rawX.toInt(), event.rawY.toInt()) &&
                currentStage == CameraStageConstant.SINGLE
    }

    fun isMultipleChoice(): Boolean {
        return currentStage == CameraStageConstant.HOMEWORK || currentStage == CameraStageConstant.PAPER
    }

    /**
     * Uses the screen position plus the measured size, with both ends included: a view at (100,
     * 200) sized 50x40 accepts x 100..150 and y 200..240.
     */
    private fun isTouchPointInView(view: View?, x: Int, y: Int): Boolean {
        if (view == null) {
            return false
        }
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val left = location[0]
        val top = location[1]
        val right = left + view.measuredWidth
        val bottom = top + view.measuredHeight
        return y in top..bottom && x in left..right
    }

    fun cropAnimation(cropView: GestureCropImageView) {
        // Sets the shared angle back to 0, so the next rotation starts from upright.
        rotateDegree = 0
        cropView.apply {
            rotation = rotateDegree.toFloat()
            CameraAnimationUtil.cropAnimation(cropView)
        }
    }

    fun rotateCropImage(cropView: GestureCropImageView) {
        cropView.apply {
            pivotX = (width / 2).toFloat()
            pivotY = (height / 2).toFloat()
            // From 270 the angle would reach 360, so the branch below animates from -90 to 0. From
            // 0 it animates to 90.
            var rotateFrom = rotateDegree
            rotateDegree += ROTATE_DIFF_DEGREE
            // A full turn wraps back to 0, animating from -90 instead
            if (rotateDegree == FULL_CRICLE_DEGREE) {
                rotateFrom = ROTATE_DIFF_DEGREE_VALUE
                rotateDegree = 0
            }
            CameraAnimationUtil.rotateCropImage(this, rotateFrom.toFloat(), rotateDegree)
        }
    }

    fun requestPermissions(context: Activity) {
        val permissions = arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (!allGranted) {
            ActivityCompat.requestPermissions(context, permissions, 1)
        } else {
            hasPermission.value = true
        }
        Logger.i(TAG, "requestPermissions")
    }

    /**
     * Runs the same two checks as requestPermissions, but never asks for the permissions or
     * updates hasPermission.
     */
    fun isPermissionsGranted(context: Activity): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    companion object {
        private const val TAG = "ImagePickerViewModel"
        private const val ROTATE_DIFF_DEGREE = 90
        /**
         * This is a companion field, so all instances share one angle.
         */
        private var rotateDegree: Int = 0
        const val PERMISSION_REQUEST_CODE = 10001

        private const val ROTATE_DIFF_DEGREE_VALUE = -90
        private const val FULL_CRICLE_DEGREE = 360
    }

}
