package com.torteren.secondmoveliveproject.TXKit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * The one-to-one chat screen (its own features are out of scope): opens with the peer's IM id and
 * nick, and the caller's identity where one is given.
 */
public class ChatActivity extends BaseActivityNew {

    public static void startChat(Context context, String imId, String nick) {
        startChat(context, imId, nick, null);
    }

    public static void startChat(Context context, String imId, String nick, String identity) {
        Intent intent = new Intent(context, ChatActivity.class)
                .putExtra("imId", imId).putExtra("nick", nick).putExtra("identity", identity);
        // Starting an activity from a non-Activity context, such as the Application, needs a new
        // task, else Android throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView nick = new TextView(this);
        nick.setText(getIntent().getStringExtra("nick"));
        setContentView(nick);
    }
}
