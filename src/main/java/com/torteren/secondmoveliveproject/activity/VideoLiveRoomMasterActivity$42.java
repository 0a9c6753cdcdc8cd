package com.torteren.secondmoveliveproject.activity;

import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler whose success body is read but not used; only the loading indicator changes.
 */
final class VideoLiveRoomMasterActivity$42 extends SimpleCallBack {
    final VideoLiveRoomMasterActivity activity;

    VideoLiveRoomMasterActivity$42(final VideoLiveRoomMasterActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    public final void onSuccess(final Object o) {
        final String s = (String) o;
        // Hidden on both success and error, so the indicator never stays on after a reply.
        this.activity.hideLoading();
        try {
            final JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("code") == 0) {
                jsonObject.getString("data");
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
