/*
 * Lets a circle owner choose whether joining a circle is free or paid, and saves a paid choice
 * with its price. The circle arrives as a serialized "data" extra, and its isMoney value picks the
 * starting mode. updateJoinMode keeps the joinType field and the two option labels in step. Save
 * sends the edited circle through CircleSignInViewModel.updateCircle, and only a result with code
 * 0 broadcasts CircleInfoChangeEvent and closes the screen.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleJoinModelBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus

class CircleJoinModelActivity : BaseActivityNew() {

     companion object

     private var circle: CircleBean? = null
     private lateinit var vm: CircleSignInViewModel
     private lateinit var binding: ActivityCircleJoinModelBinding

     /**
      * Holds the last mode passed to updateJoinMode; Save reads it to decide whether anything is
      * sent.
      */
     private var joinType:Int = 0 //默认 0 不需要付费进入 1 付费进入

     override fun onCreate(savedInstanceState: Bundle?) {
          super.onCreate(savedInstanceState)
          binding = ActivityCircleJoinModelBinding.inflate(layoutInflater)
          setContentView(binding.root)

          setStatusBarPadding(binding.llRoot)
          vm =  CircleSignInViewModel()

          // Hides the loading shown by Save for both outcomes; on code 0 the same circle instance,
          // already edited in place, is posted to EventBus before the screen closes.
          vm.updateCircleResult.observe(this){
               hideLoading()
               if (it.code==0){
                    EventBus.getDefault().post(CircleInfoChangeEvent(circle))
                    finish()
               }else{
                    ToastUtils.showToast(it.msg)
               }
          }
          binding.ivBack.setOnClickListener {
               finish()
          }
          binding.tvFree.setOnClickListener {
               // A circle already stored as paid (isMoney 2) cannot be switched back to free here;
               // only a toast is shown.
               if (circle!!.isMoney==2){
                    ToastUtils.showToast("当前为付费圈不可修改圈子类型")
               }else {
                    updateJoinMode(0)
               }
          }
          binding.tvPay.setOnClickListener {
               updateJoinMode(1)
          }
          binding.tvSave.setOnClickListener {
               //如果是0  ，直接返回
               if (joinType==0){
                    finish()
                    return@setOnClickListener
               }


               showLoading()
               // Edits the held bean in place: isMoney 2 marks it paid, cycleNum is set to 1, and
               // the price text is trimmed, so " 30 " becomes "30".
               circle?.run {
                    this.isMoney = 2
                    this.cycleNum = 1
                    this.moneyNum = binding.etPrice.text.toString().trim()
               }
               vm.updateCircle(circle!!)
          }

          // Without a "data" extra, onCreate stops here, leaving circle null and no mode chosen.
          val bean = (intent.getSerializableExtra("data") ?: return) as CircleBean
          circle = bean
          if (bean.isMoney==2){
               binding.etPrice.setText( bean.moneyNum)
               updateJoinMode(1)
          }else{
               updateJoinMode(0)
          }

     }



     //0 免费加入圈子 1 付费加入圈子

     private fun updateJoinMode(typeCode: Int) {
          // The selected option is shown in bold with its label and the other option's label is
          // cleared; llPay, which holds the price input, is visible only in paid mode.
          joinType = typeCode
          when (typeCode) {
               //免费加入圈子
               0 -> {
                    binding.llPay.visibility = View.GONE
                    binding.tvFree.text = "免费加入圈子"
                    binding.tvPay.text = ""
                    binding.tvFree.setTypeface(null, Typeface.BOLD)
                    binding.tvPay.setTypeface(null, Typeface.NORMAL)
               }
               else -> {
                    binding.llPay.visibility = View.VISIBLE
                    binding.tvFree.text = ""
                    binding.tvPay.text = "付费加入圈子"
                    binding.tvFree.setTypeface(null, Typeface.NORMAL)
                    binding.tvPay.setTypeface(null, Typeface.BOLD)
               }
          }
     }
}
