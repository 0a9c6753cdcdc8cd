/*
 * Shows the signed-in user's profile and lets them change two fields, the address and the
 * occupation, through a bottom popup of two lists side by side. onCreate loads the stored user and
 * parses the bundled city list. It then starts two requests that run together: one for the profile
 * and one for the occupation list, and each callback is given this activity. Tapping a row builds
 * fresh adapters over the shared lists and opens showPicker, whose cancel and confirm listeners
 * receive the window so they can close it. saveEditData posts the text of the field that editType
 * picks and, when the server answers code 0, asks for the profile again.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.SqlitBeanUtils
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseListAdapter
import com.torteren.secondmoveliveproject.bean.CityBean
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONObject

/**
 * Editing my profile: shows the signed-in user's profile as the server has it, and picks the city
 * and area (saved as editType 4) or the occupation (editType 8) in two-list popups.
 */
class EditDataActivity : BaseActivityNew() {

    /**
     * Filled once in onCreate from the raw city resource; every city adapter shares this same
     * list, so it is not reloaded when the popup opens again.
     */
    val cityList: MutableList<CityBean> = ArrayList()
    /**
     * Starts empty and is shared by each new area adapter, so whatever it holds carries over from
     * one popup to the next.
     */
    val areaList: MutableList<CityBean.AreaBean> = ArrayList()
    var workList: MutableList<EditDataWorkBean.DataBean> = ArrayList()
    val jobList: MutableList<EditDataWorkBean.DataBean.ZhiyeListBean> = ArrayList()
    /**
     * The selection indices outlive the popups. -1 matches no row of any list, while the area
     * index starts on the first row, 0.
     */
    var selectedCityIndex = -1
    var selectedAreaIndex = 0
    var selectedWorkIndex = -1
    var selectedJobIndex = -1
    /**
     * Set only when the address row is tapped (jobAdapter only when the work row is), so reading
     * one before that tap throws UninitializedPropertyAccessException.
     */
    lateinit var cityAdapter: CityListAdapter
    lateinit var areaAdapter: AreaListAdapter
    lateinit var jobAdapter: JobListAdapter
    /**
     * Chooses what saveEditData sends: 4 sends the address text, and any other value, 0 included,
     * sends the work text.
     */
    var editType = 0
    lateinit var tv_address: TextView
    lateinit var tv_work: TextView
    lateinit var userDataBean: UserDataBean
    /**
     * Nothing in this class assigns it, and refreshUi reads it, so refreshUi must not run before
     * it is set or the lateinit read throws.
     */
    lateinit var minePersonalBean: MinePersonalBean
    lateinit var tvRecordVoice: TextView
    lateinit var tvSignTip: View
    lateinit var rlVoiceSign: RelativeLayout
    lateinit var tvVoiceSignTip: View
    lateinit var tvTimeLength: TextView
    var voiceUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_data)
        setStatusBarPadding(findViewById(R.id.ll_root))
        tv_address = findViewById(R.id.tv_address)
        tv_work = findViewById(R.id.tv_work)
        tvRecordVoice = findViewById(R.id.tvRecordVoice)
        tvSignTip = findViewById(R.id.tvSignTip)
        rlVoiceSign = findViewById(R.id.rlVoiceSign)
        tvVoiceSignTip = findViewById(R.id.tvVoiceSignTip)
        tvTimeLength = findViewById(R.id.tvTimeLength)
        // Reads the stored user row synchronously, on the main thread, during onCreate.
        userDataBean = SqlitBeanUtils.getDb(this, "USER_DATA_BEAN").userDataBeanDao.load()
        // use closes the reader even if parsing throws. The resource must be a JSON array of city
        // objects, and malformed JSON makes Gson throw here, which ends onCreate.
        resources.openRawResource(R.raw.city).reader().use {
            cityList.addAll(Gson().fromJson(it, Array<CityBean>::class.java))
        }

        findViewById<View>(R.id.rl_address).setOnClickListener {
            // New adapters on every tap, but over the same lists, so what those lists hold carries
            // over between popups.
            cityAdapter = CityListAdapter(this, this, cityList)
            areaAdapter = AreaListAdapter(this, this, areaList)
            // The listener factories are lambdas because they need the window that showPicker
            // creates, which does not exist yet at this point.
            showPicker(cityAdapter, areaAdapter, { CityPopupDismissListener(this, it) }, { ConfirmCityClickListener(this, it) })
        }
        findViewById<View>(R.id.rl_work).setOnClickListener {
            jobAdapter = JobListAdapter(this, this, jobList)
            showPicker(WorkListAdapter(this, this, workList), jobAdapter, { WorkPopupDismissListener(this, it) }, { ConfirmJobClickListener(this, it) })
        }

        // The BaseActivityNew dialog cannot be cancelled by the user, so it stays up until
        // hideLoading runs. The two requests below are in flight at once and may finish in either
        // order.
        showLoading()
        requestUserInfo()
        EasyHttp.post(BaseNetWorkAllApi.APP_OCCUPATION_LIST).accessToken(true).timeStamp(true)
            .execute(WorkListCallBack(this))
    }

    private fun requestUserInfo() {
        EasyHttp.post(BaseNetWorkAllApi.APP_USER_INFO).accessToken(true).timeStamp(true)
            .execute(UserInfoCallBack(this))
    }

    /** Shows the profile that UserInfoCallBack has stored in minePersonalBean. */
    fun refreshUi() {
        val data = minePersonalBean.data
        findViewById<TextView>(R.id.tv_nick).text = data.nick
        ImageLoader.loadAvatar(this, data.pic, findViewById(R.id.iv_avatar))
        tv_address.text = data.address
        tv_work.text = data.zhiyename
    }

    private fun showPicker(left: BaseListAdapter, right: BaseListAdapter,
                           cancel: (PopupWindow) -> View.OnClickListener, confirm: (PopupWindow) -> View.OnClickListener) {
        // Inflated with no parent, so the layout root's own size is ignored and the PopupWindow's
        // sizes below apply instead.
        val view = layoutInflater.inflate(R.layout.pop_two_list, null)
        // Gives both lists the same setup, left then right: a vertical LinearLayoutManager and the
        // given adapter.
        for ((id, adapter) in listOf(R.id.rv_left to left, R.id.rv_right to right)) {
            val list = view.findViewById<RecyclerView>(id)
            list.layoutManager = LinearLayoutManager(this)
            list.adapter = adapter
        }
        // Full width and only as tall as its content. Focusable true lets a tap outside the window
        // or the back key close it.
        val window = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(cancel(window))
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(confirm(window))
        // Anchored to the bottom of the root layout with no offset.
        window.showAtLocation(findViewById<View>(R.id.ll_root), Gravity.BOTTOM, 0, 0)
    }

    companion object {
        /** Sends the field that editType names (4 the address, 8 the job); then reloads the profile. */
        fun saveEditData(activity: EditDataActivity) {
            // Takes the label's text as it is shown at this moment. For example, editType 8 sends
            // whatever tv_work displays now.
            val content = if (activity.editType == 4) activity.tv_address.text else activity.tv_work.text
            activity.showLoading()
            // "" + editType turns the number into a string, so 4 is sent as "4".
            EasyHttp.post(BaseNetWorkAllApi.APP_EDIT_USER).accessToken(true).timeStamp(true)
                .params("editType", "" + activity.editType).params("content", content.toString())
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String) {
                        activity.hideLoading()
                        // JSONObject and getInt throw if the body is not JSON or has no code
                        // field. Kotlin forces no catch, so the exception leaves onSuccess.
                        val json = JSONObject(t)
                        if (json.getInt("code") == 0) {
                            ToastUtils.showToast("保存成功")
                            // Fetches the profile from the server again instead of keeping the
                            // local text as final.
                            activity.requestUserInfo()
                        } else {
                            ToastUtils.showToast(json.getString("msg"))
                        }
                    }

                    override fun onError(e: ApiException) {
                        activity.hideLoading()
                        // When e.message is null, the concatenation shows the word null.
                        ToastUtils.showToast("" + e.message)
                    }
                })
        }
    }
}
