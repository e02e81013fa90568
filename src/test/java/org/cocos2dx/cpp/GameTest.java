/*
 * Shared setup for the AppActivity tests. Before each test it clears AppActivity's mutable statics
 * and the recorded native calls. It then launches the activity and remembers the network the
 * activity sees as active. Subclasses use the helpers to read private statics by name, switch
 * connectivity, run queued main-thread work, and read the messages logged under a tag.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches AppActivity as Android does, from the launcher intent that the manifest declares, on a
 * 1080x1920 screen at density 3. Tests then call the static bridge methods as the game does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public abstract class GameTest {

    protected ActivityController<? extends Activity> controller;
    protected AppActivity activity;
    private NetworkInfo network;

    @Before
    public void launch() throws Exception {
        // This must run before the launch, so the new activity starts from cleared statics and not
        // from the previous test's state.
        resetStaticState();
        ShadowAppActivity.nativeCalls.clear();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(AppActivity.PACKAGE_ID);
        // Resolves the class from the manifest's launcher entry, so the cast below fails if that
        // entry points to something other than AppActivity.
        Class<? extends Activity> launched = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, as a real launch
        // would.
        controller = Robolectric.buildActivity(launched, launcher).setup();
        activity = (AppActivity) controller.get();
        // Saved so that setOnline(true) can restore the original network after a test has gone
        // offline.
        network = activity.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
    }

    /** AppActivity's statics outlive a test in this JVM, while the app ends its process on destroy. */
    private static void resetStaticState() throws Exception {
        for (Field field : AppActivity.class.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Each static gets its type's empty value; Strings get "", and every other object
                // type gets null.
                field.set(null, type == boolean.class ? false : type == int.class ? 0 : type == float.class ? 0f
                        : type == String.class ? "" : null);
            }
        }
        // Set after the loop, which would otherwise leave both flags false.
        staticField("get_appinstanceid_finished").set(null, true);
        staticField("scan_file_finished").set(null, true);
    }

    protected static Field staticField(String name) throws NoSuchFieldException {
        Field field = AppActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    protected void setOnline(boolean online) {
        // A null active network is what makes the connectivity shadow report offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? network : null);
    }

    protected static void idle() {
        // Runs every task queued on the main looper, such as ad callbacks and dialog dismissals in
        // these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        // Keeps only the message text of each entry, in the order the entries were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
