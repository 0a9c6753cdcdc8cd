package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the mic application list. It reads micApplyList on the activity by position and
 * changes that list directly.
 */
final class VoiceRoomNewAudienceActivity$17 extends BaseListAdapter {
     final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$17(VoiceRoomNewAudienceActivity activity1, Context context,
                                     List list)
    {
        super(context, list);
        activity = activity1;
    }

    public final void onBind(BaseViewHolder holder, final int position) {
        // Shows a 1-based number, so position 0 is displayed as "1".
        holder.getTextView(R.id.tv_itemNum).setText((new StringBuilder()).append(position + 1).toString());
        LinearLayout ll_isAnchorBt = (LinearLayout) holder.getView(R.id.ll_isAnchorBt);
        if (activity.isAnchor) {
            ll_isAnchorBt.setVisibility(View.VISIBLE);
        } else {
            ll_isAnchorBt.setVisibility(View.GONE);
        }
        TextView tv_consent = holder.getTextView(R.id.tv_consent);
        SimpleDraweeView head_image_mine = (SimpleDraweeView) holder.getView(R.id.head_image_mine);
        TextView tv_NamePM = holder.getTextView(R.id.tv_NamePM);
        ImageView iv_SexPM = holder.getImageView(R.id.iv_SexPM);
        TextView tv_IDPM = holder.getTextView(R.id.tv_IDPM);
        // Prefixing with "" turns a null value into the text "null" rather than throwing.
        ImageLoader.loadImage(activity, "" + activity.micApplyList.get(position).getPic(), head_image_mine);
        tv_NamePM.setText("" + activity.micApplyList.get(position).getName());
        tv_IDPM.setText((new StringBuilder()).append("ID:").append(activity.micApplyList.get(position).getTXuserId()).toString());
        // A null or empty sex clears the icon, so a recycled row keeps no earlier one.
        if (activity.micApplyList.get(position).getSex() != null && !activity.micApplyList.get(position).getSex().equals("")) {

            if (activity.micApplyList.get(position).getSex().equals("1")) {
                iv_SexPM.setImageResource(R.drawable.man_icon);
            } else if (activity.micApplyList.get(position).getSex().equals("2")) {
                iv_SexPM.setImageResource(R.drawable.girl_icon);
            } else {
                iv_SexPM.setImageResource(R.drawable.sex_icon_moren);
            }
        } else {
            iv_SexPM.setImageDrawable(null);
        }
        // The position here is captured when the row is bound. notifyDataSetChanged re-binds the
        // rows so they pick up the shifted indexes.
        holder.getTextView(R.id.tv_jujueShang).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                activity.micApplyList.remove(position);
                notifyDataSetChanged();
            }
        });
        tv_consent.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View v) {
                final RoomMessageDataBean.MessageDataBean applicant = activity.micApplyList.get(position);
                // getMaiId must parse as a valid seat index, or parseInt or get throws. A seat
                // that is already taken rejects the application with a toast.
                SeatEntity seatItem = activity.seatList.get(Integer.parseInt(activity.micApplyList.get(position).getMaiId()));
                if (seatItem.isUsed) {
                    ToastUtils.showLong("麦位已经有人了");
                    return;
                }
                // Put the applicant on the requested seat via the group attributes
                SeatInfo seatAttributes = new SeatInfo();
                // Status 1 with the applicant's user id puts them on the seat. The seat keeps its
                // current mute flag.
                seatAttributes.status = 1;
                seatAttributes.mute = seatItem.isMute;
                seatAttributes.user = activity.micApplyList.get(position).getTXuserId();
                HashMap<String, String> hashMap = GroupAttributeUtil.buildSeatAttribute(Integer.parseInt(activity.micApplyList.get(position).getMaiId()), seatAttributes);
                V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, hashMap, new V2TIMCallback() {
                    public final void onError(int i, String s) {
                        ToastUtils.showShort(s);
                    }

                    public final void onSuccess() {
                        // The applicant is removed only after the attribute write succeeds, as the
                        // entry itself, since the list may have changed during the wait.
                        activity.micApplyList.remove(applicant);
                        // The badge shows how many applications remain. It is hidden when none are
                        // left; 8 is View.GONE.
                        if (activity.micApplyList.size() > 0) {
                            activity.tv_textPMNum.setVisibility(View.VISIBLE);
                            activity.tv_textPMNum.setText(activity.micApplyList.size() + "");
                        } else {
                            activity.tv_textPMNum.setVisibility(8);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public final int getLayoutId(int viewType)
    {
        return R.layout.recy_wheatapplyfor_item;
    }
}
