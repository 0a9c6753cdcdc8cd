/*
 * Shows a user's profile inside PersonalDetailsActivity: photo row, circle card, tag grid, gifts
 * and authentication badges. onAttach copies pageType, userid and sex from the host, so the
 * fragment only works when attached to that activity. initView builds the gift and auth adapters
 * over shared lists and then sends the gift and auth requests, each only after the adapter its
 * callback notifies exists. initData sends the online-status request and fills the photo row and
 * circle card from the "data" argument. The three callback classes write their results straight
 * into this fragment's package-private fields and lists.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity;
import com.torteren.secondmoveliveproject.adapter.PhotoAdapter;
import com.torteren.secondmoveliveproject.base.BaseFragment;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.GetOtherUserDataBean;
import com.torteren.secondmoveliveproject.bean.PersonalDataGiftBean;
import com.torteren.secondmoveliveproject.bean.UserAuth;
import com.torteren.secondmoveliveproject.utils.StateLayout;
import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.utils.user.UserUtils;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.model.HttpParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PersonalDataFragment extends BaseFragment {
    /**
     * Read from the "data" argument in initData and used again by the circle card's click handler.
     */
    public GetOtherUserDataBean.DataBean data;
    @BindView(R.id.recyclerviewAuth)
    RecyclerView recyclerviewAuth;
    /**
     * Set by GiftInfoCallback on a code-0 response and null until then, which the copy-account
     * handler checks.
     */
    PersonalDataGiftBean giftData;
    @BindView(R.id.recy_info)
    RecyclerView recy_info;
    @BindView(R.id.recyc_liwu_view)
    RecyclerView recyc_liwu_view;
    @BindView(R.id.tv_ziliaoOne)
    TextView tv_ziliaoOne;
    @BindView(R.id.tv_xingzuo)
    TextView tv_xingzuo;
    @BindView(R.id.tv_shengao)
    TextView tv_shengao;
    @BindView(R.id.tv_zhiye)
    TextView tv_zhiye;
    @BindView(R.id.tvEducation)
    TextView tvEducation;
    @BindView(R.id.tv_ziliaoTwo)
    TextView tv_ziliaoTwo;
    @BindView(R.id.tv_ziliaothree)
    TextView tv_ziliaothree;
    @BindView(R.id.tvAccount)
    TextView tvAccount;
    @BindView(R.id.tvIncome)
    TextView tvIncome;
    @BindView(R.id.state_layout)
    StateLayout stateLayout;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvCopyAccount)
    TextView tvCopyAccount;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.cl_circle)
    ConstraintLayout clCircle;
    @BindView(R.id.tv_circle_nick)
    TextView tvCircleNick;
    @BindView(R.id.tv_circle_dynamic)
    TextView tvCircleDynamic;
    @BindView(R.id.iv_circle_cover)
    ImageFilterView ivCircleCover;
    private PhotoAdapter photoAdapter;

    /**
     * Both lists are shared with the adapters built in initView; the callbacks clear and refill
     * them in place, so the adapters and these fields must keep the same list instances.
     */
    List<PersonalDataGiftBean.DataBean.GiftListBean> giftListBeans = new ArrayList<>();
    List<UserAuth.DataBean> authList = new ArrayList<>();  //认证信息
    BaseListAdapter baseRVAdapter;
    BaseListAdapter authAdapter; //认证信息适配器

    /**
     * Copied from the host in onAttach; "self" makes the gift and auth requests use
     * userDataBean.userId instead of userId.
     */
    private String pageType;
    /**
     * Written by OnlineStatusCallback; these initial values hold until its response arrives.
     */
    boolean online = false;
    String address = "未知";
    private String userId;
    public int sex;


    @Override
    public final int getLayoutId() {
        return R.layout.fragment_personal_data;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host other than PersonalDetailsActivity throws ClassCastException here.
        PersonalDetailsActivity activity = (PersonalDetailsActivity) context;
        this.pageType = activity.pageType;
        this.userId = activity.userid;
        this.sex = activity.sex;

    }

    @Override
    public final void initData() {
        // toString is called on userId, so it must be non-null by now, which onAttach ensures only
        // if the activity's userid is set.
        EasyHttp.get(
                BaseNetWorkAllApi.getUserOnLine).accessToken(true).timeStamp(true).params("ids", userId.toString())
                .execute(new OnlineStatusCallback(this));

        // The fragment needs a Serializable "data" argument holding a DataBean, and it must be
        // non-null because its fields are read right below.
        data = (GetOtherUserDataBean.DataBean) getArguments().getSerializable("data");
        if (!TextUtils.isEmpty(data.getXingxiang())) {
            // getXingxiang holds comma-separated values, one photo item per piece; for example
            // "a,b" gives two items.
            String[] string = data.getXingxiang().split(",");
            List<String> arrayList = new ArrayList<>(Arrays.asList(string));
            photoAdapter = new PhotoAdapter(requireActivity(), arrayList);
            // The tip flag follows the viewer's own VIP state: any isVip other than "0", null
            // included, turns it on.
            var vipMap = UserUtils.getUserInfo(requireActivity()).getData().getVipMap();
            var vip = !TextUtils.equals(vipMap.getIsVip(), "0");
            photoAdapter.showTips = vip;
            rvPhoto.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));
            rvPhoto.setAdapter(photoAdapter);
        }
        // An empty minGroupId hides the circle card; otherwise the card shows the post count,
        // group name and cover image.
        if (TextUtils.isEmpty(data.minGroupId)) {
            clCircle.setVisibility(View.GONE);
        } else {
            clCircle.setVisibility(View.VISIBLE);
            // trendsNum goes through %s, so 5 becomes "5" followed by the label.
            tvCircleDynamic.setText(String.format("%s条帖子", data.trendsNum));
            tvCircleNick.setText(data.minGroupName);
            ImageLoader.loadImage(requireActivity(), data.groupHeads, ivCircleCover);
        }
    }

    @Override
    public final void initView() {
        // Four-column gift grid bound to giftListBeans, which stays empty until GiftInfoCallback
        // fills it.
        recyc_liwu_view.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        baseRVAdapter = new BaseListAdapter(getActivity(), giftListBeans) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                ImageView iv_giftView = holder.getImageView(R.id.iv_giftView);
                TextView tv_giftNum = holder.getTextView(R.id.tv_giftNum);
                ImageLoader.loadImage(PersonalDataFragment.this.getActivity(), "" + giftListBeans.get(position).getPicture(), iv_giftView);
                // Count shown as x plus giftnum; for example 3 gives "x3".
                tv_giftNum.setText("x" + giftListBeans.get(position).getGiftnum());
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.recy_liwu_item;
            }
        };

        recyc_liwu_view.setAdapter(baseRVAdapter);

        recyclerviewAuth.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        authAdapter = new BaseListAdapter(getActivity(), authList) {
            @Override
            public void onBind(BaseViewHolder holder, int position) {
                TextView tvAuthName = holder.getTextView(R.id.tvAuthName);
                tvAuthName.setText(authList.get(position).getAuthName());

                ImageView ivIcon = holder.getImageView(R.id.ivIcon);
                // Status 2 loads getLogo, and any other status loads getBlackLogo.
                if (2 == authList.get(position).getStatus()) {
                    ImageLoader.loadIcon(PersonalDataFragment.this.getActivity(), authList.get(position).getLogo(), ivIcon);
                } else {
                    ImageLoader.loadIcon(PersonalDataFragment.this.getActivity(), authList.get(position).getBlackLogo(), ivIcon);
                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_user_auth_layout;
            }
        };

        recyclerviewAuth.setAdapter(authAdapter);

        HttpParams params = new HttpParams();
        // A null pageType sends the request with no userid param at all.
        if (pageType != null) {
            if (pageType.equals("self")) {
                params.put("userid", "" + userDataBean.userId);
            } else {
                params.put("userid", "" + userId);
            }
        }

        // Sent with access token and timestamp; GiftInfoCallback fills the text views, tag grid
        // and gift list from the reply.
        EasyHttp.post(BaseNetWorkAllApi.APP_getTgiftQiang)
                .params(params)
                .accessToken(true)
                .timeStamp(true)
                .execute(new GiftInfoCallback(this));

        HttpParams paramsAuth = new HttpParams();
        if (pageType != null) {
            if (pageType.equals("self")) {
                paramsAuth.put("userId", "" + userDataBean.userId);
            } else {
                paramsAuth.put("userId", "" + userId);
            }
        }
        // This request adds no access token or timestamp, unlike the gift request;
        // UserAuthCallback refills authList from the reply.
        EasyHttp.post(BaseNetWorkAllApi.APP_USERAUTHSTATUS).params(paramsAuth).execute(new UserAuthCallback(this));

        tvCopyAccount.setOnClickListener(v -> {
            // Before the gift data has come there is no account to copy.
            if (giftData == null) {
                return;
            }
            //获取剪贴板管理器
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the account number from the latest gift response through the plain-text
            // setText of ClipboardManager.
            cm.setText(giftData.getData().getAccountNumber());
            ToastUtils.showToast("账号已复制");
        });
        clCircle.setOnClickListener(view -> {
            // isJoin 1 starts CircleJoinActivity through the host activity with request code 10,
            // so the result reaches the activity, not this fragment; any other value opens the
            // circle detail directly.
            if (data.isJoin == 1) {
                requireActivity().startActivityForResult(new Intent(requireActivity(), CircleJoinActivity.class)
                        .putExtra("circle_id", data.minGroupId), 10);
            } else {
                startActivity(new Intent(requireActivity(), CircleDetailActivity.class)
                        .putExtra("circle_id", data.minGroupId));
            }

        });
    }


}
