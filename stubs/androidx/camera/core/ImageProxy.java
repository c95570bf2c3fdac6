// Stand-in for CameraX's ImageProxy: one analysis frame.
package androidx.camera.core;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    int getFormat();

    PlaneProxy[] getPlanes();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }
}
