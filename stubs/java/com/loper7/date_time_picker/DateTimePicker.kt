// Stand-in for the date_time_picker library's date/time wheel view
// (com.loper7.date_time_picker.DateTimePicker), which is not served. A small working replacement
// of the members the app calls, made of Android NumberPickers in a row: one wheel per displayed
// field (year, month, day, hour, minute, second), kept within the minimum and maximum time (days
// follow the month's length), with optional labels after the wheels. The change listener hears the
// shown time, in epoch milliseconds of the default time zone, when it is set and whenever the shown
// time changes (a wheel moves, a preset or a limit moves it).
package com.loper7.date_time_picker

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.loper7.date_time_picker.number_picker.NumberPicker
import java.util.Calendar
import java.util.Locale

class DateTimePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var displayTypes: IntArray = intArrayOf(YEAR, MONTH, DAY, HOUR, MIN)
    private var minMillis: Long? = null
    private var maxMillis: Long? = null
    private var labelsShown = true
    private val wrapping = HashMap<Int, Boolean>()
    private var listener: ((Long) -> Unit)? = null
    private var themeColor: Int? = null

    /** The chosen time. */
    private val calendar: Calendar = Calendar.getInstance()

    /** The time the wheels showed after their last refresh. */
    private var shownMillis = calendar.timeInMillis

    /** Wheel per displayed field type. */
    private val pickers = LinkedHashMap<Int, NumberPicker>()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        rebuild()
    }

    /**
     * Which fields get a wheel, in this order: [YEAR] 0, [MONTH] 1, [DAY] 2, [HOUR] 3, [MIN] 4,
     * [SECOND] 5. Unknown values are ignored; null or empty keeps the current fields.
     */
    fun setDisplayType(types: IntArray?) {
        val valid = types?.filter { it in YEAR..SECOND }?.distinct() ?: return
        if (valid.isEmpty()) return
        displayTypes = valid.toIntArray()
        rebuild()
    }

    /**
     * The latest time that can be chosen; the chosen time moves back to it if later. 0 or less
     * removes the limit.
     */
    fun setMaxMillisecond(millis: Long) {
        maxMillis = millis.takeIf { it > 0 }
        refresh()
    }

    /**
     * The earliest time that can be chosen (it may be before 1970); the chosen time moves up to it
     * if earlier.
     */
    fun setMinMillisecond(millis: Long) {
        minMillis = millis
        refresh()
    }

    /**
     * Whether the wheels of the field [types] wrap around from their last value to their first.
     */
    fun setWrapSelectorWheel(types: List<Int>, wrapSelector: Boolean) {
        types.forEach { wrapping[it] = wrapSelector }
        refresh()
    }

    /**
     * Presets the chosen time to [millis] (epoch milliseconds), kept within the minimum and
     * maximum time; the change listener hears it if the shown time changed.
     */
    fun setDefaultMillisecond(millis: Long) {
        calendar.timeInMillis = millis
        refresh()
    }

    /**
     * Colours the wheels' numbers and the labels with [color] (an ARGB colour int); kept for
     * wheels built later.
     */
    fun setThemeColor(color: Int) {
        themeColor = color
        rebuild()
    }

    /**
     * Whether a label (year, month, ...) is shown after each wheel.
     */
    fun showLabel(show: Boolean) {
        labelsShown = show
        rebuild()
    }

    /**
     * Hears the chosen time, in epoch milliseconds: the shown one at once, then each time it
     * changes.
     */
    fun setOnDateTimeChangedListener(listener: ((Long) -> Unit)?) {
        this.listener = listener
        listener?.invoke(calendar.timeInMillis)
    }

    private fun rebuild() {
        removeAllViews()
        pickers.clear()
        for (type in displayTypes) {
            val picker = NumberPicker(context).apply {
                descendantFocusability = FOCUS_BLOCK_DESCENDANTS
                setOnValueChangedListener { _, _, newValue -> onWheelMoved(type, newValue) }
                themeColor?.let { setTextColor(it) }
            }
            pickers[type] = picker
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            if (labelsShown) {
                addView(TextView(context).apply {
                    text = label(type)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    gravity = Gravity.CENTER
                    themeColor?.let { setTextColor(it) }
                }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            }
        }
        refresh()
    }

    private fun onWheelMoved(type: Int, value: Int) {
        val field = FIELDS[type]
        if (type == DAY) {
            calendar.set(field, value)
        } else {
            // Keep the day valid when the month or year changes (e.g. 31 March -> February).
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            calendar.set(field, if (type == MONTH) value - 1 else value)
            calendar.set(Calendar.DAY_OF_MONTH, minOf(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)))
        }
        refresh()
    }

    /**
     * Clamps the chosen time into the limits and sets every wheel's range and value from it; the
     * change listener hears the shown time if it changed.
     */
    private fun refresh() {
        val lower = minMillis?.let { Calendar.getInstance().apply { timeInMillis = it } }
        val upper = maxMillis?.let { Calendar.getInstance().apply { timeInMillis = it } }
        if (lower != null && calendar.before(lower)) calendar.timeInMillis = lower.timeInMillis
        if (upper != null && calendar.after(upper)) calendar.timeInMillis = upper.timeInMillis
        if (lower != null && upper != null && lower.after(upper)) calendar.timeInMillis = upper.timeInMillis
        var atLower = lower != null
        var atUpper = upper != null
        for (type in YEAR..SECOND) {
            val natural = naturalRange(type)
            val lo = if (atLower) value(lower!!, type) else natural.first
            val hi = if (atUpper) value(upper!!, type) else natural.last
            val current = value(calendar, type)
            pickers[type]?.let { picker ->
                picker.minValue = 0
                picker.maxValue = maxOf(hi, lo)
                picker.minValue = lo
                picker.value = current.coerceIn(lo, maxOf(hi, lo))
                picker.wrapSelectorWheel = wrapping[type] ?: true
            }
            atLower = atLower && current == lo
            atUpper = atUpper && current == hi
        }
        if (calendar.timeInMillis != shownMillis) {
            shownMillis = calendar.timeInMillis
            listener?.invoke(shownMillis)
        }
    }

    /** [type]'s value in [cal], as the wheel shows it (months from 1). */
    private fun value(cal: Calendar, type: Int): Int {
        val raw = cal.get(FIELDS[type])
        return if (type == MONTH) raw + 1 else raw
    }

    private fun naturalRange(type: Int): IntRange = when (type) {
        YEAR -> minOf(1900, calendar.get(Calendar.YEAR))..maxOf(2100, calendar.get(Calendar.YEAR))
        MONTH -> 1..12
        DAY -> 1..calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        HOUR -> 0..23
        else -> 0..59
    }

    private fun label(type: Int): String {
        val chinese = Locale.getDefault().language == Locale.CHINESE.language
        return if (chinese) ZH_LABELS[type] else EN_LABELS[type]
    }

    companion object {
        /** Field type: year. */
        const val YEAR = 0
        /** Field type: month. */
        const val MONTH = 1
        /** Field type: day of month. */
        const val DAY = 2
        /** Field type: hour of day. */
        const val HOUR = 3
        /** Field type: minute. */
        const val MIN = 4
        /** Field type: second. */
        const val SECOND = 5

        private val FIELDS = intArrayOf(
            Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND
        )
        private val ZH_LABELS = arrayOf("年", "月", "日", "时", "分", "秒")
        private val EN_LABELS = arrayOf("Y", "M", "D", "h", "m", "s")
    }
}
