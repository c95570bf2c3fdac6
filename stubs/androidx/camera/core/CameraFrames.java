// Part of the CameraX stand-in: the device has no camera here, so the picture that a capture or
// a scan "sees" is read from a file: the path in the system property "pony.camera.frame", else
// <app files dir>/camera_frame.jpg.
package androidx.camera.core;

import android.content.Context;

import java.io.File;

public final class CameraFrames {
    public static final String PROPERTY = "pony.camera.frame";
    public static final String DEFAULT_NAME = "camera_frame.jpg";

    private CameraFrames() {
    }

    /** The frame file, or null when there is none. */
    public static File frameFile(Context context) {
        String path = System.getProperty(PROPERTY);
        if (path != null && !path.isEmpty()) {
            File file = new File(path);
            if (file.isFile()) {
                return file;
            }
        }
        if (context != null) {
            File file = new File(context.getFilesDir(), DEFAULT_NAME);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
