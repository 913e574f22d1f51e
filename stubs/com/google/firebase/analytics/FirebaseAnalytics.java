// Stands in for Firebase Analytics: user properties are kept and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseAnalytics {
    static FirebaseAnalytics instance;
    public final Map<String, String> userProperties = new ConcurrentHashMap<>();

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    // setUserProperty
    public void setUserProperty(String name, String value) {
        // Only stored and logged, with none of the Analytics checks on name or value length.
        userProperties.put(name, value);
        Log.i("FirebaseAnalytics", "user property " + name + " = " + value);
    }
}
