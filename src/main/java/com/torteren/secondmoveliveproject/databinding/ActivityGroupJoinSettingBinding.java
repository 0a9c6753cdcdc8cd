/*
 * Gives the layout's EditTexts, ImageViews, LinearLayout rows, one RecyclerView and TextViews as
 * typed final fields, all resolved once when the binding is made. inflate and bind both lead to
 * the same private constructor. A binding made from a freshly inflated tree therefore behaves
 * exactly like one made from an existing view. Each binding belongs to one view tree and holds
 * strong references to its views for as long as the binding is kept.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_group_join_setting, shaped as the view-binding generator shapes it. */
public final class ActivityGroupJoinSettingBinding {

    private final LinearLayout rootView;
    public final EditText etContent;
    public final EditText etFemaleTotal;
    public final EditText etMaleTotal;
    public final EditText etTitle;
    public final ImageView ivAvatar;
    public final ImageView ivBack;
    public final LinearLayout llCheckJoin;
    public final LinearLayout llFemalePay;
    public final LinearLayout llJoinModel;
    public final LinearLayout llMalePay;
    public final LinearLayout llManage;
    public final LinearLayout llMember;
    public final LinearLayout llRoot;
    public final LinearLayout llStatistics;
    public final RecyclerView rvStatistics;
    public final TextView tvApply;
    public final TextView tvGroupId;
    public final TextView tvJoinModel;
    public final TextView tvRelease;

    /**
     * Lookups run in field order and are independent of each other. An id missing from the layout
     * leaves only that field null, and the remaining fields are still filled.
     */
    private ActivityGroupJoinSettingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etContent = rootView.findViewById(R.id.et_content);
        etFemaleTotal = rootView.findViewById(R.id.et_female_total);
        etMaleTotal = rootView.findViewById(R.id.et_male_total);
        etTitle = rootView.findViewById(R.id.et_title);
        ivAvatar = rootView.findViewById(R.id.iv_avatar);
        ivBack = rootView.findViewById(R.id.iv_back);
        llCheckJoin = rootView.findViewById(R.id.ll_check_join);
        llFemalePay = rootView.findViewById(R.id.ll_female_pay);
        llJoinModel = rootView.findViewById(R.id.ll_join_model);
        llMalePay = rootView.findViewById(R.id.ll_male_pay);
        llManage = rootView.findViewById(R.id.ll_manage);
        llMember = rootView.findViewById(R.id.ll_member);
        // llRoot is the root itself, not a child found by id.
        llRoot = rootView;
        llStatistics = rootView.findViewById(R.id.ll_statistics);
        rvStatistics = rootView.findViewById(R.id.rv_statistics);
        tvApply = rootView.findViewById(R.id.tv_apply);
        tvGroupId = rootView.findViewById(R.id.tv_group_id);
        tvJoinModel = rootView.findViewById(R.id.tv_join_model);
        tvRelease = rootView.findViewById(R.id.tv_release);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGroupJoinSettingBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the XML root's layout_* attributes are ignored until the view is
        // placed in a container.
        return bind(inflater.inflate(R.layout.activity_group_join_setting, null, false));
    }

    public static ActivityGroupJoinSettingBinding bind(View rootView) {
        // The cast requires the layout's root to stay a LinearLayout. Otherwise this throws
        // ClassCastException.
        return new ActivityGroupJoinSettingBinding((LinearLayout) rootView);
    }
}
