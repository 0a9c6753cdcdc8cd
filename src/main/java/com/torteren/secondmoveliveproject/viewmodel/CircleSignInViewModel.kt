package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.ResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleOrderBean

class CircleSignInViewModel : ViewModel() {

    val noticeSaved = MutableLiveData<WrapperBean>()
    val orderList = MutableLiveData<ResultBean<MutableList<CircleOrderBean>>>()

    /** Posts the notice save's envelope to [noticeSaved]; a failed request posts code -1. */
    class NoticeSaveCallBack(private val viewModel: CircleSignInViewModel) : SimpleCallBack<String>() {
        override fun onSuccess(t: String) {
            viewModel.noticeSaved.value = Gson().fromJson(t, WrapperBean::class.java)
        }

        override fun onError(e: ApiException) {
            viewModel.noticeSaved.value = WrapperBean(-1, e.message, null)
        }
    }

    /** Posts a page of the circle's orders to [orderList]; a failed request posts code -1. */
    class CircleOrderCallBack(private val viewModel: CircleSignInViewModel) : SimpleCallBack<String>() {
        override fun onSuccess(t: String) {
            val type = object : TypeToken<ResultBean<MutableList<CircleOrderBean>>>() {}.type
            viewModel.orderList.value = Gson().fromJson(t, type)
        }

        override fun onError(e: ApiException) {
            viewModel.orderList.value = ResultBean(-1, e.message, mutableListOf())
        }
    }
}
