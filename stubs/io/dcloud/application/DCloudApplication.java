// Plain stand-in for the DCloud 5+ runtime's application: it keeps the running app for the plug-ins.
package io.dcloud.application;

import android.app.Application;

public class DCloudApplication extends Application {
    private static DCloudApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static DCloudApplication getInstance() {
        return instance;
    }
}
