/*
 * Resolves the layout's views once: two EditTexts, a back image, a save label and llRoot, which is
 * the root itself. Callers read and write the EditTexts' text directly through these fields. The
 * binding stores no text of its own, so it reflects whatever the views currently hold.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout circle_notice, shaped as the view-binding generator shapes it. */
public final class CircleNoticeBinding {

    private final LinearLayout rootView;
    public final EditText etContent;
    public final EditText etTitle;
    public final ImageView ivBack;
    public final LinearLayout llRoot;
    public final TextView tvSave;

    private CircleNoticeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etContent = rootView.findViewById(R.id.et_content);
        etTitle = rootView.findViewById(R.id.et_title);
        ivBack = rootView.findViewById(R.id.iv_back);
        llRoot = rootView;
        tvSave = rootView.findViewById(R.id.tv_save);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the layout_* attributes on the XML root are not turned into layout
     * params, so the view is sized by whatever container it is later given.
     */
    public static CircleNoticeBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.circle_notice, null, false));
    }

    public static CircleNoticeBinding bind(View rootView) {
        return new CircleNoticeBinding((LinearLayout) rootView);
    }
}
