/*
 * Shows a vertical list of tappable text rows in a plain Dialog. setConfirmListener builds one row
 * per label and adds a cancel row, and each label row reports its position to the listener. The
 * dialog is empty until setConfirmListener runs.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A dialog of choices, one button a label, and 取消; the listener gets the chosen label's index. */
public class ConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(int index);
    }

    private final LinearLayout choices;

    public ConfirmDialog(Context context) {
        super(context);
        choices = new LinearLayout(context);
        choices.setOrientation(LinearLayout.VERTICAL);
        setContentView(choices);
    }

    public void setConfirmListener(ConfirmListener listener, String... labels) {
        // Removes the rows from an earlier call, so calling again replaces the choices instead of
        // adding to them.
        choices.removeAllViews();
        // Runs one step past the labels to add the cancel row: with two labels, i takes 0, 1 and
        // 2, and row 2 shows 取消.
        for (int i = 0; i <= labels.length; i++) {
            TextView choice = new TextView(getContext());
            choice.setText(i < labels.length ? labels[i] : "取消");
            choice.setGravity(Gravity.CENTER);
            choice.setPadding(0, 36, 0, 36);
            // An effectively final copy for the lambda, because the loop variable i keeps
            // changing.
            int index = i;
            choice.setOnClickListener(v -> {
                // A label row only calls the listener and leaves the dialog open, so the listener
                // must dismiss it. Only the cancel row dismisses here.
                if (index < labels.length) {
                    listener.onConfirm(index);
                } else {
                    dismiss();
                }
            });
            // Each row is a fixed 600 pixels wide and as tall as its text plus 36 pixels of
            // padding above and below.
            choices.addView(choice, new LinearLayout.LayoutParams(600, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
