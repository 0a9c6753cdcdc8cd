package com.torteren.secondmoveliveproject.activity.group;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** One application to join (its own features are out of scope); opens with "data", the GroupJoinListBean. */
public class JoinGroupManageActivity extends BaseActivityNew {
}
