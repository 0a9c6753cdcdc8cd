package com.torteren.secondmoveliveproject.base;

import com.blankj.utilcode.util.ActivityUtils;

/** The app's open screens (utilcodex keeps them). */
public class AppManager {

    /** Closes every open screen. */
    public static void clearAll() {
        // Finishes the screens; the process itself keeps running.
        ActivityUtils.finishAllActivities();
    }
}
