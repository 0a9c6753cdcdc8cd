/*
 * Binds each seat cell of the voice room grid. It reads seats from the activity's seatEntityList
 * by position, not from the adapter's own list. Each cell is drawn as locked, empty or taken. For
 * a taken seat, the charm count, head frame and name colour come from a JSON signature stored in
 * userDefined. After that, the mute flag decides whether the mute icon shows and the halo
 * animation runs. For the current user's own seat, it also sets the activity's mic button. Every
 * bind installs a SeatClickListener for that position.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

final class SeatAdapter extends BaseListAdapter {
    final VoiceRoomMasterActivity roomActivity;

    /**
     * The passed list goes to the base class, but onBind reads roomActivity.seatEntityList.
     * Positions only line up when the two lists have the same order and length.
     */
    SeatAdapter(VoiceRoomMasterActivity roomActivity, Context context, List list) {
        super(context, list);
        this.roomActivity = roomActivity;
    }

    public void onBind(BaseViewHolder baseViewHolder, int position) {
        SimpleDraweeView avatar = baseViewHolder.getView(R.id.seat_heard_imageview);
        TextView seatName = baseViewHolder.getTextView(R.id.tv_seatName);
        ImageView muteIcon = baseViewHolder.getImageView(R.id.iv_wheatJM);
        TextView charm = baseViewHolder.getTextView(R.id.tv_meilizhi);
        ImageView halo = baseViewHolder.getImageView(R.id.iv_HeadHalo);
        ImageView headFrame = baseViewHolder.getImageView(R.id.iv_headFram);
        // Position 0 gets the host label and other positions get their number, so position 3 shows
        // "3号麦". A taken seat later overwrites this with the user name.
        if (position > 0) {
            seatName.setText(position + "号麦");
        } else {
            seatName.setText("主持");
        }
        SeatEntity seatEntity = this.roomActivity.seatEntityList.get(position);
        // A new listener is set on every bind. It captures both the position and the seat entity
        // as they were at bind time.
        baseViewHolder.getView(R.id.rl_seatItem).setOnClickListener(new SeatClickListener(this, position, seatEntity));
        UserDefinedSignatureBean signatureBean = null;
        if (!TextUtils.isEmpty(seatEntity.userDefined)) {
            Log.e("===seatuserDefined==", seatEntity.userDefined + "==");
            // Only text containing "{" is parsed as JSON. A plain-text signature leaves
            // signatureBean null, so a taken seat then falls back to charm 0, no head frame and a
            // white name.
            if (seatEntity.userDefined.contains("{")) {
                signatureBean = new Gson().fromJson(seatEntity.userDefined, UserDefinedSignatureBean.class);
            }
        }
        // The halo drawable is read right after prepareHalo. The cast needs it to be a
        // FrameAnimationDrawable or null, and a null drawable only skips the start and stop calls.
        VoiceRoomMasterActivity.prepareHalo(this.roomActivity, this.roomActivity, halo);
        FrameAnimationDrawable haloDrawable = (FrameAnimationDrawable) halo.getDrawable();
        if (seatEntity.isClose) {
            avatar.setImageResource(R.drawable.wheat_suo_icon);
            halo.setVisibility(View.GONE);
            headFrame.setVisibility(View.GONE);
            muteIcon.setVisibility(View.GONE);
            seatName.setText("座位已锁定");
            seatName.setTextColor(Color.parseColor("#ffffff"));
            // A locked seat returns early, so the mute and halo logic below are skipped for it.
            return;
        } else if (!seatEntity.isUsed) {
            // An empty seat shows the default icon and resets charm, halo and frame. Unlike a
            // locked seat, it still goes through the mute logic below.
            avatar.setImageResource(R.drawable.room_wheat_moren_icon_new);
            charm.setText("0");
            halo.setVisibility(View.GONE);
            headFrame.setVisibility(View.GONE);
            seatName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            halo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(seatEntity.userAvatar)) {
                ImageLoader.loadAvatar(this.roomActivity, seatEntity.userAvatar, avatar);
            } else {
                avatar.setImageResource(R.mipmap.heard);
            }
            if (!TextUtils.isEmpty(seatEntity.userName)) {
                seatName.setText(seatEntity.userName);
            } else {
                // This placeholder shows until SeatProfilesCallback fills in userName.
                seatName.setText("加载中...");
            }
            // Without a parsed signature, the charm count, head frame and name colour are reset.
            if (signatureBean != null) {
                charm.setText(signatureBean.getCharmNum() + "");
                if (signatureBean.getHeadWear() == null || signatureBean.getHeadWear().equals("")) {
                    headFrame.setVisibility(View.GONE);
                } else {
                    ImageLoader.loadImage(this.roomActivity, signatureBean.getHeadWear(), headFrame);
                    headFrame.setVisibility(View.VISIBLE);
                }
                // A nobleid of 5 or higher turns the name gold (#ffde00), and lower values keep it
                // white. For example, 4 stays white and 5 turns gold.
                if (signatureBean.getNobleid() >= 5) {
                    seatName.setTextColor(Color.parseColor("#ffde00"));
                } else {
                    seatName.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                charm.setText("0");
                headFrame.setVisibility(View.GONE);
                seatName.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        if (seatEntity.isMute) {
            muteIcon.setVisibility(View.VISIBLE);
            // The double negative means txUserId is not null and equals the seat's userId. Only
            // then is the mic button turned off and disabled.
            if (!(this.roomActivity.txUserId == null || !seatEntity.userId.equals(this.roomActivity.txUserId))) {
                this.roomActivity.btn_mic.setSelected(false);
                this.roomActivity.btn_mic.setEnabled(false);
            }
            if (haloDrawable != null) {
                haloDrawable.stop();
            }
        } else {
            // The halo animates only when the signature's headHalo is exactly "0". A missing
            // signature, a null value or any other value stops it.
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
            muteIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Every seat uses the same layout, whatever the view type.
     */
    public int getLayoutId(int viewType) {
        return R.layout.recyseat_privatechat_item;
    }
}
