/*
 * Builds the shared AppDataComponent once at process start; activities and workers reach it by
 * casting their application context and calling getAppData.
 */
package feed.reader.app;

import android.app.Application;

import app.data.AppDataComponent;

import b.b0.q;

import c.c.d.l.a_2;

import dapstrem.app.R;

public class MyApplication extends Application {
    public AppDataComponent appData;

    @Override
    public void onCreate() {
        super.onCreate();
        appData = new AppDataComponent(this);
        // in-app Remote Config defaults, then the work manager
        a_2.b().setDefaults(this, R.xml.remote_config_defaults);
        q.initialize(this);
    }

    public AppDataComponent getAppData() {
        return appData;
    }
}
