/*
 * Refreshes the fragment's authentication badges. On code 0 it replaces authList with the parsed
 * UserAuth data and notifies authAdapter; other codes leave the list unchanged.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.bean.UserAuth;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import org.json.JSONException;
import org.json.JSONObject;

class UserAuthCallback extends SimpleCallBack<String> {
  final PersonalDataFragment fragment;

  UserAuthCallback(PersonalDataFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onSuccess(String response) {
    try {
      JSONObject object = new JSONObject(response);
      // optInt yields 0 when code is missing, so a body without code is treated as success.
      int code = object.optInt("code");
      if (code == 0) {
        UserAuth infoResultBean = new Gson().fromJson(response, UserAuth.class);
        // Cleared and refilled in place because authAdapter holds this same list instance.
        fragment.authList.clear();
        fragment.authList.addAll(infoResultBean.getData());
        fragment.authAdapter.notifyDataSetChanged();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Failures are ignored, and the badges keep their previous content.
   */
  public void onError(ApiException e) {
  }
}
