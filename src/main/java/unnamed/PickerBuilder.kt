package unnamed

import com.loper7.date_time_picker.number_picker.NumberPicker
import java.util.Calendar

abstract class PickerBuilder {
    abstract fun bindPicker(index: Int, picker: NumberPicker?): PickerBuilder

    abstract fun setStartYear(year: Int): PickerBuilder

    abstract fun build(): PickerBuilder

    /**
     * Calculate maximum days in a specific month of specific year.
     * @param year year
     * @param month calendar month
     *
     * @return days in the month, or 0 if they cannot be determined
     */
    fun getDaysInMonth(year: Int?, month: Int?): Int {
        if (year == null || month == null) return 0
        // Months are zero-based, so 0 (January) is valid and only negative months are rejected.
        if (year <= 0 || month < 0) {
            return 0
        }
        return try {
            Calendar.getInstance().apply {
                // Clears today's date so that only the year and month below count. For example,
                // year 2024 with month 1 gives 29.
                clear()
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
            }.getActualMaximum(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            0
        }
    }
}
