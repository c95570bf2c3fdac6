package com.bytedance.sync.compensate;

import com.bytedance.sync.settings.Settings;

/**
 * Pulls what a missing push would have brought. start begins it; polling only runs once ready
 * (readyToPoll, or after switchToPoll).
 */
interface ICompensator {
    void start(Settings settings, boolean readyToPoll);

    void onSettingsUpdate(Settings settings);

    void destroy();

    void switchToPoll();
}
