/*
 * Starts system share, email and SMS intents for Unity code, using the activity given to
 * SetCurrentActivity or else UnityPlayer.currentActivity. ExternalShare builds one ACTION_SEND
 * intent from an optional image and text, then opens either a chooser or a single target package.
 * EmailShare and SmsShare launch a mail or messaging app directly with the given content.
 */
package com.zalvetec.akbridge.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.zalvetec.akbridge.file.FileAgent;
import com.zalvetec.akbridge.logs.LogAgent;
import com.unity3d.player.UnityPlayer;

public class ShareAgent {

    private static final String Tag = "ShareAgent";
    private static String _receiverGameObjectName;

    public static void Initialize(String receiverGameObjectName) {
        Log.d(Tag, "Initialize# receiverGameObjectName: " + receiverGameObjectName);
        _receiverGameObjectName = receiverGameObjectName;
    }

    public static void SetCurrentActivity(Activity activity) {
        _currentActivity = activity;
    }

    public static void ExternalShare(String packageName, String url, String text, String imagePath) {
        LogAgent.d("ShareAgent.ExternalShare# packageName: " + packageName + ", url: " + url + ", text: " + text + ", imagePath: " + imagePath);
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);

        // Converts the local path into a Uri for the receiving app; if that gives null, no stream
        // or read grant is added.
        Uri imageUri = FileAgent.getUriFromFile(imagePath, activity);
        if (imageUri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (text != null && !text.isEmpty()) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);

            // Facebook gets the url instead of the text
            Bundle bundle = new Bundle();
            bundle.putString(Intent.EXTRA_TEXT, url);
            // EXTRA_REPLACEMENT_EXTRAS maps a package name to extras that replace the intent's own
            // extras when that package is picked in the chooser.
            Bundle appBundle = new Bundle();
            appBundle.putBundle("com.facebook.katana", bundle);

            intent.putExtra(Intent.EXTRA_REPLACEMENT_EXTRAS, appBundle);
        }

        // Either path launches only if resolveActivity finds a handler; otherwise nothing starts
        // and nothing is reported to the caller.
        if (packageName == null || packageName.isEmpty()) {
            if (intent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(Intent.createChooser(intent, "Share to"));
        }else {
            intent.setPackage(packageName);

            if (intent.resolveActivity(activity.getPackageManager()) != null)
                activity.startActivity(intent);
        }
    }

    public static void EmailShare(String title, String imagePath) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (title != null && !title.isEmpty()) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.setType("text/plain");
        }
        if (imagePath != null && !imagePath.isEmpty()) {
            intent.putExtra(Intent.EXTRA_STREAM, FileAgent.getUriFromFile(imagePath, activity));
            intent.setType("image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // There is no resolveActivity check here, so startActivity throws
        // ActivityNotFoundException when no app handles mailto:.
        intent.setData(Uri.parse("mailto:"));

        activity.startActivity(intent);
    }

    public static void SmsShare(String number, String content) {
        Activity activity = getCurrentActivity();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SENDTO);
        // The number is put into the smsto: Uri as given, and content goes in the sms_body extra.
        intent.setData(Uri.parse("smsto:" + number));
        intent.putExtra("sms_body", content);

        activity.startActivity(intent);
    }

    // ----------------------------------------------------------------
    private static Activity _currentActivity;

    private static Activity getCurrentActivity() {
        if (_currentActivity != null) {
            return _currentActivity;
        }

        return UnityPlayer.currentActivity;
    }
}
