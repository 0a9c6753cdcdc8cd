package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Hands an order the server signed to WeChat; WeChat's answer comes back as a WxPayEvent. */
class WxPayHelper(activity: Activity) {

    /**
     * Registered once at creation, before any sendReq.
     */
    private val api = WXAPIFactory.createWXAPI(activity, APP_ID).apply { registerApp(APP_ID) }

    /**
     * All values come from the server's signed order and pass through unchanged; altering one
     * would no longer match sign.
     */
    fun startPay(partnerId: String, prepayId: String, packageValue: String, nonceStr: String, timeStamp: String, sign: String) {
        val req = PayReq()
        req.appId = APP_ID
        req.partnerId = partnerId
        req.prepayId = prepayId
        req.packageValue = packageValue
        req.nonceStr = nonceStr
        req.timeStamp = timeStamp
        req.sign = sign
        api.sendReq(req)
    }

    companion object {
        /** The app's id on the WeChat open platform (a placeholder: the real one is a setting of that account). */
        const val APP_ID = "wx0000000000000000"
    }
}
