/*
 * Checks that LogAgent messages go both to logcat under the NativeLog tag and to a registered
 * handler as LogType values, and that EncryptUtil's Base64 round-trips non-ASCII text and rejects
 * malformed input.
 */
package com.zalvetec.akbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Log;

import com.zalvetec.akbridge.logs.LogAgent;
import com.zalvetec.akbridge.logs.LogType;
import com.zalvetec.akbridge.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogBase64Test {

    @Test
    public void nativeLogReachesLogcatAndTheHandlerWithLogTypeValues() {
        List<String> handled = new ArrayList<>();
        LogAgent.SetNativeLogHandler((logType, logMessage) -> handled.add(LogType.FromValue(logType) + " " + logMessage));
        LogAgent.d("one");
        LogAgent.w("two");
        LogAgent.e("three");
        LogAgent.SetNativeLogHandler(null);

        // Registering the handler logs an entry of its own first, so the three calls follow it; d
        // is reported as Log, w as Warning and e as Error.
        assertEquals(List.of("Log LogAgent.SetNativeLogHandler# Done.", "Log one", "Warning two", "Error three"), handled);
        // NativeLog entry 3 is the e call, which must be at Log.ERROR priority; 5 is outside
        // LogType's values and must throw.
        ShadowLog.LogItem logcat = ShadowLog.getLogsForTag("NativeLog").get(3);
        assertEquals(Log.ERROR + " three", logcat.type + " " + logcat.msg);
        assertThrows(IllegalArgumentException.class, () -> LogType.FromValue(5));
    }

    @Test
    public void base64RoundTripsAndRefusesMalformedInput() {
        String encoded = EncryptUtil.Base64Encode("héllo 世界", null);

        // The fixed expected string pins the exact output for multibyte characters, so any change
        // in charset or wrapping fails here.
        assertEquals("aMOpbGxvIOS4lueVjA==", encoded);
        assertEquals("héllo 世界", EncryptUtil.Base64Decode(encoded, null));
        assertThrows(IllegalArgumentException.class, () -> EncryptUtil.Base64Decode("%%%", null));
    }
}
