/*
 * Hosts one profile-setup step at a time inside a newbie guide panel: date of birth, nickname,
 * gender or preferred tags. setFunctionPanel shows or hides the panel, hides every child of
 * panelLyt and then binds the one widget that matches the parameter type. Each binder wires Done
 * to send the picked value through ProfileNavigator.editProfile off the main thread, then reports
 * to FunctionListener and dismisses when the result passes isCountZero. The selected timestamp and
 * tag set are shared between the binders and the click handlers, and they persist across binds
 * until a null parameter resets them.
 */
package com.garsaren.glow.business.guide.impl.newbie.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.FlexboxLayout
import com.loper7.date_time_picker.DateTimePicker
import com.garsaren.glow.business.guide.impl.R
import com.garsaren.glow.common.bean.user.PreferTagBean
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppDispatchers
import unnamed.DatePickerParam
import unnamed.EditorParam
import unnamed.FunctionParam
import unnamed.GenderPickerParam
import unnamed.ProfileNavigator
import unnamed.ServiceLocator
import unnamed.TagPickerParam
import unnamed.buildMaxLengthFilter
import unnamed.createAlphanumericFilter
import unnamed.findActivity
import unnamed.getColor
import unnamed.getColorStateList
import unnamed.hideSoftInput
import unnamed.intDpToPx
import unnamed.isCountZero
import unnamed.mainHandler
import unnamed.shareText
import unnamed.toast
import unnamed.toastOnActivity
import unnamed.toastResource

class NewbieFunctionPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * A getter rather than a stored field, so every access repeats the findViewById lookup on the
     * inflated layout.
     */
    private val doneBtn get() = findViewById<TextView>(R.id.doneBtn)

    private val skipBtn get() = findViewById<TextView>(R.id.skipBtn)

    /**
     * Upper bound on selectedTags, enforced only by the tag chips' click handler.
     */
    private val maxTags = 10
    /**
     * These are reset by setFunctionPanel(null). Binding a widget refreshes the value it owns.
     */
    private var selectedTimestamp = 0L
    private val selectedTags = mutableSetOf<PreferTagBean>()

    init {
        // The layout must be inflated here, before any binder runs, because every view lookup
        // below relies on it.
        inflate(context, R.layout.guide_newbie_function_panel, this)
    }

    private var functionListener: FunctionListener? = null

    fun setFunctionListener(listener: FunctionListener) {
        functionListener = listener
    }

    /**
     * finish is true when editProfile succeeded. It is false when the step was skipped, and then
     * placeholder values are passed: -1 for gender and date, 0L and an empty list for tags, and ""
     * for the editor.
     */
    interface FunctionListener {
        fun onTagsPicked(finish: Boolean, categoryId: Long = 0L, tags: List<PreferTagBean> = emptyList())
        fun onGenderPicked(finish: Boolean, gender: Int)
        fun onDatePicked(finish: Boolean, timestamp: Long)
        fun onEditorInput(finish: Boolean, content: String)
    }

    private var functionPanel: FunctionParam? = null

    /**
     * A null parameter hides the panel and clears the shared selection state. A non-null one shows
     * the panel, sets the title and rebinds. Binding again replaces the click listeners on the
     * shared Done and Skip buttons.
     */
    fun setFunctionPanel(param: FunctionParam?) {
        functionPanel = param
        if (param == null) {
            visibility = GONE
            selectedTimestamp = 0L
            selectedTags.clear()
            return
        }
        visibility = VISIBLE
        findViewById<TextView>(R.id.title).text = param.title
        val panelLyt = findViewById<FrameLayout>(R.id.panelLyt)
        // All widgets are hidden first so that only the one the binder makes visible is shown.
        panelLyt.children.forEach {
            it.visibility = GONE
        }
        when(param) {
            is DatePickerParam -> bindDatePicker(param)
            is EditorParam -> bindEditor(param)
            is TagPickerParam -> bindTagPicker(param)
            is GenderPickerParam -> bindGenderPicker(param)
        }
    }

    /**
     * Hides the panel without clearing the state. The soft keyboard is closed only when the editor
     * is the visible widget.
     */
    private val onDismiss = fun() {
        visibility = GONE
        val text = findViewById<EditText>(R.id.editor)
        if (text?.isVisible == true) {
            text.hideSoftInput()
        }
    }

    /**
     * Shows the error tip, then finishes the hosting activity after a 2000 ms delay, giving the
     * toast time to appear.
     */
    private fun showSkipTipsAndFinish() {
        toastResource(R.string.newbie_resp_error_skip_tips)
        mainHandler.postDelayed({
            findActivity()?.finish()
        }, 2000)
    }

    /**
     * Done starts enabled because the picker always holds a date. The displayed range runs from a
     * fixed minimum up to b.maxTimestamp.
     */
    private fun bindDatePicker(b: DatePickerParam) {
        findViewById<DateTimePicker>(R.id.dateTimePicker)?.run {
            visibility = VISIBLE
            doneBtn?.isEnabled = true
            setDisplayType(intArrayOf(0, 1, 2))
            setMaxMillisecond(b.maxTimestamp)
            setMinMillisecond(-2209016308602L)
            setWrapSelectorWheel(mutableListOf(0), false)
            showLabel(true)
            // The listener hears the shown date as soon as it is set, then every move.
            setOnDateTimeChangedListener {
                selectedTimestamp = it
            }
            // The request runs on the primary dispatcher, and the result is handled back on the
            // main dispatcher inside the activity's lifecycleScope. A null result leads to the tip
            // and finish, an isCountZero result to success and dismissal, and anything else to
            // res.shareText() with the panel left open.
            doneBtn?.setOnClickListener {
                it.findActivity()?.lifecycleScope?.launch(AppDispatchers.mainDispatcher) {
                    val res = withContext(AppDispatchers.primaryDispatcher) {
                        ServiceLocator.getFirst<ProfileNavigator>()
                            .editProfile(
                            birth = selectedTimestamp,
                            )
                    }
                    when {
                        res == null -> showSkipTipsAndFinish()
                        res.isCountZero() -> {
                            functionListener?.onDatePicked(true, selectedTimestamp)
                            onDismiss()
                        }
                        else -> res.shareText()
                    }
                }
            }
            // Skip is styled and wired the same way in every binder, and only the listener
            // callback differs.
            skipBtn?.run {
                applySkipTextColor(b)
                bindSkipButton(b) {
                    functionListener?.onDatePicked(false, -1)
                    onDismiss()
                }
            }
        }
    }

    /**
     * Done starts disabled and becomes enabled only while the text is non-blank. The filters
     * replace any the EditText already had.
     */
    private fun bindEditor(b: EditorParam) {
        findViewById<EditText>(R.id.editor)?.run {
            visibility = VISIBLE
            // Returning true consumes long clicks, so EditText's default long-press handling never
            // runs.
            setOnLongClickListener { true }
            doneBtn?.isEnabled = false
            val filters = mutableListOf<InputFilter>(createAlphanumericFilter())
            // The length filter is added only when maxLength is positive and an activity can be
            // found. It receives twice the configured length, for example 8 for a maxLength of 4.
            b.maxLength.takeIf { it > 0 }?.let {
                this@NewbieFunctionPanelLayout.findActivity()?.also { activity ->
                    buildMaxLengthFilter(activity, this, b.maxLength * 2).also {
                        filters.add(it)
                    }
                }
            }
            setFilters(filters.toTypedArray())
            setHint(b.hint)
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    doneBtn?.isEnabled = !s.isNullOrBlank()
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
            doneBtn?.setOnClickListener {
                it.findActivity()?.lifecycleScope?.launch(AppDispatchers.mainDispatcher) {
                    val res = withContext(AppDispatchers.primaryDispatcher) {
                        ServiceLocator.getFirst<ProfileNavigator>()
                            .editProfile(
                            nickname = text.toString(),
                            syncNickname = true,
                            )
                    }
                    when {
                        res == null -> showSkipTipsAndFinish()
                        res.isCountZero() -> {
                            functionListener?.onEditorInput(true, text.toString())
                            onDismiss()
                        }
                        else -> {
                            // Clearing the text makes the TextWatcher disable Done again until new
                            // input arrives.
                            text.clear()
                            res.shareText()
                        }
                    }
                }
            }
            skipBtn?.run {
                applySkipTextColor(b)
                bindSkipButton(b) {
                    functionListener?.onEditorInput(false, "")
                }
            }
        }
    }

    /**
     * Returns without binding if either gender button is missing. Done stays disabled until one
     * option is tapped.
     */
    private fun bindGenderPicker(b: GenderPickerParam) {
        val male = findViewById<TextView>(R.id.maleBtn) ?: return
        val female = findViewById<TextView>(R.id.femaleBtn) ?: return
        findViewById<ViewGroup>(R.id.genderLyt)?.isVisible = true
        doneBtn?.isEnabled = false
        // The two buttons act as a radio pair: selecting one deselects the other and enables Done.
        male.setOnClickListener {
            it.isSelected = true
            female.isSelected = false
            doneBtn.isEnabled = true
        }
        female.setOnClickListener {
            it.isSelected = true
            male.isSelected = false
            doneBtn.isEnabled = true
        }
        doneBtn?.setOnClickListener {
            it.findActivity()?.lifecycleScope?.launch(AppDispatchers.mainDispatcher) {
                // Male maps to 1. Anything else maps to 2, which with Done gated on a tap means
                // female.
                val gender = if (male.isSelected) 1 else 2
                val res = withContext(AppDispatchers.primaryDispatcher) {
                    ServiceLocator.getFirst<ProfileNavigator>()
                        .editProfile(
                        syncGender = true,
                        gender = gender
                        )
                }
                when {
                    res == null -> showSkipTipsAndFinish()
                    res.isCountZero() -> {
                        functionListener?.onGenderPicked(true, if (male.isSelected) 1 else 2)
                        onDismiss()
                    }
                    else -> res.shareText()
                }
            }
        }
        skipBtn?.run {
            applySkipTextColor(b)
            bindSkipButton(b) {
                functionListener?.onGenderPicked(false, -1)
            }
        }
    }

    /**
     * Chips are rebuilt from b.tags on every bind. Selection is kept in selectedTags and not in
     * the views, so it survives the rebuild.
     */
    private fun bindTagPicker(b: TagPickerParam) {
        val lyt = findViewById<FlexboxLayout>(R.id.tagLyt) ?: return
        // Old chips are removed on rebind. Only kept tags that are still offered stay selected,
        // and their new chips start selected.
        lyt.removeAllViews()
        lyt.visibility = VISIBLE
        // For example, if tags A and B were kept and only B and C are offered now, B stays
        // selected and A is dropped.
        selectedTags.retainAll(b.tags)
        // Done follows whether the set is non-empty.
        doneBtn?.isEnabled = selectedTags.isNotEmpty()
        b.tags.forEach { tag->
            TextView(context).also {
                it.text = tag.name
                it.setTextColor(getColorStateList(R.color.guide_tag_text_sel))
                it.setBackgroundResource(R.drawable.guide_tag_bg)
                it.isSelected = tag in selectedTags
                it.setOnClickListener { view ->
                    val selected = !view.isSelected
                    if (selected) {
                        // With 10 tags already selected, tapping an eleventh shows a toast and
                        // returns before changing the set or the chip state.
                        if (selectedTags.size == maxTags) {
                            toastOnActivity(R.string.max_10_tags)
                            return@setOnClickListener
                        }
                        selectedTags.add(tag)
                    } else {
                        selectedTags.remove(tag)
                    }
                    // The chip is updated only after the set changes, so the view and selectedTags
                    // stay in step.
                    view.isSelected = selected
                    doneBtn?.isEnabled = selectedTags.isNotEmpty()
                }
                val lp = FlexboxLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                it.setPadding(
                    20.intDpToPx(),
                    7.intDpToPx(),
                    20.intDpToPx(),
                    7.intDpToPx()
                )
                it.layoutParams = lp
                lyt.addView(it)
            }
        }
        doneBtn?.setOnClickListener {
            it.findActivity()?.lifecycleScope?.launch(AppDispatchers.mainDispatcher) {
                // The set is copied before the request, so taps made during the request do not
                // change the IDs that are sent or the list that is reported.
                val tags = selectedTags.toList()
                val res = withContext(AppDispatchers.primaryDispatcher) {
                    ServiceLocator.getFirst<ProfileNavigator>()
                        .editProfile(
                        tags = tags.map { it.id }
                    )
                }
                when {
                    res == null -> showSkipTipsAndFinish()
                    res.isCountZero() -> {
                        functionListener?.onTagsPicked(true, b.categoryId, tags)
                        onDismiss()
                    }
                    else -> res.shareText()
                }
            }
        }
        skipBtn?.run {
            applySkipTextColor(b)
            bindSkipButton(b) {
                functionListener?.onTagsPicked(false, 0L, listOf())
                onDismiss()
            }
        }
    }

    /**
     * When b.isSkippable is true, a tap only shows skipTips, or an empty string if it is null.
     * Otherwise the tap runs the step's callback and then dismisses the panel.
     */
    private fun View.bindSkipButton(b: FunctionParam, onClick: View.OnClickListener) {
        setOnClickListener {
            if (b.isSkippable) {
                b.skipTips.orEmpty().toast()
            } else {
                onClick.onClick(this)
                onDismiss()
            }
        }
    }
    /**
     * Picks one of two text colors for Skip from b.isSkippable, mirroring the branch in
     * bindSkipButton.
     */
    private fun TextView.applySkipTextColor(b: FunctionParam) {
        setTextColor(getColor(
            if (b.isSkippable) {
                R.color.c1_34
            } else {
                R.color.c1_75
            }
        ))
    }


}
