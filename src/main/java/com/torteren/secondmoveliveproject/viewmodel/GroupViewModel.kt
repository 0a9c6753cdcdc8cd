package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import java.lang.reflect.Type

/** Group requests; each result is posted, its data parsed, to its LiveData. The user is the token's. */
class GroupViewModel : ViewModel() {

    val groupInfoData = MutableLiveData<WrapperBean>()
    val groupPreviewData = MutableLiveData<WrapperBean>()
    val payJoinData = MutableLiveData<WrapperBean>()
    val freeJoinData = MutableLiveData<WrapperBean>()
    val quitGroupData = MutableLiveData<WrapperBean>()

    /** [id] is the group's id or its short id. */
    fun getGroupInfo(id: String) =
        post(BaseNetWorkAllApi.GROUP_INFO, mapOf("groupId" to id), WrapperCallback(groupInfoData, GroupInfoBean::class.java))

    fun getGroupPreview(userId: String, groupId: String, page: Int, pageSize: Int) = post(
        BaseNetWorkAllApi.GROUP_PREVIEW,
        mapOf("userId" to userId, "groupId" to groupId, "page" to page, "pageSize" to pageSize),
        WrapperCallback(groupPreviewData, GroupPreviewBean::class.java)
    )

    fun applyFreeJoin(shortId: String) =
        post(BaseNetWorkAllApi.GROUP_JOIN_FREE, mapOf("shortId" to shortId), WrapperCallback(freeJoinData))

    /** [payType] 1 is Alipay (data: the order string), 2 WeChat (data: the pay fields). */
    fun applyPayJoin(shortId: String, payType: Int) = post(
        BaseNetWorkAllApi.GROUP_JOIN_PAY, mapOf("shortId" to shortId, "payType" to payType), WrapperCallback(payJoinData)
    )

    fun quitGroup(groupId: String) =
        post(BaseNetWorkAllApi.GROUP_QUIT, mapOf("groupId" to groupId), WrapperCallback(quitGroupData))

    private fun post(url: String, body: Map<String, Any?>, callback: WrapperCallback) {
        EasyHttp.post(url).accessToken(true).upJson(Gson().toJson(body)).execute(callback)
    }

    /** Posts the envelope, its data parsed to [type], to [target]; a failed request posts code -1. */
    open class WrapperCallback(
        private val target: MutableLiveData<WrapperBean>,
        private val type: Type = Any::class.java
    ) : SimpleCallBack<String>() {
        override fun onSuccess(t: String) {
            val json = JsonParser.parseString(t).asJsonObject
            val data = json.get("data")?.takeUnless { it.isJsonNull }?.let { Gson().fromJson<Any>(it, type) }
            target.value = WrapperBean(json.get("code").asInt, json.get("msg")?.takeUnless { it.isJsonNull }?.asString, data)
        }

        override fun onError(e: ApiException) {
            target.value = WrapperBean(-1, e.message, null)
        }
    }
}
