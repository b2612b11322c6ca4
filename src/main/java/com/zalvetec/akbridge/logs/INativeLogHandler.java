package com.zalvetec.akbridge.logs;

/**
 * Receives every LogAgent message after it has been written to Logcat. logType is a LogType
 * integer value.
 */
public interface INativeLogHandler {

    // type: LogType的整型值, content: Log内容
    void OnNativeLog(int logType, String logMessage);
}
