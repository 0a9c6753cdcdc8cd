package com.torteren.secondmoveliveproject.bean

/** Posted on EventBus with WeChat's answer to a pay request: [isResult] true when paid. */
class WxPayEvent(val isResult: Boolean)
