/*
 * Holds direct references to the views of activity_group_join, so screen code reads them as fields
 * instead of searching the tree each time. Control runs inflate, then bind, then the private
 * constructor. inflate creates the view tree, bind casts its root, and the constructor resolves
 * every child id once. All fields are final, so a binding always points at the one tree it was
 * built for, and a new inflate gives a fresh, independent set.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout activity_group_join, shaped as the view-binding generator shapes it. */
public final class ActivityGroupJoinBinding {

    private final LinearLayout rootView;
    public final ConstraintLayout clEnter;
    public final ImageView ivBack;
    public final ImageView ivCover;
    public final ImageView ivWchat;
    public final ImageView ivZfb;
    public final LinearLayout llPay;
    public final LinearLayout llQuit;
    public final LinearLayout llRoot;
    public final LinearLayout llWchat;
    public final LinearLayout llZfb;
    public final ProgressBar pbDiamond;
    public final RecyclerView rvSign;
    public final RecyclerView rvUser;
    public final TextView tvBrowserNum;
    public final TextView tvCircleId;
    public final TextView tvDiamond;
    public final TextView tvIntro;
    public final TextView tvModel;
    public final TextView tvOnlienNum;
    public final TextView tvPrice;
    public final TextView tvPrizePool;
    public final TextView tvSave;
    public final TextView tvSignInNum;
    public final TextView tvTitle;

    /**
     * Each lookup searches the whole subtree under the root by id. An id absent from the layout
     * leaves its field null rather than failing here, so the error shows up only when that field
     * is used.
     */
    private ActivityGroupJoinBinding(LinearLayout rootView) {
        this.rootView = rootView;
        clEnter = rootView.findViewById(R.id.cl_enter);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivCover = rootView.findViewById(R.id.iv_cover);
        ivWchat = rootView.findViewById(R.id.iv_wchat);
        ivZfb = rootView.findViewById(R.id.iv_zfb);
        llPay = rootView.findViewById(R.id.ll_pay);
        llQuit = rootView.findViewById(R.id.ll_quit);
        // The root is the LinearLayout itself, so llRoot and getRoot() return the same object.
        llRoot = rootView;
        llWchat = rootView.findViewById(R.id.ll_wchat);
        llZfb = rootView.findViewById(R.id.ll_zfb);
        pbDiamond = rootView.findViewById(R.id.pb_diamond);
        rvSign = rootView.findViewById(R.id.rv_sign);
        rvUser = rootView.findViewById(R.id.rv_user);
        tvBrowserNum = rootView.findViewById(R.id.tv_browser_num);
        tvCircleId = rootView.findViewById(R.id.tv_circle_id);
        tvDiamond = rootView.findViewById(R.id.tv_diamond);
        tvIntro = rootView.findViewById(R.id.tv_intro);
        tvModel = rootView.findViewById(R.id.tv_model);
        tvOnlienNum = rootView.findViewById(R.id.tv_onlien_num);
        tvPrice = rootView.findViewById(R.id.tv_price);
        tvPrizePool = rootView.findViewById(R.id.tv_prize_pool);
        tvSave = rootView.findViewById(R.id.tv_save);
        tvSignInNum = rootView.findViewById(R.id.tv_sign_in_num);
        tvTitle = rootView.findViewById(R.id.tv_title);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflating with a null parent means the layout_* attributes on the XML root are not applied.
     * The result stays unattached until the caller adds it or sets it as content.
     */
    public static ActivityGroupJoinBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_group_join, null, false));
    }

    /**
     * Accepts any View but casts it to LinearLayout, so a root of another type throws
     * ClassCastException.
     */
    public static ActivityGroupJoinBinding bind(View rootView) {
        return new ActivityGroupJoinBinding((LinearLayout) rootView);
    }
}
