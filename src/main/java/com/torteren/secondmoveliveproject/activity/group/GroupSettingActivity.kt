/*
 * Edits an existing group's settings. It fills the form from the GroupInfoBean passed under "data"
 * and lets the user switch the join mode, which shows or hides the male and female pay rows. It
 * can also replace the avatar through a compress-and-upload chain in the companion object, and it
 * posts all fields as JSON to the modify endpoint. Network results come back through
 * GroupViewModel LiveData observed in onCreate. For role 2 it also loads statistics and group
 * info, and every onResume after the first reloads group info.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.media.upload.client.core.UploadManager
import com.torteren.secondmoveliveproject.adapter.group.GroupStatisticsAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupStatisticsBean
import com.torteren.secondmoveliveproject.databinding.ActivityGroupJoinSettingBinding
import com.torteren.secondmoveliveproject.dialog.common.SelectListDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.MediaUploadHelper
import com.torteren.secondmoveliveproject.utils.PictureImageEngine
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserUtils
import com.torteren.secondmoveliveproject.viewmodel.GroupViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

//公会申请，修改
class GroupSettingActivity : BaseActivityNew() {
    private lateinit var binding: ActivityGroupJoinSettingBinding
    private lateinit var viewModel: GroupViewModel
    private var groupInfo: GroupInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGroupJoinSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)

        viewModel = GroupViewModel()

        // Observers use this activity as lifecycle owner, so results are delivered only while it
        // is at least started and stop after destroy.
        viewModel.modifyResult.observe(this) { bean ->
            onModifyResult(bean)
        }
        viewModel.badgeCount.observe(this) { bean ->
            updateBadge(bean)
        }
        viewModel.statistics.observe(this) { bean ->
            showStatistics(bean)
        }
        // Assigned before the statistics request is sent, because showStatistics touches the
        // lateinit adapter and would throw if it were still unset.
        adapter = GroupStatisticsAdapter()
        binding.rvStatistics.adapter = adapter
        // Three columns, so the six items built in showStatistics form two rows.
        binding.rvStatistics.layoutManager = GridLayoutManager(this, 3)

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.tvRelease.setOnClickListener { submitModify(it) }
        binding.llJoinModel.setOnClickListener { showJoinModelDialog(it) }
        binding.ivAvatar.setOnClickListener { pickAvatar(it) }
        binding.llCheckJoin.setOnClickListener { openCheckJoin(it) }
        binding.llManage.setOnClickListener { openManage(it) }
        binding.llMember.setOnClickListener { openMember(it) }
        // A missing extra returns from onCreate here, leaving groupInfo null and the fields empty
        // while the click listeners are already live. A different Serializable type makes the cast
        // throw.
        groupInfo = (intent.getSerializableExtra("data") ?: return) as GroupInfoBean//获取数据
        binding.etTitle.setText(groupInfo!!.minGroupName)
        binding.etContent.setText(groupInfo!!.content)
        binding.etMaleTotal.setText(groupInfo!!.nanMoney)
        binding.etFemaleTotal.setText(groupInfo!!.nvMoney)
        binding.tvJoinModel.setText(if (groupInfo!!.isMoney == 1) "" else "")
            // Row visibility is the real paid/unpaid state, since submitModify decides the mode by
            // checking whether llFemalePay is shown.
            if (groupInfo!!.isMoney == 2) {
            binding.llFemalePay.visibility = View.VISIBLE
            binding.llMalePay.visibility = View.VISIBLE
        }
        ImageLoader.loadImage(this, groupInfo!!.groupHeads, binding.ivAvatar)
        // The empty-string prefix converts shortId to text whatever its type.
        binding.tvGroupId.text = "" + groupInfo!!.shortId
        // Statistics are only shown for role 2
        if (groupInfo!!.role == 2) {
            binding.llStatistics.visibility = View.VISIBLE
            val map = HashMap<String, Any>()
            map["userId"] = UserUtils.getUserInfo(this).data.id
            map["societyId"] = groupInfo!!.id
            // The statistics response goes to the callback built around viewModel and is displayed
            // by the statistics observer.
            EasyHttp.post(BaseNetWorkAllApi.GROUP_STATISTICS).upJson(Gson().toJson(map)).execute(GroupViewModel.StatisticsCallback(viewModel))

            viewModel.loadGroupInfo(groupInfo!!.id)
        }
    }

    /**
     * Its list is cleared and refilled on each statistics response.
     */
    private lateinit var adapter: GroupStatisticsAdapter

    /**
     * Real path of the last image returned by the picker, and the fallback upload source when
     * compression fails.
     */
    var selectedImagePath: String = ""

    /**
     * Empty until an upload succeeds; when non-blank, submitModify sends it instead of the
     * original groupHeads.
     */
    var uploadedAvatarUrl: String = ""

    /**
     * Code 0 closes the screen; any other code shows the server message only if it is non-blank.
     */
    private fun onModifyResult(bean: WrapperBean) {
        if (bean.code == 0) {
            ToastUtils.showToast("")
            finish()
        } else {
            if (!bean.msg.isNullOrBlank()) {
                ToastUtils.showToast(bean.msg)
            }
        }
    }

    /**
     * Skips the first onResume, which directly follows onCreate, so later resumes (for example
     * returning from the member or manage screens) refresh group info.
     */
    private var isFirst = true

    override fun onResume() {
        super.onResume()
        if (isFirst) {
            isFirst = false
        } else {
            if (groupInfo != null)
                viewModel.loadGroupInfo(groupInfo!!.id)
        }
    }

    private fun updateBadge(bean: WrapperBean) {
        if (bean.code == 0) {
            // The data is cast to Number and truncated by toInt, so 3.0 becomes 3 and shows the
            // apply marker; non-numeric data throws ClassCastException.
            val count = (bean.data as Number).toInt()
            if (count > 0) {
                binding.tvApply.visibility = View.VISIBLE
            } else {
                binding.tvApply.visibility = View.GONE
            }
        }
    }

    private fun showStatistics(bean: WrapperBean) {
        if (bean.code == 0) {
            val data = bean.data as GroupStatisticsBean
            // Clearing first makes a repeated response replace the six items instead of appending.
            // Missing values default to "0", except the seven-day figure, which defaults to an
            // empty string.
            adapter.list.clear()
            adapter.list.add(GroupStatisticsAdapter.Item("全部付费用户", data.allPayUser ?: "0"))
            adapter.list.add(GroupStatisticsAdapter.Item("", data.userNum ?: "0"))
            adapter.list.add(GroupStatisticsAdapter.Item("", data.directSaleMoney ?: "0"))
            adapter.list.add(GroupStatisticsAdapter.Item("", data.disMoney ?: "0"))
            adapter.list.add(GroupStatisticsAdapter.Item("", data.yesterdayMoneyBySociety ?: "0"))
            adapter.list.add(GroupStatisticsAdapter.Item("过去七日收益", data.sevenDayMoneyBySociety ?: ""))
            adapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg.toString())
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * These three screens receive the current groupInfo under "data", which is null if the extra
     * was missing.
     */
    private fun openCheckJoin(v: View) {
        startActivity(Intent(this, GroupCheckJoinActivity::class.java).putExtra("data", groupInfo))
    }

    private fun openManage(v: View) {
        startActivity(Intent(this, GroupManageActivity::class.java).putExtra("data", groupInfo))
    }

    private fun openMember(v: View) {
        startActivity(Intent(this, GroupMemberActivity::class.java).putExtra("data", groupInfo))
    }

    private fun submitModify(v: View) {
        val map = HashMap<String, Any>()
        map["minGroupName"] = binding.etTitle.text.toString().trim()
        map["userId"] = UserUtils.getUserInfo(this).data.id
        // isShown also requires every ancestor to be visible and the view to be attached, not just
        // llFemalePay's own visibility.
        val paidMode = binding.llFemalePay.isShown
        if (paidMode) {
            val male = binding.etMaleTotal.text.toString().trim()
            // Blank amounts are sent as the number 0 and filled ones as the trimmed text. For
            // example, male "" and female "50" give nanMoney 0, nvMoney "50", isMoney "2"; unpaid
            // mode sends the strings "0", "0", "1".
            map["nanMoney"] = if (male.isBlank()) 0 else male
            val female = binding.etFemaleTotal.text.toString().trim()
            map["nvMoney"] = if (female.isBlank()) 0 else female
            map["isMoney"] = "2"
        } else {
            map["nanMoney"] = "0"
            map["nvMoney"] = "0"
            map["isMoney"] = "1"
        }
        // groupId and groupHeads are included only when groupInfo was received, and the old avatar
        // is kept unless a new upload finished.
        if (groupInfo != null) {
            map["groupId"] = groupInfo!!.id
            if (uploadedAvatarUrl.isBlank()) {
                map["groupHeads"] = groupInfo!!.groupHeads
            } else {
                map["groupHeads"] = uploadedAvatarUrl
            }
        }
        map["content"] = binding.etContent.text.toString().trim()
        EasyHttp.post(BaseNetWorkAllApi.APPLY_GROUP_INFO_MODIFY).upJson(Gson().toJson(map)).execute(GroupViewModel.ModifyCallback(viewModel))
    }

    private fun showJoinModelDialog(v: View) {
        val modes = ArrayList<String>().apply {
            add("")
            add("")
        }

        SelectListDialog(this).apply {
            setData(modes)
            onSelectListener = object : SelectListDialog.OnSelectListener {
                // The choice is copied into tvJoinModel. A match in TextUtils.equals hides both
                // pay rows and clears their amounts, so submitModify then sends unpaid mode; any
                // other choice shows the rows.
                override fun onSelected(bean: String) {
                    binding.tvJoinModel.text = bean
                    if (TextUtils.equals("", bean)) {
                        binding.llFemalePay.visibility = View.GONE
                        binding.llMalePay.visibility = View.GONE
                        binding.etFemaleTotal.setText("")
                        binding.etMaleTotal.setText("")
                    } else {
                        binding.llFemalePay.visibility = View.VISIBLE
                        binding.llMalePay.visibility = View.VISIBLE
                    }
                }
            }
            // Shown only after the data and listener are set, so the first tap is handled.
            dialog.show()
        }
    }

    private fun pickAvatar(v: View) {
        PictureSelector.create(this)
            .openGallery(1)
            .setImageEngine(PictureImageEngine.Holder.instance)
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the last item's path survives the loop; the selector is limited to
                    // exactly one image.
                    for (localMedia in result) {
                        selectedImagePath = localMedia.realPath
                    }
                    // Compression starts right away; the new avatar is only stored on the server
                    // when the user later presses tvRelease.
                    compressAndUpload(this@GroupSettingActivity, selectedImagePath)
                }

                override fun onCancel() {
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * Luban leaves files under 200 KB uncompressed. On success the compressed file is
         * uploaded, and on error the original path is uploaded instead, so a compression failure
         * does not block the avatar change.
         */
        fun compressAndUpload(activity: GroupSettingActivity, path: String) {
            val builder = Luban.with(activity).load(File(path))
            builder.ignoreBy(200) // 忽略 200KB 以下的图片
            builder.setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("", "")
                }

                override fun onSuccess(index: Int, file: File) {
                    // length() / 1024 is integer division, so 1536 bytes is logged as 1 KB.
                    Log.e("", "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "")
                    uploadImage(activity, file.path)
                }

                override fun onError(index: Int, e: Throwable) {
                    Log.e("", "压缩失败,原图上传")
                    uploadImage(activity, path)
                }
            })
            builder.launch()
        }

        /**
         * UploadManager is initialized on every call, and the upload runs only after initSucess;
         * on initFail the loading indicator is hidden and nothing is uploaded.
         */
        fun uploadImage(activity: GroupSettingActivity, path: String) {
            UploadManager.getInstance()
            UploadManager.initialize(object : MediaUploadHelper.InitCallback() {
                override fun initSucess() {
                    super.initSucess()
                    uploadImageRaw(activity, path)
                }

                override fun initFail() {
                    super.initFail()
                    activity.hideLoading()
                }
            })
        }

        fun uploadImageRaw(activity: GroupSettingActivity, path: String) {
            // The file is uploaded under the "image/" prefix; progress values are only printed.
            UploadManager.getInstance().upload("image/", path, object : UploadManager.UploadCallback {
                override fun progress(progress: Int) {
                    println("-----> $progress")
                }

                override fun success(url: String) {
                    println("-----> $url    ${Thread.currentThread().name}")
                    // hideLoading runs on the callback's own thread, while applying the URL is
                    // posted with runOnUiThread because it writes the view.
                    activity.hideLoading()

                    activity.runOnUiThread {
                        applyUploadedAvatar(activity, url)
                    }
                }

                // On failure a toast is shown and uploadedAvatarUrl stays unchanged, so the next
                // submit keeps the previous avatar.
                override fun failure() {
                    ToastUtils.showToast("")
                    activity.hideLoading()
                }

            })
        }

        /**
         * Sets the field that submitModify reads and previews the new avatar; nothing is saved
         * until the form is submitted.
         */
        private fun applyUploadedAvatar(activity: GroupSettingActivity, imgUrl: String) {
            activity.uploadedAvatarUrl = imgUrl
            ImageLoader.loadImage(activity, imgUrl, activity.binding.ivAvatar)
        }
    }
}
