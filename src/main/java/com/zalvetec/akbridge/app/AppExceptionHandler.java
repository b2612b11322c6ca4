/*
 * Catches uncaught exceptions, writes the full stack trace to LogAgent, then passes the same
 * thread and exception to the handler that was the default before it, so the usual crash behaviour
 * still follows.
 */
package com.zalvetec.akbridge.app;

import android.content.Context;

import com.zalvetec.akbridge.logs.LogAgent;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String Tag = "AppExceptionHandler";

	private static final String LogTag = "[Native Exception] ";

	private final Context _context;
	private Thread.UncaughtExceptionHandler _defaultUncaughtExceptionHandler;

	private PrintWriter _printWriter = new PrintWriter(new StringWriter());

	public AppExceptionHandler(Context context, Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler) {
		_context = context;
		_defaultUncaughtExceptionHandler = defaultUncaughtExceptionHandler;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		StringWriter stringWriter = new StringWriter();
		e.printStackTrace(new PrintWriter(stringWriter));

		String errorMessage = stringWriter.toString();
		LogAgent.e(LogTag + "Fatal Error.");
		LogAgent.e(LogTag + errorMessage);

		// With no previous handler the exception is only logged, and nothing here ends the thread
		// or process.
		if (_defaultUncaughtExceptionHandler != null) {
			_defaultUncaughtExceptionHandler.uncaughtException(t, e);
		}
	}
}
