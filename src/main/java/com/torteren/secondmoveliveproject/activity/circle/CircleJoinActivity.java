package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** Joining a circle (its own features are out of scope); opens with "circle_id". */
public class CircleJoinActivity extends BaseActivityNew {
}
