package com.torteren.secondmoveliveproject.activity.circle

import com.torteren.secondmoveliveproject.base.BaseActivityNew

/** Who may post in a circle ("data": CircleBean); only opened here. */
class CircleReleasePermissionsActivity : BaseActivityNew()
