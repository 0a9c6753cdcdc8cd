package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean

/**
 * A page of a circle's sign-in info: a count line ([summary]) and the members who signed in.
 * The info comes as the "data" argument, or later through [setSignInInfo].
 */
abstract class SignInInfoFragment : Fragment() {

    private var info: CircleSignInInfoBean? = null

    abstract fun summary(info: CircleSignInInfoBean): String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_sign_in_info, container, false)

    /**
     * Info from setSignInInfo wins over the "data" argument, and with neither the page stays
     * blank. A "data" value of another type throws ClassCastException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (info ?: arguments?.getSerializable("data") as CircleSignInInfoBean?)?.let { show(view, it) }
    }

    fun setSignInInfo(info: CircleSignInInfoBean) {
        this.info = info
        // Before the view exists this only stores info, which onViewCreated then shows.
        view?.let { show(it, info) }
    }

    private fun show(view: View, info: CircleSignInInfoBean) {
        view.findViewById<TextView>(R.id.tv_sign_in_num).text = summary(info)
        // Users ["A", "B"] give "最近签到：A、B".
        view.findViewById<TextView>(R.id.tv_sign_in_users).text =
            if (info.users.isEmpty()) "还没有人签到" else "最近签到：" + info.users.joinToString("、")
    }
}
