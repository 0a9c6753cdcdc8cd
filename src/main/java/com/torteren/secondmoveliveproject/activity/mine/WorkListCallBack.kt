/*
 * Handles the job-category list response for the profile editing screen. Code 0 parses the body
 * with Gson into `EditDataWorkBean` and points `activity.workList` at its data. Any other code
 * shows the server's `msg`, and transport errors are ignored.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONException
import org.json.JSONObject

/**
 * 获取职业列表
 */
class WorkListCallBack(private val activity: EditDataActivity):SimpleCallBack<Any?>(){


    override fun onSuccess(t: Any?) {
        val result = t as String

        try {
            val jsonObject = JSONObject(result)
            // A missing `code` or `msg` throws `JSONException`, which is only printed.
            val code = jsonObject.getInt("code")
            when (code) {
                0 -> {
                    //成功
                    val bean = Gson().fromJson(result,EditDataWorkBean::class.java)
                    // `clear` empties the old list object in place before the field is pointed at
                    // the new one, so anything still holding the old list sees it empty.
                    activity.workList.clear()
                    activity.workList = bean.data
                }
                else->  ToastUtils.showToast(jsonObject.getString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Errors leave `workList` unchanged and show nothing to the user.
     */
    override fun onError(e: ApiException?) {

    }

}
