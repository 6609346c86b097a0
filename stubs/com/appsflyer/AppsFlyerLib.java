package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the AppsFlyer attribution SDK, which no registry here serves: the install's id,
 * made once and kept in the app's preferences.
 */
public final class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    /**
     * The id in this stub is a random UUID, unlike AppsFlyer's own, which joins a timestamp and a
     * random number.
     */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
