/*
 * String keys for reading configuration entries: names of top-level sections (general, cleanup,
 * API settings, custom events, performance modules), keys shared by performance modules, and keys
 * inside the memory and disk sections. Callers pass these names to look up values, so changing a
 * string changes which entry is read.
 */
package com.bytedance.apm6.hub.config.internal;

public interface SlardarSettingsConstants {

    String SETTING_GENERAL = "general";
    String SETTING_GENERAL_CLEANUP = "cleanup";
    String SETTING_GENERAL_API = "slardar_api_settings";

    String SETTING_CUSTOM_EVENT = "custom_event_settings";
    String SETTING_PERFORMANCE_MODULES = "performance_modules";
    String KEY_ALLOW_LOG_TYPE = "allow_log_type";


    /**
     * Interval, collect and upload switches that a performance module section can carry.
     */
    String PERF_KEY_MONITOR_INTERVAL = "monitor_interval";
    String PERF_KEY_ENABLE_COLLECT = "enable_collect";
    String PERF_KEY_ENABLE_UPLOAD = "enable_upload";

    String PERF_KEY_COLLECT_INTERVAL = "collect_interval";
    String PERF_KEY_ENABLE_THREAD_COLLECT = "enable_thread_collect";
    String PERF_KEY_MEMORY = "memory";
    String PERF_KEY_DISK = "disk";
    String PERF_KEY_DISK_DUMP_SWITCH = "dump_switch";


    /**
     * Keys read inside the disk section named by PERF_KEY_DISK.
     */
    String PERF_DISK_KEY_OUTDATED_DAYS = "outdated_days";
    String PERF_DISK_KEY_DUMP_THRESHOLD = "dump_threshold";
    String PERF_DISK_KEY_DUMP_TOP_COUNT = "dump_top_count";
    String PERF_DISK_KEY_DUMP_OUTDATED_COUNT = "dump_outdated_count";
    String PERF_DISK_KEY_ABNORMAL_FOLDER_SIZE = "abnormal_folder_size";
    String PERF_DISK_KEY_ABNORMAL_FILE_SIZE = "abnormal_file_size";
    String PERF_DISK_KEY_IGNORED_RELATIVE_PATHS = "ignored_relative_paths";
    String PERF_DISK_KEY_DISK_CUSTOMED_PATHS = "disk_customed_paths";

    String PERF_DISK_KEY_DUMP_TOP_FILE_COUNT = "dump_top_file_count";

    /**
     * The key string omits the word "top" that the constant name contains.
     */
    String PERF_DISK_KEY_DUMP_TOP_EXCEPTION_DIR_COUNT = "dump_exception_dir_count";

    String PERF_DISK_KEY_EXCEPTION_SINK = "exception_disk";

    /**
     * A disk switch with its own key string, separate from the generic enable_collect key.
     */
    String PERF_DISK_ENABLE = "enable_collect_apm6";


}
