/*
 * Holds a process-wide night mode flag, read from the default preferences key "NIGHT_MODE" (false
 * when unset), and exposes the instance statically so MainActivity can read it.
 */
package com.DraroVan.savestatusonline.create.status;

import android.app.Application;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

public class MyApplication extends Application {

    public static MyApplication instance;
    public boolean nightMode=false;

    public static MyApplication getInstance() {
        if(instance == null) {
            instance = new MyApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set before the preferences are read, so getInstance returns this
        // object.
        instance = this;

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance);
        nightMode=pref.getBoolean("NIGHT_MODE",false);
    }
}
