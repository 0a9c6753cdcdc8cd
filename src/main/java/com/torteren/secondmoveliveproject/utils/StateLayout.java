/*
 * Overlays one centred TextView, created in the constructor and filling the width. showEmpty and
 * showError each make the layout visible and swap its text to a string resource. Nothing here
 * hides it again, so callers manage visibility once data arrives.
 */
package com.torteren.secondmoveliveproject.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** A list's state shown in its place: empty, or failed to load. */
public class StateLayout extends FrameLayout {

    private final TextView text;

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showEmpty() {
        setVisibility(VISIBLE);
        text.setText(R.string.state_empty);
    }

    public void showError() {
        setVisibility(VISIBLE);
        text.setText(R.string.state_error);
    }
}
