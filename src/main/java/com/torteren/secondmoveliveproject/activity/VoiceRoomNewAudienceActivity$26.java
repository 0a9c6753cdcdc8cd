package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.room.GroupAttributeUtil;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Frees the seat at position when the shown user's room role is not 1 or 2.
 */
final class VoiceRoomNewAudienceActivity$26 implements View.OnClickListener {

    final VoiceRoomNewAudienceActivity activity;
    final int position;

    VoiceRoomNewAudienceActivity$26(VoiceRoomNewAudienceActivity activity1, int i){
        super();
        activity = activity1;
        position = i;
    }

    public final void onClick(View v) {
        if (activity.userInfoBean.getData().getRoomrole() == 2 || activity.userInfoBean.getData().getRoomrole() == 1) {
            ToastUtils.showShort("暂无权限!");
        } else {
            // Free the seat by clearing its user in the group attributes
            SeatEntity seatItem = activity.seatList.get(position);
            SeatInfo seatAttributes = new SeatInfo();
            // The seat's mute flag is kept, and the user is cleared. A failure is shown in a toast.
            seatAttributes.status = 0;
            seatAttributes.mute = seatItem.isMute;
            seatAttributes.user = "";
            HashMap<String, String> hashMap = GroupAttributeUtil.buildSeatAttribute(position, seatAttributes);
            V2TIMManager.getGroupManager().setGroupAttributes(activity.tengxunCode, hashMap, new V2TIMCallback() {

                public final void onError(int i, String s) {
                    ToastUtils.showShort(s);
                }

                public final void onSuccess() {
                }
            });
            // The popup closes at once, without waiting for the attribute write to finish.
            activity.userInfoPopup.dismiss();
        }
    }
}
