// Stand-in for the Flutter container SDK's (Vessel) fragment helper: finds a fragment that a
// container activity holds under a tag.
package com.bytedance.flutter.vessel.engine;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentAdapter {
    public static Fragment getFragment(Activity activity, String tag) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }
}
