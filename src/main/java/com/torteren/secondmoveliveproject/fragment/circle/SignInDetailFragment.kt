package com.torteren.secondmoveliveproject.fragment.circle

import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/** The owner's sign-in page: the circle's sign-ins and signing members, and who signed in lately. */
class SignInDetailFragment : SignInInfoFragment() {
    /**
     * signInNum 12 and userNum 5 give "共签到 12 次，5 人".
     */
    override fun summary(info: CircleSignInInfoBean) = "共签到 ${info.signInNum} 次，${info.userNum} 人"
}
