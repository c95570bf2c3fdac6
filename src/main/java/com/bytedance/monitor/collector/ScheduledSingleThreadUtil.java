/*
 * Holds one shared scheduled executor with a single core thread, built with a SimpleThreadFactory
 * labelled "ScheduledSingleThreadUtil" and created when the class loads.
 */
package com.bytedance.monitor.collector;

import com.bytedance.common.utility.concurrent.SimpleThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;

@Deprecated
public class ScheduledSingleThreadUtil {

    public static ScheduledThreadPoolExecutor sScheduledThreadPoolExecutor =
            new ScheduledThreadPoolExecutor(1, new SimpleThreadFactory("ScheduledSingleThreadUtil"));

}
