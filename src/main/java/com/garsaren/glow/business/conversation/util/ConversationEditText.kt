/*
 * Holds the conversation input and can fold long text into one truncated line while keeping the
 * full text. collapse and setCollapsibleText store the full text in savedInput, show a copy cut by
 * ellipsizeIfOverflow and set isCollapse. restoreInput puts the stored text back, and resetInput
 * empties both. Callers read realInput, because while collapsed the view shows only the cut copy.
 */
package com.garsaren.glow.business.conversation.util

import android.content.Context
import android.text.InputType
import android.text.StaticLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import com.garsaren.glow.common.ui.view.text.GlowEditText

import unnamed.AppConfig4
import unnamed.AppHolder
import unnamed.ContextUtils
import unnamed.DisplayUtils
import unnamed.Logger2

/**
 * 会话页面的输入框
 */
class ConversationEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = androidx.appcompat.R.attr.editTextStyle
) : GlowEditText(context, attrs, defStyleAttr) {
    private var logEnabled = false
    private val logTag = "ConversationEditText"

    private var savedInput: String? = null
    private var isCollapse = false


    /**
     * Lays text out as one line at the view width minus 59dp. If it would be cut, it shows the
     * part that fits plus "..." and returns true. With no width yet, the screen width minus 70dp
     * is used: 1080px at density 3 gives 870px, then 693px for the line.
     */
    private fun ellipsizeIfOverflow(text: CharSequence): Boolean {
        val w = if (width > 0) width else
            ContextUtils.getScreenWidth(AppHolder.instance.context) - DisplayUtils.intDpToPx(70)
        // 拿实际的拿不到宽度，那就用最大的吧
        try {
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, w - DisplayUtils.intDpToPx(59))
                .setEllipsize(TextUtils.TruncateAt.END).setMaxLines(1).build()
            val start = layout.getEllipsisStart(0)
            if (layout.getEllipsisCount(0) > 0 && start < text.length) {
                val hasEllipsis = text.subSequence(0, start).toString() + "..."
                setText(hasEllipsis)
                return true
            }
        } catch (e: Exception) {
            // A failed layout is reported with both widths and counts as no overflow, leaving the
            // text as it was.
            AppConfig4.getInstance().monitorCrash?.reportCustomErr(
                "w:${this.width} sw:${
                    ContextUtils.getScreenWidth(AppHolder.instance.context)
                }", "custom_err", e
            )
        }
        return false
    }

    fun resetInput() {
        if (logEnabled) {
            Logger2.e(logTag) {
                "reset $savedInput"
            }
        }
        isCollapse = false
        this.savedInput = ""
        setText("")
        setSelection(text?.length ?: 0)
    }

    fun restoreInput() {
        if (isCollapse) {
            if (logEnabled) {
                Logger2.e(logTag) {
                    "restoreInput $savedInput"
                }
            }
            isCollapse = false
            setText(savedInput)
            setSelection(text?.length ?: 0)
            savedInput = null
        }
    }

    fun collapse() {
        // Only text that wraps onto more than one line is folded.
        if (lineCount > 1 && layout != null && text != null) {
            savedInput = text.toString()
            if (logEnabled) {
                Logger2.e(logTag) {
                    "setCollapse $savedInput"
                }
            }
            ellipsizeIfOverflow(text!!)
            clearFocus()
            // Set even if the measured line fits and the text is unchanged. realInput then returns
            // the saved copy, which equals it.
            isCollapse = true
        }
    }

    fun setCollapsibleText(newText: String) {
        if (logEnabled) {
            Logger2.e(logTag) {
                "updateCollapseText newText:${newText}"
            }
        }
        // Text that fits stays editable with the cursor at the end. Text that overflows is shown
        // cut and kept in savedInput.
        if (ellipsizeIfOverflow(newText)) {
            isCollapse = true
            savedInput = newText
            clearFocus()
        } else {
            isCollapse = false
            setText(newText)
            setSelection(text?.length ?: 0)
            savedInput = null
        }
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        // 去掉 IME_FLAG_NO_ENTER_ACTION，多行输入时也显示发送键
        outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        return inputConnection
    }

    val realInput: String
        get() {
            // While collapsed the shown text is cut and ends in "...", so the saved full text is
            // returned instead.
            return if (isCollapse) {
                savedInput ?: ""
            } else {
                text.toString()
            }
        }

    init {
        // Changes only the type reported to the keyboard, so it offers a send key while the view's
        // other text state stays as set.
        setImeOptions(EditorInfo.IME_ACTION_SEND)
        setRawInputType(InputType.TYPE_CLASS_TEXT)
    }
}
