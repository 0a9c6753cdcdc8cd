package com.torteren.secondmoveliveproject.activity;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.RoomUserDataBean;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for fetching one room user's profile before showing the user popup.
 */
final class VideoLiveRoomMasterActivity$31 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;
    final boolean isRefresh;

    VideoLiveRoomMasterActivity$31(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
        // Always true, so showUserPopup is always called in refresh mode from this handler.
        isRefresh = true;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final String s = (String) o;
        this.activity.hideLoading();
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 0) {
                // Stored on the activity first because the popup and its button handlers read
                // roomUserDataBean.
                activity.roomUserDataBean = new Gson().fromJson(s, RoomUserDataBean.class);
                VideoLiveRoomMasterActivity.showUserPopup(activity, isRefresh);
            }
            else {
                ToastUtils.showShort(jsonObject.getString("msg"));
            }
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    
    @Override
    public final void onError(final ApiException ex) {
        this.activity.hideLoading();
        new StringBuilder().append(ex.getMessage()).append("==");
    }
}
