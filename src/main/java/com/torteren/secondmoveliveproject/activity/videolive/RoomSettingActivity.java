package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** A live room's settings (its own features are out of scope); opens with "identity" and "userRoomId". */
public class RoomSettingActivity extends BaseActivityNew {
}
