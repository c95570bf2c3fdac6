/*
 * Writes each channel's debug data as indented JSON into the app's files directory, one file per
 * channel and access key. The path runs files dir, update folder, process name, access key,
 * channel, and every channel written for one access key in a pass shares the same time-stamped
 * file name.
 */
package com.bytedance.geckox.debugtool.data;

import android.content.Context;

import com.bytedance.geckox.GeckoConfig;
import com.bytedance.geckox.utils.AppUtils;
import com.bytedance.geckox.utils.CloseableUtils;
import com.google.gson.Gson;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class StoreUpdateData {

    public static final String GECKO_DEBUG_INFO = "gecko-debug-info";
    /**
     * getAbsolutePath resolves this relative path against the working directory when the class
     * loads, and that whole absolute path is then nested under the files dir.
     */
    public static final String GECKO_DEBUG_INFO_CHANNEL_UPDATE = new File(GECKO_DEBUG_INFO, "update-info").getAbsolutePath();

    public static void store(GeckoConfig config, List<ChannelInfo> channels) {
        Context context = config.getContext();
        File updateBaseDirectory = new File(context.getFilesDir(), StoreUpdateData.GECKO_DEBUG_INFO_CHANNEL_UPDATE);
        String process = AppUtils.getProcessName(context);
        File processDirectory = new File(updateBaseDirectory, process);
        for (String accessKey : config.getAccessKeys()) {
            File accessKeyDirectory = new File(processDirectory, accessKey);
            String fileName = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "-" + System.currentTimeMillis() + ".txt";
            for (ChannelInfo info : channels) {
                // Set on the shared object right before serialization, so after the outer loop
                // each ChannelInfo holds the last access key.
                info.accessKey = accessKey;
                info.process = process;
                File channelDirectory = new File(accessKeyDirectory, info.channel);
                channelDirectory.mkdirs();
                BufferedOutputStream os = null;
                try {
                    String json = new Gson().toJson(info);
                    // Reparses the Gson output with org.json only to pretty-print it with a
                    // four-space indent.
                    json = new JSONObject(json).toString(4);
                    os = new BufferedOutputStream(new FileOutputStream(new File(channelDirectory, fileName)));
                    os.write(json.getBytes());
                } catch (Exception e) {
                    // A failure is printed and skips only this channel's file; the loop carries
                    // on.
                    e.printStackTrace();
                } finally {
                    CloseableUtils.close(os);
                }
            }
        }
    }
}
