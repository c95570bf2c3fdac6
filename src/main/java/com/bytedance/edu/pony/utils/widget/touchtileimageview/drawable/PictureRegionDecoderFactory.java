/*
 * Creates region decoders from an input stream. DEFAULT_INSTANCE builds one over the platform
 * BitmapRegionDecoder.
 */
package com.bytedance.edu.pony.utils.widget.touchtileimageview.drawable;

import android.graphics.BitmapRegionDecoder;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.IOException;
import java.io.InputStream;

public interface PictureRegionDecoderFactory {
   /**
    * Failures to read or parse the stream reach the caller as IOException.
    */
   PictureRegionDecoder create(InputStream stream) throws IOException;

    PictureRegionDecoderFactory DEFAULT_INSTANCE = new PictureRegionDecoderFactory() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public PictureRegionDecoder create(InputStream stream) throws IOException {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{stream}, this, changeQuickRedirect, false, 17006);
            if (patchProxyResult.isSupported) {
                return (PictureRegionDecoder)patchProxyResult.result;
            }

            // With isShareable false, the platform decoder keeps its own copy of the input data
            // instead of a reference to it.
            return new AndroidPictureRegionDecoder(BitmapRegionDecoder.newInstance(stream, false));
        }
    };
}
