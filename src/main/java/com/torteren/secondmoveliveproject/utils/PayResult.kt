/*
 * Reads three keys from the raw map. An absent key leaves its field null, which toString prints as
 * null.
 */
package com.torteren.secondmoveliveproject.utils

/** Alipay's answer from PayTask.payV2: resultStatus "9000" is paid. */
class PayResult(rawResult: Map<String?, String?>) {
    val resultStatus: String? = rawResult["resultStatus"]
    private val result: String? = rawResult["result"]
    private val memo: String? = rawResult["memo"]

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
