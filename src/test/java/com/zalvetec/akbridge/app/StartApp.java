/*
 * Launches whatever the manifest marks as the launcher. It looks up the package's launch intent,
 * loads the component class named in it, builds and sets up that activity, idles the main looper,
 * and prints the notification channels that exist afterwards.
 */
package com.zalvetec.akbridge.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as Android does, with Robolectric as the host: the manifest's launcher activity
 * is launched and the app's log is printed. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Streams Robolectric's log to standard output, so every log line the app writes appears
        // during the run.
        ShadowLog.stream = System.out;
        Context app = RuntimeEnvironment.getApplication();
        Intent launchIntent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded by the name in the launch intent; with no launcher activity, the
        // intent is null and this line throws.
        Class<? extends Activity> launcher = Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launchIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Notification channels: " + activity.getSystemService(NotificationManager.class).getNotificationChannels());
    }
}
