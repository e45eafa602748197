/*
 * Stores the application context in a static field on AppContext when the process starts, before
 * any activity runs.
 */
package com.norteto.pushups.workout.powerups.homeworkouts;

import android.app.Application;

import unnamed.AppContext;

public class FatBurnApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.context = getApplicationContext();
    }
}
