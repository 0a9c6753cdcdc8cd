package com.tencent.qcloud.tuicore;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.Utils;

/**
 * Stand-in for TUIKit's router (TUICore), which can't be had here: starts the chat screen of that
 * name from the stand-in chat package with the given parameters.
 */
public class TUICore {

    public static void startActivity(String activityName, Bundle param) {
        try {
            Class<?> screen = Class.forName("com.tencent.qcloud.tuikit.tuichat.ui.page." + activityName);
            Utils.getApp().startActivity(new Intent(Utils.getApp(), screen).putExtras(param)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ClassNotFoundException e) {
            Log.e("TUICore", "no activity " + activityName);
        }
    }
}
