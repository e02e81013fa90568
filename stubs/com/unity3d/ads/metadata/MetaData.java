// Stand-in for the Unity Ads SDK's metadata: the values set are written to the log on commit.
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MetaData {

    private final Map<String, Object> values = new TreeMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Log.i("UnityAds", "commit " + entry.getKey() + " " + entry.getValue());
        }
    }
}
