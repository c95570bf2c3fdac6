/*
 * Probes whether the microphone or camera can really be used by opening the hardware, not by
 * reading permission state. isPermissionUsable dispatches on the permission name to the two nested
 * probes; each probe releases its device in finally and, when setup fails, reports usable only if
 * the device lacks that hardware. Every method first lets PatchProxy.proxy take the call when it
 * reports isSupported.
 */
package com.bytedance.edu.common.question.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.PreviewCallback;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.bytedance.common.utility.DeviceUtils;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class AndroidBeforeMChecker {

  AndroidBeforeMChecker() {
  }
  
  /**
   * True only when DeviceUtils.isEmui() reports true and SDK_INT is below 23 (M); the microphone
   * probe then inspects the recorded bytes.
   */
  private static boolean isBlackDevice() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,198);
    if(result.isSupported){
      return (boolean) result.result;
    }
    return DeviceUtils.isEmui() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
  }

  static boolean isPermissionUsable(Context context, String permission) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, permission},null,changeQuickRedirect,true,200);
    if(result.isSupported){
        return (boolean)result.result;
    }
    // Null context or permission counts as unusable; any permission other than RECORD_AUDIO or
    // CAMERA is reported usable without probing, and any Throwable from a probe counts as
    // unusable.
    if ((context == null) || (permission == null)) {
      return false;
    }
    try {
      switch (permission) {
        case Manifest.permission.RECORD_AUDIO:
          return RecordAudioPermissionCheck.isMicrophoneUsable(context);
        case Manifest.permission.CAMERA:
          return CameraPermissionCheck.isCameraUsable(context);
        default:
          return true;
      }
    } catch (Throwable e) {
      return false;
    }
  }


  private static class CameraPermissionCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Empty receiver installed so the preview has a frame callback; frames are dropped.
     */
    private static final PreviewCallback PREVIEW_CALLBACK = new PreviewCallback() {

      @Override
      public void onPreviewFrame(byte[] data, Camera camera) {
      }
    };

    static boolean isCameraUsable(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,194);
      if(result.isSupported){
        return (boolean)result.result;
      }
      Camera camera = null;
      try {
        // Open the last camera
        int numCameras = Camera.getNumberOfCameras();
        // With no camera there is nothing to block, so the probe reports usable.
        if (numCameras <= 0) {
          return true;
        }
        // Opens the highest index; with two cameras that is index 1.
        camera = Camera.open(numCameras - 1);
        // set parameters for camera
        camera.setParameters(camera.getParameters());
        camera.setPreviewCallback(PREVIEW_CALLBACK);
        camera.startPreview();
      } catch (Throwable e) {
        // A failed open or preview means unusable when a camera exists; without FEATURE_CAMERA_ANY
        // the failure is not blamed on permission.
        return !(context.getPackageManager()
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
      } finally {
        // Stops the preview, clears the callback and releases the camera so the probe does not
        // hold it.
        if (camera != null) {
          camera.stopPreview();
          camera.setPreviewCallback(null);
          camera.release();
        }
      }
      return true;
    }
  }


  private static class RecordAudioPermissionCheck {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int RATES[] = {8000, 11025, 22050, 44100};

    static boolean isMicrophoneUsable(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,195);
      if(result.isSupported){
        return (boolean)result.result;
      }
      AudioRecord record = null;
      try {
        int[] params = findAudioParameters();
        // No accepted format, like a recorder that fails to initialize below, counts as usable
        // only when no microphone feature exists.
        if (params == null) {
          return !existMicrophone(context);
        }
        record = new AudioRecord(MediaRecorder.AudioSource.MIC, params[0], params[1], params[2],
            params[3]);

        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
          return !existMicrophone(context);
        }

        // A freshly built recorder that is not in the stopped state is taken as usable without
        // recording.
        int status = record.getRecordingState();
        if (status != AudioRecord.RECORDSTATE_STOPPED) {
          return true;
        }
        record.startRecording();
        // If starting does not reach RECORDING, the microphone is treated as blocked.
        if (record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
          return false;
        }
        // Reads one buffer of the minimum size found earlier; a read of zero or less falls through
        // to false.
        byte[] buffer = new byte[params[3]];
        int readSize = record.read(buffer, 0, buffer.length);
        if (readSize > 0) {
          if (isBlackDevice()) {
            // Such devices deliver only silence when the permission is denied
            int left = 0;
            // Walks inward from both ends, e.g. readSize 5 checks pairs (0,4), (1,3), (2,2); any
            // non-zero byte means real audio.
            int right = readSize - 1;
            for (; left <= right; left++, right--) {
              if ((buffer[left] != 0) || (buffer[right] != 0)) {
                return true;
              }
            }
            return false;
          }
          return true;
        }
      } catch (Throwable e) {
        return !existMicrophone(context);
      } finally {
        if (record != null) {
          record.release();
        }
      }
      return false;
    }

    private static boolean existMicrophone(Context context) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context},null,changeQuickRedirect,true,196);
      if(result.isSupported){
        return (boolean)result.result;
      }
      PackageManager pm = context.getPackageManager();
      return pm.hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    /**
     * Returns {rate, channel config, encoding, min buffer size} in the AudioRecord constructor's
     * order, or null. Rate is the outer loop, then mono before stereo, then 8-bit before 16-bit,
     * so the first accepted combination wins, e.g. 8000 Hz mono 8-bit when supported.
     */
    private static int[] findAudioParameters() {
      PatchProxyResult result = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,197);
      if(result.isSupported){
        return (int[])result.result;
      }

      final short[] audioFormats = {AudioFormat.ENCODING_PCM_8BIT, AudioFormat.ENCODING_PCM_16BIT};
      final short[] channelConfigurations = {AudioFormat.CHANNEL_IN_MONO, AudioFormat.CHANNEL_IN_STEREO};

      for (int rate : RATES) {
        for (short config : channelConfigurations) {
          for (short format : audioFormats) {
            int bufferSize = AudioRecord.getMinBufferSize(rate, config, format);
            if (bufferSize != AudioRecord.ERROR_BAD_VALUE) {
              return new int[]{rate, config, format, bufferSize};
            }
          }
        }
      }
      return null;
    }
  }
  public static ChangeQuickRedirect changeQuickRedirect;
}
