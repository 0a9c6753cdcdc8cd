package com.torteren.secondmoveliveproject.bean.group

import java.io.Serializable

/**
 * A group as the server sends it, for the signed-in user: isJoin 2 member, 1 applied, 0 neither;
 * role 2 owner, 1 member; isMoney 1 free, 2 paid at nanMoney (men) / nvMoney (women).
 */
class GroupInfoBean : Serializable {
    var id: Int = 0
    /**
     * shortId and groupHeads default to "" rather than null, unlike the other text fields.
     */
    var shortId: String = ""
    var minGroupName: String? = null
    var content: String? = null
    var groupHeads: String = ""
    var isMoney: Int = 1
    var nanMoney: String? = null
    var nvMoney: String? = null
    /**
     * The default 0 means neither member nor applicant.
     */
    var isJoin: Int = 0
    var role: Int = 0
}
