// Stand-in for CameraX's ImageCapture. The device has no camera: takePicture writes the frame file
// (CameraFrames) to the requested output file, or reports an ImageCaptureException when there is
// no frame or the use case is not bound.
package androidx.camera.core;

import android.content.Context;
import android.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int FLASH_MODE_AUTO = 0;
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

    private int targetRotation;

    private ImageCapture(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    /**
     * The saved picture is a byte copy of the frame file, and the Metadata's horizontal flip is
     * never applied, whereas CameraX mirrors the saved image when that flag is set.
     */
    public void takePicture(final OutputFileOptions options, Executor executor, final OnImageSavedCallback callback) {
        final Context context = getBoundContext();
        new Thread(() -> {
            ImageCaptureException error = null;
            File frame = CameraFrames.frameFile(context);
            if (context == null) {
                error = new ImageCaptureException(ImageCaptureException.ERROR_CAMERA_CLOSED, "not bound to a camera", null);
            } else if (frame == null) {
                error = new ImageCaptureException(ImageCaptureException.ERROR_UNKNOWN, "no camera frame", null);
            } else {
                try {
                    copy(frame, options.getFile());
                } catch (IOException e) {
                    error = new ImageCaptureException(ImageCaptureException.ERROR_FILE_IO, e.getMessage(), e);
                }
            }
            final ImageCaptureException result = error;
            executor.execute(() -> {
                if (result != null) {
                    callback.onError(result);
                } else {
                    callback.onImageSaved(new OutputFileResults(null));
                }
            });
        }, "ImageCapture").start();
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        private final android.net.Uri savedUri;

        public OutputFileResults(android.net.Uri savedUri) {
            this.savedUri = savedUri;
        }

        public android.net.Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        private final File file;
        private final Metadata metadata;

        OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public File getFile() {
            return file;
        }

        public Metadata getMetadata() {
            return metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class Builder {
        private int targetRotation;

        /**
         * Flash mode, target resolution and capture mode are dropped here, unlike CameraX, which
         * keeps them for the capture; only the target rotation is kept.
         */
        public Builder setFlashMode(int flashMode) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(targetRotation);
        }
    }
}
