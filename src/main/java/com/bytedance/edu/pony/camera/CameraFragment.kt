/*
 * Runs a CameraX preview, still capture and frame analysis on the back camera, all bound to this
 * fragment's lifecycle. initCamera builds the three use cases first. Once the provider future
 * completes on the main executor, it unbinds everything and binds them, storing the Camera that
 * takePhoto checks. An orientation listener keeps currentRotation updated, and takePhoto applies
 * it as the capture rotation unless told to force ROTATION_0. Each photo is written to a
 * timestamped JPEG in the cache directory, its result is delivered on the main thread, and a short
 * flash overlay is shown on the viewfinder.
 */
package com.bytedance.edu.pony.camera

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.utils.AndroidLifecycleUtil
import com.bytedance.em.lib.extensions.ContextHelper
import com.bytedance.em.lib.extensions.CoroutinesUtils
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.android.synthetic.main.em_camera_fragment_camera.*
import java.io.File
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ExecutionException

class CameraFragment : Fragment() {

  companion object {
    /**
     * A date pattern rather than a literal name; createFile formats the current time with it, so
     * two captures in the same millisecond produce the same file name.
     */
    private const val FILENAME = "yyyy-MM-dd-HH-mm-ss-SSS"
    private const val PHOTO_EXTENSION = ".jpg"
  }


