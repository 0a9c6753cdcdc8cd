package com.torteren.secondmoveliveproject.bean.circle

/** A user met in circles, as the discovery page lists them. */
class CircleUserBean {
    /**
     * id reads 0, and nick and pic null, when the server omits them.
     */
    var id: Int = 0
    var nick: String? = null
    var pic: String? = null
}
