/*
 * Writes messages to Logcat under the NativeLog tag and, when a handler is set, also passes each
 * message with its LogType integer to that handler. The handler is one shared static, so setting a
 * new one replaces the old.
 */
package com.zalvetec.akbridge.logs;

import android.util.Log;

/**
 * 原生Log：输出到Logcat，并转发给设置的INativeLogHandler
 */
public class LogAgent
{

	private static final String Tag = "LogAgent";
    private static final String NativeLog = "NativeLog";

    private static INativeLogHandler _nativeLogHandler;

	/**
	 * 设置Native Log处理
	 * @param nativeLogHandler
	 */
    public static void SetNativeLogHandler(INativeLogHandler nativeLogHandler){
        _nativeLogHandler = nativeLogHandler;

        // Logged through d, so the newly set handler receives this as its first message.
        d("LogAgent.SetNativeLogHandler# Done.");
	}
	
    public static void d(String msg)
    {
        Log.d(NativeLog, msg);
        if(_nativeLogHandler != null){
            _nativeLogHandler.OnNativeLog(LogType.Log.GetValue(), msg);
        }
    }

    public static void w(String msg)
    {
        Log.w(NativeLog, msg);
        if(_nativeLogHandler != null){
            _nativeLogHandler.OnNativeLog(LogType.Warning.GetValue(), msg);
        }
    }

    public static void e(String msg)
    {
        Log.e(NativeLog, msg);
        if(_nativeLogHandler != null){
            _nativeLogHandler.OnNativeLog(LogType.Error.GetValue(), msg);
        }
    }

}
