/*
 * Finds the thread id of this process's RenderThread by reading the first line of each
 * /proc/<pid>/task/<tid>/stat file and matching its name field, then passes it to
 * IFetcher.onFetch. Before Android Q it rescans every 100 ms until the thread is found or 1000 ms
 * have passed, then reports a TimeoutException through onError; from Q on it scans once. Other
 * thrown errors also go to onError. Progress is kept in static fields shared by all callers.
 */
package com.bytedance.common.jato.boost;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.TimeoutException;

public class ProcTidFetcher {
    private static final long MAX_FETCH_TIME = 1000;

    private static long sStartTime;
    /**
     * Never reset here, so after one successful find, later calls skip the loop and call neither
     * callback.
     */
    private static boolean isBreak;

    public static void getTid(IFetcher fetcher) {
        try {
            sStartTime = System.currentTimeMillis();
            while (!isBreak) {
                if ((System.currentTimeMillis() - sStartTime) >= MAX_FETCH_TIME) {
                    fetcher.onError(new TimeoutException("too long to fetch renderthread tid"));
                    return;
                }
                File directory = new File("/proc/" + android.os.Process.myPid() + "/task/");
                if (directory.isDirectory()) {
                    File[] fs = directory.listFiles();
                    if (fs != null) {
                        for (File tidDir : fs) {
                            BufferedReader reader = null;
                            String info = "";
                            try {
                                reader = new BufferedReader(
                                        new FileReader(tidDir.getPath() + "/stat"), 100);
                                info = reader.readLine();
                            } catch (Throwable t) {
                                // ignore
                            } finally {
                                if (reader != null) {
                                    reader.close();
                                }
                            }
                            // A stat file that could not be read leaves info empty, so that thread
                            // is skipped.
                            if (!info.isEmpty()) {
                                String[] infoArr = info.split(" ");
                                // A stat line such as "1234 (RenderThread) S ..." splits into the
                                // tid "1234" at index 0 and the parenthesized name at index 1,
                                // giving onFetch(1234).
                                if (infoArr.length >= 2 && infoArr[1].equals("(RenderThread)")) {
                                    fetcher.onFetch(Integer.parseInt(infoArr[0]));
                                    isBreak = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // From Android Q on, a single scan ends the call, with no retry and no timeout
                // callback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return;
                }
                // sleep a while to avoid busy wait
                Thread.sleep(100);
            }
        } catch (Throwable t) {
            fetcher.onError(t);
        }
    }

    public interface IFetcher {
        void onFetch(int pid);
        void onError(Throwable throwable);
    }
}
