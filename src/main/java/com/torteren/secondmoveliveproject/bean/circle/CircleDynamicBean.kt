package com.torteren.secondmoveliveproject.bean.circle

/**
 * A post in a circle: its poster, text and likes; action is 1 when the signed-in user likes it.
 * isEssence / isTop are 2 when set, else 1.
 */
class CircleDynamicBean {
    var id: Int = 0
    var nick: String? = null
    var content: String? = null
    var createTime: String? = null
    var laudCount: Int = 0
    /**
     * 0 when absent, so only 1 counts as liked.
     */
    var action: Int = 0
    /**
     * The default 1 means not essence and, below, not top.
     */
    var isEssence: Int = 1
    var isTop: Int = 1
}
