/*
 * Binds the rows of the seat-application list from the activity's applyList, by position. The
 * accept and reject buttons show only when the activity is the anchor. Every bind attaches new
 * reject and accept listeners that hold the adapter and this row's position, so they always act on
 * the entry the row currently shows.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.List;

final class ApplyListAdapter extends BaseListAdapter {
    final VoiceRoomMasterActivity activity;

    ApplyListAdapter(VoiceRoomMasterActivity voiceRoomMasterActivity, Context context, List list) {
        super(context, list);
        this.activity = voiceRoomMasterActivity;
    }

    @Override
    public final void onBind(BaseViewHolder holder, final int position) {
        // Rows are numbered from 1, so position 0 shows "1".
        holder.getTextView(R.id.tv_itemNum).setText("" + (position + 1));
        LinearLayout linearLayout_isAnchor_bt = (LinearLayout) holder.getView(R.id.ll_isAnchorBt);
        // Both branches set the visibility, so a recycled row never keeps a state from an earlier
        // bind.
        if (this.activity.isAnchor) {
            linearLayout_isAnchor_bt.setVisibility(View.VISIBLE);
        } else {
            linearLayout_isAnchor_bt.setVisibility(View.GONE);
        }
        TextView tv_jujue = holder.getTextView(R.id.tv_jujueShang);
        TextView tv_consent = holder.getTextView(R.id.tv_consent);
        SimpleDraweeView head_image = (SimpleDraweeView) holder.getView(R.id.head_image_mine);
        TextView tv_Name = holder.getTextView(R.id.tv_NamePM);
        ImageView iv_Sex = holder.getImageView(R.id.iv_SexPM);
        TextView tv_ID = holder.getTextView(R.id.tv_IDPM);
        // The "" + prefix turns each value into a string before it is shown or loaded.
        ImageLoader.loadImage(activity, "" + activity.applyList.get(position).getPic(), head_image);
        tv_Name.setText("" + activity.applyList.get(position).getName());
        // Shows the applicant's IM user id, the same id the accept listener picks onto the seat.
        tv_ID.setText("ID:" + activity.applyList.get(position).getTXuserId());
        // A null or empty sex clears the icon, so a recycled row keeps no earlier one.
        if (!(activity.applyList.get(position).getSex() == null || activity.applyList.get(position).getSex().equals(""))) {
            // "1" shows the man icon and "2" the girl icon. Any other non-empty value shows the
            // default sex icon.
            if (activity.applyList.get(position).getSex().equals("1")) {
                iv_Sex.setImageResource(R.drawable.man_icon);
            } else if (activity.applyList.get(position).getSex().equals("2")) {
                iv_Sex.setImageResource(R.drawable.girl_icon);
            } else {
                iv_Sex.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            iv_Sex.setImageDrawable(null);
        }
        // New listener objects are made on every bind because a recycled row's view may now stand
        // for another position.
        tv_jujue.setOnClickListener(new RejectApplyClickListener(this, position));
        tv_consent.setOnClickListener(new AcceptApplyClickListener(this, position));
    }

    @Override
    public final int getLayoutId(int viewType) {
        // Every row uses this one layout, whatever its view type.
        return R.layout.recy_wheatapplyfor_item;
    }
}
