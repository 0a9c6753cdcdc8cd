/*
 * Sends a like or unlike of a post and posts the outcome to likeResult with the list row it
 * belongs to, so a screen can update just that row. The raw response is parsed by hand: code and
 * msg are read from the top level, and data.likeState only when code is 0.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.JsonParser
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.ResultBean

class DynamicViewModel : ViewModel() {

    /** The row [LikeResult.position] of a like change and the post's new [LikeResult.likeState]. */
    class LikeResult(val position: Int, val likeState: Int)

    val likeResult = MutableLiveData<ResultBean<LikeResult>>()

    /** Sets the signed-in user's like of post [id], shown at [position]: [state] "1" likes, "2" unlikes. */
    fun updateLike(id: String, position: Int, state: String) {
        EasyHttp.post(BaseNetWorkAllApi.APP_DYNAMIC_LIKE).accessToken(true).params("dynamicId", id).params("state", state)
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    val json = JsonParser.parseString(t).asJsonObject
                    val code = json.get("code").asInt
                    // On a nonzero code the requested state is echoed back, e.g. state "2" gives
                    // likeState 2; a non-numeric state makes toInt throw.
                    val likeState = if (code == 0) json.getAsJsonObject("data").get("likeState").asInt else state.toInt()
                    likeResult.value = ResultBean(code, json.get("msg").asString, LikeResult(position, likeState))
                }

                override fun onError(e: ApiException) {
                    // A failure keeps the row and the requested state, marked by code -1.
                    likeResult.value = ResultBean(-1, e.message, LikeResult(position, state.toInt()))
                }
            })
    }
}
