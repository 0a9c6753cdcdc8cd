/*
 * Builds an AnimationDrawable from resource ids in the given order, each frame shown for
 * frameMillis milliseconds. After the last frame it goes back to the first, and it runs only once
 * start() is called.
 */
package com.torteren.secondmoveliveproject.animation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;

import androidx.core.content.ContextCompat;

/** A looping frame animation over drawable resources, frameMillis each. */
public class FrameAnimationDrawable extends AnimationDrawable {

    public FrameAnimationDrawable(Context context, int frameMillis, int... frames) {
        for (int frame : frames) {
            addFrame(ContextCompat.getDrawable(context, frame), frameMillis);
        }
        setOneShot(false);
    }
}
