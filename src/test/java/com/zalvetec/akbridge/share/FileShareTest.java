/*
 * Checks FileAgent's FileProvider URIs and file-name handling, and ShareAgent's SMS, external and
 * email shares, reading each started intent from the shadow activity. A fake chat app with a SEND
 * filter is registered when a share needs something to resolve. The FileProvider's cached roots
 * are cleared before each test, so URIs are built for that test's own files folder.
 */
package com.zalvetec.akbridge.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.zalvetec.akbridge.app.UnityMainActivity;
import com.zalvetec.akbridge.file.FileAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FileShareTest {
    private UnityMainActivity activity;
    private ShadowActivity shadowActivity;
    private String imagePath;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        shadowActivity = shadowOf(activity);
        // Starts from an empty queue, so the next started activity is the one a share launched,
        // not one left from creation.
        shadowActivity.clearNextStartedActivities();
        imagePath = new File(activity.getFilesDir(), "shot.png").getPath();
        // FileProvider keeps its roots for the process, and each Robolectric test has a data folder of its own.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is made accessible, read with a null target and
        // emptied; the next URI lookup then builds its roots from this test's folder.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void fileUrisComeFromTheAppsFileProvider() throws Exception {
        // A path under the files folder maps to the provider's files root even though the file
        // does not exist, and a null context must also work.
        assertEquals("content://com.zalvetec.akbridge.fileprovider/files/shot.png", FileAgent.getUriStringFromFile(imagePath, null));
        assertEquals(FileAgent.getUriFromFile(imagePath, activity).toString(), FileAgent.getUriStringFromFile(imagePath, activity));
        // A null path gives a null Uri, and an empty path gives an empty string rather than an
        // error.
        assertNull(FileAgent.getUriFromFile(null, activity));
        assertEquals("", FileAgent.getUriStringFromFile("", activity));

        File archive = new File(activity.getFilesDir(), "a.tar.gz");
        File plain = new File(activity.getFilesDir(), "README");
        // A missing file gives null. Once it exists, only the last extension is dropped, so
        // "a.tar.gz" becomes "a.tar", and a name with no dot comes back whole.
        assertNull(FileAgent.getFileNameWithoutExtension(archive));
        archive.createNewFile();
        plain.createNewFile();
        assertEquals("a.tar", FileAgent.getFileNameWithoutExtension(archive));
        assertEquals("README", FileAgent.getFileNameWithoutExtension(plain));
    }

    /**
     * Registers an activity of another package that accepts ACTION_SEND of any type in the default
     * category, so share intents have something to resolve.
     */
    private void installChatApp() throws Exception {
        ComponentName chat = new ComponentName("com.example.chat", "com.example.chat.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("*/*");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(chat);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(chat, filter);
    }

    @Test
    public void smsShareOpensMessagingWithTheNumberAndBody() {
        ShareAgent.SmsShare("5551234", "Join my table");

        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        // The number goes into the smsto: URI and the message text into the "sms_body" extra.
        assertEquals("smsto:5551234", started.getDataString());
        assertEquals("Join my table", started.getStringExtra("sms_body"));
    }

    @Test
    public void externalShareOpensAChooserOnlyWhenSomethingResolves() throws Exception {
        // With an empty package and nothing installed to accept the share, nothing is started.
        ShareAgent.ExternalShare("", "https://example.com/invite", "Join me", null);
        assertNull(shadowActivity.getNextStartedActivity());

        installChatApp();
        // Once the chat app resolves, a chooser is started that wraps a text/plain SEND intent.
        ShareAgent.ExternalShare("", "https://example.com/invite", "Join me", null);

        Intent chooser = shadowActivity.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("text/plain", shared.getType());
        assertEquals("Join me", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The link is not in EXTRA_TEXT but in replacement extras keyed by one named package, so
        // only that target gets the link as its text.
        assertEquals("https://example.com/invite", shared.getBundleExtra(Intent.EXTRA_REPLACEMENT_EXTRAS)
                .getBundle("com.facebook.katana").getString(Intent.EXTRA_TEXT));
    }

    @Test
    public void externalShareToAPackageAttachesTheImage() throws Exception {
        installChatApp();
        ShareAgent.ExternalShare("com.example.chat", null, null, imagePath);

        Intent shared = shadowActivity.getNextStartedActivity();
        assertEquals("com.example.chat", shared.getPackage());
        assertEquals("image/*", shared.getType());
        assertEquals(Uri.parse("content://com.zalvetec.akbridge.fileprovider/files/shot.png"),
                shared.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        // Read access to the URI must be granted so the receiving app can open it.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, shared.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void emailShareCarriesTheSubjectAndImage() {
        // Email uses a mailto: URI, the subject extra and the same FileProvider URI for the image,
        // which need not exist.
        ShareAgent.EmailShare("My hand", imagePath);

        Intent started = shadowActivity.getNextStartedActivity();
        assertEquals("mailto:", started.getDataString());
        assertEquals("My hand", started.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content://com.zalvetec.akbridge.fileprovider/files/shot.png",
                started.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).toString());
    }
}
