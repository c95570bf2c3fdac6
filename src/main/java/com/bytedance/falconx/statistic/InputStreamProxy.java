/*
 * Wraps another InputStream and forwards every call to it unchanged, giving subclasses one place
 * to observe failures. Each forwarding method that can throw IOException hands the exception to
 * onReadFailed and then rethrows the same exception, so callers still see the original failure.
 * mark and markSupported forward without the hook.
 */
package com.bytedance.falconx.statistic;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamProxy extends InputStream {

    /**
     * Every call is forwarded to this stream, so a null here makes any method throw
     * NullPointerException.
     */
    private InputStream mOrigin;

    public InputStreamProxy(InputStream origin) {
        this.mOrigin = origin;
    }

    public int read(byte[] buffer) throws IOException {
        try {
            return mOrigin.read(buffer);
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            return mOrigin.read(buffer, offset, length);
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }


    public long skip(long byteCount) throws IOException {
        try {
            return mOrigin.skip(byteCount);
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }

    public int available() throws IOException {
        try {
            return mOrigin.available();
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }

    /**
     * Close failures also go through onReadFailed, so the hook sees any IOException from the
     * wrapped stream, not only those from reading.
     */
    public void close() throws IOException {
        try {
            mOrigin.close();
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }

    /**
     * mark declares no IOException, so it forwards without the failure hook.
     */
    @Override
    public synchronized void mark(int readlimit) {
        mOrigin.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
        try {
            mOrigin.reset();
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }

    public boolean markSupported() {
        return mOrigin.markSupported();
    }

    /** Hook for subclasses, called with any IOException thrown by the wrapped stream. */
    protected void onReadFailed(IOException e) {

    }

    /**
     * Returns the wrapped stream's value directly, including -1 at end of stream.
     */
    @Override
    public int read() throws IOException {
        try {
            return mOrigin.read();
        } catch (IOException e) {
            onReadFailed(e);
            throw e;
        }
    }
}
