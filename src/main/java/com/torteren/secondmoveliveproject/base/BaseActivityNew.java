package com.torteren.secondmoveliveproject.base;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;

/**
 * Base of the app's screens: a loading dialog, and content drawn under a transparent status bar
 * with dark icons.
 */
public class BaseActivityNew extends AppCompatActivity {

    /**
     * Made on the first showLoading and reused after that.
     */
    private Dialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            // Not cancelable, so back does not close it; only hideLoading does.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Before any showLoading this does nothing.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Whether the screen may be closed by a swipe from its edge; a screen says no by overriding. */
    public boolean isSwipeBackEnabled() {
        return true;
    }

    /** Makes the status bar transparent and pads {@code root} below it. */
    public void setStatusBarPadding(View root) {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // Adds the status bar height to the current top padding, so calling it twice pads twice;
        // e.g. 16 px plus a 72 px bar gives 88.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + BarUtils.getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());
    }
}
