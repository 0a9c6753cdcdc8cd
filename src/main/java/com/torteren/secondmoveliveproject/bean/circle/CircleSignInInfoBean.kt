package com.torteren.secondmoveliveproject.bean.circle

import java.io.Serializable

/**
 * A circle's sign-ins: how many, by how many members, how many by the signed-in user, and the
 * nicks of the members who signed in, latest first.
 */
class CircleSignInInfoBean : Serializable {
    var signInNum: Int = 0
    var userNum: Int = 0
    var mySignInNum: Int = 0
    /**
     * Starts empty, not null. Reflection-based JSON parsing can still store null despite the
     * non-null type.
     */
    var users: List<String> = ArrayList()
}
