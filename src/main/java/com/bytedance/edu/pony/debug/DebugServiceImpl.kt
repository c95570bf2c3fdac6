package com.bytedance.edu.pony.debug

import android.content.Context
import com.bytedance.edu.pony.debug.util.DebugWrapper
import com.bytedance.edu.pony.service.IDebugService

class DebugServiceImpl : IDebugService {
    /**
     * Delegates to DebugWrapper to add the overlay view for this context.
     */
    override fun createFloatView(context: Context) {
        DebugWrapper.addOverlayView(context)
    }

}
