// Stand-in for the offline-package debug tool's file preview (com.bytedance.geckox.debugtool.ui.GeckoFilePreviewActivity):
// shows one file of a package (extra "file": its path): its path, size and, for text, its start.
package com.bytedance.geckox.debugtool.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class GeckoFilePreviewActivity extends Activity {
    static final int MAX_BYTES = 64 * 1024;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("file");
        setTitle("File Preview");
        TextView text = new TextView(this);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextIsSelectable(true);
        text.setText(describe(path));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    static String describe(String path) {
        if (path == null) {
            return "No file";
        }
        File file = new File(path);
        if (!file.isFile()) {
            return path + "\n\nNo such file";
        }
        StringBuilder sb = new StringBuilder(path).append("\n").append(file.length()).append("b\n\n");
        byte[] buffer = new byte[(int) Math.min(file.length(), MAX_BYTES)];
        try (InputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < buffer.length) {
                int n = in.read(buffer, read, buffer.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            for (int i = 0; i < read; i++) {
                if (buffer[i] == 0) {
                    return sb.append("(binary file)").toString();
                }
            }
            sb.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
            if (file.length() > read) {
                sb.append("\n…");
            }
        } catch (Exception e) {
            sb.append("cannot read: ").append(e.getMessage());
        }
        return sb.toString();
    }
}
