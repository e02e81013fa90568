/*
 * Checks AppActivity's device queries and its intent-sending bridge methods against Robolectric's
 * package manager and shadows. When no installed app matches an intent, nothing is started and
 * started() returns null. Tests therefore register an app through install() with a matching intent
 * filter before calling the bridge method. They then read the started intent, often a chooser that
 * wraps the real one in EXTRA_INTENT.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.TimeZone;

public class DeviceTest extends GameTest {

    /** Installs another app with one activity that takes the intents of filter. */
    private void install(String packageName, IntentFilter filter) {
        // The activity class name comes from the package name, so com.example.share gets
        // com.example.share.Main.
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The component has to be known to the package manager before a filter can be attached to
        // it.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static IntentFilter filter(String action, String category) {
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        return filter;
    }

    private Intent started() {
        // getNextStartedActivity consumes the intent, so each call returns the next started
        // intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "+ja-rJP")
    public void deviceInfo() {
        assertEquals("1.0", AppActivity.getAppVersion());
        // RELEASE is a static final field, so it is set by reflection. "8.1.0" is expected to give
        // 8.1f and "11" to give 11.0f, while getOsVersionStr returns the raw string.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "8.1.0");
        assertEquals(8.1f, AppActivity.getOsVersion(), 0f);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "RELEASE", "11");
        assertEquals(11.0f, AppActivity.getOsVersion(), 0f);
        assertEquals("11", AppActivity.getOsVersionStr());
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("Phone 2");
        assertEquals("Acme Phone 2", AppActivity.getDeviceName());
        // The country comes from the +ja-rJP qualifier on this test.
        assertEquals("JP", AppActivity.getUserCountry());
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Asia/Tokyo", AppActivity.getUserTimeZone());
    }

    @Test
    public void commonShareOffersTextOrPictureToAShareTarget() throws Exception {
        AppActivity.commonShare("Look at my cat", null);
        // No app accepts ACTION_SEND yet, so nothing is started.
        assertNull(started());

        IntentFilter share = filter(Intent.ACTION_SEND, Intent.CATEGORY_DEFAULT);
        share.addDataType("*/*");
        install("com.example.share", share);
        AppActivity.commonShare("Look at my cat", null);
        Intent chooser = started();
        // The chooser's title is the shared text itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Look at my cat", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Look at my cat", send.getStringExtra(Intent.EXTRA_TEXT));

        // Passing a path switches the type to image/jpeg and carries the parsed URI as
        // EXTRA_STREAM.
        AppActivity.commonShare("Look at my cat", "content://com.example.catpet1.provider/external_files/screenshot.jpg");
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.example.catpet1.provider/external_files/screenshot.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void linksOpenTheWebTheStoreAndOtherApps() {
        IntentFilter browser = filter(Intent.ACTION_VIEW, Intent.CATEGORY_BROWSABLE);
        browser.addDataScheme("https");
        install("com.example.browser", browser);
        AppActivity.toWebsite("https://example.com/news");
        assertEquals(Uri.parse("https://example.com/news"), started().getData());
        // The store link is an https URL, so it resolves to the browser registered above. Its
        // referrer is URL-encoded, with = becoming %3D, and names this app's package.
        AppActivity.toStore("com.example.other");
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other&referrer=utm_source%3Dcom.example.catpet1",
                store.getDataString());

        assertFalse(AppActivity.isAlreadyInstalled("com.example.other"));
        // toApp starts nothing while the package has no launcher activity.
        AppActivity.toApp("com.example.other");
        assertNull(started());
        // Registering an ACTION_MAIN/LAUNCHER activity is what makes the package count as
        // installed.
        install("com.example.other", filter(Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER));
        assertTrue(AppActivity.isAlreadyInstalled("com.example.other"));
        AppActivity.toApp("com.example.other");
        assertEquals("com.example.other", started().getComponent().getPackageName());
    }

    @Test
    public void copyTextFillsTheClipboardAndShowsAModalMessage() {
        AppActivity.copyText("CAT-1234", "Copied!");
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("CAT-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Copied!", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The dialog cannot be cancelled; only its OK button closes it.
        assertFalse(shadowOf((Dialog) dialog).isCancelable());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dismissal that follows the click runs through the main looper.
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void composeMailLeavesOutWhatIsNull() {
        IntentFilter mail = filter(Intent.ACTION_SENDTO, Intent.CATEGORY_DEFAULT);
        mail.addDataScheme("mailto");
        install("com.example.mail", mail);

        AppActivity.composeMail("help@example.com", "Question", "Hello");
        Intent chooser = started();
        assertEquals("Question", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // The data is a bare "mailto:", so only mail apps match; the address travels in
        // EXTRA_EMAIL.
        assertEquals("mailto:", send.getDataString());
        assertArrayEquals(new String[]{"help@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Question", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hello", send.getStringExtra(Intent.EXTRA_TEXT));

        // A null address or body leaves its extra out entirely instead of storing null.
        AppActivity.composeMail(null, "Question", null);
        send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(send.hasExtra(Intent.EXTRA_EMAIL));
        assertFalse(send.hasExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotIsSharedThroughTheFileProvider() throws Exception {
        assertTrue(AppActivity.hasWriteExternalStoragePermission());
        String path = AppActivity.getScreenshotSavePath();
        assertEquals(new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screenshot.jpg").getPath(), path);
        // Only a byte-for-byte round trip through the file provider is checked, so the content is
        // arbitrary.
        byte[] picture = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3};
        Files.write(new File(path).toPath(), picture);

        // The returned content URI uses this app's provider authority and is read back through the
        // content resolver.
        String uri = AppActivity.savePicture(path);
        assertTrue(uri.startsWith("content://com.example.catpet1.provider/"));
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.parse(uri))) {
            assertArrayEquals(picture, in.readAllBytes());
        }
    }

    @Test
    public void exitAppFinishesAndDestroyEndsTheProcess() {
        // exitApp only finishes the activity; the process is killed later, on destroy.
        AppActivity.exitApp();
        assertTrue(activity.isFinishing());
        controller.destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
