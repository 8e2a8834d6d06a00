/*
 * Manages the tagged avatar description editors. It binds focus, key and text listeners to each
 * EditText, keeps a shared byte budget of MAX_LENGTH in remainingLength, and moves focus between
 * editors. attachMultiEdit must run first, because it fills the lateinit fragment and views that
 * every other method reads. countRemaining sums each editor's byte size with its tag stripped out.
 * bindEditInput checks that sum before inserting a tag and refuses the insert when the budget
 * cannot hold it.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View.OnFocusChangeListener
import android.widget.EditText
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.garsaren.glow.business.ugc.impl.R
import com.garsaren.glow.business.ugc.impl.ui.npc.span.UgcAvatarTagColorSpan
import com.garsaren.glow.common.util.isSafeForUI

class AvatarDescTagPresenter : EditFocusController {

    companion object {
        /**
         * The budget is counted in gb2312Charset bytes, not in characters.
         */
        const val MAX_LENGTH = 600
    }

    private lateinit var fragment: BaseScreenFragment
    private lateinit var multiEdt: AvatarDescViews

    private val remainingLength = MutableLiveData<Int>(MAX_LENGTH)

    /**
     * lookEdt, envEdt, expressionEdt and defaultEdt share this listener, which also pushes the
     * focus state to the fragment when it implements EditorStateOwner. templateEdt gets its own
     * listener, which only recounts.
     */
    private val focusChangeListener = OnFocusChangeListener { _, hasFocus ->
        (fragment as? NpcAvatarContract.EditorStateOwner)?.getFocusData()?.value = hasFocus
        if (hasFocus) {
            countRemaining()
        }
    }

    /**
     * @param pureCompute 是否为仅计算的情况，不setValue
     */
    private fun countRemaining(pureCompute: Boolean = false): Int {
        // Returns 0 when the fragment cannot touch the UI, so callers then see no budget left.
        if (!fragment.isSafeForUI()) return 0

        val children = listOf(
            multiEdt.templateEdt to ContextUtils.getString(R.string.avatar_desc_tag_template),
            multiEdt.lookEdt to ContextUtils.getString(R.string.avatar_desc_tag_look),
            multiEdt.expressionEdt to ContextUtils.getString(R.string.avatar_desc_tag_expression),
            multiEdt.envEdt to ContextUtils.getString(R.string.avatar_desc_tag_env),
            multiEdt.defaultEdt to ""
        ).toMap()

        // A focused editor counts as 0 unless pureCompute is set. Example: unfocused editors
        // holding 10 and 20 bytes after tag removal give 600 - 30 = 570.
        val texts = children.map { (editText, tag) ->
            if (editText.isFocused && !pureCompute) {
                0
            } else {
                editText.text?.let {
                    // Each text goes through removeTagSpan with that editor's own tag before
                    // encoding. defaultEdt passes an empty tag.
                    with(AvatarTagSpans) { it.removeTagSpan(tag) }.toString().toByteArray(gb2312Charset).size
                } ?: 0
            }
        }

        val remaining = MAX_LENGTH - texts.sum()

        // A pureCompute call returns the number without notifying observers of remainingLength.
        if (!pureCompute) remainingLength.updateValue(remaining)

        return remaining
    }

    /**
     * Colours the first tag.length characters whenever the value contains the tag anywhere. A null
     * value is left unchanged.
     */
    private fun applyTagSpan(text: MutableLiveData<CharSequence>, tag: String) {
        if (text.value?.contains(tag) == true) {
            text.value = SpannableStringBuilder(text.value).apply {
                setSpan(UgcAvatarTagColorSpan(), 0, tag.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

    private fun bindListeners() {
        with(multiEdt.defaultEdt) {
            onFocusChangeListener = focusChangeListener
            // Delete pressed on an empty defaultEdt moves focus back instead of going to the
            // system, and templateEdt is never the target.
            setOnKeyListener { v, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (text.isNullOrEmpty()) {
                        focusPrevEdt(this, multiEdt.templateEdt)
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
        }

        fun bindEditText(edt: EditText) {
            edt.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // Swallowing the key while the cursor sits at or before the tag's end keeps
                    // the tag from being erased.
                    if (isCursorInTagSpan(edt)) {
                        return@setOnKeyListener true
                    }
                }
                return@setOnKeyListener false
            }
            // The watcher's callback sends focus to the previous visible editor, skipping
            // templateEdt.
            edt.addTextChangedListener(
                AvatarTagTextWatcher {
                    focusPrevEdt(edt, multiEdt.templateEdt)
                }
            )
        }

        with(multiEdt.templateEdt) {
            bindEditText(this)
            onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    countRemaining()
                }
            }
        }
        with(multiEdt.lookEdt) {
            bindEditText(this)
            onFocusChangeListener = focusChangeListener
        }
        with(multiEdt.envEdt) {
            bindEditText(this)
            onFocusChangeListener = focusChangeListener
        }
        with(multiEdt.expressionEdt) {
            bindEditText(this)
            onFocusChangeListener = focusChangeListener
        }

        // The editing flag is set true on resume and false from the window callback.
        fragment.addResumeCallback {
            (fragment as? NpcAvatarContract.EditorStateOwner)?.getEditingData()?.value = true
        }
        fragment.addWindowCallback {
            (fragment as? NpcAvatarContract.EditorStateOwner)?.getEditingData()?.value = false
        }

        (fragment as? NpcAvatarContract.EditorStateOwner)?.getTagVisibility()?.observe(fragment) { visibility ->
            if (!fragment.isSafeForUI()) return@observe
            // Reserves 44dp below the scroll view while tags are visible, and none otherwise.
            multiEdt.sv.setMarginBottom(
                if (visibility) {
                    44F.dpToPxRounded()
                } else 0
            )

            if (visibility) {
                // Re-check the tag area's position once the root has been laid out
                multiEdt.root.postDelayed({
                    Logger2.e("jdoe") {
                        "tagBottomOnScreen: " + multiEdt.tagLyt.bottomOnScreen() + ", rootBottomOnScreen: " + multiEdt.root.bottomOnScreen()
                    }
                    // After 150 ms, if the tag layout reaches or passes the root's bottom, it gets
                    // a bottom margin from getSoftInputMode, floored at 0.
                    if (multiEdt.tagLyt.bottomOnScreen() >= multiEdt.root.bottomOnScreen()) {
                        multiEdt.tagLyt.setMarginBottom(fragment.getSoftInputMode().coerceAtLeast(0))
                    }
                }, 150L)
            }
        }

    }

    /**
     * Only the first UgcAvatarTagColorSpan is checked. The result is true when the span end lies
     * in [selectionStart, length). Example: a span ending at 3 in a 5-character text gives true
     * for a cursor at 2 or 3, and false at 5, so delete at the very end still works.
     */
    private fun isCursorInTagSpan(edt: EditText): Boolean {
        val span = edt.text.getSpans(0, edt.text.length, UgcAvatarTagColorSpan::class.java).firstOrNull()
        if (span != null) {
            val spanEndPos = edt.text.getSpanEnd(span)
            return spanEndPos in edt.selectionStart until edt.text.length
        }
        return false
    }

    override fun bindEditInput(edt: EditText, input: MutableLiveData<CharSequence>, tag: String) {
        // An editor that already holds text keeps it, and only its cursor moves to the end.
        if (!TextUtils.isEmpty(edt.text)) {
            edt.setSelection(edt.text.length)
            return
        }

        // Reports label 1, 2 or 3 for look, expression and env. Any other tag, template included,
        // reports 0.
        with(tag) {
            PortraitEventTracker.trackLabelClick(
                when (this) {
                    ContextUtils.getString(R.string.avatar_desc_tag_look) -> 1
                    ContextUtils.getString(R.string.avatar_desc_tag_expression) -> 2
                    ContextUtils.getString(R.string.avatar_desc_tag_env) -> 3
                    else -> 0
                },
                (fragment.viewModel as? AvatarDescSource)?.eventParams.orDefault()
            )
        }

        // Computed without publishing, so a rejected insert leaves remainingLength untouched.
        val spareText = countRemaining(true)
        // Needs strictly more room than the tag's own bytes. With 4 bytes left and a 4-byte tag,
        // the limit toast is shown.
        if (spareText <= tag.toByteArray(gb2312Charset).size) {
            ContextUtils.toastOnActivity(R.string.input_max_length)
            return
        } else {
            // Replaces the whole input with a fresh builder holding only the tag.
            input.value = SpannableStringBuilder().apply {
                with(AvatarTagSpans) { appendTagSpan(tag) }
            }
        }

        // Focus and cursor are applied after 150 ms, once the new input value can reach the view.
        if (fragment.isSafeForUI()) {
            edt.postDelayed(
                {
                    edt.requestFocus()
                    edt.setSelection(edt.text.length)
                },
                150L
            )
        }
    }

    /** The byte budget left for the description editors (MAX_LENGTH minus what they hold). */
    override val focusIndex: MutableLiveData<Int>
        get() = remainingLength

    /**
     * Focuses the first visible child after the focused one in container order. Nothing changes if
     * no child is focused or no visible child follows it.
     */
    override fun resetEdits() {
        if (!fragment.isSafeForUI()) return
        var passed = false
        for (child in multiEdt.container.children) {
            if (child.isFocused) {
                passed = true
                continue
            }
            if (child.isVisible && passed) {
                child.requestFocus()
                break
            }
        }
    }

    /**
     * Must be called before any other member, since fragment and multiEdt are lateinit. Tag
     * colouring runs only when the viewModel is an AvatarDescSource.
     */
    override fun BaseScreenFragment.attachMultiEdit(multiEdt: AvatarDescViews) {
        this@AvatarDescTagPresenter.fragment = this
        this@AvatarDescTagPresenter.multiEdt = multiEdt

        (viewModel as? AvatarDescSource)?.run {
            applyTagSpan(templateTag, ContextUtils.getString(R.string.avatar_desc_tag_template))
            applyTagSpan(lookTag, ContextUtils.getString(R.string.avatar_desc_tag_look))
            applyTagSpan(expressionTag, ContextUtils.getString(R.string.avatar_desc_tag_expression))
            applyTagSpan(envTag, ContextUtils.getString(R.string.avatar_desc_tag_env))
        }

        bindListeners()
    }

    override fun focusPrevEdt(curEdt: EditText, excludeEdt: EditText?) {
        if (!fragment.isSafeForUI()) return
        val container = multiEdt.container
        // indexOfChild returns -1 for a view outside the container, which leaves this loop empty.
        for (index in container.indexOfChild(curEdt) - 1 downTo 0) {
            val currentView = container.getChildAt(index)
            if (currentView == excludeEdt) continue

            if (currentView.isVisible) {
                currentView.requestFocus()
                return
            }
        }
        // Fallback pass from the top that skips curEdt and excludeEdt. If every other child is
        // hidden, focus stays where it is.
        for (child in container.children) {
            if (child == curEdt || child == excludeEdt) continue
            if (child.isVisible) {
                child.requestFocus()
                return
            }
        }
    }
}
