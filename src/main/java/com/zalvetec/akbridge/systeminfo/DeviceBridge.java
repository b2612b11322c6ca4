/*
 * Exposes device and app facts to the host: app storage paths, the Android ID, OS version, brand
 * and model, the app's version code, and a background test. Values are read from the platform on
 * each call and never cached. Those needing a Context use the activity AppDelegate reports as
 * current.
 */
package com.zalvetec.akbridge.systeminfo;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.zalvetec.akbridge.app.AppDelegate;

import java.util.List;

public class DeviceBridge {

    private static final String Tag = "DeviceBridge";

    public static void initialize() {

    }

    public static String getAppFileDirPath() {
        return getCurrentActivity().getFilesDir().getAbsolutePath();
    }

    public static String getAppExternalFilesDirPath() {
        // Passing null asks for the root of the app-specific external files directory rather than
        // a typed subfolder.
        return getCurrentActivity().getExternalFilesDir(null).getAbsolutePath();
    }

    public static String getAndroidID() {
        Activity activity = getCurrentActivity();
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        // Joins brand and model with one space, e.g. brand "acme" and model "X1" give "acme X1".
        return android.os.Build.BRAND + " " + android.os.Build.MODEL;
    }

    /**
     * From API 28 (P) the long version code is read, and below that the int versionCode;
     * NameNotFoundException can only come from looking up the app's own package.
     */
    public static long getAppVersionCode() throws PackageManager.NameNotFoundException {
        Context context = getCurrentActivity();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        } else {
            return packageInfo.versionCode;
        }
    }

    /**
     * A null context falls back to the current activity. The app's process is matched by package
     * name, and its importance decides the result: BACKGROUND and SERVICE give true, FOREGROUND
     * and VISIBLE give false. Any other importance keeps the scan going, and if nothing decides,
     * the result is true.
     */
    public static boolean isBackground(Context context) {
        if (context == null) {
            context = getCurrentActivity();
        }
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(context.getPackageName())){
                System.out.println("appProcess.importance----"+appProcess.importance);
                if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND){
                    System.out.println("appp===========inbackgroud---------" + appProcess.processName);
                    return true;
                }else if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    System.out.println("appp==========inforground-----------" + appProcess.processName);
                    return false;
                }else if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE){
                    return true;
                }else if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE){
                    return false;
                }
            }
        }
        System.out.println("appp==========inforground======not running====");
        return true;
    }
    // --------------------------------------------------
    private static Activity getCurrentActivity() {
        return AppDelegate.getCurrentActivity();
    }
}
