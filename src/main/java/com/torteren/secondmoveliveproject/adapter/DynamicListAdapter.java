/*
 * Shows a list of post records in a RecyclerView, one row per entry of the public dataList, which
 * callers fill and then tell the adapter about. onCreateViewHolder inflates one row layout, and
 * DynamicViewHolder looks up its views once; onBindViewHolder then fills text, avatar, frame,
 * medal and tag styling and wires every tap on the row. The heart button posts to the server and,
 * on success, marks every entry by the same user as beckoned and redraws the list, which swaps the
 * heart for the chat button. A post's images get their own nested grid adapter, and taps on the
 * text, the row or a thumbnail open the detail screen with the same four extras. Like taps go to
 * the optional DynamicItemListener by position.
 */
package com.torteren.secondmoveliveproject.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.base.BaseListAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean;
import com.torteren.secondmoveliveproject.utils.ImageLoader;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, load images, read colors and start activities; startActivity is called
     * on it without FLAG_ACTIVITY_NEW_TASK, so it is expected to be an Activity context.
     */
    Context context;
    /**
     * Read directly on every bind and every click, so a caller that changes it must notify the
     * adapter; each entry's getImageList must return a non-null list, because bind calls size() on
     * it.
     */
    public List<DyNamicListDataBean.DataBean> dataList;
    /**
     * May stay null, in which case like taps do nothing.
     */
    public DynamicItemListener listener;

    /**
     * Starts with an empty list, so getItemCount returns 0 until a caller adds entries.
     */
    public DynamicListAdapter(Context context) {
        this.dataList = new ArrayList<>();
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against parent so its layout params apply, but with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_hotitem_dongtai, parent, false);
        return new DynamicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns a DynamicViewHolder.
        final DynamicViewHolder holders = (DynamicViewHolder) holder;
        // String concatenation turns a null nick into the text "null" instead of throwing; the
        // same "" + pattern is used for the counts and the time below.
        holders.nicknameText.setText("" + dataList.get(position).getNick());

        // Read once here and used near the end to choose whether and how to show the image grid.
        int size = dataList.get(position).getImageList().size();

        ImageLoader.loadImage(context, dataList.get(position).getPic(), holders.headImage);

        // Reset to visible first because a holder can be bound again after an earlier bind hid the
        // icon; sex 1 and 2 pick an icon, and any other value, such as 0, hides it.
        holders.sex_image.setVisibility(View.VISIBLE);
        if (dataList.get(position).getSex() == 1) {
            holders.sex_image.setImageResource(R.drawable.man_icon);
        } else if (dataList.get(position).getSex() == 2) {
            holders.sex_image.setImageResource(R.drawable.girl_icon);
        } else {
            holders.sex_image.setVisibility(View.GONE);
        }

        holders.tvType.setText("" + dataList.get(position).definition);
        LinearLayout recommendLayout = holders.recommendLayout;
        ImageView recommendIcon = holders.recommendIcon;
        TextView tvType = holders.tvType;
        String definition = dataList.get(position).definition;
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the whole tag block.
        if (TextUtils.isEmpty(definition)) {
            //空情况下隐藏
            recommendLayout.setVisibility(View.GONE);
        } else {
            tvType.setText(definition);
            recommendLayout.setVisibility(View.VISIBLE);
            // Styling runs in two steps: the definition string maps to an index from 0 to 3, and
            // the index picks icon, background and text color. A string matching none of the four
            // cases leaves -1, which falls to the default branch and gets the same look as index
            // 0.
            int tagIndex = -1;
            switch (definition) {
                case "小众搭子":
                    tagIndex = 0;
                    break;
                case "玩搭子":
                    tagIndex = 1;
                    break;
                case "饭搭子":
                    tagIndex = 2;
                    break;
                case "聊搭子":
                    tagIndex = 3;
                    break;
            }
            // Every branch sets all three of icon, background and text color, so a rebound row
            // keeps nothing from the tag it showed before.
            switch (tagIndex) {
                case 0:
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
                    break;
                case 1:
                    recommendIcon.setImageResource(R.drawable.ic_tag2);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg2);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_2));
                    break;
                case 2:
                    recommendIcon.setImageResource(R.drawable.ic_tag3);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg3);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_3));
                    break;
                case 3:
                    recommendIcon.setImageResource(R.drawable.ic_tag4);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg4);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_4));
                    break;
                default:
                    recommendIcon.setImageResource(R.drawable.ic_tag1);
                    recommendLayout.setBackgroundResource(R.drawable.dynamic_shape_text_tag_bg);
                    tvType.setTextColor(context.getResources().getColor(R.color.tag_1));
            }
        }

        String medal = dataList.get(position).getMedal();//勋章
        holders.creationTime.setText("" + dataList.get(position).getFabuTime());
        holders.messageText.setText("" + dataList.get(position).getMessage());
        holders.likeNum.setText("" + dataList.get(position).getGivenum());//点赞数
        holders.tv_pinglunNum.setText("" + dataList.get(position).getCommentnum());//评论数
        holders.shareNum.setText("" + dataList.get(position).getZhuanfa());//分享数

        // A null or empty url hides the frame; otherwise it is loaded by url and shown.
        if (dataList.get(position).getToushi() != null && !dataList.get(position).getToushi().equals("")) {
            ImageLoader.display(context, "" + dataList.get(position).getToushi(), holders.iv_headFram);//头饰
            holders.iv_headFram.setVisibility(View.VISIBLE);
        } else {
            holders.iv_headFram.setVisibility(View.GONE);
        }

        // Same rule as the head frame: a null or empty medal url hides the view, otherwise the url
        // is loaded and shown.
        if (dataList.get(position).getMedal() != null && !dataList.get(position).getMedal().equals("")) {
            ImageLoader.display(context, "" + dataList.get(position).getMedal(), holders.iv_GuiZU_image);//勋章
            holders.iv_GuiZU_image.setVisibility(View.VISIBLE);
        } else {
            holders.iv_GuiZU_image.setVisibility(View.GONE);
        }

        // Only dzstate 1 shows the red icon; every other value shows the gray one.
        if (dataList.get(position).getDzstate() == 1) {
            holders.likeIcon.setImageResource(R.drawable.guanzhu_icon_red);//红色
        } else {
            holders.likeIcon.setImageResource(R.drawable.guanzhu_icon_huise);//灰色
        }

        // The heart animation is loaded into the row on every bind, whether or not the heart is
        // visible.
        Glide.with(context).asGif().load(R.drawable.heart_gif).into(holders.ivHeartGif);

        // isBeckoning 1 means the heart is already sent, so the chat button replaces the heart;
        // any other value shows the heart.
        if (dataList.get(position).getIsBeckoning() == 1) {
            //已经心动
            holders.rlHeart.setVisibility(View.GONE);
            holders.tvChat.setVisibility(View.VISIBLE);
        } else {
            holders.rlHeart.setVisibility(View.VISIBLE);
            holders.tvChat.setVisibility(View.GONE);
        }
        holders.rlHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs asynchronously; position is the one captured at bind time, and the author's
                // userid is sent as a string parameter.
                EasyHttp.post(BaseNetWorkAllApi.APP_beckoningGift)
                        .params("userid", dataList.get(position).getUserid() + "")
                        .execute(new SimpleCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    int code = jsonObject.optInt("code");
                                    // Only code 0 counts as success. Any other code shows the
                                    // server's msg, and a failed request shows its error; both
                                    // leave the row unchanged.
                                    if (code == 0) {
                                        // The tapped row is switched at once, before the full
                                        // redraw below rebinds it from the updated data.
                                        holders.rlHeart.setVisibility(View.GONE);
                                        holders.tvChat.setVisibility(View.VISIBLE);
                                        // Every entry by the same user is marked, not only the
                                        // tapped one, so all of that user's posts lose the heart
                                        // together; for example, if entries 2 and 5 both have
                                        // userid 42, a tap on entry 2 sets isBeckoning to 1 on
                                        // both, and notifyDataSetChanged redraws both rows.
                                        int userid = dataList.get(position).getUserid();
                                        for (int i = 0; i < dataList.size(); i++) {
                                            if (userid == dataList.get(i).getUserid()) {
                                                dataList.get(i).setIsBeckoning(1);
                                            }
                                        }
                                        notifyDataSetChanged();
                                        ToastUtil.toastShortMessage("心动成功");
                                    } else {
                                        ToastUtil.toastShortMessage(jsonObject.optString("msg"));
                                    }
                                } catch (JSONException e) {
                                    // A reply that is not valid JSON only prints the stack trace;
                                    // no toast is shown and the row stays as it was.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(ApiException e) {
                                ToastUtil.toastShortMessage(e.getMessage());
                            }
                        });
            }
        });

        holders.tvChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat with the post's author, passing the author's tengxuncode as text
                // and the nick.
                ChatActivity.startChat(context, "" + dataList.get(position).getTengxuncode(), dataList.get(position).getNick());
            }
        });

        // A post with no images hides the grid entirely; otherwise the column count depends on how
        // many there are.
        if (size == 0) {
            holders.imageRecycler.setVisibility(View.GONE);
        } else {
            holders.imageRecycler.setVisibility(View.VISIBLE);
            // Three or more images use three columns and one or two use two; for example, 4 images
            // fill one row of three and one of one, while 2 images sit side by side.
            if (size >= 3) {
                holders.imageRecycler.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                holders.imageRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            }
            // A fresh nested adapter is built on every bind, over this post's own image list.
            holders.imageRecycler.setAdapter(new BaseListAdapter(context, dataList.get(position).getImageList()) {
                @Override
                public void onBind(BaseViewHolder baseViewHolder, int lvPosition) {
                    ImageFilterView iv = baseViewHolder.getView(R.id.circle_image);
                    // lvPosition indexes the image list of the post at position, not dataList.
                    ImageLoader.displayThumb(context, dataList.get(position).getImageList().get(lvPosition), iv);
                    /**
                     * Item点击事件
                     */
                    baseViewHolder.getView(R.id.circle_image).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the post id as a string, the medal and frame urls, and the
                            // isBeckoning int, the same four extras the text and row taps send.
                            context.startActivity(new Intent(context, DynamicDetailsActivity.class)
                                    .putExtra("dongtaiId", "" + dataList.get(position).getId())
                                    .putExtra("guizu", dataList.get(position).getMedal())
                                    .putExtra("toushi", dataList.get(position).getToushi())
                                    .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
                        }
                    });
                }

                @Override
                public int getLayoutId(int viewType) {
                    // Each thumbnail row is inflated from this layout, which must hold the
                    // circle_image view used in onBind.
                    return R.layout.image_look_show_item;
                }
            });
        }

        // Reads the signed-in user's id with a default of 0; when no id is stored, 0 is compared
        // with each post's userid.
        int userId = SharedPreferencesUtils.getInt(context, "userId", 0);
        // The signed-in user's own post shows the more button and hides the chat row; otherwise the reverse.
        if (dataList.get(position).getUserid() == userId) {
            holders.rl_moreOnclick.setVisibility(View.VISIBLE);
            holders.chatLayout.setVisibility(View.GONE);
        } else {
            holders.rl_moreOnclick.setVisibility(View.GONE);
            holders.chatLayout.setVisibility(View.VISIBLE);
        }

        /**
         * 互动点赞
         */
        holders.likeLayout.setOnClickListener(new LikeClickListener(position));

        /**
         * 互动分享
         */
        holders.shareLayout.setOnClickListener(new ShareClickListener(position));

        /**
         * 更多
         */
        holders.rl_moreOnclick.setOnClickListener(new MoreClickListener(position));

        /**
         * 文字点击
         */
        holders.messageText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class).putExtra("dongtaiId", "" + dataList.get(position).getId())
                        .putExtra("guizu", dataList.get(position).getMedal())
                        .putExtra("toushi", dataList.get(position).getToushi())
                        .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
            }
        });
        /**
         * Item点击事件
         */
        holders.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, DynamicDetailsActivity.class).putExtra("dongtaiId", "" + dataList.get(position).getId())
                        .putExtra("guizu", dataList.get(position).getMedal())
                        .putExtra("toushi", dataList.get(position).getToushi())
                        .putExtra("isBreaking", dataList.get(position).getIsBeckoning()));
            }
        });
        /**
         * 头像点击事件
         */
        holders.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares against userId read at bind time: the user's own post opens the profile
                // as "self", any other opens it as "other" with that author's userid as a string.
                if (dataList.get(position).getUserid() == userId) {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class).putExtra("isSelfOrOther", "self"));
                } else {
                    context.startActivity(new Intent(context, PersonalDetailsActivity.class)
                            .putExtra("userid", dataList.get(position).getUserid() + "")
                            .putExtra("isSelfOrOther", "other"));
                }
            }
        });

    }

    /**
     * Looks up each row view once in the constructor so that every later bind reuses the
     * references instead of searching the view tree.
     */
    public final class DynamicViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout headLayout;
        ImageFilterView headImage;
        ImageView iv_headFram;
        ImageView iv_GuiZU_image;
        ImageView likeIcon;
        LinearLayout recommendLayout;
        TextView tvType;
        ImageView recommendIcon;
        TextView circleName;
        LinearLayout llCircle;
        TextView nicknameText;
        TextView messageText;
        ImageView sex_image;
        private LinearLayout commentLayout;
        LinearLayout likeLayout;
        final LinearLayout shareLayout;
        RelativeLayout rl_moreOnclick;
        RecyclerView imageRecycler;
        TextView creationTime;
        TextView likeNum;
        TextView tv_pinglunNum;
        TextView shareNum;
        final TextView tvChat;
        final RelativeLayout rlHeart;
        final ImageView ivHeartGif;
        final RelativeLayout chatLayout;

        /**
         * Each id must exist in recy_hotitem_dongtai; findViewById returns null for a missing one,
         * and bind then throws on first use of that field.
         */
        public DynamicViewHolder(View itemView) {
            super(itemView);
            iv_headFram = itemView.findViewById(R.id.iv_headFram);
            iv_GuiZU_image = itemView.findViewById(R.id.iv_GuiZU_image);
            rl_moreOnclick = itemView.findViewById(R.id.rl_moreOnclick);
            likeLayout = itemView.findViewById(R.id.ll_dianZan);
            likeIcon = itemView.findViewById(R.id.iv_isDianZan);
            shareNum = itemView.findViewById(R.id.tv_shareNum);
            tv_pinglunNum = itemView.findViewById(R.id.tv_pinglunNum);
            likeNum = itemView.findViewById(R.id.tv_dianZan);
            commentLayout = itemView.findViewById(R.id.ll_pinglun);
            headLayout = itemView.findViewById(R.id.linyout_hread);
            headImage = itemView.findViewById(R.id.image_heard);
            nicknameText = itemView.findViewById(R.id.nickname);
            messageText = itemView.findViewById(R.id.message_item);
            imageRecycler = itemView.findViewById(R.id.recyc_image_view);
            tvChat = itemView.findViewById(R.id.tvChat);
            rlHeart = itemView.findViewById(R.id.rlHeart);
            ivHeartGif = itemView.findViewById(R.id.ivHeartGif);
            chatLayout = itemView.findViewById(R.id.rl_chatLL);
            shareLayout = itemView.findViewById(R.id.ll_shareFX);
            sex_image = itemView.findViewById(R.id.sex_image);
            creationTime = itemView.findViewById(R.id.creationtime);
            recommendLayout = itemView.findViewById(R.id.ll_recommend);
            tvType = itemView.findViewById(R.id.tv_recommend);
            recommendIcon = itemView.findViewById(R.id.iv_reommend);
            llCircle = itemView.findViewById(R.id.ll_circle);
            circleName = itemView.findViewById(R.id.tv_circle_name);
        }
    }

    /**
     * Holds the position given at bind time and passes it on when the like area is tapped.
     */
    private class LikeClickListener implements View.OnClickListener {
        private int adapterPosition;

        public LikeClickListener(int adapterPosition) {
            this.adapterPosition = adapterPosition;

        }

        @Override
        public void onClick(View v) {
            // Forwarded only when a listener has been set; the host decides what a like does and
            // how the row is refreshed.
            if (listener != null) {
                listener.onPraiseClick(adapterPosition);
            }
        }

    }

    private class ShareClickListener implements View.OnClickListener {
        private int adapterPosition;

        public ShareClickListener(int adapterPosition) {
            this.adapterPosition = adapterPosition;

        }

        @Override
        public void onClick(View v) {
            Toast.makeText(context, "" + adapterPosition, Toast.LENGTH_SHORT).show();
        }

    }

    private class MoreClickListener implements View.OnClickListener {
        private int adapterPosition;

        public MoreClickListener(int adapterPosition) {
            this.adapterPosition = adapterPosition;

        }

        @Override
        public void onClick(View v) {
            Toast.makeText(context, "" + adapterPosition, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Implemented by the screen that owns the adapter and assigned to the public listener field.
     */
    public interface DynamicItemListener {

        /**
         * Receives the adapter position that was bound when the like listener was created.
         */
        void onPraiseClick(int position);

        void onCommentClick(int position);
    }
}
