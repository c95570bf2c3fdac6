// Stand-in for the offline-package SDK (com.bytedance.geckox): the stream a package download is
// written to.
package com.bytedance.geckox.buffer.stream;

import java.io.IOException;
import java.io.OutputStream;

public class BufferOutputStream extends OutputStream {
    private final OutputStream out;

    public BufferOutputStream(OutputStream out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    @Override
    public void close() throws IOException {
        out.close();
    }
}
