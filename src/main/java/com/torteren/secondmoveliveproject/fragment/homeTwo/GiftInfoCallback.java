/*
 * Handles the response to the gift-and-profile request sent from PersonalDataFragment.initView. It
 * fills the fragment's text views, a four-column tag grid and the gift list from one JSON body.
 * The body is parsed twice: first with org.json to read the integer code, then, only when the code
 * is 0, with Gson into PersonalDataGiftBean. That result is kept in the fragment's giftData field,
 * where the copy-account click handler reads it later. Any other code shows the body's msg as a
 * toast, and both success and error first hide the fragment's loading indicator.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.adapter.InfoTagAdapter;
import com.torteren.secondmoveliveproject.bean.PersonalDataGiftBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes straight into the fragment's package-private fields and lists, so it must stay in the
 * same package as PersonalDataFragment.
 */
class GiftInfoCallback extends SimpleCallBack<String> {
  final PersonalDataFragment fragment;

  GiftInfoCallback(PersonalDataFragment fragment) {
    super();
    this.fragment = fragment;
  }

  public void onSuccess(String response) {
    fragment.hideLoading();
    // A response arriving after the fragment is detached, or its screen is finishing, is dropped.
    if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
      try {
        // Tag texts shown in order by InfoTagAdapter: the ID and sex-age entries always come
        // first, then each optional value that passes its check below, in the order checked.
        List<String> strings = new ArrayList();
        JSONObject object = new JSONObject(response);
        // getInt throws JSONException when code is missing or not numeric; the catch below only
        // logs it, so nothing on screen changes beyond the hidden loading indicator.
        int code = object.getInt("code");
        if (code == 0) {
          Gson gson = new Gson();
          fragment.giftData = gson.fromJson(response, PersonalDataGiftBean.class);
          List giftListBeans = fragment.giftData.getData().getGiftList();
          fragment.giftData.getData().getBiaoqian();
          // Cleared here and refilled after the tag grid is set up, so a repeated response
          // replaces the gifts instead of appending to them.
          fragment.giftListBeans.clear();
          // The user code comes from the host PersonalDetailsActivity's data, not from this
          // response, and the cast requires that host.
          strings.add("ID:" + ((PersonalDetailsActivity)fragment.getActivity()).data.getUsercode());
          // sex was copied from the activity in onAttach; any value other than 1 takes the second
          // label.
          if (fragment.sex == 1) {
            strings.add("男·" + fragment.giftData.getData().getAge() + "岁");
          } else {
            strings.add("女·" + fragment.giftData.getData().getAge() + "岁");
          }

          // Each optional value counts only when non-null and non-empty; it then sets its text
          // view and appends a tag, while a missing value leaves that view with its layout text
          // and adds no tag.
          if (fragment.giftData.getData().getXueli() != null && !fragment.giftData.getData().getXueli().equals("")) {
            fragment.tvEducation.setText("学历: " + fragment.giftData.getData().getXueli());
            strings.add("学历  " + fragment.giftData.getData().getXueli());
          }

          if (fragment.giftData.getData().getAddress() != null && !fragment.giftData.getData().getAddress().equals("")) {
            fragment.tvAddress.setText("现居: " + fragment.giftData.getData().getAddress());
            strings.add("现居  " + fragment.giftData.getData().getAddress());
          }

          if (fragment.giftData.getData().getNianshouru() != null && !fragment.giftData.getData().getNianshouru().equals("")) {
            fragment.tvIncome.setText("年收入: " + fragment.giftData.getData().getNianshouru());
            strings.add("年收入  " + fragment.giftData.getData().getNianshouru());
          }

          if (fragment.giftData.getData().getAddress() != null && !fragment.giftData.getData().getAddress().equals("")) {
            fragment.tvAddress.setText("现居: " + fragment.giftData.getData().getAddress());
          }

          // Only a null check here, so an empty getXingzuo still sets the text view and adds a tag
          // with a bare label.
          if (fragment.giftData.getData().getXingzuo() != null) {
            fragment.tv_xingzuo.setText("星座：" + fragment.giftData.getData().getXingzuo());
            strings.add("星座  " + fragment.giftData.getData().getXingzuo());
          }

          if (fragment.giftData.getData().getShengao() != null && !fragment.giftData.getData().getShengao().equals("")) {
            fragment.tv_shengao.setText("身高：" + fragment.giftData.getData().getShengao());
            strings.add("身高  " + fragment.giftData.getData().getShengao());
          }

          if (fragment.giftData.getData().getZhiye() != null && !fragment.giftData.getData().getZhiye().equals("")) {
            fragment.tv_zhiye.setText("职业：" + fragment.giftData.getData().getZhiye());
            strings.add("职业  " + fragment.giftData.getData().getZhiye());
          }

          // definition comes from the activity's data rather than the response and only becomes a
          // tag; there is no text view for it.
          if (((PersonalDetailsActivity)fragment.getActivity()).data != null && !TextUtils.isEmpty(((PersonalDetailsActivity)fragment.getActivity()).data.definition)) {
            strings.add("属性：" + ((PersonalDetailsActivity)fragment.getActivity()).data.definition);
          }

          // The account number sets only tvAccount and adds no tag; the copy button later reads
          // the same value from giftData.
          if (fragment.giftData.getData().getAccountNumber() != null && !fragment.giftData.getData().getAccountNumber().equals("")) {
            fragment.tvAccount.setText("账号：" + fragment.giftData.getData().getAccountNumber());
          }

          // A new non-scrolling four-column manager and a new adapter are created on each
          // successful response, replacing any earlier ones.
          GridLayoutManager layoutManager = new GridLayoutManager(fragment.getActivity(), 4) {
            public boolean canScrollVertically() {
              return false;
            }
          };
          fragment.recy_info.setLayoutManager(layoutManager);
          InfoTagAdapter adapter = new InfoTagAdapter(strings);
          fragment.recy_info.setAdapter(adapter);
          // tv_ziliaoOne shows only the raw age; the empty-string concatenation turns the getter's
          // value into text.
          fragment.tv_ziliaoOne.setText(fragment.giftData.getData().getAge() + "");
          fragment.giftListBeans.addAll(giftListBeans);
          fragment.baseRVAdapter.notifyDataSetChanged();
          // Checked after notifyDataSetChanged, so the count reflects the refilled list: no gifts
          // shows the state layout's empty view, and one or more gifts hides it. Both branches
          // skip the layout when it is null, as it is after unbinding.
          if (fragment.baseRVAdapter.getItemCount() == 0) {
            if (fragment.stateLayout != null) {
              fragment.stateLayout.setVisibility(View.VISIBLE);
              fragment.stateLayout.showEmpty();
            }
          } else  if (fragment.stateLayout != null) {
            fragment.stateLayout.setVisibility(View.GONE);
          }
        }
        else {
          // getString throws when msg is absent; the catch then logs it and no toast appears.
          String msg = object.getString("msg");
          ToastUtils.showToast(msg);
        }
      } catch (JSONException jsonException) {
        jsonException.printStackTrace();
      }
    }
  }

  /**
   * On failure the state layout switches to its error view, and the gift list and tags keep
   * whatever they held before.
   */
  public void onError(ApiException e) {
    fragment.hideLoading();
    new StringBuilder().append(e.getMessage()).append("==");
    if (fragment.stateLayout != null) {
      fragment.stateLayout.showError();
    }
  }
}
