/*
 * Handles the personal-info response for the profile editing screen. On code 0 it stores the raw
 * JSON, parses it into `activity.minePersonalBean` and copies its fields into
 * `activity.userDataBean`. It then saves that bean to the local database and several flags to
 * shared preferences, and pushes avatar, nickname and VIP level to the Tencent IM profile. Finally
 * it refreshes the activity and the voice-signature views. Code 1001 wipes local login data and
 * opens the quick-login screen. The loading indicator is hidden on both success and error, and
 * every path except success ends with a toast of the server's `msg`.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils
import com.torteren.secondmoveliveproject.TXKit.ImManager
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.base.AppManager
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * 获取个人信息
 */
class UserInfoCallBack(private val activity: EditDataActivity):SimpleCallBack<Any?>(){
    /**
     * Any code other than 0 falls through to the toast of `msg`, as does 1001 after its cleanup.
     * Code 0 returns early and shows no toast.
     */
    override fun onSuccess(t: Any?) {
        // The body must arrive as a String; any other type makes this cast throw, and that error
        // is not caught by the JSON handler below.
        val result = t as String
        activity.hideLoading()
        "=====个人信息=onSuccess==${activity.userDataBean.token}"
        "$result=="
        try {
            val jsonObject = JSONObject(result)
            // `getInt` throws `JSONException` when `code` is missing, which ends up in the catch
            // with no UI change beyond hiding the loading indicator.
            val code = jsonObject.getInt("code")
            when (code) {
                0 -> {
                    //成功
                    UserUtils.saveUserJson(activity, result)
                    /******************  存入数据库  ******************/
                    val gson = Gson()
                    // The parsed bean is kept on the activity because `refreshUi` and the voice
                    // views below read from it.
                    activity.minePersonalBean = gson.fromJson(result, MinePersonalBean::class.java)
                    // The DAO is fetched before the copy so the populated bean can be saved in one
                    // call once every field is set.
                    val userDataDao =SqlitBeanUtils.getDb(activity, "USER_DATA_BEAN") .userDataBeanDao
                    activity.userDataBean.states=1
                    // Fields stored as strings are built with `"" +`, so a null value from the
                    // server becomes the text "null" rather than null.
                    activity.userDataBean.charmvalue="" + activity.minePersonalBean.getData().getCharmvalue()
                    activity.userDataBean.code = activity.minePersonalBean!!.getData().getCode()
                    activity.userDataBean.createtime = activity.minePersonalBean!!.getData().getCreatetime()
                    activity.userDataBean.diamonds="" + activity.minePersonalBean.getData().getDiamonds()
                    activity.userDataBean.dongtai="" + activity.minePersonalBean.getData().getDongtai()
                    activity.userDataBean.dongtaiAll="" + activity.minePersonalBean.getData().getDongtaiall()
                    activity.userDataBean.endonlinetime="" + activity.minePersonalBean.getData().getEndonlinetime()
                    activity.userDataBean.fansNumAll="" + activity.minePersonalBean.getData().getFansnumall()
                    activity.userDataBean.giftFunction="" + activity.minePersonalBean.getData().getGiftfunction()
                    activity.userDataBean.guanzhu="" + activity.minePersonalBean.getData().getGuanzhu()
                    activity.userDataBean.invitationcode="" + activity.minePersonalBean.getData().getInvitationcode()
                    activity.userDataBean.jinbi="" + activity.minePersonalBean.getData().getJinbi()
                    activity.userDataBean.loginname="" + activity.minePersonalBean.getData().getLoginname()
                    activity.userDataBean.messageAlert="" + activity.minePersonalBean.getData().getMessagealert()
                    activity.userDataBean.mi="" + activity.minePersonalBean.getData().getMi()
                    activity.userDataBean.nearFunction="" + activity.minePersonalBean.getData().getNearfunction()
                    activity.userDataBean.onlineStatus="" + activity.minePersonalBean.getData().getOnlinestatus()
                    activity.userDataBean.status = activity.minePersonalBean.getData().getStatus()
                    activity.userDataBean.pic="" + activity.minePersonalBean.getData().getPic()
                    activity.userDataBean.sex="" + activity.minePersonalBean.getData().getSex()
                    activity.userDataBean.shipinState="" + activity.minePersonalBean.getData().getShipinstate()
                    activity.userDataBean.shipinZb="" + activity.minePersonalBean.getData().getShipinzb()
                    activity.userDataBean.states = activity.minePersonalBean.getData().getStates()
                    activity.userDataBean.teenagers="" + activity.minePersonalBean.getData().getTeenagers()
                    activity.userDataBean.usercode="" + activity.minePersonalBean.getData().getUsercode()
                    activity.userDataBean.yinpinZb="" + activity.minePersonalBean.getData().getYinpinzb()
                    activity.userDataBean.address = activity.minePersonalBean.getData().getAddress()
                    activity.userDataBean.xingxiang = activity.minePersonalBean.getData().getXingxiang()
                    activity.userDataBean.birthday = activity.minePersonalBean.getData().getBirthday()
                    activity.userDataBean.mysign = activity.minePersonalBean.getData().getMysign()
                    activity.userDataBean.nick = activity.minePersonalBean.getData().getNick()
                    activity.userDataBean.userId = activity.minePersonalBean.getData().getId()
                    activity.userDataBean.tengxuncode = activity.minePersonalBean.getData().getTengxuncode()
                    activity.userDataBean.fansnum = activity.minePersonalBean.getData().getFansnum()
                    activity.userDataBean.lat = activity.minePersonalBean.getData().getLat()
                    activity.userDataBean.lon = activity.minePersonalBean.getData().getLon()
                    activity.userDataBean.biaoqianname = activity.minePersonalBean.getData().getBiaoqianname()
                    activity.userDataBean.nianshouru = activity.minePersonalBean.getData().getNianshouru()
                    activity.userDataBean.shengao = activity.minePersonalBean.getData().getShengao()
                    activity.userDataBean.zhiyename = activity.minePersonalBean.getData().getZhiyename()
                    activity.userDataBean.tizhong = activity.minePersonalBean.getData().getTizhong()
                    activity.userDataBean.isguizu = activity.minePersonalBean.getData().getIsguizu()
                    activity.userDataBean.medal = activity.minePersonalBean.getData().getMedal()
                    activity.userDataBean.guizutime = activity.minePersonalBean.getData().getGuizutime()
                    activity.userDataBean.nobleid = activity.minePersonalBean.getData().getNobleid()
                    activity.userDataBean.headWear = activity.minePersonalBean.getData().getHeadWear()
                    activity.userDataBean.roomcollectnum = activity.minePersonalBean.getData().getRoomcollectnum()
                    activity.userDataBean.iswanshan = activity.minePersonalBean.getData().getIswanshan()
                    activity.userDataBean.issendimg = activity.minePersonalBean.getData().getIssendimg()
                    activity.userDataBean.minimgmoney = activity.minePersonalBean.getData().getMinimgmoney()
                    activity.userDataBean.isVip = activity.minePersonalBean.getData().getVipMap().getIsVip()
                    // These preference keys carry image-send permission, its explanation text,
                    // verification status and sex to code that reads preferences instead of the
                    // database. `Shimingrenzheng` takes the status just copied into
                    // `userDataBean`.
                    SharedPreferencesUtils.saveInt(activity, "isSendFile", activity.minePersonalBean.data.issendimg)
                    SharedPreferencesUtils.saveString(activity, "isSendFileExplain", activity.minePersonalBean.data.minimgmoney)
                    SharedPreferencesUtils.saveInt(activity, "Shimingrenzheng", activity.userDataBean.status)
                    SharedPreferencesUtils.saveInt(activity, "UserSex", activity.minePersonalBean.data.sex)
                    userDataDao.save(activity.userDataBean)
                    // Only non-empty avatar and nickname are put into the IM profile, so blank
                    // server values leave the existing IM values as they are.
                    var userFullInfo = V2TIMUserFullInfo()
                    if (!TextUtils.isEmpty(activity.minePersonalBean.data.pic)) {
                        userFullInfo.faceUrl = activity.minePersonalBean.data.pic
                        ImManager.getInstance().setAvatar(activity.minePersonalBean.data.pic)
                    }
                    if (!TextUtils.isEmpty(activity.minePersonalBean.data.nick)) {
                        userFullInfo.setNickname(activity.minePersonalBean.data.nick)
                    }
                    // If converting the VIP flag to a level throws, the exception is printed and
                    // the profile is still sent without a level.
                    try {
                        userFullInfo.level = Integer.valueOf(activity.minePersonalBean.data.vipMap.isVip)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    V2TIMManager.getInstance().setSelfInfo(userFullInfo, SetSelfInfoCallBack(this))

                    /******************  存入数据库  ******************/
                    activity.refreshUi()
                    // Only entries named VOICE affect the UI; if several match, the last one
                    // decides the final state.
                    val userAuthDtoList = activity.minePersonalBean.data.userAuthDtoList
                    for (i in userAuthDtoList.indices) {
                        //更新认证信息
                        if (userAuthDtoList[i].authNameEn == "VOICE") {

                            //声音签名状态
                            val status = userAuthDtoList[i].status
                            // Status 2 offers re-recording ("重新录制") and shows the signature row.
                            if (status == 2) {
                                activity.tvRecordVoice.setText("重新录制")
                                activity.tvSignTip.visibility = View.GONE
                                activity.rlVoiceSign.visibility = View.VISIBLE
                            } else if (status == 1) {
                                //审核中
                                activity.tvRecordVoice.setText("审核中")
                                activity.tvSignTip.visibility = View.VISIBLE
                                activity.rlVoiceSign.visibility = View.GONE
                                activity.tvRecordVoice.setClickable(false)
                            } else {
                                // Any other status hides the row and offers recording ("去录制").
                                activity.rlVoiceSign.visibility = View.GONE
                                activity.tvSignTip.visibility = View.VISIBLE
                                activity.tvRecordVoice.setText("去录制")
                            }
                        }
                    }
                    // A null signature hides the voice row even when status 2 showed it above, and
                    // returns before the toast.
                    if (activity.minePersonalBean.data.signatureDto == null) {

                        //不显示
                        activity.rlVoiceSign.visibility = View.GONE
                        return
                    }
                    // The URL and length are filled only for a non-empty URL; 15 seconds is shown
                    // as "15s".
                    if (!TextUtils.isEmpty(activity.minePersonalBean.data.signatureDto.voiceUrl)) {
                        activity.tvVoiceSignTip.visibility = View.GONE
                        activity.voiceUrl = activity.minePersonalBean.data.signatureDto.voiceUrl
                        activity.tvTimeLength.setText(activity.minePersonalBean.data.signatureDto.seconds.toString()+"s")
                    }
                    // This return keeps the success path from showing the toast below.
                    return
                }
                // Logout order: delete stored users, clear preferences, close tracked activities,
                // then open the login screen.
                1001 -> {
                    //退出登录
                    val loginDataDao = SqlitBeanUtils.getDb(activity, "USER_DATA_BEAN").userDataBeanDao!!
                    loginDataDao.deleteAll()
                    SharedPreferencesUtils.SharedPreRemove(activity)
                    AppManager.clearAll()
                    activity.startActivity(Intent(activity, QuickLoginActivity::class.java))
                }
            }
           ToastUtils.showToast(jsonObject.getString("msg"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Errors only hide the loading indicator; the screen keeps whatever data it already shows.
     */
    override fun onError(e: ApiException) {
        activity.hideLoading()
        "${e.message}=="
    }

}
