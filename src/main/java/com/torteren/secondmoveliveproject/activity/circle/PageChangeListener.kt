package com.torteren.secondmoveliveproject.activity.circle

import androidx.viewpager.widget.ViewPager

/** Follows the sign-in info pager of [activity]; its pages hold their own state, so a change needs nothing. */
class PageChangeListener(private val activity: CircleSignInListActivity) : ViewPager.SimpleOnPageChangeListener()
