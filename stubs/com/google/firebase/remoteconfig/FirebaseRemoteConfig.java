// Stand-in for Firebase Remote Config: the server's values are read from remote_config.properties
// on the classpath at each fetch, and a fetch fails while there is no active network.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        // A new, empty instance on every call; the SDK returns one shared instance.
        return new FirebaseRemoteConfig();
    }

    /** Succeeds with whether the activated values differ from the ones active before. */
    public Task<Boolean> fetchAndActivate() {
        // The app's context, which Firebase itself takes at the app's start.
        Context context = ActivityThread.currentApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() == null) {
            return new Task<>(false, null);
        }
        Properties fetched = new Properties();
        try (InputStream in = FirebaseRemoteConfig.class.getClassLoader().getResourceAsStream("remote_config.properties")) {
            if (in != null) {
                fetched.load(in);
            }
        } catch (IOException e) {
            return new Task<>(false, null);
        }
        boolean updated = !fetched.equals(active);
        active = fetched;
        return new Task<>(true, updated);
    }

    public String getString(String key) {
        return active.getProperty(key, "");
    }
}
