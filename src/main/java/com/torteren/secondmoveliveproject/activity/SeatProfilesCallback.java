/*
 * Merges the IM user profiles fetched for seated users into the activity's seat entities, then
 * refreshes the seat grid. Profiles are matched to seats by user id. Each match copies the nick
 * name, avatar URL and self signature. The signature later feeds the JSON parsing in SeatAdapter.
 * Errors are only logged.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.UserInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.entity.SeatEntity;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

class SeatProfilesCallback implements V2TIMValueCallback<List<V2TIMUserFullInfo>> {
    final SeatAttributesCallback parent;

    SeatProfilesCallback(SeatAttributesCallback parent) {
        this.parent = parent;
    }

    public void onSuccess(final List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
        // A null or empty result leaves the seats unchanged and skips the refresh.
        if (v2TIMUserFullInfos != null && v2TIMUserFullInfos.size() != 0) {
            for (int i = 0; i < v2TIMUserFullInfos.size(); i++) {
                // Every profile is compared with every seat, so a user id that matches several
                // seats updates each of them.
                for (int j = 0; j < this.parent.roomActivity.seatEntityList.size(); j++) {
                    SeatEntity seatEntity = this.parent.roomActivity.seatEntityList.get(j);
                    UserInfo seatInfo = new UserInfo();
                    seatInfo.userName = v2TIMUserFullInfos.get(i).getNickName();
                    seatInfo.userId = v2TIMUserFullInfos.get(i).getUserID();
                    seatInfo.avatarURL = v2TIMUserFullInfos.get(i).getFaceUrl();
                    // The self signature is stored as userDefined. SeatAdapter parses it as JSON
                    // when it contains "{".
                    seatInfo.userDefined = v2TIMUserFullInfos.get(i).getSelfSignature();
                    // The comparison starts from the profile's id, so a seat whose userId is null
                    // never matches.
                    if (seatInfo.userId.equals(seatEntity.userId)) {
                        seatEntity.userName = seatInfo.userName;
                        seatEntity.userAvatar = seatInfo.avatarURL;
                        seatEntity.userDefined = seatInfo.userDefined;
                    }
                    // The refresh runs once per profile–seat pair. For example, 2 profiles and 9
                    // seats lead to 18 calls.
                    this.parent.roomActivity.seatAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void onError(int code, String desc) {
        StringBuilder stringBuilder = new StringBuilder("onError：===");
        stringBuilder.append(code);
        stringBuilder.append("====");
        stringBuilder.append(desc);
        Log.e("===获取最新麦位信息==", stringBuilder.toString());
    }
}
