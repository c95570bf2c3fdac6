/*
 * Declares the contract for choosing an image from the camera or gallery and cropping it from a
 * Fragment, with request codes that route Activity results back through onActivityResult.
 */
package com.bytedance.edu.common.question.util;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.File;

public interface IMediaDepend {

    /**
     * Distinct request codes let onActivityResult tell camera, gallery and crop results apart.
     */
    int CAMERA_REQUEST_CODE = 10000;
    int GALLERY_REQUEST_CODE = 10001;
    int CROP_REQUEST_IMAGE = 10002;
    String URI = "image_uri";

    void showChooseDialog(Fragment fragment, MediaButtonClickListener listener);

    void showChooseDialog(Fragment fragment);

    String onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data);

    String startCrop(Fragment fragment, Uri uri, boolean isOval);

    Uri getImageUri();

    File getTempPhotoFile();

    String getCurrentCropFile();

    /**
     * Both callbacks default to no-ops, so implementers override only what they handle.
     */
    abstract class MediaButtonClickListener {
        public void onCancelClick() {
        }

        public void permissionDenied() {
        }
    }

}