  private var mAspectRatioInt: Int = AspectRatio.RATIO_16_9
  private var mImageCapture: ImageCapture? = null
  private var mImageAnalysis: ImageAnalysis? = null
  private var mPreview: Preview? = null
  /**
   * Only read by takePhoto, where it decides whether the saved image is mirrored horizontally.
   */
  private var lensFacing: Int = CameraSelector.LENS_FACING_BACK
  private var orientationEventListener: OrientationListenerFixed? = null
  /**
   * Written by the orientation listener and read by takePhoto when it sets the capture's target
   * rotation.
   */
  var currentRotation = Surface.ROTATION_0
  /**
   * Posts the capture flash animation; onDestroy clears anything still queued on it.
   */
  private val mUIHandler = Handler(Looper.getMainLooper())
  /**
   * Stays null until bindToLifecycle succeeds, and takePhoto refuses to capture while it is null.
   */
  private var camera: Camera? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.em_camera_fragment_camera, container, false)
  }

  private fun initUseCases() {
    initImageAnalysis()
    initImageCapture()
    initPreview()
  }

  fun initCamera() {
    // Returns without binding when there is no activity or it is outside its lifecycle, so camera
    // keeps its previous value.
    if (activity == null || !AndroidLifecycleUtil().inLifeCycle(activity as Context)) {
      return
    }
    val cameraProviderFuture: ListenableFuture<ProcessCameraProvider> =
      ProcessCameraProvider.getInstance(requireContext())
    // Use cases are created before the listener runs so they exist at bind time; initPreview reads
    // view_finder, so the fragment's view must already be inflated.
    initUseCases()
    val cameraSelector = CameraSelector.Builder().requireLensFacing(CameraSelector.LENS_FACING_BACK).build()
    cameraProviderFuture.addListener(Runnable {
      try {
        val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

        // Clears any earlier binding so that calling initCamera again rebinds fresh use cases
        // instead of adding to the old ones.
        cameraProvider.unbindAll()

        //绑定生命周期
        camera = cameraProvider.bindToLifecycle(
          this,
          cameraSelector,
          mPreview,
          mImageCapture,
          mImageAnalysis
        )
      } catch (e: ExecutionException) {
        // Failures are only logged, and no callback is told about them.
        Logger.e("initCamera", "exception:" + e)
      } catch (e: InterruptedException) {
        Logger.e("initCamera", "exception2:" + e)
      }
    }, executor)
  }

  private fun initImageCapture() {
    mImageCapture =
      ImageCapture.Builder().setFlashMode(ImageCapture.FLASH_MODE_AUTO).setTargetResolution(Size(1080, 1920))
        .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).setTargetRotation(Surface.ROTATION_0).build()
    // Each new listener captures the last known rotation here, so an ORIENTATION_UNKNOWN reading
    // (for example, a device lying flat) keeps the previous value.
    var lastOrientation = currentRotation
    // Stops the previous listener before it is replaced, so only one keeps receiving sensor
    // events.
    orientationEventListener?.disable()
    orientationEventListener = object : OrientationListenerFixed(context) {
      override fun onOrientationChanged(orientation: Int) {
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
          currentRotation = lastOrientation
          return
        } else {
          // Maps sensor degrees to the opposite display rotation, e.g. 90 gives ROTATION_270 and
          // 270 gives ROTATION_90; 315..359 and 0..44 fall to ROTATION_0.
          currentRotation = when (orientation) {
            in 45..134 -> Surface.ROTATION_270
            in 135..224 -> Surface.ROTATION_180
            in 225..314 -> Surface.ROTATION_90
            else -> Surface.ROTATION_0
          }
        }
        lastOrientation = currentRotation
      }
    }
    // Enabled only when the sensor can report orientation; otherwise currentRotation stays at its
    // last value.
    if (orientationEventListener?.canDetectOrientation() == true) {
      orientationEventListener?.enable()
    } else {
      orientationEventListener?.disable()
    }
  }

  private fun initImageAnalysis() {
    mImageAnalysis = ImageAnalysis.Builder()
      .setTargetResolution(Size(1080,1920))
      .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
      .build()
    // The analyzer runs on the main executor, and KEEP_ONLY_LATEST drops intermediate frames while
    // one is still open.
    mImageAnalysis?.setAnalyzer(executor, object : ImageAnalysis.Analyzer {
      override fun analyze(image: ImageProxy) {
        // 在这里可以使用image.planes获取YUV数据进行处理
        if (image.format != ImageFormat.YUV_420_888 && image.format != ImageFormat.YUV_422_888 && image.format != ImageFormat.YUV_444_888 || image.planes.size != 3) {
          return
        }
        val yPlaneBuffer: ByteBuffer = image.planes[0].buffer
        // Copies the Y (luminance) plane into an array sized to the buffer's remaining bytes.
        val yPlaneBytes = ByteArray(yPlaneBuffer.remaining())
        yPlaneBuffer.get(yPlaneBytes)
        // Closing the frame releases it so the analyzer can receive the next one.
        image.close()
      }
    })
  }

  private fun initPreview() {
    val builder = Preview.Builder()
      .setTargetResolution(Size(1080, 1920))
    mPreview = builder.build()
    mPreview?.let {
      it.setSurfaceProvider(view_finder.surfaceProvider)
    }
  }

  fun takePhoto(needFixRotation: Boolean, successCall: (path: String) -> Unit, failedCall: (e: Throwable) -> Unit) {
    if (camera == null) {
      // A null camera means binding has not finished or has failed.
      failedCall(Throwable("camera open failed, please retry sometimes later"))
      return
    }
    // If the fragment is detached, the method returns without calling either callback.
    val cacheDir = context?.cacheDir ?: return
    val imageCapture = mImageCapture
    val file: File = createFile(cacheDir)
    //设置照片元数据，前置摄像头时水平翻转
    val metadata = ImageCapture.Metadata()
    metadata.isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
    val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file).setMetadata(metadata).build()
    // With needFixRotation the image is always saved at ROTATION_0. Otherwise the device rotation
    // is used; for example, a sensor reading of 90 degrees gives ROTATION_270.
    imageCapture?.targetRotation = if (needFixRotation) {
      Surface.ROTATION_0
    } else {
      currentRotation
    }
    imageCapture?.takePicture(
        outputFileOptions, executor,
        object : ImageCapture.OnImageSavedCallback {

          override fun onError(exc: ImageCaptureException) {
            // Results arriving after the activity is gone are dropped without calling either
            // callback.
            activity?.let {
              // The executor is the main executor, so the call is normally direct; from any other
              // thread it is dispatched to the UI first.
              if(ContextHelper.getMainThread() == Thread.currentThread()) {
                failedCall(exc)
              } else {
                CoroutinesUtils.launchInUI({
                  failedCall(exc)
                })
              }
            }
          }

          override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            activity?.let {
              if(ContextHelper.getMainThread() == Thread.currentThread()) {
                successCall(file.absolutePath)
              } else {
                CoroutinesUtils.launchInUI({
                  successCall(file.absolutePath)
                })
              }
            }
          }
        })

    // We can only change the foreground Drawable using API level 23+ API
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // Display flash animation to indicate that photo was captured
      val previewView = view_finder
      // After 50 ms the viewfinder is tinted with R.color.F1, and after another 50 ms the tint is
      // cleared, giving a flash of about 100 ms.
      mUIHandler.postDelayed({
        previewView.foreground = ColorDrawable(view_finder.context.getColor(R.color.F1))
        mUIHandler.postDelayed({
          previewView.foreground = null
        }, 50)
      }, 50)
    }
  }

  private fun createFile(baseFolder: File, format: String = FILENAME, extension: String = PHOTO_EXTENSION):
      File {
    // The file name is the formatted timestamp plus ".jpg", placed directly in the given folder.
    val file = File(
      baseFolder, SimpleDateFormat(format, Locale.US)
        .format(System.currentTimeMillis()) + extension
    )
    return file
  }

  /**
   * Lazy, so requireContext runs on first use; the fragment must be attached by then.
   */
  private val executor by lazy { ContextCompat.getMainExecutor(requireContext()) }

  fun showCamera(show: Boolean) {
    view_finder?.let {
      // INVISIBLE hides the preview while keeping its layout space.
      it.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

  }
  override fun onDestroy() {
    super.onDestroy()
    orientationEventListener?.disable()
    // Drops pending flash callbacks so they do not touch the viewfinder after destruction.
    mUIHandler.removeCallbacksAndMessages(null)
  }

}
