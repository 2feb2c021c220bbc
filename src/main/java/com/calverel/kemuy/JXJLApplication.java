package com.calverel.kemuy;

import com.hfd.common.CApplication;

import org.litepal.LitePal;

/**
 * The app's Application: on top of the common library, sets up the local question database.
 */
public class JXJLApplication extends CApplication {
    /**
     * Set in onCreate; null until the Application has been created.
     */
    private static JXJLApplication instance;

    /**
     * Whether we came back from a second-level screen (reset by StudyRounderDetailFragment).
     */
    public boolean isBack;

    public static JXJLApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // After super.onCreate and before any screen runs a LitePal query.
        LitePal.initialize(this);
    }
}
