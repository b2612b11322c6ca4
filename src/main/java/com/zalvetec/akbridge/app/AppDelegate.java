/*
 * Holds the app's main activity and the two shared result events that the activity forwards
 * callbacks into. On creation it stores the activity before starting the device, photo and
 * Firebase bridges.
 */
package com.zalvetec.akbridge.app;

import android.app.Activity;
import android.os.Bundle;

import com.zalvetec.akbridge.basic.ActivityResultEvent;
import com.zalvetec.akbridge.basic.PermissionResultEvent;
import com.zalvetec.akbridge.notification.FirebaseBridge;
import com.zalvetec.akbridge.photo.PhotoBridge;
import com.zalvetec.akbridge.systeminfo.DeviceBridge;
import com.unity3d.player.UnityPlayer;

public class AppDelegate {
	private static final String Tag = "AppDelegate";

	protected static Activity _mainActivity = null;

	public static ActivityResultEvent ActivityResultEvent = new ActivityResultEvent();
	public static PermissionResultEvent PermissionResultEvent = new PermissionResultEvent();

	/**
	 * Returns the stored activity, or the Unity player's current activity when onCreate has not
	 * yet run.
	 */
	public static Activity getCurrentActivity() {
		if (_mainActivity == null) {
			return UnityPlayer.currentActivity;
		}
		return _mainActivity;
	}

	public static void onCreate(Activity activity, Bundle savedInstanceState) {
		_mainActivity = activity;

		DeviceBridge.initialize();
		PhotoBridge.initialize();
		FirebaseBridge.initialize(activity, savedInstanceState);
	}
}
