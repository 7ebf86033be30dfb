/*
 * Application subclass that runs AppFileHelper's setup once per process and keeps three timestamps
 * in memory only. The timestamps start at 0 whenever the process starts, and any component that
 * reaches the Application object can read or set them.
 */
package com.lanlezo.main.bean;

import android.app.Application;

import com.lanlezo.main.util.AppFileHelper;

public class AppData extends Application {
    private long startTime;
    private long lastCheckTime;
    private long lastSyncTime;

    @Override
    public void onCreate() {
        super.onCreate();
        // The app's folders follow this process's data folder.
        new AppFileHelper(this);
    }
    
    public final long getStartTime(){
        return this.startTime;
    }
    
    public final void setStartTime(long startTime){
        this.startTime=startTime;
    }

    public final long getLastCheckTime() {
        return lastCheckTime;
    }

    public final void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    public final long getLastSyncTime() {
        return lastSyncTime;
    }

    public final void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }
    
    
}
