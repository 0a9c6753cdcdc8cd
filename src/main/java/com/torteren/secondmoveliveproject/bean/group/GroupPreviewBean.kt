package com.torteren.secondmoveliveproject.bean.group

/** A page of the group's members and sign-ins, and its prize pool (null when it has none). */
class GroupPreviewBean {
    /**
     * The lists start empty rather than null and hold one page, not the whole group.
     */
    var allGroupUser: List<AllGroupUserBean> = ArrayList()
    /**
     * Null when the group has no pool, so check it before reading its figures.
     */
    var rongMinGroupJackpot: RongMinGroupJackpotBean? = null
    var signInList: List<SignInListBean> = ArrayList()

    /** onlinestatus 1 is online. */
    class AllGroupUserBean {
        var userId: Int = 0
        var nick: String? = null
        var pic: String? = null
        var onlinestatus: Int = 0
    }

    /** taskType 1 picture, 3 voice, else video posts; the diamonds left and given out. */
    class RongMinGroupJackpotBean {
        /**
         * 0 when absent, which falls to the video case.
         */
        var taskType: Int = 0
        var visitNum: Int = 0
        var signinNum: Int = 0
        var onlineNum: Int = 0
        var woManDia: Int = 0
        var manDia: Int = 0
        var surplusDia: Int = 0
        var receiveDia: Int = 0
    }

    class SignInListBean {
        var userId: Int = 0
        var nick: String? = null
        var pic: String? = null
        var createTime: String? = null
    }
}
