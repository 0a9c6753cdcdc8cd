/*
 * Shows one page of a circle's order list. onCreate registers the orderList observer, sets up the
 * adapter and reads the CircleBean from the "data" extra. It then posts the circle id, user id,
 * page and pageSize as JSON to APP_CIRCLE_ORDER, passing the response to a CircleOrderCallBack
 * that holds the view model. On code 0 the observer fills the adapter and redraws the list;
 * otherwise it shows the server message.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.circle.CircleOrderAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.databinding.CircleOrderBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel.CircleOrderCallBack
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

class CircleOrderActivity : BaseActivityNew() {


    private lateinit var binding: CircleOrderBinding
    private lateinit var adapter: CircleOrderAdapter
    private lateinit var viewModel: CircleSignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleOrderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarPadding(binding.llRoot)
        viewModel = CircleSignInViewModel()
        viewModel.orderList.observe(this) {
            if (it.code == 0) {
                // Page 1 replaces the adapter's list with the response data, and any later page
                // appends to it. Since page is 1 when this screen loads, this load replaces the
                // list.
                if (page == 1) {
                    adapter.list = it.data
                } else
                adapter.list.addAll(it.data)
                adapter.notifyDataSetChanged()
            } else
                ToastUtils.showToast(it.msg)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }


        adapter = CircleOrderAdapter()
        binding.rv.setAdapter(adapter)
        binding.rv.setLayoutManager(LinearLayoutManager(this))

        val ser = intent.getSerializableExtra("data")
        if (ser != null) {
            circle = ser as CircleBean
        }

        val userId = UserUtils.getUserInfo(this).data.id.toString()
        // circle is read with !!, so the "data" extra must hold a CircleBean for onCreate to get
        // past this line.
        val groupId = circle!!.id.toString()


        // The map is typed Any so Gson writes page and pageSize as numbers while both ids stay
        // strings. For example, page 1 and pageSize 20 become "page":1 and "pageSize":20.
        val body = hashMapOf<String, Any>(
            "groupId" to groupId,
            "userId" to userId,
            "page" to page,
            "pageSize" to pageSize
        )




        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_ORDER)
            .upJson(
                Gson().toJson(body)
            )
            .execute(CircleOrderCallBack(viewModel))
    }

    private var page = 1
    private var pageSize = 20
    private var circle: CircleBean? = null

}
