// Stand-in for the Flutter engine's texture registry (io.flutter.view.TextureRegistry): native
// code (a video player) renders into a SurfaceTexture that the Dart side shows by its id.
package io.flutter.view;

import android.graphics.SurfaceTexture;

public interface TextureRegistry {
    SurfaceTextureEntry createSurfaceTexture();

    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
