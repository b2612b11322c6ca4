/*
 * Extends Unity's player activity to publish itself as a static instance, install the logging
 * crash handler and start AppDelegate. It forwards activity and permission results to
 * AppDelegate's shared events, so bridge code can listen for them without subclassing the
 * activity.
 */
package com.zalvetec.akbridge.app;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

public class UnityMainActivity extends UnityPlayerActivity {
	private static final String Tag = "UnityMainActivity";

	protected static UnityMainActivity _instance;

	/**
	 * Null until onCreate runs; a re-created activity replaces the earlier instance.
	 */
	public static UnityMainActivity getInstance() {
		return _instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_instance = this;

		// The handler is installed before AppDelegate.onCreate, so exceptions thrown while the
		// bridges start are logged too.
		this.InitUncaughtExceptionHandler();
		AppDelegate.onCreate(this,savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs first, so the player activity handles the result before any listener sees it.
		super.onActivityResult(requestCode, resultCode, data);
		AppDelegate.ActivityResultEvent.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		AppDelegate.PermissionResultEvent.handlePermissionResult(requestCode, permissions, grantResults);
	}

	/**
	 * Wraps the current default handler instead of discarding it. A re-created activity keeps the
	 * AppExceptionHandler already installed, so a crash is logged once.
	 */
	private void InitUncaughtExceptionHandler() {
		Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		if (defaultUncaughtExceptionHandler instanceof AppExceptionHandler) {
			return;
		}
		Log.d(Tag,
				"InitUncaughtExceptionHandler# Use AppExceptionHandler instead of defaultUncaughtExceptionHandler: "
						+ defaultUncaughtExceptionHandler);
		AppExceptionHandler appExceptionHandler = new AppExceptionHandler(getApplicationContext(), defaultUncaughtExceptionHandler);
		Thread.setDefaultUncaughtExceptionHandler(appExceptionHandler);
	}
}
