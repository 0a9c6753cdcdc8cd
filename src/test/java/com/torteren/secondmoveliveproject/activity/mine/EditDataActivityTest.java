/*
 * Checks the edit-profile screen against the server's store. Opening it loads the profile and
 * occupation groups, shows them and copies the profile into the local user table, shared
 * preferences and the IM user profile. It also checks the voice-signature states, sign-out on a
 * token the server rejects, and the city and occupation pickers, whose confirmed choices are saved
 * on the server and in the local table. The helpers open a picker popup, tap rows in its left and
 * right lists, confirm, and then check each place a saved value must reach.
 */
package com.torteren.secondmoveliveproject.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils;
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean;
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class EditDataActivityTest extends ServerTest {

    /**
     * The first stored user, the profile the screen loads; tests change it before opening to steer
     * what the server returns.
     */
    private JsonObject user() {
        return server.store.getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /**
     * The user row of the local database; the sign-out test expects it to be gone.
     */
    private static UserDataBean storedUser() {
        return SqlitBeanUtils.getDb(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").getUserDataBeanDao().load();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(EditDataActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Opens the screen and waits for the occupation groups; the server answers nothing before. */
    private EditDataActivity open() throws InterruptedException {
        // As in the order test, the lock keeps the occupation list from being replaced before
        // before is read, since the server answers nothing while it is held.
        EditDataActivity activity;
        List<?> before;
        synchronized (server) {
            activity = start(EditDataActivity.class, "", null);
            before = activity.getWorkList();
        }
        EditDataActivity opened = activity;
        // The occupation list object must change and a nickname must be shown, so both the
        // occupation response and the profile response have arrived.
        await(() -> opened.getWorkList() != before && text(opened, R.id.tv_nick).length() > 0);
        return activity;
    }

    /** Opens the picker behind {@code row} and returns its view. */
    private static View picker(EditDataActivity activity, int row) {
        activity.findViewById(row).performClick();
        // Running the main looper lets the popup show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void tap(View picker, int list, int row) {
        RecyclerView rv = picker.findViewById(list);
        // Rows react to a click on their tv_sf_or_City text, not on the row itself; idling
        // afterwards lets the right list update for the chosen left row.
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_sf_or_City).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks row {@code left} and then row {@code right} (none if -1) of a picker and confirms. */
    private static View choose(EditDataActivity activity, int picker, int left, int right) {
        View view = picker(activity, picker);
        tap(view, R.id.rv_left, left);
        if (right >= 0) {
            tap(view, R.id.rv_right, right);
        }
        // Confirming with only a left row picked tests the case where the group has no entries on
        // the right.
        view.findViewById(R.id.tv_confirm).performClick();
        return view;
    }

    /** {@code value} is shown, stored by the server as the user's {@code field} and, reloaded, in the user table. */
    private void assertSaved(EditDataActivity activity, int view, String field, String value) throws InterruptedException {
        assertEquals(value, text(activity, view));
        // The local write happens later, so this polls: Gson turns the stored UserDataBean into
        // JSON, whose member names are its field names, so field must match both the server's key
        // and that field name.
        await(() -> new JsonPrimitive(value).equals(new Gson().toJsonTree(storedUser()).getAsJsonObject().get(field)));
        assertEquals(value, user().get(field).getAsString());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsAndStoresTheServersProfile() throws Exception {
        // Set before opening so the nickname shown and stored can only have come from the server.
        user().addProperty("nick", "夏至");
        EditDataActivity activity = open();

        assertEquals("夏至", text(activity, R.id.tv_nick));
        assertEquals("北京朝阳区", text(activity, R.id.tv_address));
        assertEquals("程序员", text(activity, R.id.tv_work));
        assertEquals("夏至", storedUser().nick);
        assertEquals("token-1", storedUser().token);
        // The server profile also fills shared preferences: the sex as 2 and isSendFileExplain as
        // "10".
        assertEquals(2, SharedPreferencesUtils.getInt(activity, "UserSex", 0));
        assertEquals("10", SharedPreferencesUtils.getString(activity, "isSendFileExplain", ""));
        // A one-element array lets the anonymous callback hand back the IM SDK's answer, which
        // arrives asynchronously, so the test waits for it.
        List<?>[] im = new List[1];
        V2TIMManager.getInstance().getUsersInfo(List.of("im1"), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                im[0] = infos;
            }

            public void onError(int code, String desc) {
            }
        });
        await(() -> im[0] != null);
        assertEquals("夏至", ((V2TIMUserFullInfo) im[0].get(0)).getNickName());
        // With a voice signature present, the button reads "重新录制", the player row is shown with
        // the 15s length and the tip is hidden.
        assertEquals("重新录制", text(activity, R.id.tvRecordVoice));
        assertEquals(View.VISIBLE, activity.getRlVoiceSign().getVisibility());
        assertEquals(View.GONE, activity.getTvVoiceSignTip().getVisibility());
        assertEquals("15s", text(activity, R.id.tvTimeLength));
    }

    @Test
    public void aVoiceSignatureUnderReviewCantBeRecorded() throws Exception {
        // An auth entry with status 1 and no signatureDto make the voice signature under review:
        // the button reads "审核中" and can't be clicked.
        user().getAsJsonArray("userAuthDtoList").get(0).getAsJsonObject().addProperty("status", 1);
        user().remove("signatureDto");
        EditDataActivity activity = open();

        assertEquals("审核中", text(activity, R.id.tvRecordVoice));
        assertFalse(activity.getTvRecordVoice().isClickable());
        assertEquals(View.VISIBLE, activity.getTvSignTip().getVisibility());
        assertEquals(View.GONE, activity.getRlVoiceSign().getVisibility());
    }

    @Test
    public void anExpiredTokenSignsOutToTheLoginScreen() throws Exception {
        // A token that differs from the client's makes the server reject the request, so the
        // screen finishes, opens the login screen, clears the local user and the token preference
        // and shows the expiry message.
        user().addProperty("token", "token-other-device");
        EditDataActivity activity = start(EditDataActivity.class, "", null);
        await(activity::isFinishing);

        assertEquals(QuickLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(storedUser());
        assertNull(SharedPreferencesUtils.getString(activity, "token", null));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksACityAndAreaAndSavesTheAddress() throws Exception {
        EditDataActivity activity = open();
        // Row 1 on the left and row 1 on the right give "上海徐汇区"; that city's area list has two
        // entries.
        View picker = choose(activity, R.id.rl_address, 1, 1);

        assertEquals(2, ((RecyclerView) picker.findViewById(R.id.rv_right)).getAdapter().getItemCount());
        assertSaved(activity, R.id.tv_address, "address", "上海徐汇区");
    }

    @Test
    public void cityPickerBranches() throws Exception {
        EditDataActivity activity = open();
        View picker = picker(activity, R.id.rl_address);
        tap(picker, R.id.rv_left, 0);
        // Cancel closes the popup after a row is picked, without saving.
        picker.findViewById(R.id.tv_cancel).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // A city without areas is saved alone.
        choose(activity, R.id.rl_address, 4, -1);
        await(() -> user().get("address").getAsString().equals("澳门"));

        // A refused save shows the server's message.
        user().addProperty("token", "token-other-device");
        choose(activity, R.id.rl_address, 0, -1);
        await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // After the refused save the stored address is still the earlier "澳门".
        assertEquals("澳门", user().get("address").getAsString());

        // With the city list emptied, confirming shows "请选择城市".
        activity.getCityList().clear();
        picker(activity, R.id.rl_address).findViewById(R.id.tv_confirm).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void picksAnOccupationAndSavesTheJob() throws Exception {
        EditDataActivity activity = open();
        // The left list has three groups; row 1 of the second group is "培训师", which is saved as
        // zhiyename.
        View picker = choose(activity, R.id.rl_work, 1, 1);

        assertEquals(3, ((RecyclerView) picker.findViewById(R.id.rv_left)).getAdapter().getItemCount());
        assertEquals("培训师", text(((RecyclerView) picker.findViewById(R.id.rv_right)).getChildAt(1), R.id.tv_sf_or_City));
        assertSaved(activity, R.id.tv_work, "zhiyename", "培训师");
    }

    @Test
    public void aJobGroupWithNoJobsAsksForAJob() throws Exception {
        // Adds a fourth group with no jobs; confirming it with no job picked shows "请选择职业" and
        // leaves the stored job as "程序员".
        server.store.getAsJsonArray("occupations").add(new Gson().fromJson("{\"name\": \"其他\", \"zhiyeList\": []}", JsonObject.class));
        EditDataActivity activity = open();
        choose(activity, R.id.rl_work, 3, -1);

        assertEquals("请选择职业", ShadowToast.getTextOfLatestToast());
        assertEquals("程序员", user().get("zhiyename").getAsString());
    }
}
