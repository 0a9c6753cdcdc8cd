/*
 * Resolves which user to show: the signed-in user read from the local database for "self",
 * otherwise the "userid" extra. It posts that id to fetch the user's data. On success it stores
 * the data and sex in public fields and then places a new PersonalDataFragment built from that
 * data. A failed request or a non-zero code only shows a toast and leaves whatever fragment is
 * already there.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.fragment.homeTwo.PersonalDataFragment;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * A user's page: "isSelfOrOther" ("self" or "other", with "userid"). Loads the user's data and
 * shows it in PersonalDataFragment ("data"), which reads pageType, userid and sex from here; a
 * circle joined from there (request 10) reloads it.
 */
public class PersonalDetailsActivity extends BaseActivityNew {

    public String pageType;
    public String userid;
    /**
     * Stays 0 until a load succeeds. It is refreshed on every successful reload.
     */
    public int sex;
    public GetOtherUserDataBean.DataBean data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        pageType = getIntent().getStringExtra("isSelfOrOther");
        // Any pageType other than "self", including a missing one, takes the "userid" extra, which
        // is null if the caller sent none.
        userid = "self".equals(pageType)
                ? "" + SqlitBeanUtils.getDb(this, "USER_DATA_BEAN").getUserDataBeanDao().load().userId
                : getIntent().getStringExtra("userid");
        load();
    }

    private void load() {
        // Paired with hideLoading in both the success and the error callback, so the indicator
        // always ends.
        showLoading();
        EasyHttp.post(BaseNetWorkAllApi.APP_getOtherUserData).params("userid", userid).accessToken(true)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        hideLoading();
                        GetOtherUserDataBean bean = new Gson().fromJson(s, GetOtherUserDataBean.class);
                        // A non-zero code shows the server's message and keeps the current
                        // fragment and fields unchanged.
                        if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                            return;
                        }
                        // The fields are set before the fragment is created, so the new fragment
                        // already finds the new values here.
                        data = bean.getData();
                        sex = data.getSex();
                        Bundle args = new Bundle();
                        args.putSerializable("data", data);
                        PersonalDataFragment fragment = new PersonalDataFragment();
                        fragment.setArguments(args);
                        // replace, not add, so a reload swaps out the old fragment instead of
                        // stacking a second one.
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
                    }

                    @Override
                    public void onError(ApiException e) {
                        hideLoading();
                        ToastUtils.showToast(e.getMessage());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request 10 with RESULT_OK reloads. Cancelled results and other request codes are
        // ignored.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            load();
        }
    }
}
