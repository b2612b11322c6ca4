/*
 * Routes permission results to the listeners registered for the same request code, logging each
 * result first. Listeners sit in per-code lists inside one map guarded by its own lock. The
 * constructor publishes the object through a static field, so the most recently constructed
 * instance is the one reachable there.
 */
package com.zalvetec.akbridge.basic;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionResultEvent {
	private static final String Tag = "PermissionResultEvent";

	public static PermissionResultEvent Instance;

	private final HashMap<Integer, List<PermissionResultListener>> _listenersMap = new HashMap<>();

	public PermissionResultEvent() {
		Instance = this;
	}

	public void addListener(Integer requestCode, PermissionResultListener listener) {
		synchronized (_listenersMap) {
			// The per-code list is created on first registration, and a listener already in it is
			// not added twice.
			List<PermissionResultListener> list = _listenersMap.get(requestCode);
			if (list == null) {
				list = new ArrayList<>();
				_listenersMap.put(requestCode, list);
			}

			if (!list.contains(listener)) {
				list.add(listener);
			}
		}
	}

	public void removeListener(Integer requestCode, PermissionResultListener listener) {
		synchronized (_listenersMap) {
			List<PermissionResultListener> list = _listenersMap.get(requestCode);

			if (list != null) {
				list.remove(listener);

				// Empty lists are dropped so the map only keeps codes that have listeners;
				// notifyListeners treats a missing code and an empty list alike.
				if (list.isEmpty()) {
					_listenersMap.remove(requestCode);
				}
			}
		}
	}

	public void clearListeners() {
		synchronized (_listenersMap) {
			_listenersMap.clear();
		}
	}

	public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			String permissionsString = "";
			if (permissions != null && permissions.length > 0) {
				permissionsString = String.join(", ", permissions);
			}
			StringBuilder grantResultsString = new StringBuilder();
			// Builds a comma-separated copy of the results, for example {0, -1} becomes "0, -1";
			// null arrays give empty text.
			if (grantResults != null) {
				for (int i = 0; i < grantResults.length; i++) {
					// GRANTED = 0,DENIED = -1
					grantResultsString.append(grantResults[i]);
					if (i < grantResults.length - 1) {
						grantResultsString.append(", ");
					}
				}
			}
			Log.d(Tag,
					"handlePermissionResult# requestCode: " + requestCode + ", permissionsString: " + permissionsString + ", grantResults: " + grantResultsString
							.toString());
		} catch (Exception e) {
		}

		// Any failure while building the log text is swallowed above, so listeners are still
		// notified.
		notifyListeners(requestCode, permissions, grantResults);
	}

	private void notifyListeners(int requestCode, String[] permissions, int[] grantResults) {
		List<PermissionResultListener> localList = null;
		synchronized (_listenersMap) {
			// The int code is boxed to Integer, which matches keys added through addListener by
			// value.
			List<PermissionResultListener> list = _listenersMap.get(requestCode);
			if (list != null && list.size() > 0) {
				localList = new ArrayList<>(list);
			}
		}

		if (localList != null && localList.size() != 0) {
			for (PermissionResultListener listener : localList) {
				try {
					listener.onPermissionResult(requestCode, permissions, grantResults);
				} catch (Exception e) {
					Log.e(Tag, "PermissionResultEvent.onPermissionResult# requestCode: " + requestCode + ", " + e
							.getMessage());
				}
			}
		}
	}
}
