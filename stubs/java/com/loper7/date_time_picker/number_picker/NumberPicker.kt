// Stand-in for the date_time_picker library's number wheel
// (com.loper7.date_time_picker.number_picker.NumberPicker), which is not served. It is Android's
// own android.widget.NumberPicker under the library's name, as the app's picker builders take it;
// DateTimePicker uses one per date or time field.
package com.loper7.date_time_picker.number_picker

import android.content.Context
import android.util.AttributeSet

open class NumberPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.numberPickerStyle
) : android.widget.NumberPicker(context, attrs, defStyleAttr)
