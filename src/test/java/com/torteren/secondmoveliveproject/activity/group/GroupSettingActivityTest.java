/*
 * Checks the group settings screen end to end against the server's store. An owner sees six
 * statistic cells, opens the member, manage and join-review screens with the same group, and
 * releases edited fields into the store. Free joining hides the price rows and stores zero prices,
 * while a group the server won't let the user manage shows the refusal and stays open. A picked
 * image is compressed, uploaded, shown as the avatar and released as the group cover. group builds
 * the screen's input and is shared with GroupCheckJoinActivityTest.
 */
package com.torteren.secondmoveliveproject.activity.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.ServerTest;
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.util.Random;

public class GroupSettingActivityTest extends ServerTest {

    /**
     * The short id is "8000" plus the id, so group 2 has "80002"; the money mode is 2, the male
     * price "30" and the female price "20", and only role varies between callers.
     */
    static GroupInfoBean group(int id, int role) {
        GroupInfoBean group = new GroupInfoBean();
        group.setId(id);
        group.setShortId("8000" + id);
        group.setMinGroupName("周末爬山群");
        group.setContent("每周六早上出发");
        group.setGroupHeads("http://127.0.0.1/group/2.png");
        group.setMoney(2);
        group.setNanMoney("30");
        group.setNvMoney("20");
        group.setRole(role);
        return group;
    }

    /** The named fields of stored group {@code index}, joined by spaces. */
    private String stored(int index, String... names) {
        JsonObject group = server.store.getAsJsonArray("groups").get(index).getAsJsonObject();
        StringBuilder fields = new StringBuilder();
        for (String name : names) {
            // A space goes before every field but the first, in the order of names, so ("isMoney",
            // "nanMoney", "nvMoney") may give "1 0 0".
            fields.append(fields.length() > 0 ? " " : "").append(group.get(name).getAsString());
        }
        return fields.toString();
    }

    private static void type(GroupSettingActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Text of the value view in the grid's laid-out child at index.
     */
    private static String cell(RecyclerView grid, int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.tv_value)).getText().toString();
    }

    @Test
    public void anOwnerSeesTheFiguresAndReleasesTheEditedGroup() throws Exception {
        // Two payments dated yesterday, one with status 1 and amount 5 and one with status 0 and
        // amount 7, are added so they feed the figures checked below.
        String yesterday = LocalDate.now().minusDays(1) + " 12:00";
        server.store.getAsJsonArray("groupPayments").add(JsonParser.parseString(
                "{\"id\":3,\"groupId\":2,\"userId\":1,\"money\":\"5\",\"status\":1,\"createTime\":\"" + yesterday + "\"}"));
        server.store.getAsJsonArray("groupPayments").add(JsonParser.parseString(
                "{\"id\":4,\"groupId\":2,\"userId\":1,\"money\":\"7\",\"status\":0,\"createTime\":\"" + yesterday + "\"}"));
        GroupSettingActivity activity = start(GroupSettingActivity.class, "data", group(2, 2));
        RecyclerView grid = activity.findViewById(R.id.rv_statistics);
        // Waits until all six statistic cells are laid out and tv_apply is shown, so the figures
        // have arrived.
        await(() -> grid.getChildCount() == 6 && activity.findViewById(R.id.tv_apply).isShown());
        assertEquals("80002", ((TextView) activity.findViewById(R.id.tv_group_id)).getText().toString());
        assertEquals("3", cell(grid, 0));
        assertEquals("2", cell(grid, 1));
        assertEquals("14.90", cell(grid, 2));
        assertEquals("9.90", cell(grid, 3));
        assertEquals("5", cell(grid, 4));
        assertEquals("5", cell(grid, 5));

        // The rows are clicked in the reverse of the loop's order because getNextStartedActivity
        // hands back the latest start first.
        activity.findViewById(R.id.ll_check_join).performClick();
        activity.findViewById(R.id.ll_manage).performClick();
        activity.findViewById(R.id.ll_member).performClick();
        for (Class<?> screen : new Class<?>[] {GroupMemberActivity.class, GroupManageActivity.class, GroupCheckJoinActivity.class}) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(screen.getName(), intent.getComponent().getClassName());
            assertEquals(2, ((GroupInfoBean) intent.getSerializableExtra("data")).getId());
        }

        type(activity, R.id.et_title, "周末徒步群");
        type(activity, R.id.et_content, "每周日出发");
        type(activity, R.id.et_male_total, "35");
        activity.findViewById(R.id.tv_release).performClick();
        await(activity::isFinishing);
        // Index 1 is group 2: the new name, description and male price are stored, while money
        // mode 2, female price 20 and the cover stay as they were.
        assertEquals("周末徒步群 每周日出发 2 35 20 http://127.0.0.1/group/2.png",
                stored(1, "minGroupName", "content", "isMoney", "nanMoney", "nvMoney", "groupHeads"));
    }

    @Test
    public void theFreeModeSendsZeroPricesAndARefusalShowsItsMsg() throws Exception {
        // In the paid mode both price rows are shown.
        GroupSettingActivity activity = start(GroupSettingActivity.class, "data", group(2, 1));
        assertTrue(activity.findViewById(R.id.ll_female_pay).isShown());
        activity.findViewById(R.id.ll_join_model).performClick();
        // The join-mode dialog's layout is reached positionally; its second option is the free
        // mode, as the hidden rows below show.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_female_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_male_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_statistics).getVisibility());
        activity.findViewById(R.id.tv_release).performClick();
        await(activity::isFinishing);
        // Free mode stores money mode 1 with both prices 0.
        assertEquals("1 0 0", stored(1, "isMoney", "nanMoney", "nvMoney"));

        // Group 1 is one the server won't let this user manage, so releasing shows "只有群主可以管理",
        // keeps the screen open and leaves the stored name unchanged.
        GroupSettingActivity other = start(GroupSettingActivity.class, "data", group(1, 1));
        other.findViewById(R.id.tv_release).performClick();
        await(() -> "只有群主可以管理".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        assertEquals("夜猫子俱乐部", stored(0, "minGroupName"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedImageIsCompressedUploadedShownAndReleasedAsTheCover() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        // Random opaque pixels (alpha forced on) compress poorly, so the quality-100 JPEG is large
        // and the uploaded copy can be shown to be smaller; the fixed seed keeps the file the same
        // on every run.
        int[] pixels = new int[1200 * 1200];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = random.nextInt() | 0xFF000000;
        }
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(pixels, 1200, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        GroupSettingActivity activity = start(GroupSettingActivity.class, "data", group(2, 1));
        // Calls the companion's compress-and-upload function directly with the file path instead
        // of going through an image picker.
        GroupSettingActivity.Companion.compressAndUpload(activity, photo.getPath());
        ImageView avatar = activity.findViewById(R.id.iv_avatar);
        await(() -> !activity.getUploadedAvatarUrl().isEmpty() && avatar.getDrawable() != null);
        String url = activity.getUploadedAvatarUrl();
        // Downloads the uploaded image from its URL; it must be non-empty and smaller than the
        // original file.
        try (InputStream in = new URL(url).openStream()) {
            int size = in.readAllBytes().length;
            assertTrue(size > 0 && size < photo.length());
        }

        activity.findViewById(R.id.tv_release).performClick();
        await(activity::isFinishing);
        // The released cover must be the uploaded URL, not the one group() set.
        assertEquals(url, stored(1, "groupHeads"));
    }
}
