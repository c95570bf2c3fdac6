// Stand-in for the offline-package SDK (com.bytedance.geckox.interceptors): applies a bsdiff patch
// (the BSDIFF40 format: a header, then bzip2 blocks of control triples, diff bytes and extra bytes)
// to an old file, giving the new file.
package com.bytedance.geckox.interceptors;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public final class BsPatch {
    private BsPatch() {
    }

    public static void apply(File oldFile, File patchFile, File newFile) throws IOException {
        byte[] old = Files.readAllBytes(oldFile.toPath());
        byte[] patch = Files.readAllBytes(patchFile.toPath());
        if (patch.length < 32 || !new String(patch, 0, 8, "US-ASCII").equals("BSDIFF40")) {
            throw new IOException("not a bsdiff patch: " + patchFile.getName());
        }
        long ctrlLen = offt(patch, 8);
        long diffLen = offt(patch, 16);
        long newSize = offt(patch, 24);
        if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
            throw new IOException("corrupt patch header");
        }
        byte[] out = new byte[(int) newSize];
        try (InputStream ctrl = block(patch, 32, ctrlLen);
             InputStream diff = block(patch, 32 + ctrlLen, diffLen);
             InputStream extra = block(patch, 32 + ctrlLen + diffLen, patch.length - 32 - ctrlLen - diffLen)) {
            DataInputStream ctrlIn = new DataInputStream(ctrl);
            byte[] buf = new byte[8];
            int newPos = 0;
            int oldPos = 0;
            while (newPos < newSize) {
                long[] c = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrlIn.readFully(buf);
                    c[i] = offt(buf, 0);
                }
                if (c[0] < 0 || newPos + c[0] > newSize) {
                    throw new IOException("corrupt patch");
                }
                readFully(diff, out, newPos, (int) c[0]);
                for (int i = 0; i < c[0]; i++) {
                    if (oldPos + i >= 0 && oldPos + i < old.length) {
                        out[newPos + i] += old[oldPos + i];
                    }
                }
                newPos += c[0];
                oldPos += c[0];
                if (c[1] < 0 || newPos + c[1] > newSize) {
                    throw new IOException("corrupt patch");
                }
                readFully(extra, out, newPos, (int) c[1]);
                newPos += c[1];
                oldPos += c[2];
            }
        }
        newFile.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(newFile)) {
            os.write(out);
        }
    }

    private static InputStream block(byte[] patch, long offset, long length) throws IOException {
        return new BZip2CompressorInputStream(new ByteArrayInputStream(patch, (int) offset, (int) length));
    }

    private static void readFully(InputStream in, byte[] b, int off, int len) throws IOException {
        new DataInputStream(in).readFully(b, off, len);
    }

    /**
     * bsdiff's 8-byte little-endian sign-magnitude number.
     */
    private static long offt(byte[] b, int off) {
        long y = b[off + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = y * 256 + (b[off + i] & 0xFF);
        }
        return (b[off + 7] & 0x80) != 0 ? -y : y;
    }
}
