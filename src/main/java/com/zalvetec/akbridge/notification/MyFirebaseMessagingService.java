/*
 * Receives Firebase Cloud Messaging callbacks in a service and hands them to FirebaseBridge. A
 * message with a data payload is turned into a JSON string. If DeviceBridge reports the app in
 * front, the JSON goes straight to the notification handler; otherwise it is saved for Unity to
 * fetch later with getNotificationInfo. Refreshed tokens are passed on through receiveNewToken,
 * and a notification-only payload is just logged.
 */
package com.zalvetec.akbridge.notification;

import android.util.Log;

import com.zalvetec.akbridge.systeminfo.DeviceBridge;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.util.Set;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String Tag = "MyFirebaseMsgService";

    /**
     * 收到消息时，把data内容转成json字符串：
     * 前台时直接交给FirebaseBridge处理，后台时先保存
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(Tag, "MyFirebaseMsgService.onMessageReceived# From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.d(Tag, "MyFirebaseMsgService.onMessageReceived# Message data payload: " + remoteMessage.getData());

            String notificationInfoJsonString = "";
            try {
                // A data map {id="7", type="gift"} becomes {"id":"7","type":"gift"}, with field
                // order not fixed; if building fails, the empty string is still forwarded or
                // saved.
                JSONObject json = new JSONObject();
                Set<String> keys = remoteMessage.getData().keySet();
                for (String key : keys) {
                    Object value = remoteMessage.getData().get(key);
                    Log.d(Tag, "Key: " + key + ";  Value: " + value);
                    json.put(key, value);
                }
                notificationInfoJsonString = json.toString();

            } catch(Exception e) {
                e.printStackTrace();
            }

            //if app is not front
            boolean isBackGround = DeviceBridge.isBackground(null);
            Log.d(Tag, " ===isBackGround? ============="+ isBackGround);

            if(!isBackGround){
                // 前台：直接处理消息
                Log.d(Tag, "MyFirebaseMsgService.onMessageReceived# Front: Run Notification ================ : " + notificationInfoJsonString);
                FirebaseBridge.receiveNotificationInfo(notificationInfoJsonString);
            } else {
                // 后台：先保存，之后再获取
                Log.d(Tag, "MyFirebaseMsgService.onMessageReceived# Back: Save Notification ============= : " + notificationInfoJsonString);
                FirebaseBridge.saveNotificationInfo(notificationInfoJsonString);
            }

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(Tag, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String token) {
        Log.d(Tag, "Refreshed token: " + token);

        //往unity发送消息
        FirebaseBridge.receiveNewToken(token);
    }
}
