package com.torteren.secondmoveliveproject.activity;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler that refreshes the online count shown in the header.
 */
final class VideoLiveRoomMasterActivity$30 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$30(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final String s = (String) o;
        this.activity.hideLoading();
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 0) {
                // Reads "data" as a string and parses it again, so "data" must hold a JSON object
                // or its string form containing "zaixian".
                this.activity.tv_RoomPeopleNum.setText(String.valueOf(new JSONObject(jsonObject.getString("data")).getString("zaixian")));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void onError(final ApiException ex) {
        this.activity.hideLoading();
        new StringBuilder("==").append(ex.getMessage());
    }
}
