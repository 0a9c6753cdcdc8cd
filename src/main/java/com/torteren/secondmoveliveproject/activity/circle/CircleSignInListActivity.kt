/*
 * Shows a circle's sign-in posts as a paged list with pull-to-refresh and load-more, plus a pager
 * whose page depends on the member's role. onCreate wires the view-model LiveData to handler
 * methods and then issues the first requests; every network result comes back through those
 * handlers. The fields page and selectedPosition are shared state: the click and refresh paths set
 * them, and the handlers read them later to decide how to merge the result. The CircleBean passed
 * in the intent extra "data" is needed before any list load.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleSignInListBinding
import com.torteren.secondmoveliveproject.dialog.MoreActionDialog
import com.torteren.secondmoveliveproject.fragment.circle.SignInDetailFragment
import com.torteren.secondmoveliveproject.fragment.circle.SignInListFragment
import com.torteren.secondmoveliveproject.viewmodel.CircleSignInViewModel
import com.torteren.secondmoveliveproject.viewmodel.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class CircleSignInListActivity : BaseActivityNew() {

    private lateinit var binding: ActivityCircleSignInListBinding
    private lateinit var viewModel: CircleSignInViewModel
    private lateinit var circleViewModel: CircleViewModel
    private var adapter: CircleDynamicAdapter? = null
    /**
     * Page to request next; 1 means the result replaces the list and any higher page means it is
     * appended.
     */
    private var page = 1
    /**
     * Sent as the page size and also compared with the result size to decide whether load-more
     * stays enabled.
     */
    private var pageSize = 10
    /**
     * Row touched by the last like click, read by the like and unlike handlers; it stays -1 until
     * a like click happens.
     */
    private var selectedPosition = -1
    private var circleBean: CircleBean? = null
    private val fragments = ArrayList<Fragment>()
    private var listFragment: SignInListFragment? = null
    private var detailFragment: SignInDetailFragment? = null
    
    val viewCache = mutableMapOf<Int, View>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleSignInListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.appBarLayout)

        viewModel = CircleSignInViewModel()
        circleViewModel = CircleViewModel()

        // The !! makes a null value posted to any of these LiveData throw instead of being
        // ignored.
        viewModel.listLiveData.observe(this) { result -> handleListResult(result!!) }
        viewModel.likeLiveData.observe(this) { result -> handleLikeResult(result!!) }
        viewModel.unlikeLiveData.observe(this) { result -> handleUnlikeResult(result!!) }
        viewModel.topLiveData.observe(this) { result -> handleTopResult(result!!) }
        // Delete results go to the same handler as pin results, so a successful delete also
        // reloads from page 1.
        viewModel.deleteLiveData.observe(this) { result -> handleTopResult(result!!) }

        circleViewModel.signInInfoLiveData.observe(this) { result -> handleSignInInfoResult(result!!) }
        binding.ivBack.setOnClickListener(this::onBackClick)
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener { refreshLayout ->
            onRefresh(refreshLayout!!)
        })
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener { refreshLayout ->
            onLoadMore(refreshLayout!!)
        })
        binding.vpSignIn.addOnPageChangeListener(PageChangeListener(this@CircleSignInListActivity))
        
        
       
        adapter = CircleDynamicAdapter(this)
        binding.rvCircleSignIn.setAdapter(adapter)
        binding.rvCircleSignIn.setLayoutManager(LinearLayoutManager(this))
        adapter?.listener = CircleSignInAdapterListener()
        // circleBean is only set here; if the extra is absent, the circleBean!! in loadList below
        // throws.
        intent.getSerializableExtra("data")?.let {
            circleBean = it as CircleBean
            val params = HashMap<String?, Any?>()
            params["userId"] = UserUtils.getUserInfo(this@CircleSignInListActivity).data.id
            params["groupId"] = circleBean!!.id
            circleViewModel.fetchSignInInfo(params)
        }
        // Runs even when the sign-in info request was not sent, so the list request goes out in
        // parallel with it.
        loadList()
    }

    private fun handleListResult(bean: WrapperBean) {
        hideLoading()
        // Both finish calls are made because the response may answer either a refresh or a
        // load-more.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()

        if (bean.code == 0) {
            val list = bean.data as ArrayList<CircleDynamicBean>
            // page 1 replaces the adapter data with the new rows, and any other page appends them
            // to what is already shown.
            if (page == 1) {
                adapter!!.setData(list)
            } else {
                adapter!!.list.addAll(list)
            }
            adapter!!.notifyDataSetChanged()
            // A full page suggests more rows may follow: 10 rows with pageSize 10 keeps load-more
            // on, while 7 rows turns it off.
            binding.refreshLayout.setEnableLoadMore(list.size == pageSize)
        } else {
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleLikeResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // The server's data is parsed as the new action value, so non-numeric data makes toInt
            // throw.
            adapter!!.list[selectedPosition].action = bean.data.toString().toInt()
            // The count is adjusted locally instead of reloading, and only the one row is redrawn.
            adapter!!.list[selectedPosition].laudCount++
            adapter!!.notifyItemChanged(selectedPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleUnlikeResult(bean: WrapperBean) {
        if (bean.code == 0) {
            // Unliking resets action to 0 and lowers the local count by one.
            adapter!!.list[selectedPosition].action = 0
            adapter!!.list[selectedPosition].laudCount--
            adapter!!.notifyItemChanged(selectedPosition)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Pinning changes the order and deleting the rows, so the list is reloaded from the first page.
     */
    private fun handleTopResult(bean: WrapperBean) {
        if (bean.code == 0) {
            page = 1
            loadList()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun handleSignInInfoResult(bean: WrapperBean) {
        if (bean.code == 0) {
            val data = bean.data as CircleSignInInfoBean
            
            if (listFragment != null && detailFragment != null) {
                // Already created, just update
                listFragment!!.setSignInInfo(data)
                detailFragment!!.setSignInInfo(data)
            } else {
                // First time creation
                val mBundle = Bundle()
                mBundle.putSerializable("data", data)

                // Role 2 gets the detail fragment, and any other role, including a null circle,
                // gets the list fragment, so this path adds exactly one fragment.
                if (circleBean?.role == 2) {
                    detailFragment = SignInDetailFragment()
                    detailFragment!!.arguments = mBundle
                    fragments.add(detailFragment!!)
                } else {
                    listFragment = SignInListFragment()
                    listFragment!!.arguments = mBundle
                    fragments.add(listFragment!!)
                }

                // The pager adapter reads the shared fragments list, so it is set only after the
                // fragment has been added.
                binding.vpSignIn.adapter = SignInPagerAdapter(supportFragmentManager)
                // A page limit equal to the page count keeps every sign-in page alive instead of
                // recreating it while swiping.
                binding.vpSignIn.offscreenPageLimit = fragments.size
            }
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadList()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // page is raised before the request so that the response is appended; for example, a
        // second load-more asks for page 3.
        page++
        loadList()
    }

    private fun loadList() {
        val params = HashMap<String?, Any?>()
        params["userId"] = UserUtils.getUserInfo(this@CircleSignInListActivity).data.id
        // Requires circleBean to have come from the intent; the fixed trendsLabel limits the list
        // to sign-in posts.
        params["groupId"] = circleBean!!.id
        params["trendsLabel"] = "签到"
        params["page"] = page
        params["pageSize"] = pageSize
        viewModel.fetchList(params)
    }

    inner class CircleSignInAdapterListener : CircleDynamicAdapter.OnDynamicActionListener {
        override fun onLikeClick(position: Int, isLiked: Boolean) {
            // The position is stored before the request so that the asynchronous like or unlike
            // result updates this row.
            selectedPosition = position
            val id = adapter!!.list[position].id.toString()
            val uid = UserUtils.getUserInfo(this@CircleSignInListActivity).data.id.toString()
            // isLiked selects the call: true sends a like and false sends an unlike, both using
            // the post id and the current user id.
            if (isLiked) {
                viewModel.like(id, uid)
            } else {
                viewModel.unlike(id, uid)
            }
        }

        override fun onMoreClick(data: CircleDynamicBean) {
            val dialog = MoreActionDialog(this@CircleSignInListActivity)
            // The dialog offers a single menu entry, and the callback below keeps a reference to
            // this post for the chosen action.
            dialog.binding.tvTitle.text = "更多"
            val list = ArrayList<String?>()
            list.add("删除")
           
            dialog.setData(list)
            dialog.listener = MoreMenuCallback(data)
        }

        override fun onBindItem(position: Int, item: CircleDynamicBean) {
        }
    }

    /**
     * Maps a chosen menu label to a view-model call on the captured post.
     */
    inner class MoreMenuCallback(private val bean: CircleDynamicBean) : MoreActionDialog.OnMoreActionSelectedListener {
        override fun onMenuItemSelected(menu: String) {
            // The essence and pin branches send the opposite flag: a current value of 2 sends 1,
            // and any other value, such as 0 or 1, sends 2.
            when (menu) {
                "删除" -> viewModel.deleteDynamic(bean.id.toString(),
                    UserUtils.getUserInfo(this@CircleSignInListActivity).data.id.toString())
                "精华", "取消精华" ->
                    viewModel.setEssence(bean.id.toString(),
                        UserUtils.getUserInfo(this@CircleSignInListActivity).data.id.toString(),
                        if (bean.isEssence != 2) 2 else 1)
                "置顶", "取消置顶" ->
                    viewModel.setTop(bean.id.toString(),
                        UserUtils.getUserInfo(this@CircleSignInListActivity).data.id.toString(),
                        if (bean.isTop != 2) 2 else 1)
            }
        }
    }

    inner class SignInPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Positions map directly into the activity's fragments list, which holds one fragment
            // once the sign-in info has arrived.
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }
    }
}
