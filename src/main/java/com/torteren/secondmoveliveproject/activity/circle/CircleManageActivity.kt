/*
 * Shows and edits the settings of one circle, passed in as a CircleBean under the intent extra
 * "data". Clicking a switch flips one field on that bean in place, records which field in
 * pendingAction, shows a loading state and sends the whole bean to the view model. The
 * updateCircleResult observer then either posts a CircleInfoChangeEvent or flips the field back,
 * and redraws all four switch icons from the bean. The activity also subscribes to that event on
 * EventBus, replacing its bean and refreshing the join-mode label, and the bean's role decides
 * which rows are visible.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleManageBinding
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleManageActivity : BaseActivityNew() {
    private lateinit var binding: CircleManageBinding
    private lateinit var viewModel: CircleSignInViewModel
    private var circleBean: CircleBean? = null
    /**
     * Identifies which switch the update in flight belongs to: 1 share, 2 explicit, 3 online look,
     * 4 sign look. It starts at -1, which matches no rollback branch, and it holds only the latest
     * click.
     */
    private var pendingAction: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        EventBus.getDefault().register(this)

        viewModel = CircleSignInViewModel()
        viewModel.updateCircleResult.observe(this) { result: WrapperBean ->
            hideLoading()
            if (result.code == 0) {
                EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                ToastUtils.showToast("修改成功")
            } else {
                // The update failed, so undo the local toggle
                when (pendingAction) {
                    // The share and explicit flags use 1 and 2, while the other two use 1 and 0,
                    // so each branch maps 1 back to 2 or 0 and any other value back to 1. For
                    // example, isShare 2 is flipped to 1 on click, and when the update fails it
                    // goes back to 2.
                    1 -> circleBean!!.isShare = if (circleBean!!.isShare != 1) 1 else 2
                    2 -> circleBean!!.isExplicit = if (circleBean!!.isExplicit != 1) 1 else 2
                    3 -> circleBean!!.isOnlineLook = if (circleBean!!.isOnlineLook != 1) 1 else 0
                    4 -> circleBean!!.isSignLook = if (circleBean!!.isSignLook != 1) 1 else 0
                }
                ToastUtils.showToast(result.msg)
            }
            // Every switch is redrawn on both outcomes, because clicks change only the bean and
            // not the icons. This keeps the icons matching the bean after a success or after a
            // rollback.
            val cb = circleBean!!
            if (cb.isShare == 1) binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_open)
            else binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_close)
            if (cb.isExplicit == 1) binding.ivShow.setImageResource(R.drawable.mine_switch_open)
            else binding.ivShow.setImageResource(R.drawable.mine_switch_close)
            if (cb.isOnlineLook == 1) binding.ivOnline.setImageResource(R.drawable.mine_switch_open)
            else binding.ivOnline.setImageResource(R.drawable.mine_switch_close)
            if (cb.isSignLook == 1) binding.ivSignIn.setImageResource(R.drawable.mine_switch_open)
            else binding.ivSignIn.setImageResource(R.drawable.mine_switch_close)
        }

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.llNotice.setOnClickListener { openNoticeActivity(it) }
        binding.ivShareDynamic.setOnClickListener { toggleShare(it) }
        binding.ivShow.setOnClickListener { toggleExplicit(it) }
        binding.ivOnline.setOnClickListener { toggleOnlineLook(it) }
        binding.ivSignIn.setOnClickListener { toggleSignLook(it) }
        binding.llJoinModel.setOnClickListener { openJoinModel(it) }
        binding.llPermission.setOnClickListener { openReleasePermissions(it) }
        binding.llGuard.setOnClickListener { openGuardModify(it) }

        // Without the extra, onCreate stops here with the listeners already set, circleBean still
        // null and the layout's default icons and visibility left as they are.
        val data = (intent.getSerializableExtra("data") ?: return) as CircleBean
        circleBean = data

        // isMoney 2 gives the paid label, and any other value gives the free label.
        binding.tvJoinModel.text = if (data.isMoney == 2) "付费加入" else "免费加入"

        if (data.isShare == 1) binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_open)
        else binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_close)

        if (data.isExplicit == 1) binding.ivShow.setImageResource(R.drawable.mine_switch_open)
        else binding.ivShow.setImageResource(R.drawable.mine_switch_close)

        if (data.isOnlineLook == 1) binding.ivOnline.setImageResource(R.drawable.mine_switch_open)
        else binding.ivOnline.setImageResource(R.drawable.mine_switch_close)

        if (data.isSignLook == 1) binding.ivSignIn.setImageResource(R.drawable.mine_switch_open)
        else binding.ivSignIn.setImageResource(R.drawable.mine_switch_close)

        // Role 2 sees every row. Any role except 3 gets the join-mode and show rows, and role 3
        // also loses the notice and share rows that other roles keep.
        if (data.role != 3) {
            binding.llJoinModel.visibility = View.VISIBLE
            binding.vJoinModel.visibility = View.VISIBLE
            binding.llShow.visibility = View.VISIBLE
            binding.vShow.visibility = View.VISIBLE
        }
        if (data.role == 2) {
            binding.vOnline.visibility = View.VISIBLE
            binding.llOnline.visibility = View.VISIBLE
            binding.vSignIn.visibility = View.VISIBLE
            binding.llSignIn.visibility = View.VISIBLE
        }
        if (circleBean!!.role == 3) {
            binding.llNotice.visibility = View.GONE
            binding.vNotice.visibility = View.GONE
            binding.llShareDynamic.visibility = View.GONE
            binding.vShare.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so the destroyed activity stops receiving
        // CircleInfoChangeEvent.
        EventBus.getDefault().unregister(this)
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun openNoticeActivity(v: View) {
        startActivity(
            Intent(this, CircleNoticeActivity::class.java)
                .putExtra("data", circleBean)
        )
    }

    /**
     * The field changes before the request is sent, and the observer uses pendingAction to undo it
     * if the result code is not 0.
     */
    private fun toggleShare(v: View) {
        pendingAction = 1
        val cb = circleBean!!
        cb.isShare = if (cb.isShare == 1) 2 else 1
        showLoading()
        viewModel.updateCircle(cb)
    }

    private fun toggleExplicit(v: View) {
        pendingAction = 2
        val cb = circleBean!!
        // Any value other than 1 becomes 1, so this has the same 1/2 mapping as toggleShare.
        cb.isExplicit = if (cb.isExplicit != 1) 1 else 2
        showLoading()
        viewModel.updateCircle(cb)
    }

    private fun toggleOnlineLook(v: View) {
        pendingAction = 3
        val cb = circleBean!!
        // This flag alternates between 1 and 0 instead of 1 and 2, and the rollback branch for
        // action 3 follows the same pair.
        cb.isOnlineLook = if (cb.isOnlineLook == 1) 0 else 1
        showLoading()
        viewModel.updateCircle(cb)
    }

    private fun toggleSignLook(v: View) {
        pendingAction = 4
        val cb = circleBean!!
        cb.isSignLook = if (cb.isSignLook == 1) 0 else 1
        showLoading()
        viewModel.updateCircle(cb)
    }

    /**
     * Each sub-screen opener passes the current bean under the same "data" key this activity
     * reads.
     */
    private fun openJoinModel(v: View) {
        startActivity(
            Intent(this, CircleJoinModelActivity::class.java)
                .putExtra("data", circleBean)
        )
    }

    private fun openReleasePermissions(v: View) {
        startActivity(
            Intent(this, CircleReleasePermissionsActivity::class.java)
                .putExtra("data", circleBean)
        )
    }

    private fun openGuardModify(v: View) {
        startActivity(
            Intent(this, CircleGuardModifyActivity::class.java)
                .putExtra("data", circleBean)
        )
    }

    /**
     * This also receives the event this activity posts after a successful update. It replaces the
     * bean with the event's, even null, and then returns before touching the label; the switch
     * icons are not redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        circleBean = event.bean
        if (circleBean == null) return
        binding.tvJoinModel.text = if (circleBean!!.isMoney == 2) "付费加入" else "免费加入"
    }

    companion object
}
