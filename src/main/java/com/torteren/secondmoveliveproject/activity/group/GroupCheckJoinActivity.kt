/*
 * Shows a paged list of join requests for the group passed in the "data" extra, and lets the user
 * answer each one. Pull-to-refresh, load-more and row clicks all go to GroupViewModel, whose three
 * results come back to handlers here. The shared page counter decides whether a loaded result
 * replaces or extends the adapter list. A successful audit or join resets page to 1 and reloads,
 * so the list restarts from its first page.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.group.GroupCheckAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupJoinListBean
import com.torteren.secondmoveliveproject.databinding.ActivityGroupCheckJoinBinding
import com.torteren.secondmoveliveproject.viewmodel.GroupViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class GroupCheckJoinActivity : BaseActivityNew() {

    private lateinit var adapter: GroupCheckAdapter
    private lateinit var binding: ActivityGroupCheckJoinBinding
    private lateinit var viewModel: GroupViewModel
    private var groupInfo: GroupInfoBean? = null
    /**
     * Every handler reads or changes this page, and onListLoaded relies on it matching the page of
     * the response that arrives.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupCheckJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)

        viewModel = GroupViewModel()
        viewModel.listResult.observe(this) { onListLoaded(it) }
        viewModel.joinResult.observe(this) { onJoinResult(it) }
        viewModel.auditResult.observe(this) { onAuditResult(it) }

        adapter = GroupCheckAdapter(this)
        adapter.onItemClickListener = object : GroupCheckAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The qualified this is needed because, inside the object expression, plain this
                // is the listener, not the activity.
                this@GroupCheckJoinActivity.onItemClick(view, position)
            }
        }
        binding.rvUser.adapter = adapter
        binding.rvUser.layoutManager = LinearLayoutManager(this)

        binding.srView.setOnLoadMoreListener(OnLoadMoreListener {
            onLoadMore(it)
        })
        binding.srView.setOnRefreshListener(OnRefreshListener {
            onRefresh(it)
        })

        // If the extra is missing, onCreate returns before any request, and refresh and load-more
        // then stop at their null checks.
        groupInfo = intent.getSerializableExtra("data") as GroupInfoBean? ?: return
        viewModel.loadJoinList(groupInfo!!.id, page)
    }

    private fun onItemClick(view: View, position: Int) {
        // getOrNull ignores a click whose position is no longer in the current list.
        val data = adapter.list.getOrNull(position) ?: return
        when (view.id) {
            // The refuse button passes 0 and the agree button passes 1 for the same group and
            // request id.
            R.id.tv_refuse -> viewModel.audit(groupInfo!!.id, data.id, 0)
            R.id.tv_agree -> viewModel.audit(groupInfo!!.id, data.id, 1)
            else -> {
                // A click anywhere else in the row calls join, and the reply comes back through
                // onJoinResult.
                viewModel.join(data.id, JoinGroupManageActivity::class.java)
            }
        }
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        val id = groupInfo?.id ?: return
        viewModel.loadJoinList(id, page)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        val id = groupInfo?.id ?: return
        viewModel.loadJoinList(id, page)
    }

    private fun onAuditResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // After a successful audit, the list is requested again from page 1 so it shows the
            // new state.
            page = 1
            viewModel.loadJoinList(groupInfo!!.id, page)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onJoinResult(bean: WrapperBean) {
        if (bean.code == 0) {
            page = 1
            viewModel.loadJoinList(groupInfo!!.id, page)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onListLoaded(bean: WrapperBean) {
        // Both are ended because page alone does not show whether a refresh or a load-more gesture
        // started this request.
        binding.srView.finishLoadMore()
        binding.srView.finishRefresh()
        if (bean.code == 0) {
            when (page) {
                // For example, after page 3 loads, its rows are added after the rows of pages 1
                // and 2, while a page-1 result replaces everything.
                1 -> adapter.list = bean.data as ArrayList<GroupJoinListBean>
                else -> adapter.list.addAll(bean.data as Collection<GroupJoinListBean>)
            }
            adapter.notifyDataSetChanged()
        } else if (page > 1) {
            // A failed load-more is asked for again by the next one.
            page--
        }
    }
}
