/*
 * Bridges image work between the host app and the Android media store: picking an image from the
 * gallery, saving a file into it, and checking external storage. Picking is asynchronous.
 * pickImageFromGallery registers a shared listener on AppDelegate's activity-result event and
 * starts a pick intent. The listener later turns the returned Uri into a file path and reports it
 * through the handler set by setPickImageCompletedHandler. The methods that need a Context take it
 * from the activity AppDelegate reports as current, so one must be available.
 */
package com.zalvetec.akbridge.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.zalvetec.akbridge.app.AppDelegate;
import com.zalvetec.akbridge.basic.ActivityResultListener;
import com.zalvetec.akbridge.basic.CallbackHandler;
import com.zalvetec.akbridge.file.FileAgent;
import com.zalvetec.akbridge.logs.LogAgent;

import java.io.File;

public class PhotoBridge {
    
    private static final String Tag = "PhotoBridge";

    public static void initialize() {
    }

    /**
     * Request code that links the pick intent to its result; the listener ignores results carrying
     * any other code.
     */
    private static final int RQ_PICK_IMAGE_CODE = 20241127;

    /**
     * Receives (code, path) after a pick: 0 with a non-empty path, otherwise -1. Only one handler
     * is held, and setting a new one replaces the old.
     */
    private static CallbackHandler _pickImageCompletedHandler;

    public static void setPickImageCompletedHandler(CallbackHandler completedHandler) {
        _pickImageCompletedHandler = completedHandler;
    }

    public static void pickImageFromGallery() {
        LogAgent.d("PhotoBridge.pickImageFromGallery");
        // Removing before adding keeps the shared listener from being stacked when picking is
        // started again before an earlier result arrives.
        AppDelegate.ActivityResultEvent.removeListener(_pickImageActivityResultListener);
        AppDelegate.ActivityResultEvent.addListener(_pickImageActivityResultListener);
        Activity activity = PhotoBridge.getCurrentActivity();
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");
        activity.startActivityForResult(intent, RQ_PICK_IMAGE_CODE);
    }

    private static ActivityResultListener _pickImageActivityResultListener = new ActivityResultListener() {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != RQ_PICK_IMAGE_CODE)
                return;

            // Detaches once its own result arrives, so the listener stays registered only while a
            // pick is pending.
            AppDelegate.ActivityResultEvent.removeListener(_pickImageActivityResultListener);

            // Starts empty so that a cancelled pick reports an empty path with code -1 rather than
            // a null path.
            String pickedImagePath = "";
            if (resultCode == Activity.RESULT_OK) {
                pickedImagePath = getFilePathFromUri(data.getData());
            }

            // A null path (an unsupported scheme or no matching row) and an empty one both give
            // -1. For example, a cancel gives "" and -1, and a content Uri whose DATA row is found
            // gives that path and 0.
            int code = (pickedImagePath != null && pickedImagePath.length() > 0) ? 0 : -1;
            LogAgent.d("PhotoBridge.onPickImageActivityResult# code:" + code + ", pickedImagePath: " + pickedImagePath);

            if (_pickImageCompletedHandler != null) {
                _pickImageCompletedHandler.OnInvoke(code, pickedImagePath);
            }
        }
    };

    /**
     * Returns true only when insertImage yields a non-null result; a null or empty path, or a
     * missing file, returns false before the media store is touched.
     */
    public static boolean saveImageToGallery(String imagePath, String title) {
        if (imagePath == null || imagePath.length()==0) {
            LogAgent.d("PhotoBridge.SaveImageToGallery# Error. imagePath is null or empty");
            return false;
        }

        File imageFile = new File(imagePath);
        if (!imageFile.exists()) {
            LogAgent.d("PhotoBridge.SaveImageToGallery# Error. imageFile does not exist at " + imagePath);
            return false;
        }

        // A missing title falls back to the file's name without its extension.
        if (title == null || title.length() == 0) {
            title = FileAgent.getFileNameWithoutExtension(imageFile);
        }

        boolean isSuccess = true;
        final Activity activity = PhotoBridge.getCurrentActivity();
        try {
            // insertImage returns null when the media store could not insert the image.
            isSuccess = MediaStore.Images.Media.insertImage(activity.getContentResolver(), imagePath, title, "") != null;
        }catch (Exception exception) {
            isSuccess = false;
            exception.printStackTrace();
            LogAgent.d("PhotoBridge.SaveImageToGallery# Error. MediaStore.Images.Media.insertImage failed. errorString: " + exception.getMessage());
        }

        // 刷新相册
        MediaScannerConnection.scanFile(
                activity,
                new String[]{imageFile.getAbsolutePath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        // Runs after the scan finishes, which may be after saveImageToGallery has
                        // returned. The scan is requested whether or not the insert succeeded.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        activity.sendBroadcast(mediaScanIntent);
                    }
                }
        );

        LogAgent.d("PhotoBridge.saveImageToGallery# ok: " + isSuccess);
        return isSuccess;
    }

    // 【external storage】---------------------------
    public static boolean isExternalStorageAvailable() {
        // Only the MEDIA_MOUNTED state counts as available; read-only and every other state return
        // false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean hasExternalStoragePermission() {
        // Only checks WRITE_EXTERNAL_STORAGE for the current activity and never requests it.
        return ContextCompat.checkSelfPermission(PhotoBridge.getCurrentActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canAccessExternalStorage() {
        // The mount check runs first and short-circuits the permission check when storage is not
        // mounted.
        return isExternalStorageAvailable() && hasExternalStoragePermission();
    }

    // ---------------------------------------------------------------------------
    private static Activity getCurrentActivity() {
        return AppDelegate.getCurrentActivity();
    }

    /**
     * Returns null for a null Uri, for schemes other than content and file, and when a content
     * query yields no row.
     */
    private static String getFilePathFromUri(Uri uri) {
        if (uri == null) { return null; }

        String filePath = null;
        final Activity activity = PhotoBridge.getCurrentActivity();
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            // Queries the DATA column, which holds a file system path for media-store rows;
            // getColumnIndexOrThrow throws if the provider has no such column.
            String[] projection = {MediaStore.Images.ImageColumns.DATA};
            // try-with-resources closes the cursor even if reading the column throws.
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    filePath = cursor.getString(columnIndex);
                }
            }
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }
}
