package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** A circle's guard settings ("data": CircleBean); only opened here. */
class CircleGuardModifyActivity : BaseActivityNew()
