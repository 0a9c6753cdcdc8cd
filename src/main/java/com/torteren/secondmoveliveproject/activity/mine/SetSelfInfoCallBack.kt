package com.torteren.secondmoveliveproject.activity.mine

import com.tencent.imsdk.v2.V2TIMCallback

/**
 * Outcome of copying the profile to IM (UserInfoCallBack); the profile is already stored and
 * shown, so neither outcome changes the screen.
 */
class SetSelfInfoCallBack(private val callBack: UserInfoCallBack) : V2TIMCallback {

    override fun onSuccess() {
    }

    /**
     * An IM failure is ignored; the stored profile stands either way.
     */
    override fun onError(code: Int, desc: String?) {
    }
}
