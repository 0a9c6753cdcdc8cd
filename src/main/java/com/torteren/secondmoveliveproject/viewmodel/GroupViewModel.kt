/*
 * Runs the group screens' server calls: each public method builds a small map body and hands it to
 * post with a WrapperCallBack bound to one LiveData, so observers read code, msg and the parsed
 * data there. join also opens a screen once its bean arrives, and the nested callback classes give
 * statistics and modifyResult a callback bound to them.
 */
package com.torteren.secondmoveliveproject.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.blankj.utilcode.util.Utils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupJoinListBean
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean

/** Group requests; each result is posted, its data parsed, to its LiveData. The user is the token's. */
class GroupViewModel : ViewModel() {

    /**
     * Each holds the latest result of its one request; a new answer replaces the old one, and a
     * failure posts code -1 there too.
     */
    val groupInfoData = MutableLiveData<WrapperBean>()
    val groupPreviewData = MutableLiveData<WrapperBean>()
    val payJoinData = MutableLiveData<WrapperBean>()
    val freeJoinData = MutableLiveData<WrapperBean>()
    val quitGroupData = MutableLiveData<WrapperBean>()
    val modifyResult = MutableLiveData<WrapperBean>()
    val badgeCount = MutableLiveData<WrapperBean>()
    val statistics = MutableLiveData<WrapperBean>()
    val listResult = MutableLiveData<WrapperBean>()
    val joinResult = MutableLiveData<WrapperBean>()
    val auditResult = MutableLiveData<WrapperBean>()

    /** [id] is the group's id or its short id. */
    fun getGroupInfo(id: String) =
        post(BaseNetWorkAllApi.GROUP_INFO, mapOf("groupId" to id), WrapperCallBack(groupInfoData, GroupInfoBean::class.java))

    /**
     * page and pageSize go into the JSON body as numbers, since the map keeps them as Int.
     */
    fun getGroupPreview(userId: String, groupId: String, page: Int, pageSize: Int) = post(
        BaseNetWorkAllApi.GROUP_PREVIEW,
        mapOf("userId" to userId, "groupId" to groupId, "page" to page, "pageSize" to pageSize),
        WrapperCallBack(groupPreviewData, GroupPreviewBean::class.java)
    )

    fun applyFreeJoin(shortId: String) =
        post(BaseNetWorkAllApi.GROUP_JOIN_FREE, mapOf("shortId" to shortId), WrapperCallBack(freeJoinData))

    /** [payType] 1 is Alipay (data: the order string), 2 WeChat (data: the pay fields). */
    fun applyPayJoin(shortId: String, payType: Int) = post(
        BaseNetWorkAllApi.GROUP_JOIN_PAY, mapOf("shortId" to shortId, "payType" to payType), WrapperCallBack(payJoinData)
    )

    fun quitGroup(groupId: String) =
        post(BaseNetWorkAllApi.GROUP_QUIT, mapOf("groupId" to groupId), WrapperCallBack(quitGroupData))

    /** The number of applications waiting in the group, to [badgeCount]. */
    fun loadGroupInfo(groupId: Int) =
        post(BaseNetWorkAllApi.GROUP_JOIN_APPLY_COUNT, mapOf("groupId" to groupId), WrapperCallBack(badgeCount))

    /**
     * The page size is fixed at 10. The TypeToken keeps the element type, which a class literal
     * would lose, so data is an ArrayList of GroupJoinListBean rather than of Gson maps.
     */
    fun loadJoinList(groupId: Int, page: Int) = post(
        BaseNetWorkAllApi.GROUP_JOIN_APPLY_LIST, mapOf("groupId" to groupId, "page" to page, "pageSize" to 10),
        WrapperCallBack(listResult, object : TypeToken<ArrayList<GroupJoinListBean>>() {}.type)
    )

    /** [status] 1 agrees (the applicant becomes a member), 0 refuses. */
    fun audit(groupId: Int, applyId: Int, status: Int) = post(
        BaseNetWorkAllApi.GROUP_JOIN_AUDIT, mapOf("groupId" to groupId, "applyId" to applyId, "status" to status),
        WrapperCallBack(auditResult)
    )

    /** Loads the application and opens it in [screen] as "data". */
    fun join(applyId: Int, screen: Class<out Activity>) = post(
        BaseNetWorkAllApi.GROUP_JOIN_APPLY_DETAIL, mapOf("applyId" to applyId),
        object : WrapperCallBack(joinResult, GroupJoinListBean::class.java) {
            override fun onSuccess(t: String) {
                // Must come first: it sets joinResult through setValue, which is synchronous, so
                // the next line reads this answer.
                super.onSuccess(t)
                // Opens nothing when data is null: a failed request, or a missing or JSON-null
                // data field.
                val apply = joinResult.value?.data as GroupJoinListBean? ?: return
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is needed or
                // startActivity throws.
                Utils.getApp().startActivity(
                    Intent(Utils.getApp(), screen).putExtra("data", apply).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        })

    /**
     * Every request here goes through this helper, so each one sends the access token, unlike
     * postJson, and a JSON body.
     */
    private fun post(url: String, body: Map<String, Any?>, callback: WrapperCallBack) {
        // Gson omits null map values by default, so a null entry is left out of the JSON rather
        // than sent as null.
        EasyHttp.post(url).accessToken(true).upJson(Gson().toJson(body)).execute(callback)
    }

    /** Group statistics, to [statistics]. */
    class StatisticsCallback(viewModel: GroupViewModel) :
        WrapperCallBack(viewModel.statistics, GroupStatisticsBean::class.java)

    /** The group's new settings saved, to [modifyResult]. */
    class ModifyCallback(viewModel: GroupViewModel) : WrapperCallBack(viewModel.modifyResult)
}
