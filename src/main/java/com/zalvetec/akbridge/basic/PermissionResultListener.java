/*
 * Callback for permission results under one registered request code.
 */
package com.zalvetec.akbridge.basic;

public interface PermissionResultListener {
	void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
