package com.tencent.qcloud.tuikit.tuichat.ui.page;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for TUIKit's group chat screen (not in scope): shows the group's name, "chatName". */
public class GroupChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText(getIntent().getStringExtra("chatName"));
        setContentView(name);
    }
}
