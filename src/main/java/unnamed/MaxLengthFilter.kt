/*
 * Caps an EditText at pvtMaxLen characters. The room left is the cap minus the text that stays
 * outside the replaced range, and an insertion is accepted, rejected with "", or cut to its first
 * maxLength characters. Rejections and cuts show a hint through toastOnActivity or toastResource,
 * chosen by pvtIsActivity, and the EditText's tag throttles it.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

/**
 * 最大字符数限制
 *
 * @property pvtOwner LifecycleOwner
 * @property pvtEdit EditText
 * @property pvtIsActivity Boolean
 * @property pvtHintRid Int
 * @property pvtMaxLen Int
 * @property pvtTask Job?
 */
class MaxLengthFilter(
    private val pvtOwner: LifecycleOwner,
    private val pvtEdit: EditText,
    private val pvtIsActivity: Boolean,
    private val pvtHintRid: Int,
    private val pvtMaxLen: Int
) : InputFilter {

    private var pvtTask: Job? = null

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        val sourceStr = source.subSequence(start, end).toString()
        //sourceStr 将要输入的字符串

        //去除掉替换的字符数
        val startRep = dest.subSequence(dstart, dend).toString()
        //将要被替换的字符串

        val destStr = dest.toString()
        //destStr 已经存在的字符串
        //maxLength 剩余可输入的字符数
        val maxLength = pvtMaxLen - (destStr.length - startRep.length)

        fun pvtRaiseNotify() {
            if (pvtEdit.tag == null || !(pvtEdit.tag as Boolean)) {
                if (pvtIsActivity) {
                    MainThreadRunner.toastOnActivity(pvtHintRid)
                } else {
                    MainThreadRunner.toastResource(pvtHintRid)
                }
                pvtEdit.tag = true
                // Cancels a still-pending reset so only the newest job clears the flag after 2000
                // ms.
                pvtTask?.cancel()
                pvtTask = pvtOwner.lifecycleScope.launchWhenResumed {
                    delay(2000)
                    pvtEdit.tag = false
                }
            }
        }

        when {
            //超出字符数直接返回空字符串
            maxLength <= 0 -> {
                pvtRaiseNotify()
                return ""
            }
            // Fits whole, so null keeps the source as is.
            maxLength >= sourceStr.length -> return null
        }

        pvtRaiseNotify()

        // Number of source characters before start; the kept text begins there. Example: pvtMaxLen
        // 5 and dest "abcd" with nothing replaced give maxLength 1, so pasting "xyz" at start 0
        // keeps "x".
        val startStrLen = source.subSequence(0, start)
            .toString()
            .length

        val stringBytes =
            source.subSequence(startStrLen, maxLength + startStrLen).toString()

        return stringBytes
    }

}
