/*
 * Checks PersonalDetailsActivity, built by Robolectric from the extras isSelfOrOther and userid,
 * against the test server: another user's data, the signed-in user's own page, an unknown user and
 * a failed request. rows, text and shownState read the lists, texts and the state view of the
 * page. age works out the expected age text from today's date, so the assertions hold on any day.
 * The last test cuts the connection in mid-load, after the user's data has come, to reach the
 * error state.
 */
package com.torteren.secondmoveliveproject.fragment.homeTwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.RxRetrofitHttp.EasyHttp;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity;
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;

/**
 * The tall screen lets every row of the page's lists be laid out as a child view.
 */
@Config(qualifiers = "h1200dp")
public class PersonalDataFragmentTest extends ServerTest {

    private PersonalDetailsActivity activity;

    private void open(String mode, String userid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity.class)
                .putExtra("isSelfOrOther", mode).putExtra("userid", userid);
        // setup() takes the activity through create, start and resume, so its requests are already
        // sent.
        activity = Robolectric.buildActivity(PersonalDetailsActivity.class, intent).setup().get();
    }

    /** The text of each row of list {@code id} (of its view {@code rowText}, or the row itself for 0). */
    private List<String> rows(int id, int rowText) {
        ViewGroup list = activity.findViewById(id);
        List<String> texts = new ArrayList<>();
        // A missing list gives an empty result instead of throwing, so the waits can poll before
        // the views exist.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = rowText == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(rowText);
            // With rowText 0 each child must itself be a TextView.
            texts.add(((TextView) row).getText().toString());
        }
        return texts;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String shownState() {
        View state = activity.findViewById(R.id.state_layout);
        // Gives null while the state view is missing or hidden, else the text of its first child.
        return state == null || state.getVisibility() != View.VISIBLE ? null : rows(R.id.state_layout, 0).get(0);
    }

    private static String age(String birthday) {
        // Counts the whole years from the birthday to today; a birthday later this year gives one
        // year less than the difference of the years.
        return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears() + "岁";
    }

    @Test
    public void showsAnotherUsersDataAndJoinsTheirCircle() throws Exception {
        open("other", "2");
        // The wait ends only when all 9 info rows and both verifications are shown.
        await(() -> rows(R.id.recy_info, 0).size() == 9 && rows(R.id.recyclerviewAuth, R.id.tvAuthName).size() == 2);

        assertEquals(List.of("ID:100002", "男·" + age("1996-03-08"), "学历  硕士", "现居  上海", "年收入  20-30万",
                "星座  双鱼座", "身高  180cm", "职业  工程师", "属性：玩搭子"), rows(R.id.recy_info, 0));
        assertEquals(List.of("x5", "x1"), rows(R.id.recyc_liwu_view, R.id.tv_giftNum));
        assertEquals(null, shownState());
        assertEquals(List.of("实名认证", "真人认证"), rows(R.id.recyclerviewAuth, R.id.tvAuthName));
        ViewGroup auths = activity.findViewById(R.id.recyclerviewAuth);
        int glideTag = com.bumptech.glide.R.id.glide_custom_view_target_tag;
        assertTrue(auths.getChildAt(0).findViewById(R.id.ivIcon).getTag(glideTag).toString().contains("auth/real.png"));
        // The second verification loads its grey icon, as this user hasn't passed it.
        assertTrue(auths.getChildAt(1).findViewById(R.id.ivIcon).getTag(glideTag).toString().contains("auth/face_grey.png"));
        ViewGroup photos = activity.findViewById(R.id.rv_photo);
        assertEquals(3, photos.getChildCount());
        // Of the 3 photos, only the first is checked for its tip.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById(R.id.iv_tips).getVisibility());
        assertEquals("晨读打卡 13条帖子", text(R.id.tv_circle_nick) + " " + text(R.id.tv_circle_dynamic));

        activity.findViewById(R.id.cl_circle).performClick();
        ShadowActivity.IntentForResult join = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CircleJoinActivity.class.getName(), join.intent.getComponent().getClassName());
        assertEquals("2", join.intent.getStringExtra("circle_id"));
        // The join screen is started for a result, with request code 10.
        assertEquals(10, join.requestCode);

        activity.findViewById(R.id.tvCopyAccount).performClick();
        // The copy button puts the user's account on the clipboard and confirms with a toast.
        assertEquals("13800000002", activity.getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("账号已复制", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfModeShowsTheSignedInUserAndAMemberOpensTheCircleDetail() throws Exception {
        open("self", null);
        await(() -> shownState() != null);
        // The user has no gifts, so the state view shows its empty text.
        assertEquals("暂无数据", shownState());
        assertEquals(List.of("ID:100001", "女·" + age("1999-06-18")), rows(R.id.recy_info, 0).subList(0, 2));
        // Self mode hides the circle card.
        assertEquals(View.GONE, activity.findViewById(R.id.cl_circle).getVisibility());

        open("other", "3");
        await(() -> rows(R.id.recy_info, 0).size() > 0);
        activity.findViewById(R.id.cl_circle).performClick();
        // User 3's circle is one the viewer has joined, so its detail screen opens instead of the
        // join screen.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("circle_id"));
    }

    @Test
    public void anUnknownUserIsRefusedAndAFailedGiftRequestShowsTheErrorState() throws Exception {
        open("other", "99");
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused user gets no tab fragment at all.
        assertEquals(0, activity.getSupportFragmentManager().getFragments().size());

        synchronized (server) {
            // The activity is opened while the test holds the server's monitor.
            open("other", "2");
        }
        // The user's data has come and waits on the main thread: the tab's requests then fail.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(5);
        }
        // Port 1 refuses connections, so every later request fails.
        EasyHttp.setBaseUrl("http://127.0.0.1:1/");
        await(() -> shownState() != null);
        assertEquals("加载失败", shownState());
        activity.findViewById(R.id.tvCopyAccount).performClick();
        // The callback gets a bare code-0 body on a fragment that was never attached; the test
        // fails if this throws.
        new GiftInfoCallback(new PersonalDataFragment()).onSuccess("{\"code\":0}");
    }
}
