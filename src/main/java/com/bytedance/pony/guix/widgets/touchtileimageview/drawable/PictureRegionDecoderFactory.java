/*
 * Creates region decoders from an input stream. The shared default wraps Android's
 * BitmapRegionDecoder, opened with isShareable false, in AndroidPictureRegionDecoder, and lets an
 * IOException from opening propagate to the caller.
 */
package com.bytedance.pony.guix.widgets.touchtileimageview.drawable;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;
import java.io.InputStream;

/**
 * 区域解码器工厂
 */
public interface PictureRegionDecoderFactory {
    PictureRegionDecoderFactory DEFAULT_INSTANCE = new PictureRegionDecoderFactory() {
        @Override
        public PictureRegionDecoder create(InputStream inputStream) throws IOException {
            return new AndroidPictureRegionDecoder(BitmapRegionDecoder.newInstance(inputStream, false));
        }
    };

    PictureRegionDecoder create(InputStream inputStream) throws IOException;
}
