package com.torteren.secondmoveliveproject.activity.circle;

import com.torteren.secondmoveliveproject.base.BaseActivityNew;

/** A circle's details (its own features are out of scope); opens with "circle_id". */
public class CircleDetailActivity extends BaseActivityNew {
}
