// Stand-in for the Flutter container SDK's (Vessel) own base activity
// (com.bytedance.flutter.vessel.support.AppCompatActivity): a FragmentActivity, so container pages
// can hold fragments. The state, permission and configuration callbacks are declared here
// without a null promise, as the container's activities receive them either way.
package com.bytedance.flutter.vessel.support;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
    @Override
    protected void onSaveInstanceState(@Nullable Bundle outState) {
        super.onSaveInstanceState(outState == null ? new Bundle() : outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @Nullable String[] permissions, @Nullable int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions == null ? new String[0] : permissions,
                grantResults == null ? new int[0] : grantResults);
    }

    @Override
    public void onConfigurationChanged(@Nullable Configuration newConfig) {
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }
    }
}
