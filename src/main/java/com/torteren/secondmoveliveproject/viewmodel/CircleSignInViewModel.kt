package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.ResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleOrderBean
import com.torteren.secondmoveliveproject.bean.circle.CircleUserBean

/**
 * Circle requests; each envelope goes to its LiveData. postJson sends no access token, while the
 * two EasyHttp.get calls do.
 */
class CircleSignInViewModel : ViewModel() {

    /**
     * Filled through NoticeSaveCallBack, not by a method here.
     */
    val noticeSaved = MutableLiveData<WrapperBean>()
    /**
     * Filled through CircleOrderCallBack; a failed request leaves an empty list as data, never
     * null.
     */
    val orderList = MutableLiveData<ResultBean<MutableList<CircleOrderBean>>>()
    /**
     * No type is given, so data is always null; observers read only the code and msg.
     */
    val updateCircleResult = MutableLiveData<WrapperBean>()
    /** data: an ArrayList of [CircleDynamicBean]. */
    val listLiveData = MutableLiveData<WrapperBean>()
    /** data: the post's new like state (Int). */
    val likeLiveData = MutableLiveData<WrapperBean>()
    /**
     * Like unlike, top and delete below: no type is given, so data stays null.
     */
    val unlikeLiveData = MutableLiveData<WrapperBean>()
    val topLiveData = MutableLiveData<WrapperBean>()
    val deleteLiveData = MutableLiveData<WrapperBean>()

    /** Saves the circle's join mode and switches. */
    fun updateCircle(circle: CircleBean) {
        // Any of these values may be null; they go as they are in the JSON body.
        val body = hashMapOf<String, Any?>(
            "id" to circle.id, "isMoney" to circle.isMoney, "cycleNum" to circle.cycleNum,
            "moneyNum" to circle.moneyNum, "isShare" to circle.isShare, "isExplicit" to circle.isExplicit,
            "isOnlineLook" to circle.isOnlineLook, "isSignLook" to circle.isSignLook
        )
        postJson(BaseNetWorkAllApi.APP_CIRCLE_UPDATE, body, updateCircleResult)
    }

    /** A page of a circle's posts: userId, groupId, trendsLabel, page, pageSize. */
    fun fetchList(params: HashMap<String?, Any?>) {
        // The TypeToken keeps the element type, so data arrives as an ArrayList<CircleDynamicBean>
        // that observers can cast.
        val type = object : TypeToken<ArrayList<CircleDynamicBean>>() {}.type
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIST, params, listLiveData, type)
    }

    fun like(dynamicId: String, userId: String) {
        // Only like parses data, as an Int; unlike and delete leave it null.
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIKE, dynamic(dynamicId, userId), likeLiveData, Int::class.java)
    }

    fun unlike(dynamicId: String, userId: String) {
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_UNLIKE, dynamic(dynamicId, userId), unlikeLiveData)
    }

    fun deleteDynamic(dynamicId: String, userId: String) {
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, dynamic(dynamicId, userId), deleteLiveData)
    }

    /** isEssence 2 marks the post as essence, 1 clears it. */
    fun setEssence(dynamicId: String, userId: String, isEssence: Int) {
        // dynamic() builds a new map each call, so adding isEssence changes no other request's
        // body.
        val body = dynamic(dynamicId, userId).apply { put("isEssence", isEssence) }
        // The target is null, so WrapperCallBack posts nothing on success or failure.
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE, body, null)
    }

    /** isTop 2 pins the post first, 1 unpins it. */
    fun setTop(dynamicId: String, userId: String, isTop: Int) {
        val body = dynamic(dynamicId, userId).apply { put("isTop", isTop) }
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP, body, topLiveData)
    }

    val userListResult = MutableLiveData<ResultBean<MutableList<CircleUserBean>>>()
    val dynamicListResult = MutableLiveData<ResultBean<MutableList<FindDynamicBean>>>()

    /** Page [page] of the users met in circles, for the signed-in user. */
    fun getUserList(page: Int) {
        val type = object : TypeToken<ResultBean<MutableList<CircleUserBean>>>() {}.type
        // page and pageSize go as query strings; a failure posts code -1 with an empty list.
        EasyHttp.get(BaseNetWorkAllApi.APP_CIRCLE_FIND_USER_LIST).accessToken(true)
            .params("page", page.toString()).params("pageSize", USER_PAGE_SIZE.toString())
            .execute(ResultCallBack(userListResult, type, mutableListOf()))
    }

    /** Page [page] of the posts in circles, newest first, as the signed-in user sees them. */
    fun getDynamicList(page: Int, pageSize: Int) {
        val type = object : TypeToken<ResultBean<MutableList<FindDynamicBean>>>() {}.type
        EasyHttp.get(BaseNetWorkAllApi.APP_CIRCLE_FIND_DYNAMIC_LIST).accessToken(true)
            .params("page", page.toString()).params("pageSize", pageSize.toString())
            .execute(ResultCallBack(dynamicListResult, type, mutableListOf()))
    }

    /**
     * A new mutable map per call, so setEssence and setTop can add their own key to it.
     */
    private fun dynamic(dynamicId: String, userId: String) =
        hashMapOf<String, Any>("dynamicId" to dynamicId, "userId" to userId)

    /** Posts the notice save's envelope to [noticeSaved]; a failed request posts code -1. */
    class NoticeSaveCallBack(viewModel: CircleSignInViewModel) : WrapperCallBack(viewModel.noticeSaved)

    /** Posts a page of the circle's orders to [orderList]; a failed request posts code -1. */
    class CircleOrderCallBack(viewModel: CircleSignInViewModel) : ResultCallBack<MutableList<CircleOrderBean>>(
        viewModel.orderList, object : TypeToken<ResultBean<MutableList<CircleOrderBean>>>() {}.type, mutableListOf()
    )

    companion object {
        /** Users a page: one row of the discovery page. */
        private const val USER_PAGE_SIZE = 4
    }
}
