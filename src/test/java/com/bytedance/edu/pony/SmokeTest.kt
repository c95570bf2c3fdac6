package com.bytedance.edu.pony

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun starts() {
        check(RuntimeEnvironment.getApplication().getString(R.string.app_name) == "Pony")
    }
}
