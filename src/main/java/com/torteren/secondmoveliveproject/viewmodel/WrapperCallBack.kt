package com.torteren.secondmoveliveproject.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.ResultBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import java.lang.reflect.Type

/**
 * Posts a response's envelope to [target] with its data parsed as [type] (none when null), so
 * observers can cast it; a failed request posts code -1 with the failure's message.
 */
open class WrapperCallBack(private val target: MutableLiveData<WrapperBean>?, private val type: Type? = Any::class.java) :
    SimpleCallBack<String>() {

    /**
     * The body must be a JSON object with an int code; a missing code throws.
     */
    override fun onSuccess(t: String) {
        val json = JsonParser.parseString(t).asJsonObject
        val data = json.get("data")
        val msg = json.get("msg")
        // A missing msg and a JSON-null msg both become null.
        target?.value = WrapperBean(
            json.get("code").asInt, if (msg == null || msg.isJsonNull) null else msg.asString,
            if (type == null || data == null || data.isJsonNull) null else Gson().fromJson<Any>(data, type)
        )
    }

    /**
     * A failure carries no data, whatever the type.
     */
    override fun onError(e: ApiException) {
        target?.value = WrapperBean(-1, e.message, null)
    }
}

/** Posts [body] as JSON to [url]; the envelope goes to [target] (see [WrapperCallBack]). */
internal fun postJson(url: String, body: Any, target: MutableLiveData<WrapperBean>?, type: Type? = null) {
    // No access token is sent. The default null type leaves data null, unlike the Any default of
    // WrapperCallBack itself.
    EasyHttp.post(url).upJson(Gson().toJson(body)).execute(WrapperCallBack(target, type))
}

/** Posts a response parsed as [type] (a ResultBean) to [target]; a failed request posts code -1 with [failed] as data. */
open class ResultCallBack<T>(
    private val target: MutableLiveData<ResultBean<T>>, private val type: Type, private val failed: T
) : SimpleCallBack<String>() {

    override fun onSuccess(t: String) {
        // The whole body is parsed as type, envelope included; only a failed request puts failed
        // in as data.
        target.value = Gson().fromJson(t, type)
    }

    override fun onError(e: ApiException) {
        // Observers can read data without a null check, since failed is passed in.
        target.value = ResultBean(-1, e.message, failed)
    }
}
