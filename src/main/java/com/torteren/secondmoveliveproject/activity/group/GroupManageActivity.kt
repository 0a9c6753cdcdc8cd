/*
 * Group management screen that finishes on back and opens GroupNoticeActivity, passing on the
 * GroupInfoBean it got in its "data" extra. It registers with the default EventBus for its whole
 * lifetime to receive CircleInfoChangeEvent on the main thread.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityGroupManageBinding
import com.torteren.secondmoveliveproject.viewmodel.GroupViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupManageActivity : BaseActivityNew() {

    companion object

    private lateinit var binding: ActivityGroupManageBinding
    private var groupInfo: GroupInfoBean? = null
    private var pendingRequest = -1
    private lateinit var viewModel: GroupViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        // Registration is valid because the class declares a @Subscribe method, and it is undone
        // in onDestroy so the bus stops holding this activity.
        EventBus.getDefault().register(this)
        viewModel = GroupViewModel()

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.llNotice.setOnClickListener { onNoticeClick(it) }

        // Without the extra, groupInfo stays null and the notice click forwards null under "data".
        groupInfo = intent.getSerializableExtra("data") as GroupInfoBean? ?: return
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // Events are received but not handled here.
    }

    private fun onNoticeClick(view: View) {
        // The notice screen gets the same "data" key that this screen read its group from.
        startActivity(Intent(this, GroupNoticeActivity::class.java).putExtra("data", groupInfo))
    }

    private fun onBackClick(view: View) = finish()

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }
}
