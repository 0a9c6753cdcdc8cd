package com.torteren.secondmoveliveproject.bean.circle

import java.io.Serializable

class CircleBean : Serializable {
    var id: Int = 0
    var noticeTitle: String? = null
    var noticeContent: String? = null
}
