package com.torteren.secondmoveliveproject.bean.group

/** A group's figures: paying users, members, direct and distributed sales, yesterday's and the week's income. */
class GroupStatisticsBean {
    /**
     * All figures are text and null when absent, so parse them before summing or comparing.
     */
    var allPayUser: String? = null
    var userNum: String? = null
    var directSaleMoney: String? = null
    var disMoney: String? = null
    var yesterdayMoneyBySociety: String? = null
    var sevenDayMoneyBySociety: String? = null
}
