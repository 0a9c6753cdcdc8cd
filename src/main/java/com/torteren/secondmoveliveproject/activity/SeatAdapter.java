package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.torteren.secondmoveliveproject.animation.FrameAnimationDrawable;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.UserDefinedSignatureBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;

import java.util.List;

/**
 * Seat grid adapter. Position 0 is the host seat and positions 1 and up are numbered mic seats.
 */
final class SeatAdapter extends BaseListAdapter {
    final VoiceRoomMasterActivity roomActivity;

    SeatAdapter(VoiceRoomMasterActivity voiceRoomMasterActivity, Context context, List list) {
        super(context, list);
        this.roomActivity = voiceRoomMasterActivity;
    }

    public void onBind(BaseViewHolder baseViewHolder, int i) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) baseViewHolder.getView(R.id.seat_heard_imageview);
        TextView textView = baseViewHolder.getTextView(R.id.tv_seatName);
        ImageView imageView = baseViewHolder.getImageView(R.id.iv_wheatJM);
        TextView textView2 = baseViewHolder.getTextView(R.id.tv_meilizhi);
        ImageView imageView2 = baseViewHolder.getImageView(R.id.iv_HeadHalo);
        ImageView imageView3 = baseViewHolder.getImageView(R.id.iv_headFram);
        // This label is only a default; the lock, name and loading branches below overwrite it.
        if (i > 0) {
            textView.setText(i + "号麦");
        } else {
            textView.setText("主持");
        }
        SeatEntity seatEntity = this.roomActivity.seatEntityList.get(i);
        baseViewHolder.getView(R.id.rl_seatItem).setOnClickListener(new SeatClickListener(this, i, seatEntity));
        UserDefinedSignatureBean signatureBean = null;
        // The signature is parsed as JSON only when it contains "{", so plain-text signatures
        // leave signatureBean null.
        if (!TextUtils.isEmpty(seatEntity.userDefined)) {
            Log.e("===seatuserDefined==", seatEntity.userDefined + "==");
            if (seatEntity.userDefined.contains("{")) {
                signatureBean = new Gson().fromJson(seatEntity.userDefined, UserDefinedSignatureBean.class);
            }
        }
        VoiceRoomMasterActivity.prepareHalo(this.roomActivity, this.roomActivity, imageView2);
        // The cast assumes the helper above has put a FrameAnimationDrawable on the halo view; a
        // null drawable is handled below.
        FrameAnimationDrawable haloDrawable = (FrameAnimationDrawable) imageView2.getDrawable();
        if (seatEntity.isClose) {
            simpleDraweeView.setImageResource(R.drawable.wheat_suo_icon);
            imageView2.setVisibility(8);
            imageView3.setVisibility(8);
            imageView.setVisibility(8);
            textView.setText("座位已锁定");
            textView.setTextColor(Color.parseColor("#ffffff"));
            // A locked seat returns early, so the mute and halo logic below are skipped for it.
            return;
        } else if (!seatEntity.isUsed) {
            simpleDraweeView.setImageResource(R.drawable.room_wheat_moren_icon_new);
            textView2.setText("0");
            imageView2.setVisibility(8);
            imageView3.setVisibility(8);
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            imageView2.setVisibility(0);
            if (!TextUtils.isEmpty(seatEntity.userAvatar)) {
                ImageLoader.loadAvatar(this.roomActivity, seatEntity.userAvatar, simpleDraweeView);
            } else {
                simpleDraweeView.setImageResource(R.mipmap.heard);
            }
            if (!TextUtils.isEmpty(seatEntity.userName)) {
                textView.setText(seatEntity.userName);
            } else {
                textView.setText("加载中...");
            }
            // Without a parsed signature, the charm count, head frame and name colour are reset.
            if (signatureBean != null) {
                textView2.setText(signatureBean.getCharmNum() + "");
                if (signatureBean.getHeadWear() == null || signatureBean.getHeadWear().equals("")) {
                    imageView3.setVisibility(8);
                } else {
                    ImageLoader.loadImage(this.roomActivity, signatureBean.getHeadWear(), imageView3);
                    imageView3.setVisibility(0);
                }
                // Noble id 5 and above gets the gold name colour.
                if (signatureBean.getNobleid() >= 5) {
                    textView.setTextColor(Color.parseColor("#ffde00"));
                } else {
                    textView.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                textView2.setText("0");
                imageView3.setVisibility(8);
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        if (seatEntity.isMute) {
            imageView.setVisibility(0);
            // When the muted seat belongs to the current user, the mic button is turned off as
            // well.
            if (!(this.roomActivity.txUserId == null || !seatEntity.userId.equals(this.roomActivity.txUserId))) {
                this.roomActivity.btn_mic.setSelected(false);
                this.roomActivity.btn_mic.setEnabled(false);
            }
            if (haloDrawable != null) {
                haloDrawable.stop();
            }
        } else {
            // The halo animates only when the seat is unmuted and the signature's headHalo is
            // exactly "0"; any other value or a missing signature stops it.
            if (signatureBean == null || signatureBean.getHeadHalo() == null || !signatureBean.getHeadHalo().equals("0")) {
                if (haloDrawable != null) {
                    haloDrawable.stop();
                }
            } else if (haloDrawable != null) {
                haloDrawable.start();
            }
            // An unmuted seat of the current user turns the mic button back on.
            if (this.roomActivity.txUserId != null && this.roomActivity.txUserId.equals(seatEntity.userId)) {
                this.roomActivity.btn_mic.setSelected(true);
                this.roomActivity.btn_mic.setEnabled(true);
            }
            imageView.setVisibility(8);
        }
    }

    public int getLayoutId(int i) {
        return R.layout.recyseat_privatechat_item;
    }
}
