package com.bytedance.flutter.imageprotocol;

import com.valneren.flutter.commonprotocol.ExecutionResult;

/**
 * Operations an image backend supplies; all but getFrame take an ImageParam carrying its own
 * ExecutionResult, while getFrame receives one directly.
 */
public interface ImageProtocol {

    void loadByNative(ImageParam param);

    void loadEncodeByNative(ImageParam param);

    void releaseNativeCache(ImageParam param);

    void getScale(ImageParam param);

    void fetchImage(ImageParam param);

    void getFrame(Object anim, int frameNumber, ExecutionResult result);

}
