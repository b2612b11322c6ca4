/*
 * Checks the device and photo bridges against a Robolectric-built UnityMainActivity. DeviceBridge
 * must report paths, IDs and the model from the shadowed device. PhotoBridge must route a gallery
 * pick through the activity's result and report it to a handler, save only images that decode, and
 * require both a mounted volume and the permission for storage access. Each test builds a fresh
 * activity in start(), and the bridges are called with no context, so they must find that activity
 * themselves.
 */
package com.zalvetec.akbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.zalvetec.akbridge.app.UnityMainActivity;
import com.zalvetec.akbridge.photo.PhotoBridge;
import com.zalvetec.akbridge.systeminfo.DeviceBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicePhotoTest {
    private UnityMainActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so it is live before any
        // bridge call in a test.
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
    }

    /**
     * Stages foreground or background by making the shadowed ActivityManager report one process
     * for this package with the given importance.
     */
    private void runAs(int importance) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(activity.getPackageName(), 1, null);
        process.importance = importance;
        // setProcesses replaces the whole list, so after each call this is the only entry.
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(List.of(process));
    }

    @Test
    public void deviceInfoComesFromTheAppAndTheDevice() throws Exception {
        // Seeds the secure setting and build fields, so each bridge answer can be compared with a
        // fixed value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setBrand("google");
        ShadowBuild.setModel("Pixel 7");

        assertEquals(activity.getFilesDir().getAbsolutePath(), DeviceBridge.getAppFileDirPath());
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath(), DeviceBridge.getAppExternalFilesDirPath());
        assertEquals("a1b2c3", DeviceBridge.getAndroidID());
        assertEquals(Build.VERSION.RELEASE, DeviceBridge.getSystemVersion());
        // Brand and model are expected joined by a single space.
        assertEquals("google Pixel 7", DeviceBridge.getDeviceModel());
        assertEquals(78L, DeviceBridge.getAppVersionCode());

        runAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        // A null argument must not throw; with the process staged as foreground, the answer is
        // false.
        assertFalse(DeviceBridge.isBackground(null));
        runAs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
        assertTrue(DeviceBridge.isBackground(activity));
    }

    @Test
    public void pickedImageReachesTheHandlerAndACancelGivesNothing() {
        List<String> results = new ArrayList<>();
        // Each callback is recorded as "status message", so the final list checks order as well as
        // content.
        PhotoBridge.setPickImageCompletedHandler((status, message) -> results.add(status + " " + message));
        File photo = new File(activity.getFilesDir(), "photo.jpg");

        PhotoBridge.pickImageFromGallery();
        // The pick is started for result from the activity, and its intent is reused for both
        // answers below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // An OK result carries a file URI as data, and the handler must get status 0 with the
        // file's path rather than the URI; the file is never created, so it need not exist.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A second pick is started and then cancelled with no data, which must report status -1
        // and an empty message.
        PhotoBridge.pickImageFromGallery();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);

        assertEquals(List.of("0 " + photo.getPath(), "-1 "), results);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the legacy graphics shadows decode no image file
    public void imagesAreSavedOnlyFromARealFile() throws Exception {
        File image = new File(activity.getFilesDir(), "hand.png");
        // Both an empty path and a path to a file not yet written must give false.
        assertFalse(PhotoBridge.saveImageToGallery("", "Hand"));
        assertFalse(PhotoBridge.saveImageToGallery(image.getPath(), "Hand"));

        try (FileOutputStream out = new FileOutputStream(image)) {
            // A 4x4 PNG at quality 100 gives a file that decodes, so the same path now saves; a
            // null title is accepted.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(PhotoBridge.saveImageToGallery(image.getPath(), null));
    }

    @Test
    public void externalStorageNeedsBothMountAndPermission() {
        // Mounted but without the permission: storage is available, but access is still false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(PhotoBridge.isExternalStorageAvailable());
        assertFalse(PhotoBridge.canAccessExternalStorage());

        // Granting WRITE_EXTERNAL_STORAGE makes access true while mounted, and unmounting makes it
        // false again, so both conditions are needed.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(PhotoBridge.hasExternalStoragePermission());
        assertTrue(PhotoBridge.canAccessExternalStorage());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(PhotoBridge.canAccessExternalStorage());
    }
}
