package com.torteren.secondmoveliveproject.activity.group;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** A group's notice (its own features are out of scope); opens with "data", the GroupInfoBean. */
public class GroupNoticeActivity extends BaseActivityNew {
}
