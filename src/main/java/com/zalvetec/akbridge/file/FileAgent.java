/*
 * Turns file paths into Uris other apps can open, and strips extensions from file names. On
 * Android N and later the Uri comes from FileProvider with the authority in ConstDefine, which
 * must match the provider declared in the manifest. Earlier versions get a plain file Uri. When no
 * Activity is passed, Unity's current Activity supplies the context.
 */
package com.zalvetec.akbridge.file;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zalvetec.akbridge.define.ConstDefine;
import com.unity3d.player.UnityPlayer;

import java.io.File;

public final class FileAgent {
	private static final String Tag = "FileUtil";

    /// <summary>
    /// 获取Uri
    /// Android N及以上使用FileProvider，否则直接使用文件Uri。
    /// FileProvider 的Authority要和AndroidManifest中设置的保持一致。
    /// </summary>
    /// <param name="filePath">需要访问的文件</param>
    /// <param name="activity">可以传null</param>
    /// <returns>文件为空时返回null</returns>
    public static Uri getUriFromFile(String filePath, Activity activity)
	{
		if (filePath == null || filePath.isEmpty()) {
			return null;
		}
		
		File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity currentActivity = activity == null ? UnityPlayer.currentActivity : activity;
            Context context = currentActivity.getBaseContext();
            //authority要和AndroidManifest.xml中设置的保持一致
            return FileProvider.getUriForFile(context, ConstDefine.FileProviderAuthority, file);
        } else {
            return Uri.fromFile(file);
        }
	}

    public static String getUriStringFromFile(String filePath, Activity activity)
    {
        Uri uri = getUriFromFile(filePath, activity);
        // An empty string instead of null, so callers on the Unity side always receive a string; a
        // null or empty path also ends here.
        return uri != null ? uri.toString() : "";
    }
	
	public static String getFileNameWithoutExtension(File file)
	{
		// Returns null when the file is missing on disk, not only for a null argument.
		if (file == null || !file.exists()) {
			return null;
		}
		
		String fileName = file.getName();
		// For "photo.tar.gz" the last period is at index 9, giving "photo.tar"; for ".nomedia" it
		// is at index 0, giving an empty string.
		int lastPeriodIndex = fileName.lastIndexOf('.');

		if (lastPeriodIndex == -1) { // 没有后缀名
			return fileName;
		}

		return fileName.substring(0, lastPeriodIndex);
	}
}
