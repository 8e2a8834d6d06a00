/*
 * Works like ByteLengthFilter, but the byte cap is read from a MutableLiveData on every edit, so
 * it can change while the field is live. A null value counts as 0, which rejects any insertion.
 * The hint always goes through MainThreadRunner.toastOnActivity and is throttled with pvtView's
 * tag.
 */
package unnamed

import android.text.InputFilter
import android.text.Spanned
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.math.max

class LiveByteLengthFilter(
    private val pvtOwner: LifecycleOwner,
    private val pvtView: View,
    private val pvtHintRid: Int,
    private val data: MutableLiveData<Int>
) : InputFilter {
    /**
     * Reset job for the throttle flag; it is cancelled and replaced on each new notice.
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
        val maxByte = (data.value ?: 0) - (destByteArr.size - repByteArr.size)

        // After one toast, the view's tag stays true until a job in the owner's lifecycleScope
        // clears it 2000 ms later; that job runs only while the owner is resumed.
        fun toastNotice() {
            if (pvtView.tag == null || !(pvtView.tag as Boolean)) {
                MainThreadRunner.toastOnActivity(pvtHintRid)
                pvtView.tag = true
                pvtTask?.cancel()
                pvtTask = pvtOwner.lifecycleScope.launchWhenResumed {
                    delay(2000)
                    pvtView.tag = false
                }
            }
        }

        when {
            //超出字节数直接返回空字符串
            maxByte <= 0 -> {
                toastNotice()
                return ""
            }
            // Enough room, so null keeps the typed text unchanged.
            maxByte >= sourceByteArr.size -> return null
        }
        // Reaching here means the insertion only partly fits, so the hint is shown and the source
        // is cut to maxByte bytes, counted after the bytes that precede start.
        toastNotice()

        // 因获取到的字符串中已经减去了 start之前 字符串占用的字节数
        // 所以最终maxByte应该加上 start之前 字符串占用的字节数
        var stringBytes = source.toString().toByteArray(ViewUtils.gb2312Charset)
            .sliceArray(
                source.subSequence(0, start)
                    .toString()
                    .toByteArray(ViewUtils.gb2312Charset).size until
                        maxByte + source.subSequence(0, start)
                    .toString()
                    .toByteArray(ViewUtils.gb2312Charset).size
            )

        //同ByteLengthFilter - 另一个字节校验
        var countBeforeChinese = 0
        // Scans back over trailing negative bytes; an odd count means a two-byte character was
        // split. Example: maxByte 3 over "ab" plus a character encoded as two negative bytes
        // yields a, b and one negative byte. The count is 1, so the slice is redone one byte
        // shorter, giving "ab".
        for (i in stringBytes.indices.reversed()) {
            if (stringBytes[i] < 0) {
                countBeforeChinese++
            } else {
                break
            }
        }
        if (countBeforeChinese % 2 > 0) {
            stringBytes = source.toString().toByteArray(ViewUtils.gb2312Charset)
                .sliceArray(
                    source.subSequence(0, start)
                        .toString()
                        .toByteArray(ViewUtils.gb2312Charset).size until
                            max(
                                maxByte - 1 + source.subSequence(0, start)
                                    .toString()
                                    .toByteArray(ViewUtils.gb2312Charset).size,
                                source.subSequence(0, start)
                                    .toString()
                                    .toByteArray(ViewUtils.gb2312Charset).size
                            )
                )
        }

        return String(stringBytes, ViewUtils.gb2312Charset)
    }
}
