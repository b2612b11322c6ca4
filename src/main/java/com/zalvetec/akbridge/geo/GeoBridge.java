/*
 * Gives Unity static entry points to check and request location services and location permission.
 * Every method takes its Activity from SetCurrentActivity, falling back to Unity's current
 * Activity while none is set. A permission request registers a listener with PermissionResultEvent
 * under a fixed request code. When the result arrives it is reduced to granted or not and sent as
 * "0" or "-1" to the GameObject named in Initialize. If Initialize has not run by then, the result
 * is only logged.
 */
package com.zalvetec.akbridge.geo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.zalvetec.akbridge.basic.PermissionResultEvent;
import com.zalvetec.akbridge.basic.PermissionResultListener;
import com.unity3d.player.UnityPlayer;

/**
 * 位置服务和位置权限相关的检查、请求和设置入口
 */
public class GeoBridge
{
    private final static String Tag = "GeoBridge";
    /**
     * Passed to requestPermissions and used as the key in PermissionResultEvent, so the result is
     * routed back to this class's listener.
     */
    private static final int RQ_PERMISSION_CODE = 20240905;

    /**
     * Target of ReceiveLocationPermissionResult; while this is null or empty, no message is sent
     * to Unity.
     */
    private static String _receiverGameObjectName;
    /**
     * Optional override; while this is null, getCurrentActivity uses UnityPlayer.currentActivity.
     */
    private static Activity _currentActivity;

    public static void Initialize(String receiverGameObjectName) {
        Log.d(Tag, "Initialize# receiverGameObjectName: " + receiverGameObjectName);
        _receiverGameObjectName = receiverGameObjectName;
    }

    public static void SetCurrentActivity(Activity activity){
        _currentActivity = activity;
    }

    /// <summary>
    /// 当前位置服务是否可用
    /// </summary>
    public static boolean IsLocationServiceAvailable()
    {
        Activity activity = getCurrentActivity();

        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            Log.e(Tag, "checkLocationService#  locationManager is null.");
            return false;
        }

        // 获取网络定位和GPS状态
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            Log.d(Tag, "checkLocationService# ok.");
            return true;
        } else {
            Log.d(Tag, "checkLocationService#  No Location Providers.");
            return false;
        }
    }

    /// <summary>
    /// 在UI线程显示打开位置服务的提示对话框
    /// </summary>
    public static void RequestLocationService(final String title, final String content,
                                              final String okText, final String cancelText)
    {
        final Activity activity = getCurrentActivity();
        // The dialog must be built and shown on the UI thread, so the work is posted there rather
        // than run on the calling thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //直接打开系统位置设置界面
                                OpenLocationSettings();
                            }
                        })
                        .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();

            }
        });
    }

    /// <summary>
    /// 打开位置服务设置
    /// </summary>
    public static void OpenLocationSettings()
    {
        Activity activity = getCurrentActivity();

        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the settings screen as its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);

    }

    /// <summary>
    /// 检查位置权限
    /// </summary>
    public static boolean CheckLocationPermission()
    {
        Activity activity = getCurrentActivity();
        // Either coarse or fine counts, so an approximate-only grant still returns true.
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /// <summary>
    /// 打开应用的详细设置界面
    /// </summary>
    public static void OpenApplicationDetailSettings()
    {
        Activity activity = getCurrentActivity();

        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: scheme points the details screen at this app instead of the list of all
        // apps.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /// <summary>
    /// 请求定位权限
    /// </summary>
    public static void RequestLocationPermission()
    {
        // The listener is registered before the request, so the asynchronous result finds it under
        // RQ_PERMISSION_CODE.
        PermissionResultEvent.Instance.addListener(RQ_PERMISSION_CODE, _locationPermissionResultListener);
        // Fine and coarse are asked for in one request; this returns at once and the answer comes
        // later through _locationPermissionResultListener.
        ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RQ_PERMISSION_CODE);
    }

    private static void onLocationPermissionResult(boolean isGranted)
    {
        Log.d(Tag, "onLocationPermissionResult# isGranted: " + isGranted);
        // A plain string rather than JSON: "0" for granted, "-1" for denied.
        String jsonInfo = isGranted ? "0" : "-1";
        if(_receiverGameObjectName != null && !_receiverGameObjectName.isEmpty()){
            UnityPlayer.UnitySendMessage(_receiverGameObjectName, "ReceiveLocationPermissionResult", jsonInfo);
        }
    }

    /**
     * Any granted entry counts, so grantResults of {DENIED, GRANTED} (fine refused, coarse
     * allowed) reports "0"; an empty array reports "-1".
     */
    private static PermissionResultListener _locationPermissionResultListener = new PermissionResultListener(){
        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults){
            boolean isGranted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Log.d(Tag, "HandleLocationPermissionResult# Granted OK!!");
                    isGranted = true;
                    break;
                }
            }

            onLocationPermissionResult(isGranted);
        }
    };

    private static Activity getCurrentActivity(){
        return _currentActivity == null ? UnityPlayer.currentActivity : _currentActivity;
    }
}
