/*
 * Connects Firebase Cloud Messaging to Unity through static state and CallbackHandler callbacks.
 * initialize runs first with the Activity: it creates the notification channel on Android O and
 * later, saves the launching Intent's extras as JSON, starts an asynchronous token request and
 * asks for notification permission if it is missing. Tokens, permission results and incoming
 * messages go to three handlers with code 0 for success and -1 for failure. The latest token and
 * the saved message JSON are also kept in fields Unity can poll. MyFirebaseMessagingService feeds
 * refreshed tokens and incoming messages in from the service side.
 */
package com.zalvetec.akbridge.notification;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.zalvetec.akbridge.R;
import com.zalvetec.akbridge.basic.CallbackHandler;
import com.zalvetec.akbridge.basic.PermissionResultEvent;
import com.zalvetec.akbridge.basic.PermissionResultListener;
import com.zalvetec.akbridge.logs.LogAgent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Set;

/**
 * Firebase Cloud Messaging 推送相关：通知channel、push token、通知权限和通知内容的传递
 */
public class FirebaseBridge
{
    private static final String Tag = "FirebaseBridge";
    private static final int RQ_NOTIFICATION_PERMISSION_CODE = 20241109;

    private static Activity _currentActivity;
    private static boolean _isToastEnabled;
    /**
     * Empty until a token arrives from the request or from receiveNewToken.
     */
    private static String _fcmToken = "";
    /**
     * Pending message JSON; empty means nothing is pending, and a newer save overwrites an older
     * one.
     */
    private static String _notificationInfoJsonString = "";

    private static CallbackHandler _requestNotificationPermissionCompletedHandler;
    private static CallbackHandler _tokenReceivedHandler;
    private static CallbackHandler _notificationReceivedHandler;

