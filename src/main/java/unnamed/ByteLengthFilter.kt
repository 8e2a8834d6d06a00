/*
 * Limits an EditText by encoded byte count instead of characters, measuring every string with
 * ViewUtils.gb2312Charset. Each edit is accepted whole, rejected, or cut to the bytes left.
 * Rejections and cuts show a hint toast, throttled by the EditText's tag and a reset job tied to
 * pvtOwner's lifecycle.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.max

/**
 * 字节数限制
 *
 * @property pvtOwner LifecycleOwner
 * @property pvtEdit EditText
 * @property pvtIsActivity Boolean
 * @property pvtHintRid Int
 * @property pvtMaxByte Int
 * @property pvtTask Job?
 */
class ByteLengthFilter(
    private val pvtOwner: LifecycleOwner,
    private val pvtEdit: EditText,
    private val pvtIsActivity: Boolean,
    private val pvtHintRid: Int,
    private val pvtMaxByte: Int
) : InputFilter {

    /**
     * Pending reset of the tag flag; it is cancelled before each new one is started, so only the
     * latest job clears the flag.
     */
    private var pvtTask: Job? = null

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        var result: CharSequence? = null

        val sourceStr = source.subSequence(start, end).toString()
        //sourceStr 将要输入的字符串
        val sourceByteArr = sourceStr.toByteArray(ViewUtils.gb2312Charset)
        //将要输入字符串的字节数

        //去除掉替换的字节数
        val startRep = dest.subSequence(dstart, dend).toString()
        //将要被替换的字符串
        val repByteArr = startRep.toByteArray(ViewUtils.gb2312Charset)
        //将要被替换的字符串字节数

        val destStr = dest.toString()
        //destStr 已经存在的字符串
        val destByteArr = destStr.toByteArray(ViewUtils.gb2312Charset)
        // 已经存在的字符串占的字节数
        //maxByte 剩余可输入的字节数
        val maxByte = pvtMaxByte - (destByteArr.size - repByteArr.size)

        // Toasts only while tag is not true, then keeps tag true until the job clears it 2000 ms
        // later; launchWhenResumed runs that job only while the owner is resumed.
        fun raiseNotify() {
            if (pvtEdit.tag == null || !(pvtEdit.tag as Boolean)) {
                if (pvtIsActivity) {
                    MainThreadRunner.toastOnView(pvtHintRid, pvtEdit)
                } else {
                    MainThreadRunner.toastResource(pvtHintRid)
                }
                pvtEdit.tag = true
                pvtTask?.cancel()
                pvtTask = pvtOwner.lifecycleScope.launchWhenResumed {
                    delay(2000)
                    pvtEdit.tag = false
                }
            }
        }

        when {
            //超出字节数直接返回空字符串
            maxByte <= 0 -> {
                raiseNotify()
                return ""
            }
            // Null tells the framework to keep the source unchanged.
            maxByte >= sourceByteArr.size -> result = null
            else -> {
                raiseNotify()
                // start 之前的字符串占用的字节数
                val startByteSize = source.subSequence(0, start).toString()
                    .toByteArray(ViewUtils.gb2312Charset).size
                // Slice bounds are offsets into the whole source, so both are shifted by the bytes
                // before start; e.g. 3 bytes before start and 2 free give 3 until 5.
                var endIdx = maxByte + startByteSize
                val sourceBytes = source.toString().toByteArray(ViewUtils.gb2312Charset)
                var stringBytes = sourceBytes.sliceArray(startByteSize until endIdx)
                var countBeforeChinese = 0
                // Counts the run of negative, high-bit bytes at the end of the slice.
                for (i in stringBytes.indices.reversed()) {
                    if (stringBytes[i] < 0) {
                        countBeforeChinese++
                    } else {
                        break
                    }
                }
                // 末尾双字节字符被截断一半时，去掉多出的那个字节
                if (countBeforeChinese % 2 > 0) {
                    // Example: 2 bytes free for "a" plus a character encoded as two negative bytes
                    // gives a slice of "a" and one negative byte; the run is 1, so endIdx drops
                    // and the result is "a".
                    endIdx--
                    stringBytes = sourceBytes.sliceArray(startByteSize until max(endIdx, startByteSize))
                }

                result = String(stringBytes, ViewUtils.gb2312Charset)
            }
        }

        return result
    }

}
