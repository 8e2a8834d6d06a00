package unnamed

import android.webkit.URLUtil
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/**
 * True when this text is neither null nor empty; a true result smart-casts the receiver to
 * non-null. Blank text such as " " counts as not empty.
 */
@OptIn(ExperimentalContracts::class)
fun CharSequence?.isNotNullOrEmpty(): Boolean {
    contract { returns(true) implies (this@isNotNullOrEmpty != null) }
    return !this.isNullOrEmpty()
}

/**
 * True when this string is a URL with a scheme that [URLUtil.isValidUrl] accepts (http, https,
 * file, content, data, about, javascript, asset); null or blank strings are not valid.
 */
@OptIn(ExperimentalContracts::class)
fun String?.isValidUrl(): Boolean {
    contract { returns(true) implies (this@isValidUrl != null) }
    return !this.isNullOrBlank() && URLUtil.isValidUrl(this)
}
