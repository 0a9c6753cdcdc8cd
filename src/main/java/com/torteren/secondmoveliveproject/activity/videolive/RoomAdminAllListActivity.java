package com.torteren.secondmoveliveproject.activity.videolive;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/**
 * A live room's users to pick from (its own features are out of scope); opens with
 * "SeatEntityList", "positionWheat", "isSeat", "userRoomId" and "identity".
 */
public class RoomAdminAllListActivity extends BaseActivityNew {
}
