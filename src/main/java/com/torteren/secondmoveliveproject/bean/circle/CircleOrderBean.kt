package com.torteren.secondmoveliveproject.bean.circle

/**
 * One paid order of a circle: who paid, how much, and when.
 */
class CircleOrderBean(val nick: String?, val money: String?, val createTime: String?)
