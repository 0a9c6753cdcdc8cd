/*
 * Lets the user edit and save a circle's notice title and content. onCreate reads the CircleBean
 * from the "data" extra into circle and pre-fills both text fields. Tapping save posts the trimmed
 * text, circle id and user id as JSON, passing the response to NoticeSaveCallBack along with the
 * view model. The noticeSaved observer hides the loading indicator. On code 0 it updates circle,
 * posts CircleInfoChangeEvent on EventBus and closes the screen; any other code shows the server
 * message.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleNoticeBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel.NoticeSaveCallBack
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

import org.greenrobot.eventbus.EventBus

class CircleNoticeActivity : BaseActivityNew() {

   private lateinit var binding: CircleNoticeBinding

    private lateinit var viewModel: CircleSignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleNoticeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setStatusBarPadding(binding.llRoot)

        viewModel = CircleSignInViewModel()
        viewModel.noticeSaved.observe(this) {
            hideLoading()
            if (it.code == 0) {
                // The text is read from the fields again when the response arrives, so circle and
                // the event carry what the fields hold at that moment.
                circle!!.noticeTitle = binding.etTitle.text.toString().trim()
                circle!!.noticeContent = binding.etContent.text.toString().trim()
                EventBus.getDefault().post(CircleInfoChangeEvent(circle))
                ToastUtils.showToast("公告更新成功")
                finish()
            } else
                ToastUtils.showToast(it.msg)
        }


        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.tvSave.setOnClickListener {
            val title = binding.etTitle.text.toString().trim()
            val content = binding.etContent.text.toString().trim()
            // The loading indicator shown here is hidden in the noticeSaved observer, whether the
            // code is 0 or not.
            showLoading()

            val circleId = circle!!.id.toString()
            val userId = UserUtils.getUserInfo(this).data.id.toString()

            val bodyMap = hashMapOf(
                "groupId" to circleId,
                "userId" to userId,
                "noticeTitle" to title,
                "noticeContent" to content
            )

            EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_NOTICE)
                .upJson(Gson().toJson(bodyMap))
                .execute(NoticeSaveCallBack(viewModel))

        }


        // With no extra, onCreate returns here: the fields stay empty and circle stays null. A
        // null noticeTitle or noticeContent becomes an empty string.
        val bean = (intent.getSerializableExtra("data") ?: return) as CircleBean
        circle = bean
        binding.etTitle.setText(bean.noticeTitle ?: "")
        binding.etContent.setText(bean.noticeContent ?: "")
    }

    private var circle: CircleBean? = null

}
