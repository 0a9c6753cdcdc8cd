package com.torteren.secondmoveliveproject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The gift sheet for one user (its own features are out of scope): opens for the user's id and IM
 * code, with the caller's identity.
 */
public class IM1V1GiftFragment extends DialogFragment {

    public String userId;
    public String imCode;
    public String identity;

    /**
     * Call before show(), since onCreateView reads imCode when the view is built.
     */
    public void setUserid(String userId, String imCode, String identity) {
        this.userId = userId;
        this.imCode = imCode;
        this.identity = identity;
    }

    public void show(FragmentManager manager) {
        // A fixed tag, so findFragmentByTag("IM1V1GiftFragment") finds the sheet.
        show(manager, "IM1V1GiftFragment");
    }

    /**
     * The sheet's view is a single TextView naming the IM code.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setText("礼物 → " + imCode);
        return text;
    }
}
