package com.torteren.secondmoveliveproject.bean.circle

import java.io.Serializable

/**
 * A circle and the signed-in user's role in it (2 owner, 3 member). isMoney 2 is paid,
 * moneyNum its price for cycleNum; isShare / isExplicit are 1 on, 2 off; isOnlineLook /
 * isSignLook are 1 on, 0 off.
 */
class CircleBean : Serializable {
    var id: Int = 0
    var noticeTitle: String? = null
    var noticeContent: String? = null
    /**
     * 0 when absent: neither owner nor member.
     */
    var role: Int = 0
    /**
     * These defaults stand for an absent key: free, share and explicit off, online and sign-in
     * look off.
     */
    var isMoney: Int = 1
    var cycleNum: Int = 0
    var moneyNum: String? = null
    var isShare: Int = 2
    var isExplicit: Int = 2
    var isOnlineLook: Int = 0
    var isSignLook: Int = 0
}
