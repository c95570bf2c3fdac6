// Stand-in for the app update SDK (com.ss.android.update): local rules for how often prompts show.
package com.ss.android.update;

public class UpdateLocalStrategy {
}
