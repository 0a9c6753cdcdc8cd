/*
 * Parses the online-status response requested in PersonalDataFragment.initData and stores the
 * first entry's state in the fragment's online and address fields, without touching any view. A
 * status of 2 sets online to false, and any other value sets it to true.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.qcloud.tuikit.timcommon.UserOnlineBean;

import org.json.JSONObject;

class OnlineStatusCallback extends SimpleCallBack<String> {
  final PersonalDataFragment fragment;

  OnlineStatusCallback(PersonalDataFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onSuccess(String response) {
    try {
      JSONObject object = new JSONObject(response);
      int code = object.getInt("code");
      if (code == 0) {
        Gson gson = new Gson();
        UserOnlineBean infoResultBean = gson.fromJson(response, UserOnlineBean.class);
        // A missing or empty data list leaves online and address at their previous values, which
        // are the field defaults until a response arrives.
        if (infoResultBean.getData() != null && infoResultBean.getData().size() > 0) {
          if (infoResultBean.getData().get(0).getOnlinestatus() == 2) {
            fragment.online = false;
          } else {
            fragment.online = true;
          }
          fragment.address = "" + infoResultBean.getData().get(0).getRegion();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A failed request resets the fields to offline with an empty address.
   */
  public void onError(ApiException e) {
   fragment.online = false;
   fragment.address = "";
  }
}
