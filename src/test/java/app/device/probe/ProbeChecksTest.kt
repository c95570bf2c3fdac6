package app.device.probe

import android.content.Context
import android.telephony.TelephonyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The probe's checks that run without its hidden literals (the decoder stand-in decodes none).
 */
@RunWith(RobolectricTestRunner::class)
class ProbeChecksTest {

    @Test
    fun sanitizerTrimsAndBlanksQuotesAndLineBreaks() {
        assertEquals("", StringSanitizer.sanitize(null))
        assertEquals("a b c  d", StringSanitizer.sanitize("  a'b\"c\r\nd \n"))
    }

    /** Only "no ready SIM" can be checked: the telephony service's name is one of the undecoded literals. */
    @Test
    fun simCheckReportsNoReadySimWhenTheSimIsAbsent() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_ABSENT)
        ContextHolder.instance().setContext(app)
        assertEquals(false, SimStateChecker().invoke(0, 0L, "sim", null))
    }
}
