package com.torteren.secondmoveliveproject.bean.group

import java.io.Serializable

/** An application to join a group: who applied, status 0 waiting, 1 agreed. */
class GroupJoinListBean : Serializable {
    var id: Int = 0
    var groupId: Int = 0
    var userId: Int = 0
    var nick: String? = null
    var pic: String? = null
    /**
     * The default 0 is also waiting, so a missing status reads as waiting.
     */
    var status: Int = 0
}
