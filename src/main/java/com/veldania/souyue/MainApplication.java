package com.veldania.souyue;

import android.app.Application;
import android.content.Context;

/**
 * The application class: gives the app-wide context to code that has none at hand.
 */
public class MainApplication extends Application {

    private static MainApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