    /**
     * 初始化（会初始化通知channel、检查intent伴随的pushData，获取push token和请求通知权限
     * @param activity 当前Activity
     * @param savedInstanceState 暂时没有使用
     */
    public static void initialize(Activity activity, Bundle savedInstanceState)
    {
        Log.d(Tag, "FirebaseBridge.initialize");
        _currentActivity = activity;

        // init notification channel
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId  = _currentActivity.getString(R.string.default_notification_channel_id);
            String channelName = _currentActivity.getString(R.string.default_notification_channel_name);
            // Notifications on this channel appear without sound.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationManager notificationManager = _currentActivity.getSystemService(NotificationManager.class);
            // Creating a channel with an id that already exists adds no second channel, so
            // repeated initialize calls reuse it.
            notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                    channelName, importance));
        }

        // check if tap notification
        // 如果是点击通知启动的，可以从intent中获取到通知信息
        FirebaseBridge.checkFcmPushDataFromTap(activity.getIntent());


        //request push token
        FirebaseBridge.requestFcmPushTokenAsync();

        // request notification permission here
        if(!checkNotificationPermission()){
            // The outcome arrives later through _requestNotificationPermissionCompletedHandler,
            // which must be set before the user answers for it to be called.
            requestNotificationPermission();
        }
    }

    /**
     * 是否使用Toast提示，用于调试
     * @param isEnable true: 显示Toast，false:不显示
     */
    public static void enableToast(boolean isEnable){
        _isToastEnabled = isEnable;
    }

    /**
     * 设置请求通知权限回调
     * @param callbackHandler
     */
    public static void setRequestNotificationPermissionCompletedHandler(CallbackHandler callbackHandler){
        _requestNotificationPermissionCompletedHandler = callbackHandler;
    }

    /**
     * 检查通知权限，并获取是否权限
     * @return 是否有通知权限
     */
    public static boolean checkNotificationPermission(){
        boolean isGranted = ActivityCompat.checkSelfPermission(getCurrentActivity(), Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        LogAgent.d(Tag +".checkNotificationPermission# isGranted: " + isGranted);
        return isGranted;
    }

    /**
     * 请求通知权限
     */
    public static void requestNotificationPermission(){
        LogAgent.d(Tag + ".requestNotificationPermission");
        // Registered before the request so the asynchronous result reaches
        // _notificationPermissionResultListener under this request code.
        PermissionResultEvent.Instance.addListener(RQ_NOTIFICATION_PERMISSION_CODE, _notificationPermissionResultListener);
        // 当前直接异步请求，结果通过PermissionResultEvent回调
        ActivityCompat.requestPermissions(getCurrentActivity(), new String[]{Manifest.permission.POST_NOTIFICATIONS}, RQ_NOTIFICATION_PERMISSION_CODE);
    }

    /**
     * 设置获取推送token回调
     * @param callbackHandler
     */
    public static void setTokenReceivedHandler(CallbackHandler callbackHandler){
        _tokenReceivedHandler = callbackHandler;
    }

    /**
     * 直接获取当前push token
     * @return push token
     */
    public static String getPushToken(){
        LogAgent.d(Tag + ".getPushToken");
        // Starts no request; returns "" until a token has been received.
        return _fcmToken;
    }

    /**
     * 请求push token
     */
    public static void requestPushToken(){
        LogAgent.d(Tag + ".requestPushToken");
        // The result comes later through _tokenReceivedHandler, not as a return value.
        requestFcmPushTokenAsync();
    }

    /**
     * 接受新的push token
     * @param newToken
     */
    public static void receiveNewToken(String newToken){
        LogAgent.d(Tag + ".receiveNewToken");
        // A refreshed token replaces the stored one and reaches the token handler just like a
        // requested token.
        onTokenReceived(newToken);
    }

    /**
     * 设置通过消息内容回调
     * @param callbackHandler
     */
    public static void setNotificationReceivedHandler(CallbackHandler callbackHandler){
        _notificationReceivedHandler = callbackHandler;
    }

    /**
     * 获取推送消息内容（json字符串形式）
     * @return 消息内容
     */
    public static String getNotificationInfo(){
        LogAgent.d(Tag + ".getNotificationInfo");
        // Reading does not clear the value; unless resetNotificationInfo is called after handling
        // it, the same message is returned again.
        return _notificationInfoJsonString;
    }

    /**
     * Reset_notificationInfoJsonString
     */
    public static void resetNotificationInfo(){
        LogAgent.d(Tag + ".resetNotificationInfo");
        _notificationInfoJsonString = "";
    }

    /**
     * 一些特殊情况需要存储一些消息（例如后台接收，需要等到下次点击进入），这时候需要保存
     * @param notificationInfoJsonString
     */
    public static void saveNotificationInfo(String notificationInfoJsonString){
        LogAgent.d(Tag + ".saveNotificationInfo");
        // Only stores; no handler is called, unlike receiveNotificationInfo.
        _notificationInfoJsonString = notificationInfoJsonString;
    }


    /**
     * 接受新的消息，并让unity处理后续
     * @param notificationInfoJsonString
     */
    public static void receiveNotificationInfo(String notificationInfoJsonString){
        LogAgent.d(Tag + ".receiveNotificationInfo# notificationInfoJsonString: " + notificationInfoJsonString);
        // Goes straight to the notification handler and leaves the saved JSON untouched.
        onNotificationInfoReceived(notificationInfoJsonString);
    }

    /**
     * Any granted entry counts as granted; an empty grantResults reports -1.
     */
    private static PermissionResultListener _notificationPermissionResultListener = new PermissionResultListener(){
        @Override
        public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults){
            boolean isGranted = false;
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    Log.d(Tag, "HandleNotificationPermissionResult# Granted OK!!");
                    isGranted = true;
                    break;
                }
            }

            onNotificationPermissionResult(isGranted);
        }
    };

    // note：数据放在intent的extras中（例如点击通知打开app的情况）
    private static void checkFcmPushDataFromTap(Intent intent){
        LogAgent.d(Tag + ".checkFcmPushDataFromTap# FCM check push data ..... ");

        // A launch with no extras returns here and keeps any previously saved JSON.
        if (intent.getExtras() == null){
            return;
        }

        String notificationInfoJsonString =  "";
        try {
            // Every extra becomes a JSON field, so extras {type="gift", id="7"} give
            // {"type":"gift","id":"7"}. Extras from any launch are saved, not only from a
            // notification tap, and on an exception "" is saved.
            JSONObject json = new JSONObject();
            Set<String> keys = intent.getExtras().keySet();
            for (String key : keys) {
                Object value = intent.getExtras().get(key);
                Log.d(Tag, "Key: " + key + ";  Value: " + value);
                json.put(key, value);
            }
            notificationInfoJsonString = json.toString();

        } catch(Exception e) {
            e.printStackTrace();
        }

        LogAgent.d(Tag + ".checkFcmPushDataFromTap# Tap notificationInfoJsonString: " + notificationInfoJsonString);
        // 这里不去自动处理，而是放到专门save处理
        FirebaseBridge.saveNotificationInfo(notificationInfoJsonString);
    }

    // request push token
    private static void requestFcmPushTokenAsync(){
        // Asynchronous: the listener runs when Firebase completes the task, after this method has
        // returned.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            // Failure reports -1 with an empty token and leaves any previously
                            // stored _fcmToken unchanged.
                            LogAgent.w(Tag + ".onRequestFcmPushTokenResult# request FCM token failed" + task.getException());
                            if(_tokenReceivedHandler != null){
                                _tokenReceivedHandler.OnInvoke(-1, "");
                            }

                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        LogAgent.d(Tag + ".onRequestFcmPushTokenResult# request FCM Token success: " + token);
                        onTokenReceived(token);
                    }
                });
    }

    private static void onNotificationPermissionResult(boolean isGranted) {
        Log.d(Tag, "onNotificationPermissionResult# isGranted: " + isGranted);
        // 0 for granted, -1 for denied, passed with empty data.
        int result = isGranted ? 0 : -1;
        if(_requestNotificationPermissionCompletedHandler != null) {
            _requestNotificationPermissionCompletedHandler.OnInvoke(result, "");
        }
    }

    private static void onTokenReceived(String token){
        LogAgent.d(Tag+ ".onTokenReceived# token: " + token);
        // Stored before the callback, so getPushToken called from inside the handler already
        // returns the new token.
        _fcmToken = token;
        // Shown only after enableToast(true).
        showToast(token);

        if(_tokenReceivedHandler != null) {
            _tokenReceivedHandler.OnInvoke(0, token);
        }
    }

    private static void onNotificationInfoReceived(String notificationInfoJsonString){
        LogAgent.d(Tag+ ".onNotificationInfoReceived# notificationInfoJsonString: " + notificationInfoJsonString);

        //pass to unity by callback
        if(_notificationReceivedHandler != null) {
            _notificationReceivedHandler.OnInvoke(0, notificationInfoJsonString);
        }
    }

    private static Activity getCurrentActivity(){
        return _currentActivity == null ? UnityPlayer.currentActivity : _currentActivity;
    }

    private static void showToast(String tmpToken) {
        if (_isToastEnabled) {
            Toast.makeText(getCurrentActivity(), tmpToken, Toast.LENGTH_SHORT).show();
        }
    }
}
