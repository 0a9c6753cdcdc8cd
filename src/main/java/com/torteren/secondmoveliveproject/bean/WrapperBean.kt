package com.torteren.secondmoveliveproject.bean

/**
 * The server's envelope, {code, msg, data}; code 0 is success.
 */
class WrapperBean(val code: Int, val msg: String?, val data: Any?)
