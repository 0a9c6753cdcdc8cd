/*
 * Shows a group's details and lets the user join it, free or paid, or quit it. onCreate reads the
 * circle flag, role and id from the intent and asks GroupViewModel for the group info. Each
 * LiveData result arrives in its own handler. The info handler sets which controls show, may jump
 * straight into the chat, loads the preview and works out isFreeJoin, which onSaveClicked then
 * uses to send a free or paid join request. Payment outcomes come back through an EventBus
 * WxPayEvent or, for Alipay, through mHandler, and both re-fetch the group info.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.by.im.event.QuitGroupEvent
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.group.GroupSignAdapter
import com.torteren.secondmoveliveproject.adapter.group.GroupUserAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.ActivityGroupJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.GroupViewModel
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.WxPayHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloudnew.tim.uikit.utils.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupJoinActivity : BaseActivityNew() {

    private lateinit var binding: ActivityGroupJoinBinding

    /**
     * Set only by onGroupInfoLoaded and null until the first successful info response, so every
     * click handler and payment callback checks it before acting.
     */
    private var groupInfo: GroupInfoBean? = null
    private lateinit var userAdapter: GroupUserAdapter
    private lateinit var signAdapter: GroupSignAdapter
    private lateinit var groupHelper: CircleSignInViewModel
    private lateinit var groupVM: GroupViewModel
    private var wxPayHelper: WxPayHelper? = null
    /**
     * fromCircle and role are read from the intent in onCreate; onGroupInfoLoaded uses them to
     * choose between showing the quit row, hiding the enter area, or going straight to chat.
     */
    private var fromCircle = false
    private var role = 0
    /**
     * Recomputed on every info load; the false default is never used by onSaveClicked because it
     * returns while groupInfo is null.
     */
    private var isFreeJoin = false

    /**
     * Passed to getGroupPreview and checked in onGroupPreviewLoaded: with 1, both adapter lists
     * are cleared before new rows go in; with any other value rows are appended.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        // Needed for onWxPayEvent to be delivered; onDestroy unregisters, so the two calls must
        // stay paired.
        EventBus.getDefault().register(this)

        // Alipay starts selected; onSaveClicked and onPayInfoLoaded both read this flag to pick
        // the payment channel.
        binding.ivZfb.isSelected = true
        wxPayHelper = WxPayHelper(this)

        // Must run before groupVM.getGroupInfo at the end of onCreate, since groupVM is only
        // assigned here.
        initViewModel()
        initListeners()

        userAdapter = GroupUserAdapter()
        binding.rvUser.adapter = userAdapter
        // Members are laid out five per row.
        binding.rvUser.layoutManager = GridLayoutManager(this, 5)

        signAdapter = GroupSignAdapter(this)
        binding.rvSign.adapter = signAdapter
        binding.rvSign.layoutManager = LinearLayoutManager(this)

        fromCircle = intent.getBooleanExtra("circle_from", false)
        role = intent.getIntExtra("circle_role", 0)
        // Without a circle id the early return skips the only request, so no handler ever fills
        // the screen.
        val id = intent.getStringExtra("circle_id") ?: return
        groupVM.getGroupInfo(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun initViewModel() {
        groupHelper = CircleSignInViewModel()
        groupVM = GroupViewModel()
        groupVM.groupPreviewData.observe(this) { bean -> onGroupPreviewLoaded(bean) }
        groupVM.groupInfoData.observe(this) { bean -> onGroupInfoLoaded(bean) }
        groupVM.payJoinData.observe(this) { bean -> onPayInfoLoaded(bean) }
        groupVM.freeJoinData.observe(this) { bean -> onJoinApplied(bean) }
        groupVM.quitGroupData.observe(this) { bean -> onQuitResult(bean) }
    }

    private fun initListeners() {
        binding.ivBack.setOnClickListener { finish() }
        binding.tvSave.setOnClickListener { onSaveClicked() }
        binding.llZfb.setOnClickListener { onAlipaySelected() }
        binding.llWchat.setOnClickListener { onWechatSelected() }
        binding.llQuit.setOnClickListener { onQuitClicked() }
    }

    /**
     * Fills the member grid with online members only (onlinestatus == 1), the jackpot stats and
     * the sign-in list; a non-zero code only shows the server message.
     */
    private fun onGroupPreviewLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            if (page == 1) {
                userAdapter.list.clear()
            }
            val currentList = userAdapter.list
            currentList += (bean.data as GroupPreviewBean).allGroupUser.filter { it.onlinestatus == 1 }
            userAdapter.notifyDataSetChanged()

            val minGroupJackpot = (bean.data as GroupPreviewBean).rongMinGroupJackpot
            // The jackpot block is optional; when it is null the stat views and progress bar keep
            // their previous content.
            if (minGroupJackpot != null) {
                // taskType 1 and 3 each get their own label; any other value falls to the else
                // label.
                binding.tvModel.text = when (minGroupJackpot.taskType) {
                    1 -> "\u53d1\u5e03\u56fe\u6587\u5e16\u5b50"
                    3 -> "\u53d1\u5e03\u8bed\u97f3\u5e16\u5b50"
                    else -> "\u53d1\u5e03\u89c6\u9891\u5e16\u5b50"
                }
                binding.tvBrowserNum.text = minGroupJackpot.visitNum.toString()
                binding.tvSignInNum.text = minGroupJackpot.signinNum.toString()
                binding.tvOnlienNum.text = minGroupJackpot.onlineNum.toString()
                binding.tvDiamond.text = minGroupJackpot.surplusDia.toString()
                // A user with sex 2 sees woManDia as the prize; any other value shows manDia.
                if (UserUtils.getUserInfo(this).data.sex == 2) {
                    binding.tvPrizePool.text = minGroupJackpot.woManDia.toString()
                } else {
                    binding.tvPrizePool.text = minGroupJackpot.manDia.toString()
                }
                // The maximum is remaining plus received diamonds, so the bar shows the remaining
                // share; surplusDia 30 and receiveDia 70 give max 100 and progress 30.
                binding.pbDiamond.max = minGroupJackpot.surplusDia + minGroupJackpot.receiveDia
                binding.pbDiamond.progress = minGroupJackpot.surplusDia
            }

            if (page == 1) {
                signAdapter.list.clear()
            }
            signAdapter.list.addAll((bean.data as GroupPreviewBean).signInList)
            signAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onGroupInfoLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            groupInfo = bean.data as GroupInfoBean?
            val info = groupInfo ?: return

            // From a circle, role 2 hides both quit and enter; otherwise a member (isJoin 2) sees
            // quit instead of enter. Other cases keep the layout as it was.
            if (fromCircle) {
                if (role == 2) {
                    binding.llQuit.visibility = View.GONE
                    binding.clEnter.visibility = View.GONE
                } else if (info.isJoin == 2) {
                    binding.llQuit.visibility = View.VISIBLE
                    binding.clEnter.visibility = View.GONE
                }
            } else {
                // Elsewhere, an existing member skips this screen: the short id is saved into the
                // stored user info if none was there, RESULT_OK is set, and the group chat opens.
                // The return stops the preview request and the rest of the setup.
                if (info.isJoin == 2) {
                    if (UserUtils.getUserInfo(this).data.societyShortId.isNullOrBlank()) {
                        val userInfo = UserUtils.getUserInfo(this)
                        userInfo.data.societyShortId = info.shortId
                        UserUtils.saveUserInfo(this, userInfo)
                    }
                    setResult(Activity.RESULT_OK)
                    finish()
                    TUICore.startActivity("GroupChatActivity", Bundle().apply {
                        putInt("chatType", 2)
                        putString("chatId", info.id.toString())
                        putString("chatName", info.minGroupName)
                        putString("faceUrl", info.groupHeads)
                    })
                    return
                }
            }
            // Requests one page of ten rows for this user and group; the result reaches
            // onGroupPreviewLoaded.
            groupVM.getGroupPreview(
                UserUtils.getUserInfo(this).data.id.toString(),
                info.id.toString(),
                page,
                10
            )

            ImageLoader.loadImage(binding.ivCover.context, info.groupHeads, binding.ivCover)
            binding.tvIntro.text = info.content
            binding.tvTitle.text = info.minGroupName
            binding.tvCircleId.text = "ID: ${info.shortId}"

            // isMoney 1 makes the join free; otherwise the price for the user's sex decides, and a
            // blank, "0" or "0.0" price counts as free. Any sex other than 1 or 2 is free. For
            // example, sex 1 with nanMoney "0.0" is free; with "9.9" it is paid.
            isFreeJoin = if (info.isMoney == 1) {
                true
            } else {
                if (UserUtils.getUserInfo(this).data.sex == 1) {
                    info.nanMoney.isNullOrBlank() || info.nanMoney == "0" || info.nanMoney == "0.0"
                } else if (UserUtils.getUserInfo(this).data.sex == 2) {
                    info.nvMoney.isNullOrBlank() || info.nvMoney == "0" || info.nvMoney == "0.0"
                } else {
                    true
                }
            }
            if (isFreeJoin) {
                binding.tvPrice.visibility = View.GONE
                binding.llPay.visibility = View.GONE
            } else {
                binding.tvPrice.visibility = View.VISIBLE
                binding.llPay.visibility = View.VISIBLE
                // Only sexes 1 and 2 can reach this branch, so the else shows nvMoney for sex 2.
                if (UserUtils.getUserInfo(this).data.sex == 1) {
                    binding.tvPrice.text = info.nanMoney
                } else {
                    binding.tvPrice.text = info.nvMoney
                }
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Starts the payment the server prepared. The channel follows ivZfb's selected flag when the
     * response arrives. Exceptions are printed and swallowed, so a bad payload shows no toast.
     */
    private fun onPayInfoLoaded(bean: WrapperBean) {
        if (bean.code == 0) {
            try {
                val gson = Gson()
                if (!binding.ivZfb.isSelected) {
                    // bean.data is serialized back to JSON and parsed as WXPayBean.DataBean to get
                    // the fields that startPay takes.
                    val payBean = gson.fromJson(Gson().toJson(bean.data), WXPayBean.DataBean::class.java)
                    wxPayHelper?.startPay(
                        "${payBean.partnerid}",
                        "${payBean.prepayid}",
                        "${payBean.packageX}",
                        "${payBean.noncestr}",
                        "${payBean.timestamp}",
                        "${payBean.sign}"
                    )
                } else if (binding.ivZfb.isSelected) {
                    // Alipay blocks while paying, so it runs off the main thread
                    val payRunnable = Runnable {
                        // payV2 takes the order string from bean.data and returns a result map.
                        // That map is posted to mHandler under what 10001 so it is read on the
                        // main thread.
                        val result = PayTask(this).payV2(bean.data.toString(), true)
                        val msg = Message()
                        msg.what = 10001
                        msg.obj = result
                        mHandler.sendMessage(msg)
                    }
                    Thread(payRunnable).start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * On success it shows a toast, requests the info again by shortId and closes the screen.
     */
    private fun onJoinApplied(bean: WrapperBean) {
        if (bean.code == 0) {
            groupInfo?.let { info ->
                groupVM.getGroupInfo(info.shortId)
            }
            ToastUtils.showToast("\u5df2\u7533\u8bf7\u52a0\u5165\u5e97\u94fa")
            finish()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * The server message is shown for both outcomes; on success the screen closes and
     * QuitGroupEvent is posted for other subscribers.
     */
    private fun onQuitResult(bean: WrapperBean) {
        ToastUtils.showToast(bean.msg)
        if (bean.code == 0) {
            finish()
            EventBus.getDefault().post(QuitGroupEvent())
        }
    }

    /**
     * A free join sends only the short id. A paid join also sends the channel, 1 for Alipay and 2
     * for WeChat, and its answer goes to onPayInfoLoaded. With neither selected, a toast is shown
     * instead.
     */
    private fun onSaveClicked() {
        if (groupInfo == null) return
        if (isFreeJoin) {
            groupVM.applyFreeJoin(groupInfo!!.shortId.toString())
        } else if (binding.ivZfb.isSelected || binding.ivWchat.isSelected) {
            groupVM.applyPayJoin(
                groupInfo!!.shortId.toString(),
                if (binding.ivZfb.isSelected) 1 else 2
            )
        } else {
            ToastUtils.showToast("\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f")
        }
    }

    /**
     * The two selectors stay exclusive: each click sets one flag and clears the other.
     */
    private fun onAlipaySelected() {
        binding.ivZfb.isSelected = true
        binding.ivWchat.isSelected = false
    }

    private fun onWechatSelected() {
        binding.ivZfb.isSelected = false
        binding.ivWchat.isSelected = true
    }

    private fun onQuitClicked() {
        groupInfo?.let {
            groupVM.quitGroup(it.id.toString())
        }
    }

    /**
     * Runs on the main thread. Only a true isResult re-fetches the info, which re-runs the
     * membership check, and posts CircleRefreshListEvent with the group id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWxPayEvent(event: WxPayEvent) {
        if (event.isResult) {
            groupInfo?.let {
                groupVM.getGroupInfo(it.shortId)
                EventBus.getDefault().post(CircleRefreshListEvent(it.id.toString()))
            }
        }
    }

    /**
     * Built during activity construction with the no-argument constructor, so it runs on the
     * thread that creates the activity; this is how the Alipay result gets back from the worker
     * thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10001 -> {
                    // The cast relies on msg.obj being the map that payV2 returned; messages with
                    // any other what value are ignored.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    // Alipay reports a successful payment with status "9000"
                    if (TextUtils.equals(payResult.resultStatus, "9000")) {
                        groupInfo?.let {
                            groupVM.getGroupInfo(it.shortId)
                            EventBus.getDefault().post(CircleRefreshListEvent(it.id.toString()))
                        }
                    } else {
                        // On failure the result is logged and a long toast is shown; the group
                        // info is not fetched again.
                        Log.e("===\u652f\u4ed8\u5931\u8d25===", "==$payResult")
                        ToastUtil.toastLongMessage("\u652f\u4ed8\u5931\u8d25")
                    }
                }
            }
        }
    }

    companion object
}
