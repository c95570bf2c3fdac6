/*
 * Hosts the debug screens. onCreate inflates the layout, sets up the title bar and puts the first
 * fragment into fragment_container, passing it the title bar so each fragment can retitle the
 * shared bar. Back presses from the system or from the title bar's back button are first offered
 * to the fragment in the container, and the activity finishes only if that fragment returns false.
 */
package com.bytedance.edu.pony.debug

import android.os.Bundle
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.edu.pony.framework.BaseActivity
import com.bytedance.pony.xspace.mvvm.BaseFragment
import kotlinx.android.synthetic.main.activity_debug.*

class DebugActivity : BaseActivity() {

    override fun onBackPressed() {
        // The container is expected to hold a BaseFragment at all times. A fragment that returns
        // true has handled back itself, as the input and memory fragments do by popping the back
        // stack.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container) as BaseFragment
        if (!currentFragment.onBackPressed()) {
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Each pair of onTrace calls, true before super and false after it, brackets that
        // lifecycle step.
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug)
        debug_title_bar.adjustStatusBar(0)
        debug_title_bar.setTitle("调试面板")
        debug_title_bar.setBackClickListener {
            onBackPressed()
        }

        // commitNow runs the replace synchronously, so the container is filled before any back
        // press looks it up. AllowingStateLoss lets the commit go through even after state was
        // saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, DebugMainFragment(debug_title_bar)).commitNowAllowingStateLoss()
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onCreate", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onResume", false)
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.bytedance.edu.pony.debug.DebugActivity", "onStart", false)
    }
}
