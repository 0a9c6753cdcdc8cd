/*
 * Shows a circle's discovery feed: a horizontal row of users and a paged vertical list of posts,
 * both requested through CircleSignInViewModel and shown by their adapters. Pull-to-refresh and
 * load-more change the page counters and fire requests, and the LiveData observers set up in
 * onCreateView read those counters to decide whether a result replaces the list or extends it.
 * Like toggles go through DynamicViewModel and update the tapped row when the result comes back.
 * DynamicEvent messages from EventBus delete or patch posts changed on other screens. A
 * back-to-top button appears past a scroll depth and also resets the parent CircleHomeFragment's
 * app bar.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.UserAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.databinding.FragmentMsgCircleFindBinding
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.DynamicViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MsgCircleFindFragment: BaseFragment() {
    override fun initData() {
        loadData()
    }

    /**
     * Uses binding and adapter, which are lateinit, so it must run only after onCreateView and
     * initView have set them.
     */
    override fun initListener() {
        // 上下拉刷新监听
        binding.rvRefreshLayout.apply {
            // Advances userPage before reloading, so each pull fetches the next page of users,
            // while loadData restarts the post list at page 1; from the initial userPage of 1, the
            // first pull asks for user page 2.
            setOnRefreshListener { refreshLayout ->
                userPage++
                loadData()
            }
            // Advancing page before the request makes the dynamicListResult observer take its
            // append branch, e.g. page 1 becomes 2 and the new posts are inserted after the first
            // 10.
            setOnLoadMoreListener { refreshLayout ->
                page++
                vm.getDynamicList(page, pageSize)
            }
        }
        // 点赞 详情 我要加入
        adapter.onActionListener = object : DynamicAdapter.OnDynamicActionListener {
            override fun onLikeClick(position: Int, isLiked: Boolean) {
                // Sends "2" when the post is already liked and "1" otherwise, and passes the row
                // position along so likeResult can find the row to update.
                vmDynamic.updateLike(
                    this@MsgCircleFindFragment.adapter.list[position].id.toString(),
                    position,
                    if (isLiked) "2" else "1"
                )
            }

            override fun onItemClick(bean: FindDynamicBean) {
                // isBeckoning travels under the key isBreaking, and the post id is sent as a
                // string under dongtaiId.
                startActivity(
                    Intent(
                        requireActivity(), DynamicDetailsActivity::class.java
                    ).putExtra("dongtaiId", bean.id.toString())
                        .putExtra("guizu", bean.medal)
                        .putExtra("toushi", bean.toushi)
                        .putExtra("isBreaking", bean.isBeckoning)
                )
            }

            override fun onCircleClick(bean: FindDynamicBean) {
                // Only isJoin == 2 opens the circle detail; any other value opens the join screen,
                // and both pass the bean's lon as circle_id.
                if (bean.isJoin == 2) {
                    // 点击圈子，如果已经加入
                    startActivity(
                        Intent(
                            requireActivity(),
                            CircleDetailActivity::class.java
                        ).putExtra("circle_id", bean.lon.toString())
                    )
                } else {
                    //如果没有加入，点击加入圈子
                    startActivity(
                        Intent(requireActivity(), CircleJoinActivity::class.java)
                            .putExtra("circle_id", bean.lon.toString())
                    )
                }
            }

        }

        // 监听 NestedScrollView 的滚动事件
        binding.nsView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            /**
             * scrollX -> NestedScrollView 当前水平滚动位置
             * scrollY -> NestedScrollView 当前垂直滚动位置
             * oldScrollX -> NestedScrollView 上一次水平的滚动位置
             * oldScrollY -> NestedScrollView 上一次垂直的滚动位置
             */
            if (scrollY > 500) {
                // 显示 “返回顶部”
                if (!binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.VISIBLE
                }
            }
            // At exactly 500 neither branch runs, so the button keeps whatever visibility it
            // already had.
            if (scrollY < 500) {
                // 隐藏 “返回顶部”
                if (binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.GONE
                }
            }
        })
        // 点击 “返回顶部” 按钮，跳转回顶部
        binding.tvBackToTop.setOnClickListener {
            // NestedScrollView 回到顶部
            binding.nsView.scrollTo(0, 0)

            // The cast throws if this fragment is hosted by anything other than a
            // CircleHomeFragment.
            val circleHomeFragment = requireParentFragment() as CircleHomeFragment
            // 恢复 AppBarLayout 到初始位置（顶部）
            if (circleHomeFragment.binding.appBarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
                val behavior =
                    (circleHomeFragment.binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior
                if (behavior is AppBarLayout.Behavior) {
                    val topAndBottomOffset = behavior.getTopAndBottomOffset()

                    // Setting the offset back to 0 moves the parent's app bar to its fully
                    // expanded position; it is only written when it has moved.
                    if (topAndBottomOffset != 0) {
                        behavior.setTopAndBottomOffset(0)
                    }
                }
            }
        }


    }

    private fun loadData() {
        // Resetting page to 1 makes the next dynamic result replace the list instead of appending
        // to it. userPage is left as the caller set it.
        page = 1
        vm.getUserList(userPage)
        vm.getDynamicList(page, pageSize)
    }
    /**
     * UI
     */
    private lateinit var binding: FragmentMsgCircleFindBinding
    private lateinit var vmDynamic: DynamicViewModel

    /**
     * 圈内的”好友/动态“
     */
    private lateinit var vm: CircleSignInViewModel
    private lateinit var adapterUser: UserAdapter
    private lateinit var adapter: DynamicAdapter
    /**
     * Page number for the user row. It is advanced on each refresh and set to 0 when a page comes
     * back empty.
     */
    private var userPage = 1
    /**
     * Current post page. 1 means replace the list, and anything higher means append.
     */
    private var page = 1
    /**
     * Also serves as the end-of-data test: a page shorter than this turns load-more off.
     */
    private var pageSize = 10
    override fun initView() {
        adapterUser = UserAdapter(requireActivity())
        binding.rvUser.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvUser.adapter = adapterUser


        adapter = DynamicAdapter(requireActivity())
        binding.rvRecommend.layoutManager = LinearLayoutManager(requireActivity())
        binding.rvRecommend.adapter = adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching to the container and then bound, so
        // binding.root is the view returned to the fragment.
        binding = FragmentMsgCircleFindBinding.bind(
            inflater.inflate(
                R.layout.fragment_msg_circle_find,
                container,
                false
            )
        )

        // 注册eventbus
        EventBus.getDefault().register(this)
        // 实例化 注册回调
        vmDynamic = DynamicViewModel()
        /**
         * 获取圈内的”好友/动态“
         */
        vm = CircleSignInViewModel()
        /**
         * 获取圈内好友
         */
        vm.userListResult.observe(viewLifecycleOwner) {
            // Any non-zero code shows the server message and leaves the user list unchanged.
            when (it.code) {
                0 -> {
                    if (it.data.isNotEmpty()) {
                        adapterUser.list = it.data
                    } else {
                        // An empty user page resets userPage to 0 and keeps the current list, so
                        // the next refresh (which moves it up first) starts from the first page again.
                        userPage = 0
                    }
                }

                else -> ToastUtils.showToast(it.msg)
            }
            // Runs for every result, including errors and empty pages, so the row is redrawn even
            // when its data did not change.
            adapterUser.notifyDataSetChanged()
        }
        /**
         * 获取动态
         */
        vm.dynamicListResult.observe(viewLifecycleOwner) {
            if (it.code == 0) {
                if (page == 1) {
                    binding.rvRefreshLayout.finishRefresh()
                    adapter.list = it.data
                    adapter.notifyDataSetChanged()
                } else {
                    // For example, with 10 posts shown and 10 new ones, the insert is reported as
                    // positions 10 through 19.
                    val sizeBefore = adapter.list.size
                    adapter.list.addAll(it.data)
                    adapter.notifyItemRangeInserted(sizeBefore, it.data.size)
                    binding.rvRefreshLayout.finishLoadMore()
                }
                // Example: a full page of 10 keeps load-more on, while 7 items turns it off until
                // the next refresh returns a full first page.
                if (it.data.size == pageSize) {
                    binding.rvRefreshLayout.setEnableLoadMore(true)
                } else {
                    binding.rvRefreshLayout.setEnableLoadMore(false)
                }
            } else {
                // A refused page ends the pull, and a refused load-more is asked for again next.
                binding.rvRefreshLayout.finishRefresh()
                binding.rvRefreshLayout.finishLoadMore()
                if (page > 1) page--
                ToastUtils.showToast(it.msg)
            }
        }
        vmDynamic.likeResult.observe(viewLifecycleOwner) {
            if (it.code == 0) {
                // The position comes from the request, so the row to update is the one that was
                // tapped when the like was sent.
                adapter.list[it.data.position].dzstate = it.data.likeState
                // A likeState of 1 adds one to givenum and any other value subtracts one, e.g. 5
                // becomes 6 on a like and 4 on an unlike.
                if (it.data.likeState == 1) {
                    adapter.list[it.data.position].givenum = adapter.list[it.data.position].givenum + 1
                } else {
                    adapter.list[it.data.position].givenum = adapter.list[it.data.position].givenum - 1
                }
                adapter.notifyItemChanged(it.data.position)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        return binding.root
    }

    /*  动态数据有变化，通知adapter更新UI */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DynamicEvent) {
        // Posts are matched by id, and only the first match is changed in either branch.
        if (message.isDel) {
            for (i in 0 until adapter.list.size) {
                if (adapter.list[i].id == message.bean.id) {
                    // The break is needed because the loop range was fixed at the old size, so
                    // after removeAt, going on would read past the new end of the list.
                    adapter.list.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    break
                }
            }
        } else {
            for (i in 0 until adapter.list.size) {
                if (adapter.list[i].id == message.bean.id) {
                    // Only the comment count, like state and like count are copied; the "refresh"
                    // payload is handed to the adapter with the change notice.
                    adapter.list[i].commentnum = message.bean.commentnum
                    adapter.list[i].dzstate = message.bean.dzstate
                    adapter.list[i].givenum = message.bean.givenum
                    adapter.notifyItemChanged(i, "refresh")
                    break
                }
            }
        }
    }
    /**
     * Unregistering here pairs with the register call in onCreateView. Events keep arriving until
     * the fragment's view is destroyed.
     */
    override fun onDestroyView() {
        // Observers registered with viewLifecycleOwner stop on their own at this point, so
        // EventBus is the only registration that needs to be undone by hand.
        super.onDestroyView()
        // 解注册EventBus
        EventBus.getDefault().unregister(this)

    }


}
