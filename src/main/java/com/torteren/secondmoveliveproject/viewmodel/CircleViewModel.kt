/*
 * Loads a circle's sign-in info: fetchSignInInfo sends its params as a JSON body through postJson,
 * and the envelope goes to signInInfoLiveData, with data parsed as a CircleSignInInfoBean or with
 * code -1 on failure.
 */
package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

class CircleViewModel : ViewModel() {

    /** data: a [CircleSignInInfoBean]. */
    val signInInfoLiveData = MutableLiveData<WrapperBean>()

    /** The sign-in info of circle params["groupId"] for user params["userId"]. */
    fun fetchSignInInfo(params: HashMap<String?, Any?>) {
        postJson(BaseNetWorkAllApi.APP_CIRCLE_SIGN_IN_INFO, params, signInInfoLiveData, CircleSignInInfoBean::class.java)
    }
}
