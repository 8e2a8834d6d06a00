package unnamed

/**
 * 返回非空文案，为空时返回 null
 */
fun StatusResponse?.getTextOrNull(): String? {
    val text = this?.statusMsgValue
    // An empty message counts as absent, so callers never show a blank toast.
    return if (text.isNullOrEmpty()) {
        null
    } else {
        text
    }
}

/**
 * 判断状态码是否为 0
 */
fun StatusResponse?.isCountZero(): Boolean {
    // A null response is never treated as code 0.
    return this != null && statusCodeValue == 0
}

/**
 * Another name of [isCountZero]: true only for a present response whose status code is 0.
 */
fun StatusResponse?.isSuccess(): Boolean = isCountZero()

/**
 * 文案非空时弹出提示，并返回该文案
 */
fun StatusResponse?.copyText(): String? {
    val text = getTextOrNull()
    if (text != null) {
        toast(text)
    }
    return text
}

/**
 * 文案非空时在页面上弹出提示，并返回该文案
 */
fun StatusResponse?.shareText(): String? {
    val text = getTextOrNull()
    if (text != null) {
        toastOnActivity(text)
    }
    return text
}
