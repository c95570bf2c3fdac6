/*
 * Reads the current process's VmSize from /proc/<pid>/status. readVmSize builds the path,
 * getStringFromFile opens and closes the file, and convertStreamToString collects its lines. The
 * first number on the VmSize line is returned, else the first number on the thirteenth line, else
 * -1.
 */
package com.bytedance.apm6.memory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Tools {

    static long readVmSize() {
        String filePath = String.format("/proc/%s/status", android.os.Process.myPid());
        try {
            String fileStr = getStringFromFile(filePath).trim();
            String[] infos = fileStr.split("\n");
            for (String str : infos) {
                if (str.startsWith("VmSize")) {
                    // Returns the first run of digits, so "VmSize:   123456 kB" yields 123456.
                    Matcher matcher = Pattern.compile("\\d+").matcher(str);
                    while (matcher.find()) {
                        return Long.parseLong(matcher.group());
                    }
                }
            }
            // Fall back to the line where VmSize usually sits
            if (infos.length > 12) {
                // Used only when no line starts with VmSize; infos[12] is the thirteenth line
                // after trimming.
                Matcher matcher = Pattern.compile("\\d+").matcher(infos[12]);
                while (matcher.find()) {
                    return Long.parseLong(matcher.group());
                }
            }
        } catch (Exception e) {
        }
        // Reached when the file can't be read, no number is found, or parseLong overflows; the
        // catch swallows each of these.
        return -1;
    }

    private static String getStringFromFile(String filePath) throws Exception {
        File fl = new File(filePath);
        String ret;
        InputStream in = null;
        try {
            in = new FileInputStream(fl);
            ret = convertStreamToString(in);
            // Make sure you close all streams.
        } finally {
            // in stays null when the FileInputStream constructor throws, and that exception
            // reaches readVmSize's catch.
            if (in != null) {
                in.close();
            }
        }
        return ret;
    }

    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so '\n' is added back for readVmSize's split to
                // work.
                sb.append(line).append('\n');
            }
            return sb.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}
