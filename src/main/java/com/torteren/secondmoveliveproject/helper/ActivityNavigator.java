package com.torteren.secondmoveliveproject.helper;

import android.app.Activity;

/** Leaves a screen: a room minimized or exited closes its screen. */
public class ActivityNavigator {

    public static void close(Activity activity) {
        // Minimizing and exiting both just finish the activity.
        activity.finish();
    }
}
