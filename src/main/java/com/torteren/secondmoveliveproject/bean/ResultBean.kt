package com.torteren.secondmoveliveproject.bean

/**
 * The server's envelope with its data parsed to a given type.
 */
class ResultBean<T>(val code: Int, val msg: String?, val data: T)
