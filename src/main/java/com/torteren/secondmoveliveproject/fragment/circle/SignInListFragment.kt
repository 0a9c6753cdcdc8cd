package com.torteren.secondmoveliveproject.fragment.circle

import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/** A member's sign-in page: how often the user signed in, and who signed in lately. */
class SignInListFragment : SignInInfoFragment() {
    /**
     * mySignInNum 3 gives "我已签到 3 次".
     */
    override fun summary(info: CircleSignInInfoBean) = "我已签到 ${info.mySignInNum} 次"
}
